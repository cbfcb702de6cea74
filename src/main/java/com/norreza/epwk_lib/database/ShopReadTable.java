/*
 * Stores shop ids marked as read in the shopread table, one row per id; selectShop is the presence
 * check that insertData runs before writing.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 服务店铺阅读记录
 */
public class ShopReadTable extends WKDBService {
    private static final String TABLE = "shopread";
    private static final String SHOP_ID = "shop_id";
    private WKDB db;

    public ShopReadTable(Context context) {
        super(context);
    }

    private static ShopReadTable table = null;

    /**
     * Creates the single instance on the first call and returns it afterwards; contexts passed
     * later are ignored.
     */
    public static ShopReadTable getInstance(Context context) {
        synchronized (context) {
            if (table == null) {
                table = new ShopReadTable(context);
            }
        }
        return table;
    }

    protected void DB(WKDB database) {
        this.db = database;
    }

    public long insertData(String shopID) {
        if (selectShop(shopID)) {
            return -1;
        } else {
            SQLiteDatabase WDB = db.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SHOP_ID, shopID);
            long insert = WDB.insert(TABLE, null, values);
            WDB.close();
            return insert;
        }
    }

    /**
     * Matches shop_id exactly and returns true when at least one row matches; the cursor and the
     * handle are closed on both paths.
     */
    public boolean selectShop(String shopID) {
        SQLiteDatabase RDB = db.getReadableDatabase();

        Cursor cursor = RDB.query(TABLE, null, SHOP_ID + "=?",
                new String[]{shopID}, null, null, null);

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
