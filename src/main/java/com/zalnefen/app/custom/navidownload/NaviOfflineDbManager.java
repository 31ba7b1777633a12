/*
 * Keeps a local SQLite table of offline navigation data packages, one row per package, through one
 * shared instance. initInsert turns the package list from the server into rows with a starting
 * button state, queryAllNaviList reads every row back into beans, and updateDBDownloadStatus
 * changes the state of rows that share a download URL. Each method opens the writable database
 * from NaviOfflineDBHelper itself and closes it before returning, so no connection is held between
 * calls.
 */
package com.zalnefen.app.custom.navidownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnefen.app.custom.utils.Constants;
import com.zalnefen.app.custom.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图下载功能处理类
 *
 */

public class NaviOfflineDbManager {

    private static final String TAG = NaviOfflineDbManager.class.getSimpleName();

    /**
     * Created on the first getInstance call and reused afterwards; the class keeps no other state,
     * so each call works only through the database.
     */
    private static NaviOfflineDbManager mInstance = null;

    public static NaviOfflineDbManager getInstance() {
        if (mInstance == null) {
            mInstance = new NaviOfflineDbManager();
        }
        return mInstance;
    }

    /**
     * Only updateDBDownloadStatus reads this; initInsert and queryAllNaviList write the table name
     * as a literal, so a rename must change all three.
     */
    public static String TABLE_NAME = "naviDownload";

    private NaviOfflineDbManager() {

    }


    /**
     * Returns a writable database, or null when the helper singleton cannot be obtained; the
     * caller owns the handle and closes it.
     */
    private SQLiteDatabase getNaviOfflineDB(Context context) {
        NaviOfflineDBHelper helper = NaviOfflineDBHelper.getInstance(context);
        if (helper != null) {
            return helper.getWritableDatabase();
        } else {
            return null;
        }
    }

    /**
     * Inserts one row per bean in a single transaction and returns true only when the loop
     * finished and the transaction was marked successful. Each row takes url, size and local path
     * from the first file of the bean's first update path. Example: beans A (with a file list)
     * then B (no update paths) give B the url, size and path of A; a first bean with no file info
     * gets an empty url and size 0.
     */
    public boolean initInsert(Context context, List<NavDownloadBean.DatastoreBean> list) {
        String url;       //下载路径地址
        long size;
        String localPath; //单个包保存在本地的路径
        SQLiteDatabase db = null;
        db = getNaviOfflineDB(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "initInsert", "db为null");
            return false;
        }
        try {
            db.beginTransaction();
            // 未找到文件信息的条目沿用上一条找到的文件信息
            NavDownloadBean.DatastoreBean.UpdatePathsBean.FileListBean mFileListBean = null;
            for (NavDownloadBean.DatastoreBean item : list) {
                // A null element ends the loop instead of being skipped; rows inserted before it
                // are still committed.
                if (item == null) break;
                //局部变量
                url = "";
                size = 0;
                localPath = "";
                String name = item.getName();
                int version = item.getVersion();

                List<NavDownloadBean.DatastoreBean.UpdatePathsBean> upList = item.getUpdatePaths();
                if (upList != null && upList.size() > 0) {
                    NavDownloadBean.DatastoreBean.UpdatePathsBean upItem = upList.get(0);
                    if (upItem != null) {
                        List<NavDownloadBean.DatastoreBean.UpdatePathsBean.FileListBean> mFileList = upItem.getFileList();
                        if (mFileList != null && mFileList.size() > 0) {
                            mFileListBean = mFileList.get(0);
                        }
                    }
                }
                //赋值局部变量 数据做有效性的判断
                if (mFileListBean != null) {
                    url = mFileListBean.getUrl();
                    size = mFileListBean.getSize();
                    localPath = mFileListBean.getLocalPath();
                }
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("url", url);
                // Size is stored as its decimal text, for example 1024 becomes "1024", and
                // queryAllNaviList reads it back with getString.
                values.put("size", size + "");
                values.put("version", version);
                // Every new row starts in the adapter's initial button state; later changes are
                // written by updateDBDownloadStatus.
                values.put("state", NaviDownloadAdapter.STATE_INIT_BUTTON);
                values.put("loacalpath", localPath);
                values.put("dataId", item.getDataId());
                values.put("releaseDate", item.getReleaseDate());
                values.put("versionDescription", item.getVersionDescription());
                values.put("releaseNotes", item.getReleaseNotes());
                // insert reports failure through its return value rather than an exception, so a
                // row that fails here stops neither the loop nor the commit.
                db.insert("naviDownload", null, values);
            }
            db.setTransactionSuccessful();
            LogUtils.i(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "initInsert", "成功增加一条数据");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "initInsert:Exception", e.getMessage());
        } finally {
            if (db != null) {
                // endTransaction commits only when setTransactionSuccessful was reached; after an
                // exception every row of this call is rolled back.
                db.endTransaction();
                db.close();
            }
        }
        return false;
    }


    /**
     * Function: 查询所有的道图包记录
     */
    public List<NaviOfflineDbBean> queryAllNaviList(Context context) {
        // The list is never null: with no database it stays empty, and an exception midway keeps
        // the rows already read.
        List<NaviOfflineDbBean> list = new ArrayList<NaviOfflineDbBean>();
        StringBuilder sbSql = new StringBuilder().append("select * from naviDownload");

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = getNaviOfflineDB(context);
            //db不为null
            if (db != null) {
                cursor = db.rawQuery(sbSql.toString(), null);
                // Column names must match the columns of the naviDownload table as written,
                // including loacalpath.
                while (cursor != null
                        && cursor.moveToNext()) {
                    NaviOfflineDbBean naviBean = new NaviOfflineDbBean();
                    naviBean.setName(cursor.getString(cursor
                            .getColumnIndex("name")));
                    naviBean.setUrl(cursor.getString(cursor
                            .getColumnIndex("url")));
                    naviBean.setSize(cursor.getString(cursor
                            .getColumnIndex("size")));
                    naviBean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    naviBean.setState(cursor.getInt(cursor
                            .getColumnIndex("state")));
                    naviBean.setLoacalPath(cursor.getString(cursor.getColumnIndex("loacalpath")));
                    naviBean.setDataId(cursor.getString(cursor.getColumnIndex("dataId")));
                    naviBean.setReleaseDate(cursor.getString(cursor.getColumnIndex("releaseDate")));
                    naviBean.setVersionDescription(cursor.getString(cursor.getColumnIndex("versionDescription")));
                    naviBean.setReleaseNotes(cursor.getString(cursor.getColumnIndex("releaseNotes")));
                    list.add(naviBean);
                }
                LogUtils.i(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "queryAllNaviList", list.size() + "");
            } else {
                LogUtils.e(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "queryAllNaviList", "db为null");
                try {
                    throw new Exception("no offline_navi_download.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "queryAllNaviList:Exception", e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            if (null != db) {
                db.close();
            }
        }
        return list;
    }


    /**************************************************
     * Function: 更新状态
     **************************************************/
    public boolean updateDBDownloadStatus(int state, String url, Context context) {
        // Sets state on every row whose url equals the argument and returns true when at least one
        // row changed. Since initInsert can give several rows the same url, one call may update
        // all of them.
        SQLiteDatabase db = getNaviOfflineDB(context);
        if (db == null) {
            LogUtils.e(LogUtils.FROM_XQ, Constants.STRINGTAG + TAG + "updateDBDownloadStatus", "db为null");
            try {
                throw new Exception("no offline_navi_download.db");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int count = 0;
        ContentValues values = new ContentValues();
        values.put("state", state);
        // String.valueOf turns a null url into the text "null", so it then matches only rows
        // stored with that literal url.
        count = db.update(NaviOfflineDbManager.TABLE_NAME, values,
                "url=?", new String[]{String.valueOf(url)});
        if (db != null) {
            db.close();
        }
        return (count > 0) ? true : false;
    }
}
