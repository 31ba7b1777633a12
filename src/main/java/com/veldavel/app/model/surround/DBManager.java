/*
 * A lazily created singleton that reads and writes history rows through DBHelper. Each call builds
 * a new helper, opens the writable database and closes it in finally, so no connection is held
 * between calls. insert keeps one row per name by deleting any earlier row and adding a new one
 * stamped with the current time, and query returns every row newest first.
 */
package com.veldavel.app.model.surround;

import static com.veldavel.app.model.surround.DBHelper.SURROUND_DETAIL;
import static com.veldavel.app.model.surround.DBHelper.SURROUND_NAME;
import static com.veldavel.app.model.surround.DBHelper.SURROUND_TABLE_NAME;
import static com.veldavel.app.model.surround.DBHelper.SURROUND_TIME;
import static com.veldavel.app.model.surround.DBHelper.SURROUND_TYPE;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 * 单例
 */
public class DBManager {

	private static DBManager mDBManager;
	private Context mContext;

	private DBManager(Context context) {
		mContext = context;
	}
	
	/**
	 * Only the context passed on the first call is kept; contexts given later are ignored.
	 */
	public static DBManager getInstance(Context context){
		if(mDBManager == null) {
			synchronized (DBManager.class) {
				if(mDBManager == null) {
					mDBManager = new DBManager(context);
				}
			}
		}
		return mDBManager;
	}

	/**
	 * 插入新检索记录
	 */
	public void insert(SurroundHistoryObject object) {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		StringBuffer sql = new StringBuffer();

		// Removing earlier rows with the same name makes a repeated search move to the top of the
		// history rather than appear twice.
		sql.append("delete from ");
		sql.append(SURROUND_TABLE_NAME);
		sql.append(" where ");
		sql.append(SURROUND_NAME);
		sql.append(" = ");
		sql.append("?");

		try {
			db.execSQL(sql.toString(), new Object[] { object.name });
			ContentValues values = new ContentValues();
			values.put(SURROUND_NAME, object.name);
			values.put(SURROUND_TYPE, object.type);
			values.put(SURROUND_DETAIL, object.detail);
			// Time is stored as millisecond text, and query orders by this text, which matches
			// numeric order while all values have the same number of digits.
			values.put(SURROUND_TIME, String.valueOf(System.currentTimeMillis()));
			db.insert(SURROUND_TABLE_NAME, null, values);
		} finally {
			// Closing runs even if the delete throws; that exception still reaches the caller,
			// whereas db.insert reports failure by returning -1.
			db.close();
		}
	}
	
	/**
	 * 删除检索记录
	 */
	public void delete() {
		
	}
	
	/**
	 * 修改检索记录
	 */
	public void update() {
		
	}

	/**
	 * 获得周边查询检索历史
	 */
	public List<SurroundHistoryObject> query() {
		DBHelper dbHelper = new DBHelper(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		List<SurroundHistoryObject> list = new ArrayList<SurroundHistoryObject>();

		StringBuffer sql = new StringBuffer();
		sql.append("select ");
		sql.append(SURROUND_NAME).append(",");
		sql.append(SURROUND_TYPE).append(",");
		sql.append(SURROUND_DETAIL).append(",");
		sql.append(SURROUND_TIME);
		sql.append(" from ");
		sql.append(SURROUND_TABLE_NAME);
		sql.append(" order by ");
		sql.append(SURROUND_TIME);
		sql.append(" desc");
		
		try {
			cursor = db.rawQuery(sql.toString(), new String[] {});
			while (cursor.moveToNext()) {
				SurroundHistoryObject surroundHistoryObject = new SurroundHistoryObject();
				surroundHistoryObject.name = cursor.getString(0);
				surroundHistoryObject.type = cursor.getInt(1);
				surroundHistoryObject.detail = cursor.getString(2);
				// A time that is not numeric throws here; the catch below then returns the rows
				// read so far.
				surroundHistoryObject.time = Long.valueOf(cursor.getString(3));
				list.add(surroundHistoryObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			db.close();
		}
		// Never null: an empty table or early failure gives an empty list.
		return list;
	}

}
