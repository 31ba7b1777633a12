/*
 * Defines the SQLite schema for a single favourites table in personal.db and the column names
 * other code uses to read and write it. The table is created on first use and checked again on
 * every open. Any version change drops the table and creates it again.
 */
package com.veldavel.app.model.thememap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	
	/**
	 * 数据库名字
	 */
	public static final String DB_NAME = "personal.db";
	/**
	 * 数据库版本
	 */
	public static final int DB_VERSION = 8;
	
	/**
	 * table
	 */
	public static final String MONOGRAPHIC_IMAGE_TABLE_NAME = "monographicimage";
	public static final String GUID = "guid";
	public static final String NAME = "mapname";
	public static final String MAP_TYPE = "maptype";
	public static final String LINE_TYPE = "type";
	public static final String ICON_URL = "iconurl";
	public static final String THUMB = "thumb";
	public static final String TIME = "time";
	
	/**
	 * Values stored in the type column. They tell rows added from an online item apart from rows
	 * added from an offline item.
	 */
	public static final int ONLINE = 1;
	public static final int OFFLINE = 2;
	
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(MONOGRAPHIC_IMAGE_TABLE_NAME);
		sql.append(" (");
		sql.append(GUID);
		sql.append(" TEXT,");
		sql.append(NAME);
		sql.append(" TEXT,");
		sql.append(LINE_TYPE);
		sql.append(" INTEGER,");
		sql.append(MAP_TYPE);
		sql.append(" INTEGER,");
		sql.append(ICON_URL);
		sql.append(" TEXT,");
		sql.append(THUMB);
		sql.append(" BLOB,");
		sql.append(" INTEGER,");
		sql.append(TIME);
		sql.append(" REAL)");
		db.execSQL(sql.toString());
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Running the creation on every open is harmless because the statement uses IF NOT EXISTS.
		// It also restores the table if it has gone missing.
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Changing DB_VERSION discards every stored row, since no migration is done.
		db.execSQL("DROP TABLE IF EXISTS " + MONOGRAPHIC_IMAGE_TABLE_NAME);
        onCreate(db);
	}

}
