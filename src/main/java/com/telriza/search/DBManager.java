/*
 * Stores, looks up, lists and removes points of interest in the point table. Each call opens its
 * own helper and writable database and closes it before returning, so no connection is held
 * between calls. A point is identified by its longitude and latitude text: isExist matches on
 * both, insert checks isExist first and skips known points, and delete removes every row with that
 * pair. query rebuilds the objects sorted on stored time, initInsert bulk-loads a list in one
 * transaction, and clear empties the table but keeps it.
 */
package com.telriza.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;

public class DBManager
{
	private static DBManager mDBManager;

	private DBManager()
	{
		super();
	}

	/**
	 * Lazily creates the one shared instance. The second null check inside the lock stops two
	 * threads that both saw null from each creating an instance. The manager keeps no other state.
	 */
	public static DBManager getInstance()
	{
		if (mDBManager == null)
		{
			synchronized (DBManager.class)
			{
				if (mDBManager == null)
				{
					mDBManager = new DBManager();
				}
			}
		}
		return mDBManager;
	}

	/**
	 * 
	 * @param object
	 *            判断poi是否存在用 经纬度位据库中
	 * @return true:存在
	 */
	public boolean isExist(Context aContext, POIObject object)
	{
		boolean result = false;
		if (object == null)
			return false;
		final DBHelper helper = new DBHelper(aContext);
		final SQLiteDatabase db = helper.getWritableDatabase();

		Cursor cursor = null;
		try
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("select ").append(DBHelper.POINT_POI_NAME);
			buffer.append(" from ").append(DBHelper.POINT_TABLE_NAME);
			// The coordinates are written into the SQL in the text form that String.valueOf gives,
			// which is how insert stores them, so a point inserted with lon 116.4 is stored as
			// '116.4' and matched by that same string here.
			buffer.append(" where ").append(DBHelper.POINT_LON).append(" = '");
			buffer.append(object.lon).append("' and ");
			buffer.append(DBHelper.POINT_LAT).append(" = '");
			buffer.append(object.lat).append("'");
			cursor = db.rawQuery(buffer.toString(), new String[]{});
			// Any returned row means the pair exists; on an exception, result stays false.
			result = cursor.moveToFirst();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return result;
	}

	/**
	 * 
	 * @param object
	 *            添加
	 * @return -1:插入失败 0：插入成功 1：已存在
	 */
	public int insert(Context aContext, POIObject object)
	{
		if (object == null)
			return -1;
		// Returns 1 without writing when the coordinate pair is already stored. isExist closes its
		// connection before this method opens a new one.
		boolean result = isExist(aContext, object);
		int code = -1;
		if (result == true)
		{
			code = 1;
		}
		else
		{
			final DBHelper helper = new DBHelper(aContext);
			final SQLiteDatabase db = helper.getWritableDatabase();
			try
			{

				final ContentValues values = new ContentValues();

				values.put(DBHelper.POINT_POI_NAME, object.cn);
				values.put(DBHelper.POINT_LON, String.valueOf(object.lon));
				values.put(DBHelper.POINT_LAT, String.valueOf(object.lat));
				values.put(DBHelper.POINT_ALT, String.valueOf(object.alt));
				values.put(DBHelper.POINT_PAC, object.pac);
				values.put(DBHelper.POINT_ID, object.tid);
				values.put(DBHelper.POINT_TC, object.tc);
				values.put(DBHelper.POINT_TIME, String.valueOf(System.currentTimeMillis()));

				// SQLiteDatabase.insert returns -1 on failure instead of throwing, so code stays
				// -1 in that case.
				if (db.insert(DBHelper.POINT_TABLE_NAME, null, values) != -1)
				{
					code = 0;
				}
			}
			finally
			{
				db.close();
			}
		}
		return code;
	}

	/**
	 * 
	 * @param object
	 *            删除
	 * @return 成功或失败
	 */
	public boolean delete(Context aContext, POIObject object)
	{
		StringBuffer buffer = new StringBuffer();
		final DBHelper helper = new DBHelper(aContext);
		final SQLiteDatabase db = helper.getWritableDatabase();
		try
		{

			buffer.append(DBHelper.POINT_LON).append(" = '");
			buffer.append(object.lon).append("' and ");
			buffer.append(DBHelper.POINT_LAT).append(" = '");
			buffer.append(object.lat).append("'");
			// True when at least one row had this exact coordinate text; every such row is
			// removed.
			return db.delete(DBHelper.POINT_TABLE_NAME, buffer.toString(), new String[]{}) != 0;
		}
		finally
		{
			db.close();
		}

	}

	/**
	 * @param aContext
	 *            获取所有信息
	 */
	public List<POIObject> query(Context aContext)
	{
		List<POIObject> list = new ArrayList<POIObject>();
		final DBHelper helper = new DBHelper(aContext);
		final SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = null;
		try
		{
			final StringBuffer buffer = new StringBuffer();
			buffer.append("select ");
			buffer.append(DBHelper.POINT_ID).append(",");
			buffer.append(DBHelper.POINT_POI_NAME).append(",");
			buffer.append(DBHelper.POINT_LON).append(",");
			buffer.append(DBHelper.POINT_LAT).append(",");
			buffer.append(DBHelper.POINT_ALT).append(",");
			buffer.append(DBHelper.POINT_PAC).append(",");
			buffer.append(DBHelper.POINT_ID).append(",");
			buffer.append(DBHelper.POINT_TC);
			buffer.append(" from ").append(
				DBHelper.POINT_TABLE_NAME);
			// Rows come back sorted on the stored time string in descending order.
			buffer.append(" order by ").append(DBHelper.POINT_TIME).append(" desc");

			cursor = db.rawQuery(buffer.toString(), new String[]{});

			while (cursor.moveToNext())
			{
				POIObject vo = new POIObject();
				vo.cn = cursor.getString(cursor.getColumnIndex(DBHelper.POINT_POI_NAME));
				// Coordinates are parsed back from their stored text.
				vo.lon = Double.valueOf(cursor.getString(cursor.getColumnIndex(DBHelper.POINT_LON)));
				vo.lat = Double.valueOf(cursor.getString(cursor.getColumnIndex(DBHelper.POINT_LAT)));
				vo.alt = Double.valueOf(cursor.getString(cursor.getColumnIndex(DBHelper.POINT_ALT)));
				vo.pac = cursor.getLong(cursor.getColumnIndex(DBHelper.POINT_PAC));
				vo.tid = cursor.getLong(cursor.getColumnIndex(DBHelper.POINT_ID));
				vo.tc = cursor.getLong(cursor.getColumnIndex(DBHelper.POINT_TC));
				list.add(vo);
			}
		}
		catch (Exception e)
		{
			// An exception stops the loop, and the points read so far are still returned.
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * 
	 * @param ptList
	 *            初始化数据库用
	 */
	public boolean initInsert(Context aContext, List<POIObject> ptList)
	{
		boolean result = false;
		final DBHelper helper = new DBHelper(aContext);
		final SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			db.beginTransaction();

			for (POIObject vo : ptList)
			{
				final ContentValues values = new ContentValues();
				values.put(DBHelper.POINT_POI_NAME, vo.cn);
				values.put(DBHelper.POINT_LON, String.valueOf(vo.lon));
				values.put(DBHelper.POINT_LAT, String.valueOf(vo.lat));
				values.put(DBHelper.POINT_ALT, String.valueOf(vo.alt));
				values.put(DBHelper.POINT_PAC, vo.pac);
				values.put(DBHelper.POINT_ID, vo.tid);
				values.put(DBHelper.POINT_TC, vo.tc);
				values.put(DBHelper.POINT_TIME, String.valueOf(System.currentTimeMillis()));

				// A failed row makes insert return -1 without throwing, so it does not end the
				// batch; no existence check is made here.
				db.insert(DBHelper.POINT_TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
			result = true;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				// If setTransactionSuccessful has not run, ending the transaction rolls back every
				// row of the batch and result stays false.
				db.endTransaction();
				db.close();
			}
		}
		return result;
	}

	/**
	 * @param aContext
	 *            清空表
	 */
	public void clear(Context aContext)
	{
		final DBHelper helper = new DBHelper(aContext);
		final SQLiteDatabase db = helper.getWritableDatabase();
		try
		{
			// Removes all rows but keeps the table.
			db.execSQL("delete from " + DBHelper.POINT_TABLE_NAME);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
	}
}
