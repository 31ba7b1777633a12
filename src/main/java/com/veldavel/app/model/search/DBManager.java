/*
 * Reads and writes the search history table that DBHelper defines. It adds a name once with the
 * current time, lists entries newest first, filters them by substring, checks whether a name is
 * present and clears all rows. Each method builds its own DBHelper from the given Context, opens a
 * writable database and closes it (and any cursor) in finally, so no connection is held between
 * calls. Most failures inside the query steps are printed and turned into a default return value
 * instead of being thrown.
 */
package com.veldavel.app.model.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作工具类 
 * 包括:	
 * 		搜索历史（用于大范围搜索） 
 */
public class DBManager {
	
	/**
	 * Lazily created single instance. It holds no database state, since each call opens its own
	 * connection.
	 */
	private static DBManager mDBManager;

	
	/**
	 * 单例
	 */
	private DBManager() {
	}

	//获取搜索历史数据库操作工具类 
	public static DBManager getInstance() {
		
		// The outer test skips the lock once the instance exists. The inner test stops two threads
		// that both saw null from creating two instances.
		if (null == mDBManager) {
			synchronized (DBManager.class) {
				if (null == mDBManager) {
					mDBManager = new DBManager();
				}
			}
		}
		
		return mDBManager;
	}
	
	
	/**
	 * 根据点的名称 查看是否已经存在于搜索历史中
	 * @param item 查询点的对象
	 * @return 是否存在
	 */
	public boolean isExist(Context context,SearchHistoryObject item){
		// Exact, case-sensitive match on the name column. Only the row count is used, so duplicate
		// rows still give true.
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		boolean tag = false;
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("select * from ").append(DBHelper.SEARCH_TABLE_NAME)
			.append(" where ").append(DBHelper.SEARCH_NAME)
			.append(" = ?");
			cursor = db.rawQuery(sql.toString(),
					new String[] {String.valueOf(item.name)});
			
			if (cursor.getCount() > 0) {
				tag = true;
			}

		} catch (Exception e) {
			// A failed query leaves tag false, so an error reads as "not present".
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		return tag;
	}
	
	/**
	 * 插入 SearchHistoryObject到数据库
	 * @param item 需要插入的对象
	 */
	public int insert(Context context,SearchHistoryObject item) {
		// Return codes are 1 when the name is already stored (nothing is written), 0 after a
		// successful insert, and -1 when SQLite returns -1 as the row id.
		int result = 0;
		// The existence check opens and closes its own connection before this one is opened.
		boolean exists = isExist(context,item);
		if(exists){
			result = 1;
		} else {
			DBHelper helper = new DBHelper(context);
			SQLiteDatabase db = helper.getWritableDatabase();
			long insert = -1;
			try {
				ContentValues values = new ContentValues();
				values.put(DBHelper.SEARCH_NAME, item.name);
				// The time is the current epoch milliseconds saved as a decimal string; query and
				// queryWithKey parse it back with Long.valueOf.
				values.put(DBHelper.SEARCH_TIME, String.valueOf(System.currentTimeMillis()));
				insert = db.insert(DBHelper.SEARCH_TABLE_NAME, null, values);
				if(-1 != insert){
					result = 0;
				}else{
					result = -1;
				}
			} finally{
				db.close();
			}
		}
		
		return result;	
	}
	
	/**
	 * 查询所有数据并返回搜索所有记录表
	 * @param context
	 * @return
	 */
	public List<SearchHistoryObject> query(Context context) {
		List<SearchHistoryObject> list = new ArrayList<SearchHistoryObject>(); 
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = null;
		Cursor cursor = null;
			try{
				db = helper.getWritableDatabase();
				StringBuffer sql = new StringBuffer();
				sql.append("select ").append(DBHelper.SEARCH_NAME).append(",")
				.append(DBHelper.SEARCH_TIME).append(" from ")
				.append(DBHelper.SEARCH_TABLE_NAME).append(" order by ")
				.append(DBHelper.SEARCH_TIME).append(" desc");
				// Times are compared as text in this ORDER BY. That matches numeric order while
				// all stored values have the same digit count, e.g. "1700000000001" sorts after
				// "1700000000000".
				cursor = db.rawQuery(sql.toString(),new String[]{});
				while (cursor.moveToNext()) {
					SearchHistoryObject item = new SearchHistoryObject();
					item.name = cursor.getString(0);
					// A non-numeric time throws here, and the catch then returns the entries
					// already added.
					item.time = Long.valueOf(cursor.getString(1));
					list.add(item);
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(cursor != null){
					cursor.close();
				}
				if(db != null){
					db.close();
				}
			}
		
		return list;
	}
	
	public List<SearchHistoryObject> queryWithKey(Context context,String key) {
		List<SearchHistoryObject> list = new ArrayList<SearchHistoryObject>(); 
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(DBHelper.SEARCH_NAME).append(",")
			.append(DBHelper.SEARCH_TIME).append(" from ")
			.append(DBHelper.SEARCH_TABLE_NAME).append(" where ")
			.append(DBHelper.SEARCH_NAME).append(" like ?")
			.append(" order by ")
			.append(DBHelper.SEARCH_TIME).append(" desc");
			// The key is wrapped in % so that any name containing it matches, e.g. key "lake"
			// matches "West lake park". A % or _ inside the key acts as a wildcard, and a null key
			// becomes the text "null".
			cursor = db.rawQuery(sql.toString(), new String[] {"%" + key + "%"});
			while (cursor.moveToNext()) {
				SearchHistoryObject item = new SearchHistoryObject();
				item.name = cursor.getString(0);
				item.time = Long.valueOf(cursor.getString(1));
				list.add(item);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	/**
	 * 判断名称为name的行是否存在
	 * @param context
	 * @param name
	 * @return
	 */
	public boolean isInclude(Context context,String name){
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		try{
			StringBuffer sql = new StringBuffer();
			sql.append("select ").append(DBHelper.SEARCH_TIME)
			.append(" from ").append(DBHelper.SEARCH_TABLE_NAME)
			.append(" where ").append(DBHelper.SEARCH_NAME)
			.append(" = ?");
			// String.valueOf turns a null name into the text "null". The returns inside try still
			// run the finally block, so the cursor and database are closed.
			cursor = db.rawQuery(sql.toString(),new String[]{String.valueOf(name)});
			if(cursor.moveToNext()){
				return true;
			}
			else
				return false;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			db.close();
		}
		
		return false;
	}
	
	/**
	 * 清空搜索历史记录表
	 * @param context
	 * @return
	 */
	public int clear(Context context) {
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = -1;
		try {
			// A null where-clause deletes every row. The result is the number of rows deleted, 0
			// for an empty table, or -1 if the delete threw.
			count = db.delete(DBHelper.SEARCH_TABLE_NAME, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.close();
		}
		return count;
	}
}
