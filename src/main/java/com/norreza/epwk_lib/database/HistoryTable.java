/*
 * Keeps a short search history in the history table, newest first by history_id. insertData
 * removes any earlier copy of the tag and trims older entries before inserting, so a repeated
 * search moves to the top and the list stays small. Each method opens and closes its own database
 * handle through the WKDB stored by DB.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** 搜索历史记录表
 */
public class HistoryTable extends WKDBService {

    private static final String TABLE = "history";
    private static final String searchKey = "tag";
    private WKDB db;

    private HistoryTable(Context context) {
        super(context);
    }

    /**
     * 删除多余的数据,保留最新的前5条数据
     */
    private void delOutTen(){
        // Deletes every entry from the fifth newest onward, keeping four: with seven entries,
        // indexes 4, 5 and 6 are removed, and the insert that follows brings the count back to
        // five.
        ArrayList<String> list = selectAllData();
        int size = list.size();
        if (size >= 5){
            for (int i=4;i<size;i++){
                String id = list.get(i);
                delSearch(id);
            }
        }
    }

    private static HistoryTable table = null;
    /**
     * Creates the instance on the first call and reuses it afterwards; contexts passed later are
     * ignored.
     */
    public static HistoryTable getInstance(Context context){
        if (table == null){
            table = new HistoryTable(context);
        }
        return table;
    }

    @Override
    protected void DB(WKDB db) {
        this.db = db;
    }

    /**
     * 删除一条搜索数据
     * @param searchKey 搜索关键字
     * @return 影响条数
     */
    public int delSearch(String searchKey){
        SQLiteDatabase WDB = db.getWritableDatabase();
        int insert = WDB.delete(TABLE,HistoryTable.searchKey + "=?",new String[]{searchKey});;
        WDB.close();
        return insert;
    }

    /**
     * 删除全部搜索数据
     * @return 影响条数
     */
    public int clearAll(){
        SQLiteDatabase WDB = db.getWritableDatabase();
        int insert = WDB.delete(TABLE,null,null);;
        WDB.close();
        return insert;
    }

    /**
     * 插入一条搜索数据
     * @param searchKey 搜索关键字
     * @return 影响条数
     */
    public long insertData(String searchKey){
        // Deleting the tag first keeps duplicate tags from piling up, and trimming before the
        // insert leaves at most five entries once the new one is added.
        delSearch(searchKey);
        delOutTen();
        SQLiteDatabase WDB = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(HistoryTable.searchKey,searchKey);
        long insert = WDB.insert(TABLE, null, values);
        WDB.close();
        return insert;
    }

    /**
     * 查询所有搜索数据
     * @return 搜索关键字列表
     */
    public ArrayList<String> selectAllData(){
        SQLiteDatabase RDB = db.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = RDB.query(TABLE, null, null, null, null, null,
                "history_id desc");
        while (cursor.moveToNext()){
            String data = cursor.getString(cursor.getColumnIndex(HistoryTable.searchKey));
            list.add(data);
		}
        cursor.close();
        RDB.close();
        return list;
    }

}
