/*
 * Defines the SQLite database file and its single point table, whose column names the DBManager
 * code uses to read and write rows. Coordinates and time are stored as TEXT, and the numeric codes
 * as INTEGER. The table is created when the database is first created, again on every open, and
 * again after a version change drops it.
 */
package com.telriza.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{
public static final String DB_NAME = "personal.db"; // 数据库名称
public static final int DB_VERSION = 8; // 数据库版本

public static final String POINT_TABLE_NAME = "point";// Point的借口表名称
public static final String POINT_ID = "tid";
public static final String POINT_POI_NAME = "cn";// Point的实体参数
public static final String POINT_LON = "lon";// Point的实体参数
public static final String POINT_LAT = "lat";// Point的实体参数
public static final String POINT_ALT = "alt";// Point的实体参数
public static final String POINT_PAC = "pac";// Point的实体参数
public static final String POINT_TC = "tc";// Point的实体参数
public static final String POINT_TIME = "time";// Point的实体参数

public DBHelper(Context context)
{
	super(context, DB_NAME, null, DB_VERSION);
}

@Override
public void onCreate(SQLiteDatabase db)
{
	final StringBuffer sb = new StringBuffer();
	sb.append("CREATE TABLE IF NOT EXISTS ").append(POINT_TABLE_NAME).append(" (");
	sb.append(POINT_POI_NAME).append(" TEXT,");
	sb.append(POINT_LON).append(" TEXT,");
	sb.append(POINT_LAT).append(" TEXT,");
	sb.append(POINT_ALT).append(" TEXT,");
	sb.append(POINT_PAC).append(" INTEGER,");
	sb.append(POINT_ID).append(" INTEGER,");
	sb.append(POINT_TC).append(" INTEGER,");
	sb.append(POINT_TIME).append(" TEXT)");
	db.execSQL(sb.toString());
}

@Override
public void onOpen(SQLiteDatabase db)
{
	super.onOpen(db);
	// Running the creation statement on each open makes sure the table exists before any query,
	// and IF NOT EXISTS turns the repeat into a no-op when the table is already there.
	onCreate(db);
}

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
{
	// 删除原表
	// All rows are lost on upgrade; the table is only recreated empty.
	db.execSQL("DROP TABLE IF EXISTS " + POINT_TABLE_NAME);
	onCreate(db);
}
}
