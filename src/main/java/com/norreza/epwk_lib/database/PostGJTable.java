/*
 * Stores post_gj records holding type, money, date, address, context and check fields from a
 * PostGjMode. insertData keeps one record per task id by deleting the earlier one first, and
 * selectData rebuilds a PostGjMode from the stored columns. A single shared instance is handed out
 * by getInstance, which is synchronized so that concurrent first calls build only one instance.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norreza.epwk_lib.model.database.PostGjMode;

public class PostGJTable extends WKDBService {
    private static final String TABLE = "post_gj";
    private static PostGJTable table = null;

    private PostGJTable(Context context) {
        super(context);
    }

    private WKDB db;

    public static synchronized PostGJTable getInstance(Context context) {
        if (table == null) {
            table = new PostGJTable(context);
        }
        return table;
    }

    @Override
    protected void DB(WKDB database) {
        this.db = database;
    }

    /**
     * Returns the number of rows deleted for taskId, or 0 when none matched.
     */
    public long delByTaskId(String taskId) {
        SQLiteDatabase WDB = db.getWritableDatabase();
        long del = WDB.delete(TABLE, "taskId=?", new String[]{taskId});
        WDB.close();
        return del;
    }

    /**
     * Deleting first turns the insert into a replace; the return value is the new row id, or -1 if
     * SQLiteDatabase.insert fails.
     */
    public long insertData(PostGjMode postGjMode) {
        delByTaskId(postGjMode.getTaskID());
        SQLiteDatabase WDB = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("taskId", postGjMode.getTaskID());
        values.put("type", postGjMode.getType());
        values.put("money", postGjMode.getMoney());
        values.put("date", postGjMode.getDate());
        values.put("address", postGjMode.getAddress());
        values.put("context", postGjMode.getContext());
        values.put("checkType", postGjMode.getCheckType());
        values.put("checkNum", postGjMode.getCheckNum());
        long insert = WDB.insert(TABLE, null, values);
        WDB.close();
        return insert;
    }

    /**
     * Returns null when no row has this task id; if several rows match, each pass of the loop
     * overwrites the same object, so the last row's values are returned.
     */
    public PostGjMode selectData(String taskId) {
        SQLiteDatabase RDB = db.getReadableDatabase();
        PostGjMode postGjMode;
        Cursor cursor = RDB.query(TABLE, null, "taskId=?", new String[]{taskId}, null, null, null);
        int a = cursor.getCount();
        if (a <= 0) {
            return null;
        }
        postGjMode = new PostGjMode();
        while (cursor.moveToNext()) {
            postGjMode.setTaskID(cursor.getString(cursor
                    .getColumnIndex("taskId")));
            postGjMode.setType(cursor.getInt(cursor.getColumnIndex("type")));
            postGjMode.setMoney(cursor.getString(cursor.getColumnIndex("money")));
            postGjMode.setDate(cursor.getString(cursor.getColumnIndex("date")));
            postGjMode.setAddress(cursor.getString(cursor
                    .getColumnIndex("address")));
            postGjMode.setContext(cursor.getString(cursor
                    .getColumnIndex("context")));
            postGjMode.setCheckType(cursor.getInt(cursor.getColumnIndex("checkType")));
            postGjMode.setCheckNum(cursor.getInt(cursor.getColumnIndex("checkNum")));
        }
        cursor.close();
        RDB.close();
        return postGjMode;
    }
}
