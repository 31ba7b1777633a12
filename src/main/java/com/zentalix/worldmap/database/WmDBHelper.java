/*
 * Sets up the SQLite schema for the world-map database: three tables whose columns are all TEXT.
 * Two of them hold a name and a time, and the third holds a compare title, guid, gcms id and time.
 * onCreate builds any table that is missing. onOpen runs onCreate again on every open, so a
 * missing table comes back. onUpgrade drops all three tables and then rebuilds them.
 */
package com.zentalix.worldmap.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WmDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "worldmap.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which deletes every stored
     * row.
     */
    public static final int DB_VERSION = 1;// 数据库版本号
    public static final String SEARCH_HISTORY_TABLE_NAME = "worldmap_searchhistory";
    public static final String COMPARE_TABLE_NAME = "worldmap_compare";
    /**
     * Address search history has its own table but reuses the name and time column names of the
     * keyword history table.
     */
    public static final String WORLDMAP_ADDRESSSEARCH_HISTORY = "worldmap_addresssearch_history";
    public static final String SEARCH_HISTORY_NAME = "name";
    public static final String SEARCH_HISTORY_TIME = "time";
    public static final String COMPARE_THEME_TITLE = "compare_title";
    public static final String COMPARE_THEME_GUID = "compare_guid";
    public static final String COMPARE_THEME_GCMS_ID = "gcms_id";
    public static final String COMPARE_THEME_TIME = "compare_time";

    public WmDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Every CREATE statement uses IF NOT EXISTS, so running it on each open leaves existing
        // tables and rows as they are and only recreates absent ones.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除旧表后重新创建
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_HISTORY_TABLE_NAME);// 搜索历史记录表
        db.execSQL("DROP TABLE IF EXISTS " + COMPARE_TABLE_NAME);// 综合对比表
        db.execSQL("DROP TABLE IF EXISTS " + WORLDMAP_ADDRESSSEARCH_HISTORY);// 地址搜索-搜索历史
        // Dropping before recreating means all search history and compare selections are lost on
        // any version change.
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表(如果表不存在的情况)
        String createSearchHistoryTab = "CREATE TABLE IF NOT EXISTS " + SEARCH_HISTORY_TABLE_NAME + " (" + SEARCH_HISTORY_NAME + " TEXT," + SEARCH_HISTORY_TIME
                + " TEXT)";// 搜索历史记录表
        // Time is declared TEXT, so ORDER BY on it compares strings, not numbers.
        db.execSQL(createSearchHistoryTab);
        String createCompareTab = "CREATE TABLE IF NOT EXISTS " + COMPARE_TABLE_NAME + " (" + COMPARE_THEME_TITLE + " TEXT," + COMPARE_THEME_GUID + " TEXT,"
                + COMPARE_THEME_GCMS_ID + " TEXT," + COMPARE_THEME_TIME + " TEXT)";// 综合对比表
        db.execSQL(createCompareTab);
        String createAddressSearchHistoryTab = "CREATE TABLE IF NOT EXISTS " + WORLDMAP_ADDRESSSEARCH_HISTORY + " (" + SEARCH_HISTORY_NAME + " TEXT," + SEARCH_HISTORY_TIME
                + " TEXT)";// 地址搜索-搜索历史记录表
        db.execSQL(createAddressSearchHistoryTab);
    }

}
