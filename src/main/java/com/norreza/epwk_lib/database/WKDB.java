/*
 * Defines the local SQLite schema of seven tables and creates all of them when the database is
 * new. Upgrades from a version below 5 add only the two newest tables.
 */
package com.norreza.epwk_lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WKDB extends SQLiteOpenHelper {
    //history表
    private String historyTbale = "create table history(history_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,tag TEXT NOT NULL)";
    //行业表
    private String indusTable = "create table indus(indus_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,indus_data TEXT NOT NULL,indus_ver TEXT NOT NULL)";
    //TaskDetail表
    private String taskdetailTable = "create table taskdetail(taskdetail_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,task_id TEXT NOT NULL,view_line INTEGER NOT NULL)";
    //店铺已读
    private String shopReadTable = "create table shopread(shopread_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,shop_id TEXT NOT NULL)";
    //服务已读
    private String serviceReadTable = "create table serviceread(serviceRead_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,service_id TEXT NOT NULL)";
    //我的服务已读
    private String myserviceReadTable = "create table myserviceread(myserviceRead_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,myservice_id TEXT NOT NULL)";
    //雇主求助加急信息表
    private String postGJTable = "create table post_gj(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,taskId TEXT NOT NULL," +
            "type INTEGER NOT NULL,money TEXT,date TEXT,address TEXT,context TEXT,checkType INTEGER,checkNum INTEGER)";

    public WKDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file has no version yet, on the first
     * getReadableDatabase or getWritableDatabase call. Each CREATE TABLE has no IF NOT EXISTS, so
     * it throws if its table already exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(historyTbale);
        db.execSQL(indusTable);
        db.execSQL(taskdetailTable);
        db.execSQL(shopReadTable);
        db.execSQL(serviceReadTable);
        db.execSQL(myserviceReadTable);
        db.execSQL(postGJTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion > oldVersion){
            // For example, a version 4 database opened at version 5 gains myserviceread and
            // post_gj here, and the other five tables are left untouched. An old version of 5 or
            // more changes nothing.
            if(oldVersion < 5){
                db.execSQL(myserviceReadTable);
                db.execSQL(postGJTable);
            }
        }
    }
}
