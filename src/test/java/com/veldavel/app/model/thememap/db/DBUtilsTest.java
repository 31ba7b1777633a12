/*
 * Tests DBUtils over the offline theme-map catalogue, and ThemeModel's favourites and offline
 * paging, all against the database file at DataUtils.getMapproductDBPath. removeCatalogue runs
 * before and after each test so every test starts with no file, and each test makes the parent
 * directories again before DBUtils.newInstance opens the database. Favourites go through
 * ThemeModel into DBManager's store and are listed back from the catalogue by
 * getFavoriteMapProduct.
 */
package com.veldavel.app.model.thememap.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veldavel.app.model.thememap.ThemeListOfflineLoadListener;
import com.veldavel.app.model.thememap.ThemeModel;
import com.veldavel.app.model.thememap.beans.ThemeOfflineObject;
import com.zalnefen.app.custom.DataUtils;
import com.zentalix.worldmap.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The offline theme-map catalogue (t_themmapfile in mapproduct.db) and its filters. */
@RunWith(RobolectricTestRunner.class)
public class DBUtilsTest {

    // With no SD card found, the catalogue lies at /dratevan/mapdatabase/db/mapproduct.db: each test
    // starts from none and leaves none behind.
    private static File catalogue() {
        return new File(DataUtils.getMapproductDBPath(RuntimeEnvironment.getApplication()));
    }

    @Before
    @After
    public void removeCatalogue() {
        File db = catalogue();
        // The file goes first so that its directories can become empty.
        db.delete();
        // Walks up deleting each parent while the delete succeeds, which File.delete does only for
        // an empty directory, and stops at the root, whose name is empty, or right after removing
        // dratevan.
        for (File dir = db.getParentFile(); dir != null && !dir.getName().isEmpty() && dir.delete(); ) {
            if (dir.getName().equals("dratevan")) break;
            dir = dir.getParentFile();
        }
    }

    private static ThemeOfflineObject product(String guid, String name, int themeType, int region) {
        ThemeOfflineObject p = new ThemeOfflineObject();
        p.guid = guid;
        p.name = name;
        p.map_type = themeType;
        p.region_name_id = region;
        return p;
    }

    @Test
    public void catalogueFiltersOnThemeTypeRegionAndName() {
        Context context = RuntimeEnvironment.getApplication();
        // The parent directories removed by removeCatalogue are made again before the database is
        // opened.
        new File(DataUtils.getMapproductDBPath(context)).getParentFile().mkdirs();
        DBUtils db = DBUtils.newInstance(context);
        assertEquals(0, db.insertMapProduct(context, product("g1", "长江流域水系图", 3, 1201)));
        assertEquals(0, db.insertMapProduct(context, product("g2", "黄河流域地貌图", 5, 1202)));
        assertEquals(0, db.insertMapProduct(context, product("g3", "长江三角洲人口图", 7, 3101)));
        // insertMapProduct returns 0 for a new guid and 1 when the guid is already there, here g1
        // a second time.
        assertEquals(1, db.insertMapProduct(context, product("g1", "长江流域水系图", 3, 1201)));

        assertEquals(Arrays.asList("g1"), guids(db.getMapProductArray(Arrays.asList(3), "", "")));
        // Types 3 and 5 with region 12 keep g1 (1201) and g2 (1202) but not g3, whose region 3101
        // and type 7 both fail.
        assertEquals(Arrays.asList("g1", "g2"), guids(db.getMapProductArray(Arrays.asList(3, 5), "12", "")));
        assertEquals(Arrays.asList("g1", "g3"), guids(db.getMapProductArray(null, "", "长江")));
        // Filters combine: the name keeps g1 and g3, and types 5 and 7 then leave only g3.
        assertEquals(Arrays.asList("g3"), guids(db.getMapProductArray(Arrays.asList(5, 7), "", "长江")));
        // Null for every filter applies none and returns all three distinct products; the repeated
        // g1 is not counted twice.
        assertEquals(3, db.getMapProductArray(null, null, null).size());
    }

    @Test
    public void favouritesToggleAndListTheKeptCatalogueMaps() {
        Context context = RuntimeEnvironment.getApplication();
        new File(DataUtils.getMapproductDBPath(context)).getParentFile().mkdirs();
        DBUtils db = DBUtils.newInstance(context);
        db.insertMapProduct(context, product("f1", "秦岭植被图", 4, 6101));
        db.insertMapProduct(context, product("f2", "渭河水系图", 3, 6101));

        ThemeModel model = new ThemeModel();
        // insertToPersonalDB returns 0 when it adds a map to the favourites.
        assertEquals(0, model.insertToPersonalDB(context, product("f2", "渭河水系图", 3, 6101)));
        assertEquals(0, model.insertToPersonalDB(context, product("f1", "秦岭植被图", 4, 6101)));
        // The lookup product has an empty name and region 0 yet is found, so the match does not
        // need them.
        assertTrue(model.isExistInPersonalDB(context, product("f1", "", 4, 0)));
        // Kept maps are listed from the catalogue, ordered by theme type.
        assertEquals(Arrays.asList("f2", "f1"), guids(db.getFavoriteMapProduct(DBManager.getInstance().query(context))));

        // Keeping a kept map again takes it out.
        assertEquals(1, model.insertToPersonalDB(context, product("f2", "渭河水系图", 3, 6101)));
        assertFalse(model.isExistInPersonalDB(context, product("f2", "", 3, 0)));
        assertEquals(Arrays.asList("f1"), guids(db.getFavoriteMapProduct(DBManager.getInstance().query(context))));
    }

    @Test
    public void offlineCatalogueGoesOnToTheNextFiftyMaps() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        catalogue().getParentFile().mkdirs();
        List<ThemeOfflineObject> maps = new ArrayList<>();
        // 120 maps, m000 to m119, each with its own theme type and one shared region: more than
        // two pages of 50.
        for (int i = 0; i < 120; i++) maps.add(product(String.format("m%03d", i), "图" + i, i, 1100));
        DBUtils.newInstance(context).insertMapProductArray(context, maps);

        List<List<ThemeOfflineObject>> pages = new ArrayList<>();
        ThemeModel model = new ThemeModel();
        model.initEnvironment(context);
        model.setThemeListOfflineLoadListener(new ThemeListOfflineLoadListener() {
            public void preLoad() {
            }

            public void postLoad(List<ThemeOfflineObject> result) {
                // Each page is copied into a new list so the recorded page does not depend on the
                // list object the model passes.
                pages.add(new ArrayList<>(result));
            }

            public void postLoadForNext(List<ThemeOfflineObject> result) {
                pages.add(new ArrayList<>(result));
            }
        });
        // The static flag is switched off to take the offline path and restored in finally, so
        // later tests still see it set to true.
        ThemeModel.mShowOnline = false;
        try {
            model.getThemeMapList(context, null, null, "", null);
            for (int i = 0; i < 50 && pages.isEmpty(); i++) AppStart.idle(100);
            // Once the first page has arrived, toNextPage must report true for the second.
            assertTrue(model.toNextPage("", null, null));
        } finally {
            ThemeModel.mShowOnline = true;
        }
        assertEquals(Arrays.asList(50, 50), Arrays.asList(pages.get(0).size(), pages.get(1).size()));
        // The second page starts at m050, the 51st map, right after the first 50.
        assertEquals("m050", pages.get(1).get(0).guid);
    }

    private static List<String> guids(List<ThemeOfflineObject> products) {
        String[] out = new String[products.size()];
        for (int i = 0; i < out.length; i++) out[i] = products.get(i).guid;
        return Arrays.asList(out);
    }
}
