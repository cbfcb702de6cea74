/*
 * Tracks which service ids have been read, as one row per id in the serviceread table; insertData
 * skips any id that selectService already finds.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ServiceReadTable extends WKDBService {
    private static final String TABLE = "serviceread";
    private static final String SERVICE_ID = "service_id";
    private WKDB db;

    public ServiceReadTable(Context context) {
        super(context);
    }

    private static ServiceReadTable table = null;

    /**
     * Builds one shared instance on the first call, locking on the context passed in; later
     * contexts do not replace the instance.
     */
    public static ServiceReadTable getInstance(Context context) {
        synchronized (context) {
            if (table == null) {
                table = new ServiceReadTable(context);
            }
        }
        return table;
    }

    protected void DB(WKDB database) {
        this.db = database;
    }

    /**
     * Gives -1 without writing when the id exists; otherwise it returns the new row id, or -1 on a
     * failed insert, so -1 alone does not tell the two cases apart.
     */
    public long insertData(String serviceID) {
        if (selectService(serviceID)) {
            return -1;
        } else {
            SQLiteDatabase WDB = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SERVICE_ID, serviceID);
            long insert = WDB.insert(TABLE, null, values);
            WDB.close();
            return insert;
        }
    }

    public boolean selectService(String serivceID) {
        SQLiteDatabase RDB = db.getReadableDatabase();

        Cursor cursor = RDB.query(TABLE, null, SERVICE_ID + "=?",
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
