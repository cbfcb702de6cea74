/*
 * Records which myservice ids have been marked as read in the myserviceread table, one row per id;
 * selectService reports whether an id is present, and insertData adds it only when it is absent.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class MyServiceReadTable extends WKDBService {
    private static final String TABLE = "myserviceread";
    private static final String MYSERVICE_ID = "myservice_id";
    private WKDB db;

    public MyServiceReadTable(Context context) {
        super(context);
    }

    private static MyServiceReadTable table = null;

    /**
     * Creates the single instance on the first call and returns it afterwards; contexts passed
     * later are ignored.
     */
    public static MyServiceReadTable getInstance(Context context) {
        synchronized (context) {
            if (table == null) {
                table = new MyServiceReadTable(context);
            }
        }
        return table;
    }

    protected void DB(WKDB database) {
        this.db = database;
    }

    /**
     * Returns -1 when the id is already stored; otherwise returns the row id from
     * SQLiteDatabase.insert, which is also -1 if the insert fails.
     */
    public long insertData(String serviceID) {
        if (selectService(serviceID)) {
            return -1;
        } else {
            SQLiteDatabase WDB = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MYSERVICE_ID, serviceID);
            long insert = WDB.insert(TABLE, null, values);
            WDB.close();
            return insert;
        }
    }

    public boolean selectService(String serivceID) {
        SQLiteDatabase RDB = db.getReadableDatabase();

        Cursor cursor = RDB.query(TABLE, null, MYSERVICE_ID + "=?",
                new String[]{serivceID}, null, null, null);

        int a = cursor.getCount();
        if (a <= 0) {
            cursor.close();
            RDB.close();
            return false;
        }
        cursor.close();
        RDB.close();
        return true;

    }

}
