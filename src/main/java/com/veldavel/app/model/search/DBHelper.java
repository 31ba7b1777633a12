/*
 * Creates and opens the SQLite file that holds the search history table, whose name and time
 * columns are both stored as text.
 */
package com.veldavel.app.model.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "personal.db";
	//搜索历史表
	public static final String SEARCH_TABLE_NAME = "searchhistory";
	public static final String SEARCH_NAME = "name";
	public static final String SEARCH_TIME = "time";
	
	/**
	 * Raising this version makes onUpgrade drop the history table and recreate it empty, which
	 * discards every saved entry.
	 */
	public static final int DB_VERSION = 8;
	
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The creation statement runs on every open as well. Because it uses IF NOT EXISTS, an
		// existing table and its rows are left untouched.
		onCreate(db);
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
		StringBuffer sql = new StringBuffer();
		sql.append("DROP TABLE IF EXISTS ").append(SEARCH_TABLE_NAME);
		db.execSQL(sql.toString());
		onCreate(db);
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		//搜索记录表
		sql.append("CREATE TABLE IF NOT EXISTS ").append(SEARCH_TABLE_NAME)
		.append(" (")
		.append(SEARCH_NAME).append(" TEXT,")
		.append(SEARCH_TIME).append(" TEXT)");
		db.execSQL(sql.toString());
	}

}
