/*
 * Remembers a view line number for each task id in the taskdetail table. The first value stored
 * for a task is kept, since insertData does nothing once selectTaskLine finds a row.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TaskDetailTable extends WKDBService{
	private static final String TABLE = "taskdetail";
	private static final String TASK_ID = "task_id";
	private static final String VIEW_LINE = "view_line";
	private WKDB db;
	
	public TaskDetailTable(Context context) {
		super(context);
	}
	
	private static TaskDetailTable table = null;
	public static TaskDetailTable getInstance(Context context){
		synchronized (context){
			if (table == null){
				table = new TaskDetailTable(context);
			}
		}
		return table;
	}

	@Override
	protected void DB(WKDB database) {
		this.db = database;
	}
	
	/**
	 * Returns -1 when a line is already stored. A stored line of -1 reads as absent, so a second
	 * insert for that task would add another row.
	 */
	public long insertData(String taskID, int viewLine){
		if (selectTaskLine(taskID) != -1){
			return -1;
		}else{
			SQLiteDatabase WDB = db.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TASK_ID, taskID);
			values.put(VIEW_LINE, viewLine);
			long insert = WDB.insert(TABLE, null, values);
			WDB.close();
			return insert;
		}
	}
	
	/**
	 * Returns the view_line of the last matching row, or -1 when no row matches or the query
	 * throws.
	 */
	public int selectTaskLine(String taskID){
		try {

			SQLiteDatabase RDB = db.getReadableDatabase();
			Cursor cursor = RDB.query(TABLE, null, TASK_ID + "=?",
					new String[] { taskID }, null, null, null);

			int a = cursor.getCount();
			if (a <= 0) {
				cursor.close();
				RDB.close();
				return -1;
			} else {
				int viewline = 0;
				while (cursor.moveToNext()) {
					viewline = cursor.getInt(cursor.getColumnIndex(VIEW_LINE));
				}
				cursor.close();
				RDB.close();
				return viewline;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
		
	}

}
