/*
 * Manages a SQLite database kept in a caller-supplied file, without SQLiteOpenHelper. Its one
 * table describes map products by region, corner coordinates, zoom range and thumbnail.
 * getWritableDatabase opens the file lazily. open compares the stored schema version with
 * DATABASE_VERSION, raises it if it is lower, and then always runs create. close drops the handle,
 * so the next getWritableDatabase call opens the file again.
 */
package com.veldavel.app.model.thememap.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class MapProductDBHelper {
	
	/**
	 * db
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * table
	 */
	public static final String TABLE_NAME = "t_themmapfile";
	
	/**
	 * 字段
	 */
	public static final String MAP_NAME = "map_name";
	public static final String REGION_CODE = "region_code";
	public static final String ID = "_id";
	public static final String REGION_NAME = "region_name";
	public static final String REGION_NAME_ID = "region_name_id";
	public static final String REGION_SCALE = "region_scale";
	public static final String REGION_SCALE_ID = "region_scale_id";
	public static final String BL_LON = "bl_lon";
	public static final String BL_LAT = "bl_lat";
	public static final String TL_LON = "tl_lon";
	public static final String TL_LAT = "tl_lat";
	public static final String TR_LON = "tr_lon";
	public static final String TR_LAT = "tr_lat";
	public static final String BR_LON = "br_lon";
	public static final String BR_LAT = "br_lat";
	public static final String ZOOM_LEVEL_MIN ="zoom_level_min";
	public static final String ZOOM_LEVEL_MAX = "zoom_level_max";
	public static final String SCALE_DENOMINATOR = "scale_denominator";
	public static final String STATUS = "status";
	public static final String CENTRE_LON = "centre_lon";
	public static final String CENTRE_LAT = "centre_lat";
	public static final String MAP_THEME_ID = "map_theme_id";
	public static final String APP_ID = "app_id";
	public static final String THUMB = "thumb";
	
	/**
	 * Null until open runs, and null again after close. create and upgrade use it directly and
	 * need it to be set.
	 */
	private SQLiteDatabase db;
	private File databaseFile;
	
	public MapProductDBHelper(File databaseFile) {
		this.databaseFile = databaseFile;
	}

	public void open() throws IOException {
		db = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
		int oldVersion = db.getVersion();
		int newVersion = DATABASE_VERSION;
		// A newly created file reports version 0, so the first open upgrades it to 1. Later opens
		// see 1 and skip the upgrade.
		if (!(newVersion <= oldVersion)) {
			upgrade(newVersion, oldVersion);
		}
		// Runs on every open. Table creation uses IF NOT EXISTS, so existing rows are kept.
		create();
	}

	public void close() {
		if (db == null || !db.isOpen()) {
			return;
		}
		db.close();
		db = null;
	}

	/**
	 * Precondition: db must already be open, because this method does not open it. It also stamps
	 * the file with DATABASE_VERSION.
	 */
	public void create() throws IOException {
		db.setLocale(Locale.getDefault());
		db.setLockingEnabled(false);
		db.setVersion(DATABASE_VERSION);

		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS ");
		sql.append(TABLE_NAME);
		sql.append(" (");
		sql.append(ID);
		sql.append(" TEXT,");
		sql.append(MAP_NAME);
		sql.append(" TEXT,");
		sql.append(REGION_NAME);
		sql.append(" TEXT,");
		sql.append(REGION_NAME_ID);
		sql.append(" INTEGER,");
		sql.append(REGION_SCALE);
		sql.append(" TEXT,");
		sql.append(REGION_SCALE_ID);
		sql.append(" INTEGER,");
		sql.append(MAP_THEME_ID);
		sql.append(" INTEGER,");
		sql.append(BL_LON);
		sql.append(" REAL,");
		sql.append(BL_LAT);
		sql.append(" REAL,");
		sql.append(TL_LON);
		sql.append(" REAL,");
		sql.append(TL_LAT);
		sql.append(" REAL,");
		sql.append(TR_LON);
		sql.append(" REAL,");
		sql.append(TR_LAT);
		sql.append(" REAL,");
		sql.append(BR_LON);
		sql.append(" REAL,");
		sql.append(BR_LAT);
		sql.append(" REAL,");
		sql.append(ZOOM_LEVEL_MIN);
		sql.append(" INTEGER,");
		sql.append(ZOOM_LEVEL_MAX);
		sql.append(" INTEGER,");
		sql.append(SCALE_DENOMINATOR);
		sql.append(" INTEGER,");
		sql.append(REGION_CODE);
		sql.append(" INTEGER,");
		sql.append(STATUS);
		sql.append(" INTEGER,");
		sql.append(CENTRE_LON);
		sql.append(" REAL,");
		sql.append(CENTRE_LAT);
		sql.append(" REAL,");
		sql.append(APP_ID);
		sql.append(" INTEGER,");
		sql.append(THUMB);
		sql.append(" BLOB)");
		db.execSQL(sql.toString());
	}

	/**
	 * Only records the new version inside a transaction and makes no schema changes.
	 * endTransaction commits because setTransactionSuccessful ran first. Any failure is rethrown
	 * as an IOException.
	 */
	public void upgrade(int newVersion, int oldVersion) throws IOException {
		db.beginTransaction();
		try {
			db.setTransactionSuccessful();
			db.setVersion(newVersion);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IOException(e.getLocalizedMessage());
		} finally {
			db.endTransaction();
		}
	}

	public SQLiteDatabase getWritableDatabase() throws IOException {
		// Opens the file again after close, because close resets db to null.
		if (db == null) {
			open();
		}
		return db;
	}

}
