/*
 * Reads and writes the three tables defined by WmDBHelper: keyword search history, address search
 * history and the themes picked for comparison. Callers get the single instance from getInstance
 * and pass a Context into each call. The manager keeps no database handle: each data method builds
 * a fresh WmDBHelper, opens the database and closes it in finally before returning. Inserts stamp
 * rows with System.currentTimeMillis as text, and the query methods return rows newest first.
 * Inside their try blocks most methods catch exceptions and return false, -1 or the rows read so
 * far, while insertSearchHistory and insertCompare let them propagate.
 */
package com.zentalix.worldmap.database;

import static com.zentalix.worldmap.database.WmDBHelper.COMPARE_TABLE_NAME;
import static com.zentalix.worldmap.database.WmDBHelper.COMPARE_THEME_GCMS_ID;
import static com.zentalix.worldmap.database.WmDBHelper.COMPARE_THEME_GUID;
import static com.zentalix.worldmap.database.WmDBHelper.COMPARE_THEME_TIME;
import static com.zentalix.worldmap.database.WmDBHelper.COMPARE_THEME_TITLE;
import static com.zentalix.worldmap.database.WmDBHelper.SEARCH_HISTORY_NAME;
import static com.zentalix.worldmap.database.WmDBHelper.SEARCH_HISTORY_TABLE_NAME;
import static com.zentalix.worldmap.database.WmDBHelper.SEARCH_HISTORY_TIME;
import static com.zentalix.worldmap.database.WmDBHelper.WORLDMAP_ADDRESSSEARCH_HISTORY;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentalix.worldmap.act.home.compare.CompareThemeObject;
import com.zentalix.worldmap.act.home.search.SearchMapHistoryObject;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理
 *
 */
public class WmDBManager {
    /**
     * Created lazily on first use; it holds no other state, so sharing it across callers shares
     * nothing but the methods.
     */
    private static WmDBManager mDBManager;

    private WmDBManager() {
    }

    public static WmDBManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating one.
        if (mDBManager == null) {
            synchronized (WmDBManager.class) {
                if (mDBManager == null) {
                    mDBManager = new WmDBManager();
                }
            }
        }
        return mDBManager;
    }

    /**
     * 是否存在该搜索搜索记录
     *
     * @param ctx
     * @param nameObject
     * @return
     */
    public boolean isExistSearchHistory(Context ctx, SearchMapHistoryObject nameObject) {
        boolean isOK = false;
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = wmDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Matches on the name column only; the stored time plays no part.
            String sql = "select * from " + SEARCH_HISTORY_TABLE_NAME + " where " + SEARCH_HISTORY_NAME + " = ?";
            cursor = readabledb.rawQuery(sql, new String[]{String.valueOf(nameObject.getName())});
            // Any number of matching rows counts as present. If the query throws, isOK stays
            // false, so callers treat the name as absent.
            if (cursor.getCount() > 0) {
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readabledb.close();
        }
        return isOK;
    }

    /**
     * 添加搜索搜索记录到数据库中
     *
     * @param ctx
     * @param nameObject
     * @return
     */
    public int insertSearchHistory(Context ctx, SearchMapHistoryObject nameObject) {
        // A name already stored returns 1 and is not inserted again. The check opens and closes
        // the database on its own before this method opens it again.
        if (isExistSearchHistory(ctx, nameObject)) {
            return 1;
        }
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(SEARCH_HISTORY_NAME, nameObject.getName());
            // Stored as the decimal millisecond string, for example "1700000000000", which the
            // query methods later parse back with Long.valueOf.
            values.put(SEARCH_HISTORY_TIME, String.valueOf(System.currentTimeMillis()));
            long ret = writabledb.insert(SEARCH_HISTORY_TABLE_NAME, null, values);
            // insert yields the new row id or -1, which maps to 0 for success and -1 for failure;
            // the existing-name case has already returned 1.
            if (ret != -1) {
                return 0;
            } else {
                return -1;
            }
        } finally {
            writabledb.close();
        }
    }

    /**
     * 插入地址搜索-搜索历史记录
     *
     * @param ctx
     * @param poiObject
     * @return
     */
    public boolean insertAddressSearchHistory(Context ctx, POIObject poiObject) {
        // A null POI returns false without opening the database.
        if (poiObject == null) {
            return false;
        }
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            // Removing any earlier row with the same name first means a repeated address gets a
            // fresh time and moves to the top, rather than appearing twice.
            String sql = "delete from " + WORLDMAP_ADDRESSSEARCH_HISTORY + " where " + SEARCH_HISTORY_NAME + " = ?";
            writabledb.execSQL(sql, new Object[]{String.valueOf(poiObject.getCn())});
            ContentValues values = new ContentValues();
            values.put(SEARCH_HISTORY_NAME, poiObject.getCn());
            values.put(SEARCH_HISTORY_TIME, String.valueOf(System.currentTimeMillis()));
            long ret = writabledb.insert(WORLDMAP_ADDRESSSEARCH_HISTORY, null, values);
            if (ret != -1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception from the delete or insert gives false; the finally block still closes
            // the database.
            return false;
        } finally {
            writabledb.close();
        }
    }

    /**
     * 查询搜索记录
     *
     * @param ctx
     * @return
     */
    public List<SearchMapHistoryObject> querySearchHistory(Context ctx, String tableName) {
        List<SearchMapHistoryObject> list = new ArrayList<>();
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = null;
        Cursor cursor = null;
        try {
            readabledb = wmDbHelper.getWritableDatabase();
            // tableName is placed into the SQL as given, so callers pass one of the two history
            // table names, which both have name and time columns. Descending text order on time
            // equals newest first while all values have the same digit count, e.g. "1700000000000"
            // sorts before "1699999999999".
            String sql = "select " + SEARCH_HISTORY_NAME + "," + SEARCH_HISTORY_TIME + " from " + tableName + " order by " + SEARCH_HISTORY_TIME + " desc";
            cursor = readabledb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                SearchMapHistoryObject themeo = new SearchMapHistoryObject();
                themeo.setName(cursor.getString(0));
                // Long.valueOf throws on a null or non-numeric time. The catch below then ends the
                // loop, and the list keeps only the rows read before that row.
                themeo.setTime(Long.valueOf(cursor.getString(1)));
                list.add(themeo);// 按时间降序排列
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readabledb != null) {
                readabledb.close();
            }
        }
        return list;
    }

    /**
     * 按关键字模糊查询搜索记录
     *
     * @param ctx
     * @param key
     * @return
     */
    public List<SearchMapHistoryObject> queryWithKeySearchHistory(Context ctx, String key) {
        List<SearchMapHistoryObject> list = new ArrayList<>();
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = wmDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select " + SEARCH_HISTORY_NAME + "," + SEARCH_HISTORY_TIME + " from " + SEARCH_HISTORY_TABLE_NAME + " where " + SEARCH_HISTORY_NAME + " like ?"
                    + " order by " + SEARCH_HISTORY_TIME + " desc";
            // Wrapping the key in % matches it anywhere in the name, and an empty key matches
            // every row with a non-null name. A % or _ inside the key also acts as a wildcard.
            // Only the keyword history table is searched.
            cursor = readabledb.rawQuery(sql, new String[]{"%" + key + "%"});
            while (cursor.moveToNext()) {
                SearchMapHistoryObject themeo = new SearchMapHistoryObject();
                themeo.setName(cursor.getString(0));
                // Same parsing rule as querySearchHistory: a bad time value stops reading, and
                // earlier rows are kept.
                themeo.setTime(Long.valueOf(cursor.getString(1)));
                list.add(themeo);// 按时间降序排列
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readabledb.close();
        }
        return list;
    }

    /**
     * 判断搜索历史中是否包含此记录
     *
     * @param ctx
     * @param objName
     * @return
     */
    public boolean isIncludeSearchHistory(Context ctx, SearchMapHistoryObject objName) {
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = wmDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String sql = "select " + SEARCH_HISTORY_TIME + " from " + SEARCH_HISTORY_TABLE_NAME + " where " + SEARCH_HISTORY_NAME + " = ?";
            cursor = readabledb.rawQuery(sql, new String[]{String.valueOf(objName.getName())});
            // One row is enough to answer true. Returning inside try still runs finally, so the
            // cursor and database are closed.
            if (cursor.moveToNext()) {
                return true;// 搜索历史中包含此搜索记录
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readabledb.close();
        }
        return false;
    }

    /**
     * 删除历史记录
     *
     * @param context
     * @param tableName 搜索历史记录表名
     * @return
     */
    public int clearSearchHistory(Context context, String tableName) {
        WmDBHelper wmDbHelper = new WmDBHelper(context);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            // A null where clause deletes every row of the named table, and the result of delete
            // is returned; -1 is reached only when an exception is caught.
            return writabledb.delete(tableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writabledb.close();
        }
        return -1;
    }

    /**
     * 是否存在该综合对比记录
     *
     * @param ctx
     * @param mObj
     * @return
     */
    public boolean isExistCompare(Context ctx, CompareThemeObject mObj) {
        boolean isOK = false;
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = wmDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // A saved theme is identified by guid, title and gcms id together. insertCompare
            // relies on this to avoid duplicates, and deleteItemCompare uses the same three-column
            // key.
            String sql = "select * from " + COMPARE_TABLE_NAME + " where " + COMPARE_THEME_GUID + " = ?" + " and " + COMPARE_THEME_TITLE + " = ?"
                    + " and " + COMPARE_THEME_GCMS_ID + " = ?";
            cursor = readabledb.rawQuery(sql, new String[]{String.valueOf(mObj.getGuid()), String.valueOf(mObj.getTitle()),
                    String.valueOf(mObj.getGcms_id())});
            if (cursor.getCount() > 0) {
                isOK = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readabledb.close();
        }
        return isOK;
    }

    /**
     * 综合对比-有选中状态，保存在数据库本地
     *
     * @param ctx     Context
     * @param mEntity CompareThemeObject
     * @return 0代表成功；-1代表失败；1代表已有此主题
     */
    public int insertCompare(Context ctx, CompareThemeObject mEntity) {
        // Returns 1 when the same guid, title and gcms id are already saved, 0 after a successful
        // insert and -1 when insert reports failure.
        if (isExistCompare(ctx, mEntity)) {
            return 1;
        }
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COMPARE_THEME_TITLE, mEntity.getTitle());
            values.put(COMPARE_THEME_GUID, mEntity.getGuid());
            values.put(COMPARE_THEME_GCMS_ID, mEntity.getGcms_id());
            values.put(COMPARE_THEME_TIME, String.valueOf(System.currentTimeMillis()));
            long ret = writabledb.insert(COMPARE_TABLE_NAME, null, values);
            if (ret != -1) {
                return 0;
            } else {
                return -1;
            }
        } finally {
            writabledb.close();
        }
    }

    /**
     * 查询综合对比已选图层
     *
     * @param ctx Context
     * @return
     */
    public List<CompareThemeObject> queryCompare(Context ctx) {
        List<CompareThemeObject> list = new ArrayList<>();
        WmDBHelper wmDbHelper = new WmDBHelper(ctx);
        SQLiteDatabase readabledb = null;
        Cursor cursor = null;
        try {
            readabledb = wmDbHelper.getWritableDatabase();
            // Column order here fixes the getString indexes below: 0 title, 1 guid, 2 gcms id, 3
            // time.
            String sql = "select " + COMPARE_THEME_TITLE + "," + COMPARE_THEME_GUID + "," + COMPARE_THEME_GCMS_ID + "," + COMPARE_THEME_TIME + " from " + COMPARE_TABLE_NAME + " order by "
                    + COMPARE_THEME_TIME + " desc";
            cursor = readabledb.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                CompareThemeObject themeo = new CompareThemeObject();
                themeo.setTitle(cursor.getString(0));
                themeo.setGuid(cursor.getString(1));
                themeo.setGcms_id(cursor.getString(2));
                // A null or non-numeric time throws here, which ends the loop and leaves the list
                // with only the earlier rows.
                themeo.setTime(Long.valueOf(cursor.getString(3)));
                list.add(themeo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (readabledb != null) {
                readabledb.close();
            }
        }
        return list;
    }

    /**
     * 删除单条综合对比记录
     *
     * @param context           Context
     * @param mCompareThemeObje CompareThemeObject
     * @return
     */
    public int deleteItemCompare(Context context, CompareThemeObject mCompareThemeObje) {
        WmDBHelper wmDbHelper = new WmDBHelper(context);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            String where = COMPARE_THEME_GUID + " = ?" + " and " + COMPARE_THEME_TITLE + " = ?"
                    + " and " + COMPARE_THEME_GCMS_ID + " = ?";
            // Returns the number of rows whose guid, title and gcms id all equal the given
            // object's, or -1 when an exception is caught.
            return writabledb.delete(COMPARE_TABLE_NAME, where, new String[]{String.valueOf(mCompareThemeObje.getGuid()),
                    String.valueOf(mCompareThemeObje.getTitle()), String.valueOf(mCompareThemeObje.getGcms_id())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writabledb.close();
        }
        return -1;
    }

    /**
     * 清空保存在数据库中的综合对比记录（已选列表）
     *
     * @param context Context
     * @return
     */
    public int clearCompare(Context context) {
        WmDBHelper wmDbHelper = new WmDBHelper(context);
        SQLiteDatabase writabledb = wmDbHelper.getWritableDatabase();
        try {
            // Empties the whole compare selection and returns the result of delete, or -1 when an
            // exception is caught.
            return writabledb.delete(COMPARE_TABLE_NAME, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writabledb.close();
        }
        return -1;
    }
}
