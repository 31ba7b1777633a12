/*
 * Tests the OSM place search end to end against the stub backend. openOsmSearch logs in, switches
 * to the second bottom tab and opens the search model over the map the overlay manager publishes.
 * search types a key and presses the search button, and until polls for the asynchronous results.
 * Views are looked up by resource name through byName. The search address lives in static
 * HttpIpConfig state, so the one test that changes it restores it in a finally block, keeping the
 * other tests on the shipped address.
 */
package com.garnetro;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.find;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.veldavel.app.model.search.R;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zentalix.worldmap.act.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * The OSM place search (nothing in the app opens it: GarneTroModel.openSearchModel is called here
 * on the Explore tab's map, as the place search is), its searches sent to the search address the
 * app's HttpIpConfig holds (the one it ships with, unless a test sets another).
 */
@RunWith(RobolectricTestRunner.class)
public class GarneTroTest {

    @Test
    public void searchListsPlacesAndShowsOneOnTheMap() throws Exception {
        // at the address the app ships with
        Activity home = openOsmSearch();
        search(home, "杭州");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        // Results arrive asynchronously, so the test waits until the list is shown and its adapter
        // holds both hits before reading them.
        until(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("2", ((TextView) byName(home, "tv_search_count_txt_2")).getText().toString().trim());
        OsmResultBean area = (OsmResultBean) list.getAdapter().getItem(0);
        assertEquals("杭州市, 浙江省, 中国", area.getDisplay_name());
        // The first result is an area and carries a polygon outline of 5 points.
        assertEquals(5, area.getPolygonpoints().size());
        assertEquals("杭州东站, 杭州市, 浙江省, 中国", ((OsmResultBean) list.getAdapter().getItem(1)).getDisplay_name());

        // Tapping the station shows it on the map, with a marker at its position.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_search_poi_item_container).performClick();
        idle(200);
        assertEquals("杭州东站", ((TextView) byName(home, "tv_search_show_map_poiname")).getText().toString());
        Marker marker = MapboomUtils.getInstance().getmMapboxMap().getMarkers().get(0);
        // The marker sits at the station's latitude as parsed from the result's latitude string.
        assertEquals(Double.parseDouble(((OsmResultBean) list.getAdapter().getItem(1)).getLat()),
                marker.getPosition().getLatitude(), 1e-9);
    }

    @Test
    public void refusesDotsAndARepeatedKey() throws Exception {
        Activity home = openOsmSearch();
        // A key made only of dots is refused with a toast.
        search(home, "..");
        assertEquals(home.getString(R.string.keywords_not_contain_special_char), ShadowToast.getTextOfLatestToast());
        search(home, "西湖");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        // The first 西湖 search has to finish before the same key is sent again; otherwise the
        // repeat check would run against an unfinished search.
        until(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == 1);
        search(home, "西湖");
        assertEquals(home.getString(R.string.enter_new_search_keyword), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsNothingFoundWhenTheServiceIsDown() throws Exception {
        // The address is static and shared across tests, so it is saved here and restored in the
        // finally block even if an assertion fails.
        String shipped = HttpIpConfig.getOsmSearchip();
        HttpIpConfig.setOsmSearchip("http://placesearch-down.example/");
        try {
            Activity home = openOsmSearch();
            search(home, "杭州");
            TextView header = (TextView) byName(home, "tv_search_count_txt");
            // With the service unreachable, the header ends up showing the "no information found"
            // text.
            until(() -> header.getText().toString().equals(home.getString(R.string.no_found_information)));
            assertTrue(byName(home, "tv_no_search_result").isShown());
        } finally {
            HttpIpConfig.setOsmSearchip(shipped);
        }
    }

    /** Logs in, opens the Explore tab and opens the OSM search over its map. */
    private static Activity openOsmSearch() throws Exception {
        // The stub backend has to be running before login, since logIn talks to it.
        BackendServer server = BackendServer.start();
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, "13800138000", server);
        // Login leads to the next activity; waitForNext supplies its intent, which is then
        // launched as the home screen.
        Activity home = launch(waitForNext());
        BottomNavigationView nav = find(home.getWindow().getDecorView(), BottomNavigationView.class);
        // Selects the second menu item of the bottom navigation, which holds the map the search
        // opens over.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        idle(500);
        // The search model is given the map provider the overlay manager holds after the tab
        // switch.
        GarneTroModel.openSearchModel(OverViewManager.getIntance().getMapViewProvider(), home);
        idle(300);
        return home;
    }

    private static void search(Activity activity, String key) throws Exception {
        ((EditText) byName(activity, "edt_search_upperlayer")).setText(key);
        byName(activity, "btn_search").performClick();
        idle(100);
    }

    private static void until(BooleanSupplier done) throws Exception {
        // Polls up to 100 × 100 ms = 10 s, then asserts one last time so that a miss fails with
        // "timed out".
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(100);
        assertTrue("timed out", done.getAsBoolean());
    }
}
