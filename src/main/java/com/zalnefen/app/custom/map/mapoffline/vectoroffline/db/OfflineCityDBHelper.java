/*
 * Creates and opens the SQLite file offline_city_grid.db, which holds two tables. city_grid has
 * columns that mirror MapAreaBean. source_tile holds per-tile download data such as progress,
 * status, URL, size, version, release date, md5 and the owning city. Column names are public
 * constants, so other code can build queries and ContentValues from them. onOpen reruns the CREATE
 * TABLE IF NOT EXISTS statements on every open, which recreates a missing table without a version
 * bump. onUpgrade instead drops both tables and every row in them.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineCityDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "offline_city_grid.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which discards
     * the data in both tables.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "city_grid";
    public static final String TABLE_NAME2 = "source_tile";
    public static final String ID = "id";
    public static final String NAME_1 = "name_1";
    public static final String PAC_1 = "pac_1";
    public static final String NAME_2 = "name_2";
    public static final String PAC_2 = "pac_2";
    public static final String NAME_3 = "name_3";
    public static final String PAC_3 = "pac_3";
    public static final String NAME_4 = "name_4";
    public static final String PAC_4 = "pac_4";
    public static final String PAC_CODE = "pac_code";
    public static final String BOUNDS = "bounds";
    public static final String GRID_3 = "grid_3";
    public static final String GRID_8 = "grid_8";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String ZOOM = "zoom";
    public static final String DOWNLOADSTATUS = "downloadStatus";
    public static final String TILE_NUMBER = "tile_number";
    public static final String TILE_SIZE = "tile_size";
    public static final String CURRPROGRESS = "currprogress";
    public static final String STATU = "statu";
    public static final String TILENAME = "tileName";
    public static final String DOWNLOADURL = "downLoadUrl";
    public static final String TILESIZE = "tileSize";
    public static final String VERSION = "version";
    public static final String RELEASEDATE = "releaseDate";
    public static final String SOURECENAME = "soureceName";
    public static final String CITYNAME = "cityName";
    public static final String MD5 = "md5";
    public static final String CITYPAC = "cityPac";
    /**
     * Keeps whatever Context the first getInstance call passed, and later calls reuse it. The
     * constructor is also public, so an instance made with new is separate from this shared one.
     */
    private static OfflineCityDBHelper mInstance = null;

    public OfflineCityDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }


    public static OfflineCityDBHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OfflineCityDBHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql = new StringBuffer();
        // city_grid has no primary key or unique constraint, so inserting the same id twice keeps
        // both rows.
        sql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append(ID).append(" INTEGER,")
                .append(NAME_1).append(" TEXT,")
                .append(PAC_1).append(" INTEGER,")
                .append(NAME_2).append(" TEXT,")
                .append(PAC_2).append(" INTEGER,")
                .append(NAME_3).append(" TEXT,")
                .append(PAC_3).append(" INTEGER,")
                .append(NAME_4).append(" TEXT,")
                .append(PAC_4).append(" INTEGER,")
                .append(PAC_CODE).append(" TEXT,")
                .append(BOUNDS).append(" TEXT,")
                .append(GRID_3).append(" TEXT,")
                .append(GRID_8).append(" TEXT,")
                .append(LAT).append(" TEXT,")
                .append(LON).append(" TEXT,")
                .append(ZOOM).append(" INTEGER,")
                .append(DOWNLOADSTATUS).append(" INTEGER,")
                .append(TILE_NUMBER).append(" TEXT,")
                .append(TILE_SIZE).append(" TEXT)");
        StringBuffer sql2 = new StringBuffer();
        sql2.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME2).append(" (")
                .append(ID).append(" INTEGER IDENTITY(1,1) PRIMARY KEY,")
                .append(CURRPROGRESS).append(" TEXT,")
                .append(STATU).append(" INTEGER,")
                .append(TILENAME).append(" TEXT,")
                .append(DOWNLOADURL).append(" TEXT,")
                .append(TILESIZE).append(" TEXT,")
                .append(VERSION).append(" INTEGER,")
                .append(RELEASEDATE).append(" TEXT,")
                .append(SOURECENAME).append(" TEXT,")
                .append(CITYNAME).append(" TEXT,")
                .append(MD5).append(" TEXT,")
                .append(CITYPAC).append(" INTEGER)");
        // Both statements use IF NOT EXISTS. That lets onOpen call this method on every open
        // without an error and without touching existing rows.
        db.execSQL(sql.toString());

        db.execSQL(sql2.toString());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs once the database is open. Calling onCreate again here rebuilds either table if it
        // was dropped since the last open.
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate so they are rebuilt with the current column set.
        // Every stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME2);
        onCreate(db);
    }
}
