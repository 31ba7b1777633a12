/*
 * Looks up one region_index row by administrative code and copies its name columns into a
 * RegionIndexObject. getInstance hands out one lazily created instance. query opens, reads and
 * closes the database within a single call, so no connection is held between calls.
 */
package com.telriza.search;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnefen.app.custom.DataUtils;

import java.io.File;

/**
 * Reads region_index.db (DataUtils.getRegionIndexDbPath), the table region_index keyed by the
 * 9-digit administrative code. The file is opened read-only on each query; without it every
 * query gives null.
 */
public class RegionIndexDBUtil {

    private static final String TABLE = "region_index";
    private static RegionIndexDBUtil mInstance;

    /**
     * Synchronized so that two threads arriving first at the same moment cannot build two
     * instances.
     */
    public static synchronized RegionIndexDBUtil getInstance() {
        if (mInstance == null) {
            mInstance = new RegionIndexDBUtil();
        }
        return mInstance;
    }

    /** The row of code, or null when the database or the row is missing. */
    public RegionIndexObject query(Context context, long code) {
        String path = DataUtils.getRegionIndexDbPath(context);
        // The file check keeps openDatabase from being tried on a missing path; a path that names
        // a directory also gives null.
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            // The code is bound as a query argument rather than joined into the SQL text.
            cursor = db.rawQuery("select * from " + TABLE + " where code = ?", new String[]{String.valueOf(code)});
            // moveToFirst is false when no row matches; only the first matching row is read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            RegionIndexObject obj = new RegionIndexObject();
            obj.code = code;
            // getColumnIndexOrThrow throws when a column is missing, and the catch below turns
            // that into null.
            obj.country_name = cursor.getString(cursor.getColumnIndexOrThrow("country_name"));
            obj.prov_name = cursor.getString(cursor.getColumnIndexOrThrow("prov_name"));
            obj.city_name = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
            obj.county_name = cursor.getString(cursor.getColumnIndexOrThrow("county_name"));
            obj.continent_code = cursor.getString(cursor.getColumnIndexOrThrow("continent_code"));
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
