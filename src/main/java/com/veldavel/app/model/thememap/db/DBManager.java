/*
 * Stores and reads favourite map items in the table that DBHelper defines. Each public method
 * builds its own DBHelper, opens a writable database, runs its statements and closes the database
 * before returning, so no connection is held between calls. The two insert overloads act as a
 * toggle: each first calls isExist, and if a row with the same guid is already stored, it removes
 * that row through OnUnFavorite instead of inserting. query returns every stored row as a
 * ThemeKeepObject, newest first.
 */
package com.veldavel.app.model.thememap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeKeepObject;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static DBManager mDBManager;
	
	private DBManager(){
		
	}
	
	/**
	 * Lazily creates the one shared instance. The second null check inside the lock stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static DBManager getInstance() {
		if (mDBManager == null) {
			synchronized (DBManager.class) {
				if (mDBManager == null) {
					mDBManager = new DBManager();
				}
			}
		}
		return mDBManager;
	}
	
	/**
	 * Returns true when at least one row has the object's guid. Any query error is printed and
	 * reported as false.
	 */
	public boolean isExist(Context context, MapProduct object){
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		StringBuffer query = new StringBuffer();
		query.append("select ");
		query.append(DBHelper.GUID);
		query.append(" from ");
		query.append(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME);
		query.append(" where ");
		query.append(DBHelper.GUID);
		query.append(" = ?");
		
		Cursor cursor = null;
		boolean isExist = false;
		try {
			cursor = db.rawQuery(query.toString(), new String[] {String.valueOf(object.guid)});
			if (cursor.getCount() > 0) {
				isExist = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return isExist;
	}
	
	public int insert(Context context, ThemeOfflineObject object) {
		// Toggle example: calling insert twice with the same guid first adds a row and returns 0.
		// The second call finds that row, removes it and returns 1.
		if (isExist(context, object)) {
			// 已经添加到收藏，则删除
			OnUnFavorite(context, object);
			return 1;
		}
		
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		// Stays -1 unless SQLiteDatabase.insert reports a row id, in which case 0 is returned.
		// Exceptions are not caught here; they propagate after the database is closed.
		int retVal = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(DBHelper.GUID, object.guid);
			values.put(DBHelper.NAME, object.name);
			values.put(DBHelper.MAP_TYPE, object.map_type);
			values.put(DBHelper.LINE_TYPE, DBHelper.OFFLINE);
			// Offline rows keep their image in the thumb blob and leave the icon URL empty. Online
			// rows store thumb_micro_id here and an empty blob.
			values.put(DBHelper.ICON_URL, "");
			values.put(DBHelper.THUMB, object.thumb);
			// The current time in milliseconds is passed as text. The column's REAL affinity
			// stores it as a number, which lets query sort rows by it.
			values.put(DBHelper.TIME, String.valueOf(System.currentTimeMillis()));
			long ret = db.insert(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME, null, values);
			retVal = ret != -1 ? 0:-1;
		} finally {
			db.close();
		}
		
		return retVal;
	}
	
	private void OnUnFavorite(Context context, MapProduct object) {
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			StringBuffer query = new StringBuffer();
			query.append("delete from ");
			query.append(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME);
			query.append(" where ");
			query.append(DBHelper.GUID);
			query.append(" = ?");
			
			// Removes every row with this guid, so duplicates are cleared as well. Errors are
			// printed and swallowed.
			db.execSQL(query.toString(), new Object[] {String.valueOf(object.guid)});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		
	}

	public int insert(Context context, ThemeOnlineObject object) {
		if (isExist(context, object)) {
			// 已经添加到收藏，则删除
			OnUnFavorite(context, object);
			return 1;
		}
		
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		int retVal = -1;
		try {
			ContentValues values = new ContentValues();
			values.put(DBHelper.GUID, object.guid);
			values.put(DBHelper.NAME, object.name);
			values.put(DBHelper.MAP_TYPE, object.map_type);
			values.put(DBHelper.LINE_TYPE, DBHelper.ONLINE);
			values.put(DBHelper.ICON_URL, object.thumb_micro_id);
			values.put(DBHelper.THUMB, new byte[]{});
			values.put(DBHelper.TIME, String.valueOf(System.currentTimeMillis()));
			long ret = db.insert(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME, null, values);
			retVal = ret != -1 ? 0:-1;
		} finally {
			db.close();
		}
		
		return retVal;
		
	}
	
	/**
	 * Returns the number of rows removed, or 0 when no row matched the guid.
	 */
	public int delete(Context context, MapProduct object) {
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		try {
			return db.delete(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME, DBHelper.GUID+"=?", new String[]{object.guid});
		} finally {
			db.close();
		}
	}

	public List<ThemeKeepObject> query(Context context) {
		List<ThemeKeepObject> list = new ArrayList<ThemeKeepObject>();
		
		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getWritableDatabase();
		
		StringBuffer query = new StringBuffer();
		query.append("select * from ");
		query.append(DBHelper.MONOGRAPHIC_IMAGE_TABLE_NAME);
		query.append(" order by ");
		query.append(DBHelper.TIME);
		query.append(" desc");
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query.toString(), new String[]{});
			// Columns are looked up by name, so the order of columns in the table does not matter.
			// If an error occurs partway through, the rows read so far are still returned.
			while (cursor.moveToNext()) {
				ThemeKeepObject object = new ThemeKeepObject();
				object.guid = cursor.getString(cursor.getColumnIndex(DBHelper.GUID));
				object.name = cursor.getString(cursor.getColumnIndex(DBHelper.NAME));
				object.map_type = cursor.getInt(cursor.getColumnIndex(DBHelper.MAP_TYPE));
				object.linetype = cursor.getInt(cursor.getColumnIndex(DBHelper.LINE_TYPE));
				object.iconurl = cursor.getString(cursor.getColumnIndex(DBHelper.ICON_URL));
				object.thumb = cursor.getBlob(cursor.getColumnIndex(DBHelper.THUMB));
				object.time = cursor.getLong(cursor.getColumnIndex(DBHelper.TIME));
				
				list.add(object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}

}
