/*
 * Manages a single-table SQLite database that stores search history rows with name, integer type,
 * detail and time. The table is created with IF NOT EXISTS both at creation and on every open. A
 * version change drops and rebuilds it, so stored history is lost on upgrade.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 数据库版本
	 */
	public static final int DB_VERSION = 8;
	/**
	 * 数据库名称
	 */
	public static final String DB_NAME = "personal.db";
	/**
	 * 周边查询
	 */
	public static final String SURROUND_TABLE_NAME = "surroundhistory";
	/**
	 * 名称
	 */
	public static final String SURROUND_NAME = "name";
	/**
	 * 类型
	 */
	public static final String SURROUND_TYPE = "type";
	/**
	 * 详情
	 */
	public static final String SURROUND_DETAIL = "detail";
	/**
	 * 时间
	 */
	public static final String SURROUND_TIME = "time";

	/**
	 * Constructor
	 * 
	 * @param paramContext
	 */
	public DBHelper(Context paramContext) {
		// Passing null uses the default cursor factory; raising DB_VERSION makes the next open run
		// onUpgrade.
		super(paramContext, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sqlBuffer = new StringBuffer();
		
		sqlBuffer.append("CREATE TABLE IF NOT EXISTS ");
		sqlBuffer.append(SURROUND_TABLE_NAME);
		sqlBuffer.append(" (");
		sqlBuffer.append(SURROUND_NAME);
		sqlBuffer.append(" TEXT,");
		sqlBuffer.append(SURROUND_TYPE);
		sqlBuffer.append(" INTEGER,");
		sqlBuffer.append(SURROUND_DETAIL);
		sqlBuffer.append(" TEXT,");
		sqlBuffer.append(SURROUND_TIME);
		sqlBuffer.append(" TEXT)");
		// The table has no key or unique constraint, so one row per name is kept only by
		// DBManager.insert deleting before inserting.
		db.execSQL(sqlBuffer.toString());
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// Rerunning creation on each open is harmless because of IF NOT EXISTS and makes sure the
		// table exists before any query.
		onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + SURROUND_TABLE_NAME);// 周边检索记录
		onCreate(db);
	}

}
