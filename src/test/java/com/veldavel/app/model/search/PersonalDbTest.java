/*
 * Checks that four separate stores share one SQLite file, personal.db, without disturbing each
 * other. The first test writes one row through each store and reads each back. The surround
 * history store keeps one row per name, so its three inserts leave two rows. The second test
 * writes a version 7 file by hand with two tables, then shows that the first helper to open it
 * upgrades it and empties only its own table. Any helper that opens the file after that finds it
 * already at version 8 and changes nothing.
 */
package com.veldavel.app.model.search;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.veldavel.app.model.surround.SurroundHistoryObject;
import com.veldavel.app.model.thememap.beans.ThemeOnlineObject;
import com.zalvatro.common.POIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * personal.db (version 8) is shared by four DBHelper/DBManager pairs: search history, surround
 * history, theme-map favourites and favourite points.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Each store reads back its own rows; surround history (no screen writes it yet) keeps one row per name, newest first. */
    @Test
    public void theFourStoresKeepTheirRowsSideBySide() throws Exception {
        SearchHistoryObject key = new SearchHistoryObject();
        key.name = "西湖";
        DBManager.getInstance().insert(context, key);
        com.veldavel.app.model.surround.DBManager history = com.veldavel.app.model.surround.DBManager.getInstance(context);
        history.insert(surround("加油站", 14));
        // The pauses make each insert happen at a later clock time than the one before it.
        Thread.sleep(5);
        history.insert(surround("停车场", 16));
        Thread.sleep(5);
        // Repeating 加油站 leaves one row for that name, now the newest, so the query returns it
        // first and 停车场 second, two rows in all.
        history.insert(surround("加油站", 14));
        ThemeOnlineObject map = new ThemeOnlineObject();
        map.guid = "g1";
        map.name = "地形图";
        com.veldavel.app.model.thememap.db.DBManager.getInstance().insert(context, map);
        com.telriza.search.DBManager.getInstance().insert(context, point("天安门", 116.3975, 39.9087));

        assertEquals("西湖", DBManager.getInstance().query(context).get(0).name);
        List<SurroundHistoryObject> rows = history.query();
        assertEquals(2, rows.size());
        assertEquals("加油站", rows.get(0).name);
        assertEquals(14, rows.get(0).type);
        assertEquals("停车场", rows.get(1).name);
        assertEquals("地形图", com.veldavel.app.model.thememap.db.DBManager.getInstance().query(context).get(0).name);
        assertEquals("天安门", com.telriza.search.DBManager.getInstance().query(context).get(0).cn);
    }

    @Test
    public void anOlderFileLosesOnlyTheTableOfTheHelperThatUpgradesIt() {
        // The databases folder may not exist yet, and openOrCreateDatabase needs it to create the
        // file.
        context.getDatabasePath("personal.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("personal.db"), null);
        db.execSQL("CREATE TABLE searchhistory (name TEXT, time TEXT)");
        db.execSQL("INSERT INTO searchhistory VALUES ('西湖', '1')");
        db.execSQL("CREATE TABLE point (cn TEXT, lon TEXT, lat TEXT, alt TEXT, pac INTEGER, tid INTEGER, tc INTEGER, time TEXT)");
        db.execSQL("INSERT INTO point VALUES ('天安门', '116.3975', '39.9087', '0.0', 0, 1, 1101, '1')");
        // Version 7 is one below the helpers' 8, so the next helper to open the file runs its
        // upgrade.
        db.setVersion(7);
        db.close();

        // The search history helper upgrades the file to 8 and drops its own table only.
        assertEquals(0, DBManager.getInstance().query(context).size());
        // The point table created by hand keeps its row through that upgrade.
        assertEquals("天安门", com.telriza.search.DBManager.getInstance().query(context).get(0).cn);
        // The others find the file at 8 already and leave every table as it is.
        ThemeOnlineObject map = new ThemeOnlineObject();
        map.guid = "g1";
        map.name = "地形图";
        com.veldavel.app.model.thememap.db.DBManager.getInstance().insert(context, map);
        // Opening through the theme-map helper after the upgrade leaves the point table at its
        // single row.
        assertEquals(1, com.telriza.search.DBManager.getInstance().query(context).size());
    }

    private static SurroundHistoryObject surround(String name, int theme) {
        SurroundHistoryObject o = new SurroundHistoryObject();
        o.name = name;
        o.type = theme;
        o.detail = "";
        return o;
    }

    private static POIObject point(String name, double lon, double lat) {
        POIObject p = new POIObject();
        p.cn = name;
        p.lon = lon;
        p.lat = lat;
        return p;
    }
}
