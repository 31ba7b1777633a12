/*
 * Creates and opens the SQLite database that holds one row per offline navigation download, with
 * columns for name, url, size, state, local path and release details. getInstance hands out one
 * shared helper built from the first Context it receives. onCreate builds the table, and onOpen
 * runs it again on every open, so a missing table is recreated whenever the database opens.
 */
package com.zalnefen.app.custom.navidownload;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NaviOfflineDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade drop the table, losing every stored row.
     */
    public static final int DB_VERSION = 1;
    private static NaviOfflineDBHelper mInstance;

    public static final String DB_NAME = "offline_navi_download.db";
    /**
     * Column names as stored in the schema; loacalpath must be used exactly as spelt here.
     */
    public static final String TABLE_NAME = "naviDownload";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String SIZE = "size";
    public static final String STATE = "state";
    public static final String LOACALPATH = "loacalpath";
    public static final String DATAID = "dataId";
    public static final String RELEASEDATE = "releaseDate";
    public static final String VERSION = "version";
    public static final String VERSIONDESCRIPTION = "versionDescription";
    public static final String RELEASENOTES = "releaseNotes";


    public NaviOfflineDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Creates the shared instance lazily on the first call; later calls ignore their context
     * argument.
     */
    public static NaviOfflineDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NaviOfflineDBHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        // No column is a primary key or unique, so duplicate ids or urls are stored as separate
        // rows; size is TEXT and the adapter parses it as a long.
        buffer.append(ID).append(" INTEGER,").append(NAME).append(" TEXT,");
        buffer.append(URL).append(" TEXT,").append(SIZE).append(" TEXT,").append(VERSION).append(" INTEGER,").append(STATE).append(" INTEGER,");
        buffer.append(LOACALPATH).append(" TEXT,").append(DATAID).append(" TEXT,");
        buffer.append(RELEASEDATE).append(" TEXT,");
        buffer.append(VERSIONDESCRIPTION).append(" TEXT,");
        buffer.append(RELEASENOTES).append(" TEXT)");

        String sql = buffer.toString();
        db.execSQL(sql);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String dropTable = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(dropTable);
        onCreate(db);
    }
}
