/*
 * Stores and reads theme map product records in the SQLite table t_themmapfile, inside a database
 * file whose path DataUtils derives from the application context. newInstance creates one shared
 * instance and saves that context in a static field, and getProductDb uses it to open a new
 * connection on every call. The query and update methods open a connection through getProductDb
 * and close it in finally blocks, so no connection is kept between calls. The readers turn each
 * row into a ThemeOfflineObject with the same column-to-field mapping, with map_theme_id going to
 * map_type. The insert paths first look up the product's guid as _id and only insert when no row
 * matches. Only isExist and the insert methods are synchronized on the instance; the other methods
 * are not.
 */
package com.veldavel.app.model.thememap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zalnefen.app.custom.DataUtils;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.beans.ThemeKeepObject;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.zalnefen.app.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no instance fields; all shared state is in the two statics below, so every instance works on
 * the same database file.
 */
public class DBUtils {
	private final static String TAG = "DB";

	/**
	 * Application context saved by newInstance and read by getProductDb, so newInstance must run
	 * before any database method is called. The caller's context is not kept, so this static field
	 * does not hold a short-lived component alive.
	 */
	private static Context mContext;

	/**
	 * The single instance handed out by newInstance.
	 */
	private static DBUtils dbutils;

	/**
	 * Uses double-checked locking: the second null check inside the lock stops two threads that
	 * both saw null from each creating an instance. On later calls the context argument is ignored
	 * and the first saved context stays in use.
	 */
	public static DBUtils newInstance(Context context) {
		if (dbutils == null) {
			synchronized (DBUtils.class) {
				if (dbutils == null) {
					mContext = context.getApplicationContext();
					dbutils = new DBUtils();
				}
			}
		}
		return dbutils;
	}

	/**
	 * Returns a new open connection that the caller must close, or null when the file cannot be
	 * created or opened. It is static and uses mContext, so it gives a path only after newInstance
	 * has set the context.
	 */
	public static SQLiteDatabase getProductDb() {
		String mapproductDBPath = DataUtils.getMapproductDBPath(mContext);
		File mapProductDB = new File(mapproductDBPath);
		SQLiteDatabase sqlitedatabase = null;
		// 判断是否存在
		if (!mapProductDB.exists()) {
			try {
				// Creates an empty file when none exists; if that throws, null is returned and no
				// connection is made.
				mapProductDB.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			try {
				// A new file is opened through MapProductDBHelper. Its constructor is what can
				// throw the IOException caught here, and on failure sqlitedatabase stays null.
				sqlitedatabase = new MapProductDBHelper(mapProductDB).getWritableDatabase();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			try {
				// An existing file is opened directly in read-write mode without the helper. Any
				// exception is ignored and null is returned.
				sqlitedatabase = SQLiteDatabase.openDatabase(mapproductDBPath, null, SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {

			}
		}
		return sqlitedatabase;

	}

	/**
	 * All three filters are optional. With none given, the query returns every row ordered by
	 * map_theme_id. The result is null when the database is unavailable or any step fails, and an
	 * empty list when nothing matches.
	 */
	public List<ThemeOfflineObject> getMapProductArray(List<Integer> map_themeIdList, String region_name_id, String map_name) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null) {
			return null;
		}

		List<ThemeOfflineObject> mapProductList = new ArrayList<ThemeOfflineObject>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			List<String> args = new ArrayList<String>();
			sql.append("select * from t_themmapfile");

			// "where" is added only when at least one filter is present, and each part adds " and
			// " only if a later part follows, so no connector is left dangling. Example: ids [3,
			// 5], region "12", empty name give "select * from t_themmapfile where ( map_theme_id = 3
			// or map_theme_id = 5) and region_name_id like ? order by map_theme_id" with args ["12%"].
			if ((map_themeIdList != null && map_themeIdList.size() > 0) || !TextUtils.isEmpty(region_name_id) || !TextUtils.isEmpty(map_name)) {
				sql.append(" where ");
			}
			/** map_themeIdList不为空且不为空集合才走入类型查询 **/
			if (map_themeIdList != null && map_themeIdList.size() > 0) {
				sql.append("(");
				int size = map_themeIdList.size();
				for (int i = 0; i < size; i++) {
					sql.append(" map_theme_id = ");
					// Theme ids go into the SQL as integer literals rather than bound arguments. A
					// null element makes intValue throw, and the catch below turns that into a
					// null result.
					sql.append(map_themeIdList.get(i).intValue());

					if (i < size - 1) {
						sql.append(" or ");
					}
				}
				sql.append(")");

				if (!TextUtils.isEmpty(region_name_id) || !TextUtils.isEmpty(map_name)) {
					sql.append(" and ");
				}
			}

			if (!TextUtils.isEmpty(region_name_id)) {

				sql.append("region_name_id like ?");
				// Prefix match: with "12" the pattern is "12%", which matches region ids 12, 120
				// and 1234 alike.
				args.add(region_name_id + "%");

				if (!TextUtils.isEmpty(map_name)) {
					sql.append(" and ");
				}
			}
			if (!TextUtils.isEmpty(map_name)) {
				sql.append("map_name like ?");
				// Substring match anywhere in the name. Any % or _ typed in map_name also acts as
				// a LIKE wildcard.
				args.add("%" + map_name + "%");
			}
			sql.append(" order by map_theme_id");
			// Logs only the SQL text; the bound values in args are not shown.
			LogUtils.e(TAG, "sql = " + sql.toString());
			// args holds the region pattern before the name pattern, the same order in which their
			// placeholders were appended.
			cursor = productDb.rawQuery(sql.toString(), args.toArray(new String[0]));
			while (cursor.moveToNext() && cursor != null) {
				ThemeOfflineObject product = new ThemeOfflineObject();
				// Each getColumnIndex must find its column. A missing column yields -1, the getter
				// then throws, and the whole call returns null.
				product.guid = cursor.getString(cursor.getColumnIndex("_id"));
				product.name = cursor.getString(cursor.getColumnIndex("map_name"));
				product.region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				product.region_name_id = cursor.getInt(cursor.getColumnIndex("region_name_id"));
				product.region_scale = cursor.getString(cursor.getColumnIndex("region_scale"));
				product.region_scale_id = cursor.getInt(cursor.getColumnIndex("region_scale_id"));

				product.map_type = cursor.getInt(cursor.getColumnIndex("map_theme_id"));
				product.bl_lon = cursor.getFloat(cursor.getColumnIndex("bl_lon"));
				product.bl_lat = cursor.getFloat(cursor.getColumnIndex("bl_lat"));
				product.tl_lon = cursor.getFloat(cursor.getColumnIndex("tl_lon"));
				product.tl_lat = cursor.getFloat(cursor.getColumnIndex("tl_lat"));
				product.tr_lon = cursor.getFloat(cursor.getColumnIndex("tr_lon"));
				product.tr_lat = cursor.getFloat(cursor.getColumnIndex("tr_lat"));
				product.br_lon = cursor.getFloat(cursor.getColumnIndex("br_lon"));
				product.br_lat = cursor.getFloat(cursor.getColumnIndex("br_lat"));
				product.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
				product.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
				product.scale_denominator = cursor.getInt(cursor.getColumnIndex("scale_denominator"));
				product.region_code = cursor.getInt(cursor.getColumnIndex("region_code"));
				product.status = cursor.getInt(cursor.getColumnIndex("status"));
				product.centre_lon = cursor.getFloat(cursor.getColumnIndex("centre_lon"));
				product.centre_lat = cursor.getFloat(cursor.getColumnIndex("centre_lat"));
				product.app_id = cursor.getInt(cursor.getColumnIndex("app_id"));
				product.thumb = cursor.getBlob(cursor.getColumnIndex("thumb"));
				mapProductList.add(product);
			}
		} catch (Exception e) {
			// Any failure throws away the rows read so far. Callers must tell this null apart from
			// an empty list, which means no match.
			return null;
		} finally {
			// Closes the cursor before the connection it was read from.
			if (cursor != null) {
				cursor.close();
			}
			if (productDb != null) {
				productDb.close();
			}
		}
		return mapProductList;
	}

	/**
	 * 获取符合比例尺分母的地图列表
	 * 
	 * @param scale_denominator
	 */
	public List<ThemeOfflineObject> getMapProductArray(int scale_denominator) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null || scale_denominator < 0) {
			return null;
		}

		List<ThemeOfflineObject> mapProductList = new ArrayList<ThemeOfflineObject>();
		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select * from t_themmapfile where scale_denominator = ? ");
			sql.append("order by map_theme_id");
			// The denominator is bound as its decimal text, for example 50000 becomes "50000".
			cursor = productDb.rawQuery(sql.toString(), new String[] { String.valueOf(scale_denominator) });
			while (cursor.moveToNext() && cursor != null) {
				ThemeOfflineObject product = new ThemeOfflineObject();
				product.guid = cursor.getString(cursor.getColumnIndex("_id"));
				product.name = cursor.getString(cursor.getColumnIndex("map_name"));
				product.region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				product.region_name_id = cursor.getInt(cursor.getColumnIndex("region_name_id"));
				product.region_scale = cursor.getString(cursor.getColumnIndex("region_scale"));
				product.region_scale_id = cursor.getInt(cursor.getColumnIndex("region_scale_id"));

				product.map_type = cursor.getInt(cursor.getColumnIndex("map_theme_id"));
				product.bl_lon = cursor.getFloat(cursor.getColumnIndex("bl_lon"));
				product.bl_lat = cursor.getFloat(cursor.getColumnIndex("bl_lat"));
				product.tl_lon = cursor.getFloat(cursor.getColumnIndex("tl_lon"));
				product.tl_lat = cursor.getFloat(cursor.getColumnIndex("tl_lat"));
				product.tr_lon = cursor.getFloat(cursor.getColumnIndex("tr_lon"));
				product.tr_lat = cursor.getFloat(cursor.getColumnIndex("tr_lat"));
				product.br_lon = cursor.getFloat(cursor.getColumnIndex("br_lon"));
				product.br_lat = cursor.getFloat(cursor.getColumnIndex("br_lat"));
				product.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
				product.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
				product.scale_denominator = cursor.getInt(cursor.getColumnIndex("scale_denominator"));
				product.region_code = cursor.getInt(cursor.getColumnIndex("region_code"));
				product.status = cursor.getInt(cursor.getColumnIndex("status"));
				product.centre_lon = cursor.getFloat(cursor.getColumnIndex("centre_lon"));
				product.centre_lat = cursor.getFloat(cursor.getColumnIndex("centre_lat"));
				product.app_id = cursor.getInt(cursor.getColumnIndex("app_id"));
				product.thumb = cursor.getBlob(cursor.getColumnIndex("thumb"));
				mapProductList.add(product);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (productDb != null) {
				productDb.close();
			}
		}
		return mapProductList;
	}

	// 按地图类型分组，从DB中获取两个区域的地图
	public List<Map<String, List<ThemeOfflineObject>>> getMapProductMapArray(final String region_name_id, final String region_name_id1) {
		SQLiteDatabase productDb = getProductDb();
		// Both ids must be non-null. Empty strings pass this check and just match no rows.
		if (productDb == null || region_name_id == null || region_name_id1 == null) {
			if (productDb != null) {
				productDb.close();
			}
			return null;
		}
		List<Map<String, List<ThemeOfflineObject>>> mapProductList = new ArrayList<Map<String, List<ThemeOfflineObject>>>();
		Cursor cursor = null;
		Cursor cursor1 = null;
		try {

			// Only map_theme_id is read from this grouped query. The other columns of a grouped
			// row carry no fixed meaning.
			cursor = productDb.rawQuery("select * from t_themmapfile where region_name_id = ? or region_name_id=? group by map_theme_id order by map_theme_id", new String[] { region_name_id, region_name_id1 });

			while (cursor != null && cursor.moveToNext()) {
				Map<String, List<ThemeOfflineObject>> product = new HashMap<String, List<ThemeOfflineObject>>();
				int theme_id = cursor.getInt(cursor.getColumnIndex("map_theme_id"));
				// Keys are theme ids as decimal strings, so later lookups must convert the row's
				// id the same way.
				product.put(String.valueOf(theme_id), new ArrayList<ThemeOfflineObject>());
				mapProductList.add(product);
			}
			if (cursor != null) {
				// Closes the first cursor before the second query opens; the finally block closes
				// it again.
				cursor.close();
			}

			cursor1 = productDb.rawQuery("select * from t_themmapfile where region_name_id =? or region_name_id=? order by region_name_id desc", new String[] { region_name_id, region_name_id1 });
			while (cursor1.moveToNext() && cursor1 != null) {
				ThemeOfflineObject themeOfflineObject = new ThemeOfflineObject();
				themeOfflineObject.guid = cursor1.getString(cursor1.getColumnIndex("_id"));
				themeOfflineObject.name = cursor1.getString(cursor1.getColumnIndex("map_name"));
				themeOfflineObject.region_name = cursor1.getString(cursor1.getColumnIndex("region_name"));
				themeOfflineObject.region_name_id = cursor1.getInt(cursor1.getColumnIndex("region_name_id"));
				themeOfflineObject.region_scale = cursor1.getString(cursor1.getColumnIndex("region_scale"));
				themeOfflineObject.region_scale_id = cursor1.getInt(cursor1.getColumnIndex("region_scale_id"));

				themeOfflineObject.map_type = cursor1.getInt(cursor1.getColumnIndex("map_theme_id"));
				themeOfflineObject.bl_lon = cursor1.getFloat(cursor1.getColumnIndex("bl_lon"));
				themeOfflineObject.bl_lat = cursor1.getFloat(cursor1.getColumnIndex("bl_lat"));
				themeOfflineObject.tl_lon = cursor1.getFloat(cursor1.getColumnIndex("tl_lon"));
				themeOfflineObject.tl_lat = cursor1.getFloat(cursor1.getColumnIndex("tl_lat"));
				themeOfflineObject.tr_lon = cursor1.getFloat(cursor1.getColumnIndex("tr_lon"));
				themeOfflineObject.tr_lat = cursor1.getFloat(cursor1.getColumnIndex("tr_lat"));
				themeOfflineObject.br_lon = cursor1.getFloat(cursor1.getColumnIndex("br_lon"));
				themeOfflineObject.br_lat = cursor1.getFloat(cursor1.getColumnIndex("br_lat"));
				themeOfflineObject.zoom_level_min = cursor1.getInt(cursor1.getColumnIndex("zoom_level_min"));
				themeOfflineObject.zoom_level_max = cursor1.getInt(cursor1.getColumnIndex("zoom_level_max"));
				themeOfflineObject.scale_denominator = cursor1.getInt(cursor1.getColumnIndex("scale_denominator"));
				themeOfflineObject.region_code = cursor1.getInt(cursor1.getColumnIndex("region_code"));
				themeOfflineObject.status = cursor1.getInt(cursor1.getColumnIndex("status"));
				themeOfflineObject.centre_lon = cursor1.getFloat(cursor1.getColumnIndex("centre_lon"));
				themeOfflineObject.centre_lat = cursor1.getFloat(cursor1.getColumnIndex("centre_lat"));
				themeOfflineObject.app_id = cursor1.getInt(cursor1.getColumnIndex("app_id"));
				themeOfflineObject.thumb = cursor1.getBlob(cursor1.getColumnIndex("thumb"));
				// Scans every bucket for each row. Grouping makes the keys unique, so at most one
				// bucket receives the row.
				for (int i = 0; i < mapProductList.size(); i++) {
					String theme_id = String.valueOf(cursor1.getInt(cursor1.getColumnIndex("map_theme_id")));
					// Each map holds exactly one key, so the first key is its theme id.
					String map_theme_id = mapProductList.get(i).keySet().iterator().next();
					if (theme_id.equals(map_theme_id)) {
						mapProductList.get(i).get(theme_id).add(themeOfflineObject);
					}
				}

			}
		} catch (Exception e) {
			// Any failure returns null, even when some buckets were already filled.
			return null;
		} finally {
			if (cursor1 != null) {
				cursor1.close();
			}
			if (cursor != null) {
				cursor.close();
			}

			if (productDb != null) {
				productDb.close();
			}
		}
		return mapProductList;
	}

	/**
	 * 根据region_name_id去数据库获取对应的地图
	 */
	public List<ThemeOfflineObject> getMapProductArray(String region_name_id, String region_name_id1) {

		SQLiteDatabase productDb = getProductDb();
		// && binds tighter than ||, so this reads as: no database, or both ids empty.
		if (productDb == null || TextUtils.isEmpty(region_name_id) && TextUtils.isEmpty(region_name_id1)) {
			if (productDb != null) {
				productDb.close();
			}
			return null;
		}
		String sql = "";
		String[] args;
		// Example: ("", "9") skips this branch and takes the next one, querying with "9" alone.
		// The final else is reached only when both ids are non-empty.
		if (!TextUtils.isEmpty(region_name_id) && TextUtils.isEmpty(region_name_id1)) {
			sql = "select * from t_themmapfile where region_name_id = ? order by region_name_id desc";
			args = new String[] { region_name_id };
		} else if (TextUtils.isEmpty(region_name_id) && !TextUtils.isEmpty(region_name_id1)) {
			sql = "select * from t_themmapfile where region_name_id= ? order by region_name_id desc";
			args = new String[] { region_name_id1 };
		} else {
			sql = "select * from t_themmapfile where region_name_id = ? or region_name_id= ? order by region_name_id desc";
			args = new String[] { region_name_id, region_name_id1 };
		}
		List<ThemeOfflineObject> mapProductList = new ArrayList<ThemeOfflineObject>();
		Cursor cursor = null;

		try {
			cursor = productDb.rawQuery(sql, args);
			while (cursor != null && cursor.moveToNext()) {
				ThemeOfflineObject product = new ThemeOfflineObject();
				product.guid = cursor.getString(cursor.getColumnIndex("_id"));
				product.name = cursor.getString(cursor.getColumnIndex("map_name"));
				product.region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				product.region_name_id = cursor.getInt(cursor.getColumnIndex("region_name_id"));
				product.region_scale = cursor.getString(cursor.getColumnIndex("region_scale"));
				product.region_scale_id = cursor.getInt(cursor.getColumnIndex("region_scale_id"));

				product.map_type = cursor.getInt(cursor.getColumnIndex("map_theme_id"));
				product.bl_lon = cursor.getFloat(cursor.getColumnIndex("bl_lon"));
				product.bl_lat = cursor.getFloat(cursor.getColumnIndex("bl_lat"));
				product.tl_lon = cursor.getFloat(cursor.getColumnIndex("tl_lon"));
				product.tl_lat = cursor.getFloat(cursor.getColumnIndex("tl_lat"));
				product.tr_lon = cursor.getFloat(cursor.getColumnIndex("tr_lon"));
				product.tr_lat = cursor.getFloat(cursor.getColumnIndex("tr_lat"));
				product.br_lon = cursor.getFloat(cursor.getColumnIndex("br_lon"));
				product.br_lat = cursor.getFloat(cursor.getColumnIndex("br_lat"));
				product.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
				product.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
				product.scale_denominator = cursor.getInt(cursor.getColumnIndex("scale_denominator"));
				product.region_code = cursor.getInt(cursor.getColumnIndex("region_code"));
				product.status = cursor.getInt(cursor.getColumnIndex("status"));
				product.centre_lon = cursor.getFloat(cursor.getColumnIndex("centre_lon"));
				product.centre_lat = cursor.getFloat(cursor.getColumnIndex("centre_lat"));
				product.app_id = cursor.getInt(cursor.getColumnIndex("app_id"));
				product.thumb = cursor.getBlob(cursor.getColumnIndex("thumb"));
				mapProductList.add(product);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures return null, unlike an empty list that means no rows.
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (productDb != null) {
				productDb.close();
			}
		}
		return mapProductList;
	}

	/**
	 * True only when a row with _id equal to the product's guid exists. A null product, no
	 * database or a failed query all give false.
	 */
	public synchronized boolean isExist(Context context, MapProduct product) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null || product == null) {
			if (productDb != null) {
				productDb.close();
			}
			return false;
		}
		Cursor cursor = null;
		try {
			cursor = productDb.rawQuery("select * from t_themmapfile where _id = ?", new String[] { String.valueOf(product.guid) });
			if (cursor.getCount() > 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// productDb cannot be null here, because the early return above covers that case.
			productDb.close();
		}
	}

	/**
	 * 0 新插入成功 1 已存在 -1 插入失败
	 */
	public synchronized int insertMapProduct(Context context, ThemeOfflineObject product) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null || product == null) {
			if (productDb != null) {
				productDb.close();
			}
			return -1;
		}
		Cursor cursor = null;
		try {
			cursor = productDb.rawQuery("select * from t_themmapfile where _id = ?", new String[] { String.valueOf(product.guid) });
			if (cursor.getCount() > 0) {
				// A match ends the method before any values are written, so an existing row is
				// never overwritten.
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		try {
			ContentValues values = new ContentValues();
			values.put("_id", product.guid);
			values.put("map_name", product.name);
			values.put("region_name", product.region_name);
			values.put("region_name_id", product.region_name_id);
			values.put("region_scale", product.region_scale);
			values.put("region_scale_id", product.region_scale_id);

			// map_type is written to map_theme_id, the reverse of the mapping the readers use.
			values.put("map_theme_id", product.map_type);
			values.put("bl_lon", product.bl_lon);
			values.put("bl_lat", product.bl_lat);
			values.put("tl_lon", product.tl_lon);
			values.put("tl_lat", product.tl_lat);
			values.put("tr_lon", product.tr_lon);
			values.put("tr_lat", product.tr_lat);
			values.put("br_lon", product.br_lon);
			values.put("br_lat", product.br_lat);
			values.put("zoom_level_min", product.zoom_level_min);
			values.put("zoom_level_max", product.zoom_level_max);
			values.put("scale_denominator", product.scale_denominator);
			values.put("region_code", product.region_code);
			values.put("status", product.status);
			values.put("centre_lon", product.centre_lon);
			values.put("centre_lat", product.centre_lat);
			values.put("app_id", product.app_id);
			values.put("thumb", product.thumb);
			// SQLiteDatabase.insert returns -1 on failure, which maps to the -1 code. Any other
			// row id means the row was added, code 0.
			long result = productDb.insert("t_themmapfile", null, values);
			if (result != -1) {
				return 0;
			} else {
				return -1;
			}
		} finally {
			if (productDb != null) {
				productDb.close();
			}
		}
	}

	/**
	 * 0 新插入成功 1 已存在 -1 插入失败
	 */
	public synchronized int insertMapProduct(Context context, ThemeOnlineObject product) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null || product == null) {
			if (productDb != null) {
				productDb.close();
			}
			return -1;
		}
		Cursor cursor = null;
		try {
			cursor = productDb.rawQuery("select * from t_themmapfile where _id = ?", new String[] { String.valueOf(product.guid) });
			if (cursor.getCount() > 0) {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		try {
			ContentValues values = new ContentValues();
			values.put("_id", product.guid);
			values.put("map_name", product.name);

			values.put("map_theme_id", product.map_theme_id);
			values.put("zoom_level_min", product.zoom_level_min);
			values.put("zoom_level_max", product.zoom_level_max);
			values.put("centre_lon", product.centre_lon);
			values.put("centre_lat", product.centre_lat);
			values.put("thumb", product.thumb);
			long result = productDb.insert("t_themmapfile", null, values);
			if (result != -1) {
				return 0;
			} else {
				return -1;
			}
		} finally {
			if (productDb != null) {
				productDb.close();
			}
		}
	}

	/**
	 * Removes already stored products from the caller's list, so the list passed in is changed. It
	 * then inserts what is left in one transaction. Returns false when nothing was new, the list
	 * was null or empty, or the database was unavailable.
	 */
	public synchronized boolean insertMapProductArray(Context context, List<ThemeOfflineObject> list) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null || list == null || list.size() == 0) {
			if (productDb != null) {
				productDb.close();
			}
			return false;
		}
		LogUtils.e("Notification", "size1 = " + list.size());
		Cursor cursor = null;
		try {
			int size = list.size();
			// 去掉库中已存在的条目
			for (int i = 0; i < size; i++) {
				ThemeOfflineObject product = list.get(i);
				// Closes the previous cursor before the variable is reused, so only one lookup
				// cursor is open at a time.
				if (cursor != null) {
					cursor.close();
				}
				cursor = productDb.rawQuery("select * from t_themmapfile where _id = ?", new String[] { String.valueOf(product.guid) });
				if (cursor.getCount() > 0) {
					// After a removal the next element moves into slot i. Lowering i and size
					// makes the loop check that slot again. Example: [A, B, C] with B stored: at i
					// = 1, B is removed and i becomes 0, then 1 again, so C is checked at index 1
					// with size 2.
					list.remove(product);
					i = i - 1;
					size = size - 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtils.e("Notification", "size2 = " + list.size());
		// Every element was already stored, so nothing is written.
		if (list.size() == 0) {
			if (productDb != null) {
				productDb.close();
			}
			return false;
		}
		try {
			productDb.beginTransaction();
			for (int i = 0; i < list.size(); i++) {
				ThemeOfflineObject product = list.get(i);
				ContentValues values = new ContentValues();
				values.put("_id", product.guid);
				values.put("map_name", product.name);
				values.put("region_name", product.region_name);
				values.put("region_name_id", product.region_name_id);
				values.put("region_scale", product.region_scale);
				values.put("region_scale_id", product.region_scale_id);

				values.put("map_theme_id", product.map_type);
				values.put("bl_lon", product.bl_lon);
				values.put("bl_lat", product.bl_lat);
				values.put("tl_lon", product.tl_lon);
				values.put("tl_lat", product.tl_lat);
				values.put("tr_lon", product.tr_lon);
				values.put("tr_lat", product.tr_lat);
				values.put("br_lon", product.br_lon);
				values.put("br_lat", product.br_lat);
				values.put("zoom_level_min", product.zoom_level_min);
				values.put("zoom_level_max", product.zoom_level_max);
				values.put("scale_denominator", product.scale_denominator);
				values.put("region_code", product.region_code);
				values.put("status", product.status);
				values.put("centre_lon", product.centre_lon);
				values.put("centre_lat", product.centre_lat);
				values.put("app_id", product.app_id);
				values.put("thumb", product.thumb);
				// Two entries with the same guid both pass the check above. The second insert then
				// returns -1, which is only logged.
				long result = productDb.insert("t_themmapfile", null, values);
				LogUtils.e("Notification", "insertResult = " + result);
			}
			// Marked successful once the loop finishes, even if some inserts returned -1, so true
			// means the transaction was committed, not that every row was added.
			productDb.setTransactionSuccessful();
			return true;
		} finally {
			if (productDb != null) {
				// Commits when setTransactionSuccessful ran, otherwise rolls back every insert of
				// this call.
				productDb.endTransaction();
			}

			if (productDb != null && productDb.isOpen()) {
				productDb.close();
			}
		}
	}

	/**
	 * Returns false when the database is unavailable or no row has this guid. Otherwise it sets
	 * the status column and returns true once update returns a row count of zero or more.
	 */
	public boolean updateMapProductStatus(Context context, String guid, int status) {

		SQLiteDatabase productDb = getProductDb();
		if (productDb == null) {
			return false;
		}
		boolean result = false;

		try {
			Cursor cursor = null;
			String sql = "select * from t_themmapfile where _id = ?";
			try {
				cursor = productDb.rawQuery(sql, new String[] { String.valueOf(guid) });
				if (cursor.getCount() == 0) {
					// This return is inside the outer try, so the outer finally still closes the
					// connection.
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			ContentValues values = new ContentValues();
			values.put("status", status);
			// The guid is bound directly here, while the lookup above bound String.valueOf(guid).
			int num = productDb.update("t_themmapfile", values, "_id = ?", new String[] { guid });
			if (num >= 0) {
				result = true;
			}
		} finally {
			if (productDb != null) {
				productDb.close();
			}
		}
		return result;
	}

	/**
	 * 获取收藏的电子海图
	 * 
	 * @return List<ThemeOfflineObject>
	 */
	public List<ThemeOfflineObject> getFavoriteMapProduct(List<ThemeKeepObject> list) {
		List<ThemeOfflineObject> mapProductList = new ArrayList<ThemeOfflineObject>();

		SQLiteDatabase productDb = getProductDb();
		if (productDb == null) {
			return mapProductList;
		}
		if (list.size() < 1) {
			productDb.close();
			return mapProductList;
		}

		Cursor cursor = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("select * from t_themmapfile");
			sql.append(" where ");
			// Builds one placeholder per favorite, for example "_id in(?,?,?)" for three. SQLite
			// limits how many arguments can be bound, so a very long list makes the query fail and
			// the method return null.
			sql.append(" _id in(");
			int size = list.size();
			String[] args = new String[size];
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append("?");
				args[i] = String.valueOf(list.get(i).guid);
			}
			sql.append(")");
			sql.append(" order by map_theme_id");

			cursor = productDb.rawQuery(sql.toString(), args);
			while (cursor.moveToNext() && cursor != null) {
				ThemeOfflineObject product = new ThemeOfflineObject();
				product.guid = cursor.getString(cursor.getColumnIndex("_id"));
				product.name = cursor.getString(cursor.getColumnIndex("map_name"));
				product.region_name = cursor.getString(cursor.getColumnIndex("region_name"));
				product.region_name_id = cursor.getInt(cursor.getColumnIndex("region_name_id"));
				product.region_scale = cursor.getString(cursor.getColumnIndex("region_scale"));
				product.region_scale_id = cursor.getInt(cursor.getColumnIndex("region_scale_id"));

				product.map_type = cursor.getInt(cursor.getColumnIndex("map_theme_id"));
				product.bl_lon = cursor.getFloat(cursor.getColumnIndex("bl_lon"));
				product.bl_lat = cursor.getFloat(cursor.getColumnIndex("bl_lat"));
				product.tl_lon = cursor.getFloat(cursor.getColumnIndex("tl_lon"));
				product.tl_lat = cursor.getFloat(cursor.getColumnIndex("tl_lat"));
				product.tr_lon = cursor.getFloat(cursor.getColumnIndex("tr_lon"));
				product.tr_lat = cursor.getFloat(cursor.getColumnIndex("tr_lat"));
				product.br_lon = cursor.getFloat(cursor.getColumnIndex("br_lon"));
				product.br_lat = cursor.getFloat(cursor.getColumnIndex("br_lat"));
				product.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
				product.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
				product.scale_denominator = cursor.getInt(cursor.getColumnIndex("scale_denominator"));
				product.region_code = cursor.getInt(cursor.getColumnIndex("region_code"));
				product.status = cursor.getInt(cursor.getColumnIndex("status"));
				product.centre_lon = cursor.getFloat(cursor.getColumnIndex("centre_lon"));
				product.centre_lat = cursor.getFloat(cursor.getColumnIndex("centre_lat"));
				product.app_id = cursor.getInt(cursor.getColumnIndex("app_id"));
				product.thumb = cursor.getBlob(cursor.getColumnIndex("thumb"));
				mapProductList.add(product);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (productDb != null) {
				productDb.close();
			}
		}
		return mapProductList;
	}

	/**
	 * 删除指定_id的电子海图
	 */
	public void deleteThemes(List<String> themes) {
		SQLiteDatabase productDb = getProductDb();
		if (productDb == null) {
			return;
		}
		if (themes.size() < 1) {
			productDb.close();
			return;
		}

		try {
			StringBuffer sql = new StringBuffer();
			sql.append("delete from t_themmapfile");
			sql.append(" where ");
			sql.append(" _id in(");
			int size = themes.size();
			// execSQL takes its bind arguments as Object[]. Each id is bound as a string, one per
			// placeholder, in list order.
			Object[] args = new Object[size];
			for (int i = 0; i < size; i++) {
				if (i > 0) {
					sql.append(",");
				}
				sql.append("?");
				args[i] = String.valueOf(themes.get(i));
			}
			sql.append(")");

			productDb.execSQL(sql.toString(), args);
		} catch (Exception e) {
			return;
		} finally {
			if (productDb != null) {
				productDb.close();
			}
		}
	}
}
