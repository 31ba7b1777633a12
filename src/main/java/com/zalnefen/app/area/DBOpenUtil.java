/*
 * Resolves map positions and area codes against three read-only SQLite files: a world map file
 * with continent, country, province, prefecture and county rows, a grid file that maps cell codes
 * to area codes, and a city list. Every opener first rebuilds the static paths with getAreaPath
 * and then returns a new connection or null, and the query methods close what they open.
 * getAreaInfoByDistance turns a position and zoom level into one area, and
 * getAreaDetailInfoFromMapView lists that area's children. Other methods walk the hierarchy by
 * code, prefix names with parent names within a length limit, and list cities. AreaInfo.type runs
 * from 0 for continent to 4 for county.
 */
package com.zalnefen.app.area;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.DataUtils;
import com.zalnefen.app.logging.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each query opens its own connection, so instance and static methods share only the static path
 * fields. The type numbers taken by getAreaInfoByCode and getAcb follow their own scheme and
 * differ from the AreaInfo.type values those methods return.
 */
public class DBOpenUtil {


    /**
     * Path of the world map file. The initializer points at the external storage root, but
     * getAreaPath overwrites this field before every open or existence check in this class. The
     * initial value therefore matters only to a reader of the field before the first getAreaPath
     * call.
     */
    public static String db_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/worldmap.db";

    /**
     * Lazily created single instance handed out by newInstance. The class keeps no per-instance
     * state, so one shared object is enough.
     */
    private static DBOpenUtil dbutils = null;

    /**
     * Path of the multilevel grid file. getMultilevelDb opens it for cell-code lookups and for
     * name searches, and getAreaPath rewrites it the same way as db_dir.
     */
    public static String db_dir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/multilevelgrid.db";

    /**
     * Path of the city list file read by getCityList. getAreaPath resets it to the same relative
     * location under the area data root instead of the external storage root.
     */
    public static String db_dir3 = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/dratevan/mapdatabase/db/city.db";

    private DBOpenUtil() {

    }

    /**
     * Double-checked creation. The unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DBOpenUtil newInstance() {
        if (dbutils == null) {
            synchronized (DBOpenUtil.class) {
                if (dbutils == null) {
                    dbutils = new DBOpenUtil();
                }
            }
        }
        return dbutils;
    }

    /**
     * Refreshes the paths first so that the check targets the current root. It reports only
     * whether the file is present, not whether it opens.
     */
    public static boolean isWorldMapDBExist() {
        getAreaPath();
        File file = new File(db_dir);
        if (file.exists())
            return true;
        else
            return false;
    }

    /**
     * Same presence check as isWorldMapDBExist, applied to the city file path.
     */
    public static boolean isCityDBExist() {
        getAreaPath();
        File file = new File(db_dir3);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same presence check, applied to the grid file path.
     */
    public static boolean isMultilevelGridDBExist() {
        getAreaPath();
        File file = new File(db_dir2);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns a new read-only connection to the grid file. It returns null when the file is
     * absent, and also when openDatabase throws, in which case the stack trace is printed. The
     * caller owns the connection and has to close it, and every caller in this class does so.
     */
    public static SQLiteDatabase getMultilevelDb() {
        getAreaPath();
        File file = new File(db_dir2);
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        try {
            // OPEN_READONLY means no query made through this connection can write.
            // NO_LOCALIZED_COLLATORS skips Android's localized collator setup, so the file needs
            // no android_metadata locale table.
            db = android.database.sqlite.SQLiteDatabase.openDatabase(db_dir2,
                    null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return db;
    }

    /**
     * Same contract as getMultilevelDb, applied to the world map file. A failure to open prints
     * nothing and shows only as a null return. Each call yields a separate connection, so
     * getAreaDetailInfoFromMapView and getAreaInfoByDistance together hold two connections to this
     * file at once.
     */
    public static SQLiteDatabase getWroldMapDb() {
        getAreaPath();
        File file = new File(db_dir);
        if (!file.exists()) {
            return null;
        }
        SQLiteDatabase db = null;
        try {
            db = android.database.sqlite.SQLiteDatabase.openDatabase(db_dir, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
        }

        return db;
    }

    /**
     * Same contract for the city file. The result starts as null, so a missing file and a failed
     * open both return null.
     */
    public static SQLiteDatabase getCityDb() {
        SQLiteDatabase db = null;
        getAreaPath();
        File file = new File(db_dir3);
        if (!file.exists()) {
            return db;
        }

        try {
            db = android.database.sqlite.SQLiteDatabase.openDatabase(db_dir3, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (Exception e) {
        }

        return db;
    }


    /**
     * Builds a flat list for an alphabetically indexed city list. All t_city rows are sorted by
     * pyname, city entries get type 1, and a header entry (type 0, named by the uppercase first
     * letter) is inserted before each run of cities sharing a first letter. cityMap must not be
     * null, because it receives letter-to-header-index entries. The method returns null when the
     * file is missing or any step throws, and the connection is closed in both cases.
     */
    public static List<CityObject> getCityList(Map<String, Integer> cityMap) {
        SQLiteDatabase db = getCityDb();
        if (db == null) {
            return null;

        }
        // Sorting by pyname in SQL makes each first letter appear as one contiguous run, which the
        // header logic below depends on.
        String sql = "select name, pyname, lon, lat, scale from t_city order by pyname";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            List<CityObject> cityList = new ArrayList<CityObject>();
            // Holds the first letter of the current run. While it is empty no header has been
            // emitted yet, so the first row always gets one.
            String strtemp = "";
            while (cursor != null && cursor.moveToNext()) {
                CityObject city = new CityObject();
                city.name = cursor.getString(cursor.getColumnIndex("name"));
                city.pyname = cursor.getString(cursor.getColumnIndex("pyname"));
                city.lon = cursor.getDouble(cursor.getColumnIndex("lon"));
                city.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
                city.scale = cursor.getInt(cursor.getColumnIndex("scale"));
                city.type = 1;


                // Compares first characters case-sensitively. Example: pynames aba, anshan and
                // beijing give [A, aba, anshan, B, beijing], and cityMap maps A to 0 and B to 3.
                // An empty pyname makes substring throw, and the whole call then returns null.
                if (TextUtils.isEmpty(strtemp)
                        || !city.pyname.substring(0, 1)
                        .endsWith(strtemp.substring(0, 1))) {
                    CityObject head = new CityObject();
                    head.name = city.pyname.substring(0, 1).toUpperCase();
                    head.type = 0;
                    cityList.add(head);
                    strtemp = city.pyname.substring(0, 1);
                    // size() - 1 is the header's own index because the header was just appended.
                    // If two runs share one uppercase letter, for example a lowercase and an
                    // uppercase initial, the later index replaces the earlier one.
                    cityMap.put(head.name, cityList.size() - 1);
                }

                cityList.add(city);
            }

            return cityList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // getCityDb opened the connection inside this method, so it is closed here together
            // with the cursor on both the success and the failure path.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }


    /**
     * Resolves a theme id to its D_MapTheme name. A theme id with no matching row gets a fixed
     * fallback label instead of null. Null comes back only when the world map file is missing or
     * the query throws.
     */
    public String getMapThemeName(Context context, String themeId) {
        String name = null;
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        String sql = "select name from D_MapTheme where _id = ?";
        String[] selectionArgs = {themeId};
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
            // Only the first matching row is read. A duplicate _id could not change the result.
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
            } else {
                name = "其他";
            }
            return name;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // Reached only through the catch block. It means the query threw after the connection was
        // opened, and the connection has already been closed by the finally block.
        return null;
    }

    /**
     * Turns a map position into the area shown there plus that area's direct children.
     * getAreaInfoByDistance picks the area, and its type selects the child table. Each child gets
     * the next type up, so a continent (0) yields countries (1) and so on down to counties (4).
     * The method returns null when the world map file is missing, when no area is found, or when a
     * child query throws.
     */
    public AreaInfoCombinationData getAreaDetailInfoFromMapView(double locx, double locy, int zoomLevel) {
        AreaInfo areaInfo;
        List<AreaInfo> areaInfos;
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        // getAreaInfoByDistance opens and closes its own pair of connections. The db opened above
        // serves only the child query, so it must be closed on each early return that follows.
        areaInfo = getAreaInfoByDistance(zoomLevel, locx, locy);
        if (areaInfo == null) {
            db.close();
            return null;
        }
        Log.d("Test","areaInfo zoomlevel: " + zoomLevel);
        Log.d("Test","areaInfo type: " + areaInfo.type);
        // Type -1 is the marker getAreaInfoByDistance returns when a lookup threw or matched
        // nothing. It is handled the same way as a missing area.
        if (areaInfo.type == -1) {
            if (db != null) {
                db.close();
            }
            return null;
        }
        String sql;
        String[] args;
        AreaInfoCombinationData combinationData = new AreaInfoCombinationData();
        areaInfos = new ArrayList<AreaInfo>();
        // The chosen area goes back with its children as the back-for-user entry. It is set before
        // the switch, so it is present even when the type matches no case and no child list is
        // set.
        combinationData.setBackForUserInfo(areaInfo);
        Cursor cursor = null;
        try {
            switch (areaInfo.type) {
                case 0:
                    sql = "select * from T_CountryRegionAddress where continent_code = ?";
                    // Country rows store their continent code with a trailing .0, so the bare
                    // continent code is suffixed before matching. For example, continent code 3 is
                    // matched as 3.0.
                    args = new String[]{
                            areaInfo.code + ".0"
                    };
                    cursor = db.rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        AreaInfo info = new AreaInfo();
                        info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        info.code = cursor.getString(cursor.getColumnIndex("code"));
                        info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        info.name = cursor.getString(cursor.getColumnIndex("name"));
                        info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        info.center_lon = cursor.getDouble(cursor
                                .getColumnIndex("center_lon"));
                        info.center_lat = cursor.getDouble(cursor
                                .getColumnIndex("center_lat"));
                        info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        // Children of a continent are countries. They are tagged type 1 to match
                        // the level numbering produced by getAreaInfoByDistance.
                        info.type = 1;
                        areaInfos.add(info);
                    }
                    combinationData.setAreaInfos(areaInfos);
                    break;
                case 1:
                    // Provinces are matched on the country's code as it stands, without the .0
                    // suffix that the continent case needs.
                    sql = "select * from T_ProvRegionAddress where country_code=?";
                    args = new String[]{
                            areaInfo.code
                    };
                    cursor = db.rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        AreaInfo info = new AreaInfo();
                        info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        info.code = cursor.getString(cursor.getColumnIndex("code"));
                        info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        info.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                        info.name = cursor.getString(cursor.getColumnIndex("name"));
                        info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        info.center_lon = cursor.getDouble(cursor
                                .getColumnIndex("center_lon"));
                        info.center_lat = cursor.getDouble(cursor
                                .getColumnIndex("center_lat"));
                        info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        info.type = 2;
                        areaInfos.add(info);
                    }
                    combinationData.setAreaInfos(areaInfos);
                    break;
                case 2:
                    // Prefectures are matched by prov_code and tagged type 3. The prov_code column
                    // is also copied into each child so that later lookups can climb back up.
                    sql = "select * from T_PrefectureRegionAddress where prov_code=?";
                    args = new String[]{
                            areaInfo.code
                    };
                    cursor = db.rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        AreaInfo info = new AreaInfo();
                        info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        info.code = cursor.getString(cursor.getColumnIndex("code"));
                        info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        info.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                        info.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                        info.name = cursor.getString(cursor.getColumnIndex("name"));
                        info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        info.center_lon = cursor.getDouble(cursor
                                .getColumnIndex("center_lon"));
                        info.center_lat = cursor.getDouble(cursor
                                .getColumnIndex("center_lat"));
                        info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        info.type = 3;
                        areaInfos.add(info);
                    }
                    combinationData.setAreaInfos(areaInfos);
                    break;
                case 3:
                    // Counties are matched by pref_code and tagged type 4. Each child carries
                    // every parent code from continent to prefecture.
                    sql = "select * from T_CountyRegionAddress where pref_code=?";
                    args = new String[]{
                            areaInfo.code
                    };
                    cursor = db.rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        AreaInfo info = new AreaInfo();
                        info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        info.code = cursor.getString(cursor.getColumnIndex("code"));
                        info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        info.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                        info.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                        info.pref_code = cursor.getString(cursor.getColumnIndex("pref_code"));
                        info.name = cursor.getString(cursor.getColumnIndex("name"));
                        info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        info.center_lon = cursor.getDouble(cursor
                                .getColumnIndex("center_lon"));
                        info.center_lat = cursor.getDouble(cursor
                                .getColumnIndex("center_lat"));
                        info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        info.type = 4;
                        areaInfos.add(info);
                    }
                    combinationData.setAreaInfos(areaInfos);
                    break;
                // A county has no finer level in these tables, so no query runs. A single
                // placeholder entry stands in for the child list, holding a fixed message in name
                // and the fixed value 888888.0 in center_lat.
                case 4:
                    AreaInfo info = new AreaInfo();
                    info.name = "暂无更详细的数据";
                    info.center_lat = 888888.0d;
                    areaInfos.add(info);
                    combinationData.setAreaInfos(areaInfos);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Each case opens at most one cursor, so closing this one variable covers every path.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return combinationData;
    }

    /**
     * Builds a display name by prefixing the area's own name with parent names, from county up to
     * continent, separated by single spaces and kept within maxLength characters. It returns null
     * for a maxLength of zero or less, for a null area, or when the world map file is missing. A
     * level is skipped when its code is empty or no row matches. Building stops at the first level
     * whose name would push the total past the limit.
     */
    public static String getAbsoluteAreaInfo(int maxLength, AreaInfo areaInfo) {
        if (maxLength <= 0 || areaInfo == null) {
            return null;
        }

        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }

        String absoluteAreaInfo = null;
        try {
            String areaName = areaInfo.name;
            //截取本身不需要再拼接
            if (areaName.length() > maxLength) {
                absoluteAreaInfo = areaName.substring(0, maxLength) + "...";
                return absoluteAreaInfo;
            } else if (areaName.length() == maxLength) {
                absoluteAreaInfo = areaName;
                return areaName;
            }
            Cursor cursor = null;
            //拿去县级名称
            if (!TextUtils.isEmpty(areaInfo.countyCode)) {
                // Each of the five stages applies one rule to the first matching row. With p as
                // the parent name, the stage compares length(name) + 1 + length(p) with the limit.
                // If the sum is below the limit, p is prepended and the next stage runs. If it
                // equals the limit, the prefixed name is returned at once. If it exceeds the
                // limit, the current name is returned. Example with a limit of 20: Xuanwu (6) plus
                // Nanjing (7) gives 14, so Nanjing is prepended. Adding Jiangsu (7) would then
                // give 22, so Nanjing Xuanwu is returned.
                try {
                    cursor = db.rawQuery("select name from T_CountyRegionAddress where code=?",
                            new String[]{areaInfo.countyCode});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String countyName = cursor.getString(cursor.getColumnIndex("name"));
                            // The + 1 counts the space that separates the parent name from the
                            // name already built.
                            if (areaName.length() + countyName.length() + 1 <= maxLength) {
                                if (areaName.length() + countyName.length() + 1 != maxLength) {
                                    areaName = countyName + " " + areaName;
                                    break;
                                } else {
                                    areaName = countyName + " " + areaName;
                                    return areaName;
                                }
                            } else {
                                absoluteAreaInfo = areaName;
                                return absoluteAreaInfo;
                            }
                        }
                    }
                } finally {
                    // Setting cursor back to null means the next stage's finally block will not
                    // close this already-closed cursor again if that stage's query throws before
                    // the variable is reassigned.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            //取出地级名称
            if (!TextUtils.isEmpty(areaInfo.pref_code)) {
                // Same rule as the county stage, applied to the prefecture name found by
                // pref_code. The name it extends may already carry the county prefix.
                try {
                    cursor = db.rawQuery("select name from T_PrefectureRegionAddress where code=?",
                            new String[]{areaInfo.pref_code});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String prefName = cursor.getString(cursor.getColumnIndex("name"));
                            if (areaName.length() + prefName.length() + 1 <= maxLength) {
                                if (areaName.length() + prefName.length() + 1 != maxLength) {
                                    areaName = prefName + " " + areaName;
                                    break;
                                } else {
                                    areaName = prefName + " " + areaName;
                                    return areaName;
                                }
                            } else {
                                absoluteAreaInfo = areaName;
                                return absoluteAreaInfo;
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }

            //取出省级名称
            if (!TextUtils.isEmpty(areaInfo.prov_code)) {
                // Same rule, applied to the province name found by prov_code.
                try {
                    cursor = db.rawQuery("select name from T_ProvRegionAddress where code=?",
                            new String[]{areaInfo.prov_code});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String provName = cursor.getString(cursor.getColumnIndex("name"));
                            if (areaName.length() + provName.length() + 1 <= maxLength) {
                                if (areaName.length() + provName.length() + 1 != maxLength) {
                                    areaName = provName + " " + areaName;
                                    break;
                                } else {
                                    areaName = provName + " " + areaName;
                                    return areaName;
                                }
                            } else {
                                absoluteAreaInfo = areaName;
                                return absoluteAreaInfo;
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
            //取得国家名称
            if (!TextUtils.isEmpty(areaInfo.countryCode)) {
                // Same rule, applied to the country name found by countryCode.
                try {
                    cursor = db.rawQuery("select name from T_CountryRegionAddress where code=?",
                            new String[]{areaInfo.countryCode});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String countryName = cursor.getString(cursor.getColumnIndex("name"));
                            if (areaName.length() + countryName.length() + 1 <= maxLength) {
                                if (areaName.length() + countryName.length() + 1 != maxLength) {
                                    areaName = countryName + " " + areaName;
                                    break;
                                } else {
                                    areaName = countryName + " " + areaName;
                                    return areaName;
                                }
                            } else {
                                absoluteAreaInfo = areaName;
                                return absoluteAreaInfo;
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
            //获取洲级名称
            if (!TextUtils.isEmpty(areaInfo.continentCode)) {
                // Continent codes can arrive with the .0 suffix they carry in country rows. The
                // suffix is removed before matching T_ContinentRegionAddress, and the trimmed code
                // is written back into the caller's AreaInfo, so 3.0 becomes 3 there as well.
                if (areaInfo.continentCode.endsWith(".0")) {
                    areaInfo.continentCode = areaInfo.continentCode.substring(0, areaInfo.continentCode.length() - 2);
                }
                try {
                    cursor = db.rawQuery("select name from T_ContinentRegionAddress where code=?",
                            new String[]{areaInfo.continentCode});
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String continentName = cursor.getString(cursor.getColumnIndex("name"));
                            if (areaName.length() + continentName.length() + 1 <= maxLength) {
                                if (areaName.length() + continentName.length() + 1 != maxLength) {
                                    areaName = continentName + " " + areaName;
                                    break;
                                } else {
                                    areaName = continentName + " " + areaName;
                                    return areaName;
                                }
                            } else {
                                absoluteAreaInfo = areaName;
                                return absoluteAreaInfo;
                            }
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            // Reached when every stage either was skipped or prepended a name while staying below
            // the limit, so the result is shorter than maxLength.
            return areaName;
        } finally {
            // This block also covers the early returns inside the stages, so the connection is
            // closed on every path once it has been opened.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据当前地图抬升的位置和中心点计算 抬升比例尺下的信息内容
     * zoomLevel为抬升比例尺，单独处理的:
     * 20  --> 1
     * 21  --> 2
     * 22-->  3
     * 23 --> 4
     */
    public static AreaInfo getAreaInfoByDistance(int zoomLevel, double locx, double locy) {
        // Finds the area under a position for a zoom level. Each level whose zoom band includes
        // zoomLevel can yield one candidate: a cell-code match in the grid file gives an area
        // code, and the world map row for that code gives the candidate. The method returns null
        // if either file is missing. It returns an AreaInfo with type -1 if a query throws or no
        // candidate is found. Otherwise it returns one candidate, chosen by its zoom_level_max.
        SQLiteDatabase db = getMultilevelDb();
        SQLiteDatabase db2 = getWroldMapDb();

        // Both files are needed. When one opened and the other did not, the open one is closed
        // before returning null.
        if (db == null || db2 == null) {
            if (db2 != null) {
                db2.close();
            }
            if (db != null) {
                db.close();
            }
            return null;
        }

        String sql = null;
        String c = "";

        Cursor cursor2 = null;
        String code = "";
        AreaInfo areaInfo = null;

        // 判断坐标是否在中国范围内
        boolean inChning = false;
        // The box spans 72.7 to 135.4 on locx and 17.0 to 54.0 on locy, with bounds included. Only
        // points inside it get the province, prefecture and county lookups in the zoom bands below
        // 20.
        if(locx >= 72.7 && locx<= 135.4 && locy<= 54.0 && locy >=17.0){
            inChning = true;
        }
        Mercator conv = new Mercator();
        // locy is passed to LatLon first and locx second.
        EastNorth eastNorth = conv.latlon2MercatorXY(new LatLon(locy, locx));
        // east and north are truncated to int before CodeUtil builds the cell code c, so positions
        // that differ only in the fractional part get the same code.
        c = CodeUtil.getCodeByXY((int) eastNorth.east(), (int) eastNorth.north());
        StringBuilder conditionSB = new StringBuilder();

        // Builds a WHERE clause that matches c and every shorter prefix of it. For c = 123 the
        // clause reads c = '123' or c = '12' or c = '1'. If c were empty, the text would become
        // where order by c desc, which SQLite rejects, and the catch below would return the type
        // -1 marker.
        for (int i = 0, len = c.length(); i < len; i++) {
            if (i > 0) {
                conditionSB.append(" or");
            }
            conditionSB.append(" c = '").append(c.substring(0, c.length() - i)).append("'");
        }
        // Text order puts 1 before 12 before 123, so descending order returns the finest matching
        // cell first. Each lookup below reads only that first row.
        conditionSB.append(" order by c desc");

        // Candidates from every matching level collect here, and the selection after the try block
        // picks one of them.
        List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
        try {
            // Zoom bands per level: continent 1 to 19, country 2 to 19, and, only inside the box,
            // province and prefecture 5 to 13 and county 6 to 19. Zoom 8 inside the box therefore
            // yields up to five candidates, while zoom 15 yields continent, country and county.
            if (zoomLevel >= 1 && zoomLevel <= 19) {
                code = "";
                sql = "select wc from world_dazhou_FeatureToPoint where" + conditionSB.toString();
                // The empty argument array binds nothing, because the prefixes are written into
                // the SQL text itself.
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                // An empty or missing wc code skips the second lookup. A code with no matching
                // world map row still creates an AreaInfo, but it is never added to the list, so
                // that level contributes no candidate.
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    Log.d("Test", "getAreaInfoByDistance code: " + code);
                    cursor2 = db2
                            .rawQuery("select * from T_ContinentRegionAddress where code=?",
                                    new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        // Continent rows fill no parent code fields, because a continent has no
                        // parent level in these tables.
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 0;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // Country band. The continent_code read here later lets getAbsoluteAreaInfo prefix the
            // continent name.
            if (2 <= zoomLevel && zoomLevel <= 19) {
                code = "";
                sql = "select wc from world_country_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2
                            .rawQuery("select * from T_CountryRegionAddress where code=?",
                                    new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 1;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // For ints, 4 < zoomLevel is the same bound as 5 <= zoomLevel, so the province and
            // prefecture levels share the band 5 to 13.
            if (4 < zoomLevel && zoomLevel <= 13 && inChning) {
                code = "";
                sql = "select wc from china_sheng_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2.rawQuery("select * from T_ProvRegionAddress where code=?",
                            new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 2;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            if (5 <= zoomLevel && zoomLevel <= 13 && inChning) {
                code = "";
                sql = "select wc from china_shi_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2
                            .rawQuery("select * from T_PrefectureRegionAddress where code=?",
                                    new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.prov_code = cursor2.getString(cursor2.getColumnIndex("prov_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 3;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // County band, 6 to 19, inside the box only. This is the only level below country that
            // is still matched above zoom 13.
            if (6 <= zoomLevel && zoomLevel <= 19 && inChning) {
                code = "";
                sql = "select wc from china_xian_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2.rawQuery("select * from T_CountyRegionAddress where code=?",
                            new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.prov_code = cursor2.getString(cursor2.getColumnIndex("prov_code"));
                        areaInfo.pref_code = cursor2.getString(cursor2.getColumnIndex("pref_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 4;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            // Zoom values 20 to 23 each select exactly one level: country, province, prefecture
            // and county in turn. None of them checks the box, so a position outside it still gets
            // a province lookup at 21. No band above reaches 20, so each of these candidates
            // stands alone.
            if (zoomLevel == 20) {
                code = "";
                sql = "select wc from world_country_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2
                            .rawQuery("select * from T_CountryRegionAddress where code=?",
                                    new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 1;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            if (zoomLevel == 21) {
                code = "";
                sql = "select wc from china_sheng_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2.rawQuery("select * from T_ProvRegionAddress where code=?",
                            new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 2;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
            if (zoomLevel == 22) {
                code = "";
                sql = "select wc from china_shi_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2
                            .rawQuery("select * from T_PrefectureRegionAddress where code=?",
                                    new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.prov_code = cursor2.getString(cursor2.getColumnIndex("prov_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 3;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }

            if (zoomLevel == 23) {
                code = "";
                sql = "select wc from china_xian_FeatureToPoint where" + conditionSB.toString();
                cursor2 = db.rawQuery(sql, new String[]{});
                if (cursor2 != null && cursor2.moveToNext()) {
                    code = cursor2.getString(cursor2.getColumnIndex("wc"));
                }
                if (cursor2 != null) {
                    cursor2.close();
                }
                if (!TextUtils.isEmpty(code)) {
                    areaInfo = new AreaInfo();
                    cursor2 = db2.rawQuery("select * from T_CountyRegionAddress where code=?",
                            new String[]{code});
                    if (cursor2 != null && cursor2.moveToNext()) {
                        areaInfo._id = cursor2.getInt(cursor2.getColumnIndex("_id"));
                        areaInfo.code = cursor2.getString(cursor2.getColumnIndex("code"));
                        areaInfo.continentCode = cursor2.getString(cursor2.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor2.getString(cursor2.getColumnIndex("country_code"));
                        areaInfo.prov_code = cursor2.getString(cursor2.getColumnIndex("prov_code"));
                        areaInfo.pref_code = cursor2.getString(cursor2.getColumnIndex("pref_code"));
                        areaInfo.name = cursor2.getString(cursor2.getColumnIndex("name"));
                        areaInfo.ename = cursor2.getString(cursor2.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor2.getString(cursor2.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor2.getDouble(cursor2.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor2.getDouble(cursor2.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor2.getDouble(cursor2.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor2.getDouble(cursor2.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor2.getDouble(cursor2
                                .getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor2.getInt(cursor2.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor2.getInt(cursor2
                                .getColumnIndex("zoom_level_max"));
                        areaInfo.type = 4;
                        areaInfoList.add(areaInfo);
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AreaInfo info = new AreaInfo();
            info.type = -1;
            return info;
        } finally {

            // The level code may already have closed cursor2. This close covers a cursor left open
            // when a query threw between opening and closing it.
            if (cursor2 != null) {
                cursor2.close();
            }
            if (db2 != null) {
                db2.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // No level produced a candidate, so the same type -1 marker is returned.
        if (areaInfoList.size() < 1) {
            AreaInfo info = new AreaInfo();
            info.type = -1;
            return info;
        }

        List<AreaCom> areaComList = new ArrayList<AreaCom>();

        for (AreaInfo areaInfo1 : areaInfoList) {
            // The distance is how far a candidate's zoom_level_max lies from the requested zoom.
            // At zoom 8, for example, a country with max 6 and a province with max 10 both get 2,
            // while a county with max 15 gets 7.
            Integer i = Math.abs(areaInfo1.zoom_level_max - zoomLevel);
            AreaCom ac = new AreaCom(i, areaInfo1);
            areaComList.add(ac);
        }
        // The order comes from AreaCom's natural ordering. The code then takes the first entry
        // and, if a second exists, compares only those two.
        Collections.sort(areaComList);
        areaInfo = areaComList.get(0).info;
        if (areaComList.size() > 1) {
            AreaInfo com1 = areaComList.get(1).info;
            // When the first two distances are equal, the candidate with the larger zoom_level_max
            // wins, which in the example above is the province with max 10. If the maxima are also
            // equal, the second entry is returned.
            if (areaComList.get(0).distance == areaComList.get(1).distance) {
                if (areaInfo.zoom_level_max > com1.zoom_level_max) {
                    areaComList.clear();
                    return areaInfo;
                } else {
                    areaComList.clear();
                    return com1;
                }
            } else {
                areaComList.clear();
                return areaInfo;
            }
        } else {
            areaComList.clear();
            return areaInfo;
        }
    }

    /**
     * 根据code和type获取区域信息
     */
    public AreaInfo getAreaInfoByCode(String code, int type) {
        // Loads one area by code, using its own type numbering. Type 0 reads a province, 1 a
        // country, 2 a continent and -1 a prefecture, and the returned AreaInfo.type is set to 2,
        // 1, 0 and 3 respectively. An unmatched code or any other type returns a blank AreaInfo
        // rather than null. Null comes back only when the file is missing or an exception is
        // thrown.
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        AreaInfo areaInfo = new AreaInfo();
        Cursor cursor = null;
        try {
            switch (type) {
                case 0:
                    cursor = db.rawQuery("select * from T_ProvRegionAddress where code=?",
                            new String[]{code});
                    // The province case loops over every row, so with duplicate codes the last
                    // row's values win. The other cases read only the first row.
                    if (cursor != null)
                        while (cursor.moveToNext()) {
                            areaInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            areaInfo.code = cursor.getString(cursor.getColumnIndex("code"));
                            areaInfo.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            areaInfo.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            areaInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                            areaInfo.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            areaInfo.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            areaInfo.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            areaInfo.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            areaInfo.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            areaInfo.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            areaInfo.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            areaInfo.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            areaInfo.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            areaInfo.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            areaInfo.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            areaInfo.type = 2;
                        }
                    break;
                case 1:
                    cursor = db.rawQuery("select * from T_CountryRegionAddress where code=?",
                            new String[]{code});
                    if (cursor != null && cursor.moveToNext()) {
                        areaInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        areaInfo.code = cursor.getString(cursor.getColumnIndex("code"));
                        areaInfo.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        areaInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                        areaInfo.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        areaInfo.type = 1;
                    }
                    break;
                case 2:
                    cursor = db.rawQuery("select * from T_ContinentRegionAddress where code=?",
                            new String[]{code.substring(0, code.indexOf("."))});
                    if (cursor != null && cursor.moveToNext()) {
                        areaInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        areaInfo.code = cursor.getString(cursor.getColumnIndex("code"));

                        areaInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                        areaInfo.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        areaInfo.type = 0;
                    }
                    break;
                case -1:
                    cursor = db.rawQuery("select * from T_PrefectureRegionAddress where code=?",
                            new String[]{code});
                    if (cursor != null && cursor.moveToNext()) {
                        areaInfo._id = cursor.getInt(cursor.getColumnIndex("_id"));
                        areaInfo.code = cursor.getString(cursor.getColumnIndex("code"));
                        areaInfo.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                        areaInfo.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                        areaInfo.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                        areaInfo.name = cursor.getString(cursor.getColumnIndex("name"));
                        areaInfo.ename = cursor.getString(cursor.getColumnIndex("ename"));
                        areaInfo.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                        areaInfo.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                        areaInfo.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                        areaInfo.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                        areaInfo.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                        areaInfo.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                        areaInfo.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                        areaInfo.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        areaInfo.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        areaInfo.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                        areaInfo.type = 3;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Null signals a failed query. The connection is still closed by the finally block.
            areaInfo = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return areaInfo;
    }

    /**
     * Lists an area's children for browsing the hierarchy, with the parent as the back entry. Type
     * 2 lists all continents under a fixed world root, 1 lists the countries of a continent code,
     * 0 the provinces of a country, -1 the prefectures of a province and -2 the counties of a
     * prefecture. The method returns null when the file is missing or an exception is thrown. Any
     * other type returns a container with neither a list nor a back entry set.
     */
    public AreaInfoCombinationData getAcb(int type, String code) {
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        AreaInfoCombinationData acb = new AreaInfoCombinationData();
        List<AreaInfo> infoList = new ArrayList<AreaInfo>();
        // info is the back entry for whichever case runs. It stays a blank AreaInfo unless a
        // parent row is found.
        AreaInfo info = new AreaInfo();
        Cursor cursor = null;
        try {
            switch (type) {
                case 2:
                    // No filter is applied, so every continent row is listed whatever code holds.
                    cursor = db.rawQuery("select * from T_ContinentRegionAddress ", null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            AreaInfo tmp = new AreaInfo();
                            tmp._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            tmp.code = cursor.getString(cursor.getColumnIndex("code"));
                            tmp.name = cursor.getString(cursor.getColumnIndex("name"));
                            tmp.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            tmp.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            tmp.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            tmp.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            tmp.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            tmp.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            tmp.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            tmp.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            tmp.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            tmp.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            tmp.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            tmp.type = 0;

                            infoList.add(tmp);
                        }
                        // The root back entry is synthetic, with a fixed name, code 1 and no
                        // coordinates, because no row in these tables represents the world. It is
                        // filled in only when the cursor is not null.
                        info.name = "世界";
                        info.code = "1";
                    }
                    acb.setAreaInfos(infoList);
                    acb.setBackForUserInfo(info);
                    break;
                case 1:
                    // As in getAreaDetailInfoFromMapView, the bare continent code is suffixed with
                    // .0 to match the country rows.
                    cursor = db.rawQuery("select * from T_CountryRegionAddress where continent_code=?",
                            new String[]{code + ".0"});
                    if (cursor != null)
                        while (cursor.moveToNext()) {
                            AreaInfo tmp = new AreaInfo();
                            tmp._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            tmp.code = cursor.getString(cursor.getColumnIndex("code"));
                            tmp.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            tmp.name = cursor.getString(cursor.getColumnIndex("name"));
                            tmp.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            tmp.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            tmp.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            tmp.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            tmp.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            tmp.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            tmp.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            tmp.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            tmp.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            tmp.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            tmp.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            tmp.type = 1;

                            infoList.add(tmp);
                        }
                    // The parent is read through the first child's stored parent code rather than
                    // through code itself. With no children, the back entry stays blank.
                    if (infoList.size() > 0) {
                        // The list cursor is closed before the variable is reused for the parent
                        // query, because the finally block only sees the last cursor.
                        cursor.close();
                        cursor = db.rawQuery("select * from T_ContinentRegionAddress where code=?",
                                new String[]{infoList.get(0).continentCode.substring(0, infoList.get(0).continentCode.indexOf("."))});

                        if (cursor != null && cursor.moveToNext()) {
                            info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            info.code = cursor.getString(cursor.getColumnIndex("code"));

                            info.name = cursor.getString(cursor.getColumnIndex("name"));
                            info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            info.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            info.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            info.type = 0;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    acb.setAreaInfos(infoList);
                    acb.setBackForUserInfo(info);
                    break;
                case 0:
                    cursor = db.rawQuery("select * from T_ProvRegionAddress where country_code=?",
                            new String[]{code});
                    if (cursor != null)
                        while (cursor.moveToNext()) {
                            AreaInfo tmp = new AreaInfo();
                            tmp._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            tmp.code = cursor.getString(cursor.getColumnIndex("code"));
                            tmp.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            tmp.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            tmp.name = cursor.getString(cursor.getColumnIndex("name"));
                            tmp.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            tmp.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            tmp.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            tmp.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            tmp.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            tmp.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            tmp.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            tmp.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            tmp.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            tmp.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            tmp.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            tmp.type = 2;

                            infoList.add(tmp);
                        }
                    // Same parent step one level down. The country is found through the first
                    // province's country_code.
                    if (infoList.size() > 0) {
                        cursor.close();
                        cursor = db.rawQuery("select * from T_CountryRegionAddress where code=?",
                                new String[]{infoList.get(0).countryCode});
                        if (cursor != null && cursor.moveToNext()) {
                            info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            info.code = cursor.getString(cursor.getColumnIndex("code"));
                            info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            info.name = cursor.getString(cursor.getColumnIndex("name"));
                            info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            info.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            info.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            info.type = 1;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    acb.setAreaInfos(infoList);
                    acb.setBackForUserInfo(info);
                    break;
                // Types -1 and -2 continue below the province level. Each child's AreaInfo.type is
                // one more than its parent's.
                case -1:
                    cursor = db.rawQuery("select * from T_PrefectureRegionAddress where prov_code=?",
                            new String[]{code});
                    if (cursor != null)
                        while (cursor.moveToNext()) {
                            AreaInfo tmp = new AreaInfo();
                            tmp._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            tmp.code = cursor.getString(cursor.getColumnIndex("code"));
                            tmp.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            tmp.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            tmp.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                            tmp.name = cursor.getString(cursor.getColumnIndex("name"));
                            tmp.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            tmp.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            tmp.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            tmp.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            tmp.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            tmp.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            tmp.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            tmp.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            tmp.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            tmp.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            tmp.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            tmp.type = 3;

                            infoList.add(tmp);
                        }
                    // The province parent is found through the first prefecture's prov_code.
                    if (infoList.size() > 0) {
                        cursor.close();
                        cursor = db.rawQuery("select * from T_ProvRegionAddress where code=?",
                                new String[]{infoList.get(0).prov_code});
                        if (cursor != null && cursor.moveToNext()) {
                            info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            info.code = cursor.getString(cursor.getColumnIndex("code"));
                            info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            info.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            info.name = cursor.getString(cursor.getColumnIndex("name"));
                            info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            info.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            info.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            info.type = 2;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    acb.setAreaInfos(infoList);
                    acb.setBackForUserInfo(info);
                    break;
                case -2:
                    cursor = db.rawQuery("select * from T_CountyRegionAddress where pref_code=?",
                            new String[]{code});
                    if (cursor != null)
                        while (cursor.moveToNext()) {
                            AreaInfo tmp = new AreaInfo();
                            tmp._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            tmp.code = cursor.getString(cursor.getColumnIndex("code"));
                            tmp.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            tmp.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            tmp.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                            tmp.pref_code = cursor.getString(cursor.getColumnIndex("pref_code"));
                            tmp.name = cursor.getString(cursor.getColumnIndex("name"));
                            tmp.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            tmp.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            tmp.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            tmp.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            tmp.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            tmp.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            tmp.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            tmp.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            tmp.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            tmp.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            tmp.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            tmp.type = 4;

                            infoList.add(tmp);
                        }
                    // The prefecture parent is found through the first county's pref_code.
                    if (infoList.size() > 0) {
                        cursor.close();
                        cursor = db.rawQuery("select * from T_PrefectureRegionAddress where code=?",
                                new String[]{infoList.get(0).pref_code});
                        if (cursor != null && cursor.moveToNext()) {
                            info._id = cursor.getInt(cursor.getColumnIndex("_id"));
                            info.code = cursor.getString(cursor.getColumnIndex("code"));
                            info.continentCode = cursor.getString(cursor.getColumnIndex("continent_code"));
                            info.countryCode = cursor.getString(cursor.getColumnIndex("country_code"));
                            info.prov_code = cursor.getString(cursor.getColumnIndex("prov_code"));
                            info.name = cursor.getString(cursor.getColumnIndex("name"));
                            info.ename = cursor.getString(cursor.getColumnIndex("ename"));
                            info.geo_json = cursor.getString(cursor.getColumnIndex("geo_json"));
                            info.bl_lon = cursor.getDouble(cursor.getColumnIndex("bl_lon"));
                            info.bl_lat = cursor.getDouble(cursor.getColumnIndex("bl_lat"));
                            info.tr_lon = cursor.getDouble(cursor.getColumnIndex("tr_lon"));
                            info.tr_lat = cursor.getDouble(cursor.getColumnIndex("tr_lat"));
                            info.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                            info.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                            info.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                            info.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                            info.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));
                            info.type = 3;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    acb.setAreaInfos(infoList);
                    acb.setBackForUserInfo(info);
                    break;
            }
        } catch (Exception e) {
            // A thrown exception replaces the whole container with null, including any lists
            // already built.
            e.printStackTrace();
            acb = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return acb;
    }

    /**
     * Searches the grid file's named points by prefix and returns one entry per distinct name with
     * its avg_x and avg_y values. It returns null if the file is missing. On a query error it
     * returns the entries collected so far, possibly none, because the catch only prints the
     * trace.
     */
    public List<CityNameAndLonLat> queryCityNameLike(String name) {
        SQLiteDatabase db = getMultilevelDb();
        if (db == null) {
            return null;
        }
        List<CityNameAndLonLat> qrcl = new ArrayList<CityNameAndLonLat>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(" select name,avg_x,avg_y from nav_multi_level_point where name like ? group by name ",
                    new String[]{name + "%"});
            // group by name collapses points that share a name. avg_x and avg_y are bare columns
            // in the grouped query, so SQLite takes their values from one row of each group.
            while (cursor.moveToNext()) {
                String cname = cursor.getString(cursor.getColumnIndex("name"));
                double x = cursor.getDouble(cursor.getColumnIndex("avg_x"));
                double y = cursor.getDouble(cursor.getColumnIndex("avg_y"));
                qrcl.add(new CityNameAndLonLat(cname, x, y));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return qrcl;
    }

    /**
     * Groups the D_DaohangCity rows by their sname value into a list of single-key maps, one map
     * per group. Groups appear in the order of each group's first row under the snamepy1
     * descending sort. For example, rows (A, x), (B, y), (A, z) give [{A: [x, z]}, {B: [y]}]. The
     * method returns null if the world map file is missing.
     */
    public static List<Map<String, List<CityNameAndLonLat>>> queryAllCityToExList() {
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        List<Map<String, List<CityNameAndLonLat>>> rl = null;
        StringBuilder sql = new StringBuilder();
        sql.append("select * from D_DaohangCity");
        // The snamepy1 order fixes both the order of the groups and the order of the cities within
        // each group.
        sql.append(" order by snamepy1 desc");
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql.toString(), null);
            if (cursor != null) {
                rl = new ArrayList<Map<String, List<CityNameAndLonLat>>>();
                while (cursor.moveToNext()) {
                    String classify = cursor.getString(cursor.getColumnIndex("sname"));
                    String cityName = cursor.getString(cursor.getColumnIndex("name"));
                    double x = cursor.getDouble(cursor.getColumnIndex("x"));
                    double y = cursor.getDouble(cursor.getColumnIndex("y"));
                    // 查看是否已经存在该分组，如果存在就直接添加城市信息，如果不存在就创建新的分组
                    Map<String, List<CityNameAndLonLat>> tmp = null;
                    // Finding a group scans every map built so far, so the work grows with rows
                    // times groups. Each map holds exactly one key, so a key match identifies the
                    // group.
                    for (Map<String, List<CityNameAndLonLat>> m : rl) {
                        boolean has = m.containsKey(classify);
                        if (has) {
                            tmp = m;
                            break;
                        }
                    }
                    CityNameAndLonLat cnll = new CityNameAndLonLat(cityName, x, y);
                    if (tmp == null) {// 不存在

                        List<CityNameAndLonLat> lcnll = new ArrayList<CityNameAndLonLat>();

                        lcnll.add(cnll);

                        tmp = new HashMap<String, List<CityNameAndLonLat>>();
                        tmp.put(classify, lcnll);
                        rl.add(tmp);
                    } else {
                        List<CityNameAndLonLat> lcnll = tmp.get(classify);
                        lcnll.add(cnll);
                        tmp.put(classify, lcnll);
                    }
                }
            }
        } finally {
            // There is no catch here, so a query error reaches the caller after the cursor and the
            // connection are closed.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return rl;
    }

    /**
     * @param code
     *            代码
     *
     */
    public static AreaInfo getCenterCoordinateAndZoomLevelByCode(String code) {

        // Finds the center and zoom values for an administrative code whose trailing zero groups
        // show its level. Trailing zeros are stripped step by step, each strip moving the lookup
        // one table coarser in mWorldDBAreaTables, and the shortened code is then matched in that
        // table. Only the center and the three zoom fields are filled. The method returns null if
        // the file is missing, if no row matches, or if a step throws.
        LogUtils.e("pac", "code = " + code);
        SQLiteDatabase db = getWroldMapDb();
        if (db == null) {
            return null;
        }
        // 取出table和code
        String table = mWorldDBAreaTables[0];
        int pointLength = 0;
        AreaInfo result = null;
        String tmpcode = code;
        try {
            // 木有效的地区码做截取
            for (int j = 0; j < mWorldDBAreaTables.length - 1; j++) {
                LogUtils.e("pac", "当前 ： " + j + "-----" + tmpcode);
                // Steps 0 to 3 test suffix lengths 2, 2, 2 and 3. The tail changes only when a
                // strip happens, so once a step fails to strip, every later step fails as well.
                // Strips therefore form an unbroken run from step 0, and the table index equals
                // the number of strips.
                pointLength = 0;
                switch (j) {
                    case 0:
                    case 1:
                    case 2:
                        pointLength = 2;
                        break;
                    case 3:
                        pointLength = 3;
                        break;
                }
                // Example: for "320100", step 0 strips "00" to give "3201" and selects
                // t_prefectureregionaddress. Steps 1 and 2 see "01" and step 3 sees "201", so the
                // query is code = '3201' on the prefecture table. Stripping stops once the code is
                // shorter than the suffix being tested.
                if (tmpcode.length() < pointLength) {
                    break;
                }
                // Example: 1000000 loses 00 at steps 0, 1 and 2, leaving 1 to be matched in the
                // country table. Step 3 then stops, because 1 is shorter than 3.
                String after = tmpcode.substring(tmpcode.length() - pointLength, tmpcode.length());
                // Only an all-zero tail counts as a strip. The three-character test at step 3 is
                // what leads to the continent table.
                if (after.equals(pointLength == 3 ? "000" : "00")) {
                    tmpcode = tmpcode.substring(0, tmpcode.length() - pointLength);
                    // table follows j + 1, which matches the strip count because the strips run
                    // unbroken from step 0.
                    table = mWorldDBAreaTables[j + 1];
                }
            }

            // 把要查询的字段放到String数组中
            String[] columns = {"center_lon", "center_lat", "zoom_level", "zoom_level_min", "zoom_level_max"};
            // 把选择条件放到字符串中
            Cursor cursor = null;
            try {
                StringBuffer sb = new StringBuffer();
                sb.append("select ");
                sb.append(columns[0]).append(", ").append(columns[1]).append(", ").append(columns[2]);
                sb.append(", ").append(columns[3]).append(", ").append(columns[4]).append(" from ").append(table);
                sb.append(" where code = ?");
                LogUtils.e("pac", sb.toString());
                // The table name is written into the text because SQL parameters cannot name a
                // table. Only the code is bound as an argument.
                cursor = db.rawQuery(sb.toString(), new String[]{tmpcode});
                if (cursor != null) {
                    LogUtils.e("pac", "个数 = " + cursor.getCount());

                    // Only the first matching row is used. If there is none, result stays null.
                    if (cursor.moveToFirst()) {
                        result = new AreaInfo();
                        result.center_lon = cursor.getDouble(cursor.getColumnIndex("center_lon"));
                        result.center_lat = cursor.getDouble(cursor.getColumnIndex("center_lat"));
                        result.zoom_level = cursor.getInt(cursor.getColumnIndex("zoom_level"));
                        result.zoom_level_min = cursor.getInt(cursor.getColumnIndex("zoom_level_min"));
                        result.zoom_level_max = cursor.getInt(cursor.getColumnIndex("zoom_level_max"));

                        LogUtils.e("pac", "result = " + result.toString());
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The connection is closed here on the normal path, including when no row matched.
                if (db != null) {
                    db.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // isOpen prevents a second close when the failure happened inside the inner try, whose
            // finally block has already closed the connection.
            if (db.isOpen()) {
                db.close();
            }
            return null;
        }

        return result;
    }

    /**
     * Ordered from finest to coarsest level, and the stripping loop relies on index j + 1 being
     * one level coarser than index j. SQLite table names are case-insensitive, so these lowercase
     * names reach the same tables that other methods spell as T_CountyRegionAddress and so on.
     */
    private static String[] mWorldDBAreaTables = {
            "t_countyregionaddress",// 县市
            "t_prefectureregionaddress",// 地级市
            "t_provregionaddress",// 省
            "t_countryregionaddress",// 国家
            "t_continentregionaddress"};// 洲

    /**
     * Rebuilds all three database paths from the area data root on every call. Each accessor calls
     * it first, so a change in that root is picked up without a restart. The worldmap and
     * multilevelgrid files live under /dratevan/worldonemap, and the city file under
     * /dratevan/mapdatabase/db.
     */
    public static void getAreaPath() {
        // All three paths share this root, so the three files move together whenever DataUtils
        // reports a different root for the running application.
        String areaPath = DataUtils.getAreaDataDbRootPath(BasicApplication.getInstance().getApplication());
        db_dir = areaPath+"/dratevan/worldonemap/worldmap.db";
        db_dir2 = areaPath + "/dratevan/worldonemap/multilevelgrid.db";
        db_dir3 = areaPath + "/dratevan/mapdatabase/db/city.db";
    }
}
