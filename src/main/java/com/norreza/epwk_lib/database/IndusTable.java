/*
 * Caches one data string with its version number in the indus table; insertData clears the table
 * before writing, so the table holds only the latest pair.
 */
package com.norreza.epwk_lib.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class IndusTable extends WKDBService{
	private static final String TABLE = "indus";
	private static final String	INDUS_DATA_KEY = "indus_data";
	private static final String INDUS_VER_KEY = "indus_ver";
	private WKDB db;
	public IndusTable(Context context) {
		super(context);
	}

	@Override
	protected void DB(WKDB database) {
		this.db = database;
	}
	
	public void insertData(String data, int ver){
		SQLiteDatabase db = this.db.getWritableDatabase();
		db.delete(TABLE,null, null);
		ContentValues values = new ContentValues();
		values.put(INDUS_DATA_KEY, data);
		values.put(INDUS_VER_KEY, ver);
		db.insert(TABLE,null, values);
		db.close();
	}


	/**
	 * Returns the data of the last row read, or the empty string when the table is empty.
	 */
	public String selectData(){
		SQLiteDatabase db = this.db.getReadableDatabase();
		String data = "";
		Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()){
			data = cursor.getString(cursor.getColumnIndex(INDUS_DATA_KEY));
		}
		cursor.close();
		return data;
	}

	/**
	 * Returns the stored version, or 0 when the table is empty.
	 */
	public int selectVer(){
		SQLiteDatabase db = this.db.getReadableDatabase();
		int ver = 0;
		Cursor cursor = db.query(TABLE, null, null, null, null, null, null);
		while (cursor.moveToNext()){
			ver = cursor.getInt(cursor.getColumnIndex(INDUS_VER_KEY));
		}
		cursor.close();
		return ver;
	}



}
