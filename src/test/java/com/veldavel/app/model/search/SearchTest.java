/*
 * Exercises the place search on the Explore tab against a stub backend, and supplies the helpers
 * that the other search and surround tests import. Every UI test starts from openSearch, which
 * starts the stub server, names the search service in the settings, logs in and opens the search
 * screen; type then fills whichever search box is showing and advances the main looper's clock,
 * and until polls a condition. pois and footer read the list adapters directly, so tests check
 * data rather than drawn rows. History tests share DBManager's stored keys between the search
 * screen and SearchHistoryFragment.
 */
package com.veldavel.app.model.search;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.find;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.logIn;
import static com.zentalix.worldmap.AppStart.putSettings;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalvatro.common.POIObject;
import com.zentalix.worldmap.act.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/** Place search by name, from the Explore tab's search entry. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Host handed to openSearch as the online search service; the service-down test passes a
     * different host instead.
     */
    private static final String SEARCH_SERVICE = "http://placesearch.example/";

    @Test
    public void searchByNameListsOnlineResultsAndKeepsTheKey() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        type(home, "北京");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        // Waits for exactly three rows; pois stays empty until the list is shown with a
        // SearchPOIAdapter, so a hidden list or one holding another adapter cannot pass.
        until(() -> pois(list).size() == 3);

        List<String> names = new ArrayList<>();
        for (POIObject p : pois(list)) names.add(p.cn + "/" + p.region);
        assertTrue(names.toString(), names.contains("北京西站/中国 北京市"));
        assertTrue(names.toString(), names.contains("北京大学/中国 北京市"));
        assertTrue(names.toString(), names.contains("北京南站/中国 北京市"));
        assertEquals("3", ((TextView) byName(home, "tv_search_count_txt_2")).getText().toString().trim());
        assertEquals("北京", DBManager.getInstance().query(home).get(0).name);

        // Back out and open the search again: the key is in its history list.
        byName(home, "btn_search_upperlayer_goback").performClick();
        idle(300);
        byName(home, "tv_ov_explore_fg_search").performClick();
        idle(300);
        ListView history = (ListView) byName(home, "lv_search_diming_history");
        until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        assertEquals("北京", ((SearchHistoryObject) history.getAdapter().getItem(0)).name);
    }

    @Test
    public void pagesThroughMoreThanTenResults() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        type(home, "加油站");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        until(() -> pois(list).size() == 10);
        // Twelve results at ten per page: the first page holds 10 and the second 12 - 10 = 2, so a
        // further next-page tap on the second page has nothing to load.
        assertEquals("12", ((TextView) byName(home, "tv_search_count_txt_2")).getText().toString().trim());
        assertEquals("东单加油站", pois(list).get(0).cn);

        footer(list).findViewById(R.id.btn_search_next_page).performClick();
        until(() -> pois(list).size() == 2);
        assertEquals("石景山加油站", pois(list).get(0).cn);

        footer(list).findViewById(R.id.btn_search_next_page).performClick();
        // No polling here: the last-page toast is expected straight after the tap.
        assertEquals(home.getString(R.string.current_page_last), ShadowToast.getTextOfLatestToast());

        footer(list).findViewById(R.id.btn_search_pre_page).performClick();
        until(() -> pois(list).size() == 10);
        assertEquals("东单加油站", pois(list).get(0).cn);
    }

    @Test
    public void aNewSearchPagesFromItsOwnFirstPage() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        type(home, "加油站");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        until(() -> pois(list).size() == 10);
        footer(list).findViewById(R.id.btn_search_next_page).performClick();
        until(() -> pois(list).size() == 2);

        type(home, "Filling");
        until(() -> pois(list).size() == 10);
        footer(list).findViewById(R.id.btn_search_next_page).performClick();
        until(() -> pois(list).size() == 2);
        // Had the page index carried over from the first key, next would have gone past its 12
        // results; getting the 2-row second page shows the new key started from page one.
        assertEquals("石景山加油站", pois(list).get(0).cn);
    }

    @Test
    public void narrowsANameFoundInSeveralProvincesToOne() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        type(home, "Railway");
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        // When a name spans several provinces the list first holds a SearchMatchedAreaAdapter of
        // areas, here two area rows for three results, instead of POI rows.
        until(() -> list.getAdapter() instanceof SearchMatchedAreaAdapter && list.getAdapter().getCount() == 2);
        assertEquals("3", ((TextView) byName(home, "tv_search_count_txt_2")).getText().toString().trim());
        View zhejiang = null;
        // Rows are built from the adapter and picked by their name text, so the test does not
        // depend on which position each area takes.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.tv_search_matched_area_item_name)).getText().toString();
            if (name.equals("浙江省")) zhejiang = row;
        }
        // The province row shows its share of the three results in full-width brackets; tapping it
        // replaces the area rows with its one POI.
        assertEquals("（1）", ((TextView) zhejiang.findViewById(R.id.tv_search_matched_area_item_count)).getText().toString());

        zhejiang.findViewById(R.id.ll_search_matched_area_item_container).performClick();
        until(() -> pois(list).size() == 1);
        assertEquals("杭州东站", pois(list).get(0).cn);
        assertEquals("中国 浙江省 杭州市", pois(list).get(0).region);
    }

    @Test
    public void clearsTheHistory() throws Exception {
        SearchHistoryObject kept = new SearchHistoryObject();
        kept.name = "西湖";
        // The key is stored before openSearch, so the history list already holds it when the
        // search screen opens.
        DBManager.getInstance().insert(RuntimeEnvironment.getApplication(), kept);
        Activity home = openSearch(SEARCH_SERVICE);
        ListView history = (ListView) byName(home, "lv_search_diming_history");
        until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
        assertEquals("西湖", ((SearchHistoryObject) history.getAdapter().getItem(0)).name);

        // The history adapter's last row is the clear row; clicking it empties both the list and
        // the stored keys.
        footer(history).performClick();
        idle(300);
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(DBManager.getInstance().query(home).isEmpty());
    }

    @Test
    public void refusesKeysItCannotSearch() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        // Each rejected key raises its own toast at once, read before the next key is typed.
        type(home, home.getString(R.string.zhongguo));
        assertEquals(home.getString(R.string.zhongguo_tip), ShadowToast.getTextOfLatestToast());
        type(home, "天安门#");
        assertEquals(home.getString(R.string.keywords_not_contain_special_char), ShadowToast.getTextOfLatestToast());
        // Twenty copies of the two-character key plus one more character make 41 characters, one
        // more than 40.
        type(home, "北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北京北");
        assertEquals(home.getString(R.string.keywords_not_exceed_40), ShadowToast.getTextOfLatestToast());
        // No toast is checked for this one-character key, but the assertions below show that it
        // was not searched either.
        type(home, "站");
        idle(300);
        // None of them was searched, so none was kept.
        assertFalse(byName(home, "vlv_search_diming_choose").isShown());
        assertTrue(DBManager.getInstance().query(home).isEmpty());
    }

    @Test
    public void aKeyClearedBeforeThePauseIsNotSearched() throws Exception {
        Activity home = openSearch(SEARCH_SERVICE);
        EditText box = (EditText) byName(home, "edt_search_upperlayer");
        box.setText("北京");
        box.setText("");
        // Only the empty text is in the box when the clock is advanced; the assertions show no
        // search ran and nothing was stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idle(300);
        assertFalse(byName(home, "vlv_search_diming_choose").isShown());
        assertTrue(DBManager.getInstance().query(home).isEmpty());
    }

    @Test
    public void showsNothingFoundWhenTheSearchServiceIsDown() throws Exception {
        Activity home = openSearch("http://placesearch-down.example/");
        type(home, "北京");
        TextView header = (TextView) byName(home, "tv_search_count_txt");
        // With this service host, the count header shows the not-found string and the empty-result
        // view is shown.
        until(() -> header.getText().toString().equals(home.getString(R.string.no_found_information)));
        assertTrue(byName(home, "tv_no_search_result").isShown());
    }

    /** The history page, which the search screen does not add (nothing opens it yet). */
    @Test
    public void historyPageListsFiltersAndClearsTheKeptKeys() throws Exception {
        for (String name : new String[]{"西湖", "北京西站"}) {
            SearchHistoryObject kept = new SearchHistoryObject();
            kept.name = name;
            DBManager.getInstance().insert(RuntimeEnvironment.getApplication(), kept);
        }
        // The page is hosted in a bare Activity with a listener that does nothing, so only the
        // fragment and DBManager take part.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryFragment page = new SearchHistoryFragment(new CommunicationListener() {
            public void communicate(int type, String name) {
            }

            public MapViewProvider getMapViewProvider() {
                return null;
            }
        });
        host.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = (ListView) page.getView().findViewById(R.id.lv_search_history);
        until(() -> list.getAdapter().getCount() == 3);   // two keys and the clear row

        // Filtering on the key keeps the one stored key matching it plus the clear row, making 2.
        page.startQuery("北京");
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("北京西站", ((SearchHistoryObject) list.getAdapter().getItem(0)).name);

        footer(list).performClick();
        // Clearing shows the fragment's empty-history view; the adapter then has no rows at all,
        // the clear row included.
        until(() -> page.getView().findViewById(R.id.tv_searchhistory_no).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(DBManager.getInstance().query(host).isEmpty());
    }

    // ------------------------------------------------------------------------------------------

    /**
     * Logs in, opens the Explore tab and taps its place search, with the app's settings file
     * naming the online search service.
     */
    public static Activity openSearch(String searchService) throws Exception {
        // The stub backend is started and the settings entry written before any activity is
        // launched.
        BackendServer server = BackendServer.start();
        putSettings("onlineSearchIp", searchService);

        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        logIn(login, "13800138000", server);
        // The home activity is launched from the intent that waitForNext returns after logging in.
        Activity home = launch(waitForNext());
        BottomNavigationView nav = find(home.getWindow().getDecorView(), BottomNavigationView.class);
        // Selects the second bottom-navigation item, index 1, where the Explore search entry
        // clicked below is found.
        nav.setSelectedItemId(nav.getMenu().getItem(1).getItemId());
        idle(500);
        byName(home, "tv_ov_explore_fg_search").performClick();
        idle(300);
        return home;
    }

    /** Types into the search box and waits out the box's pause before it searches. */
    public static void type(Activity activity, String text) throws Exception {
        EditText box = (EditText) byName(activity, "edt_edit");
        // Fills edt_edit when it exists and is showing, otherwise edt_search_upperlayer, so the
        // same helper serves the search screen and the surround screen.
        if (box == null || !box.isShown()) box = (EditText) byName(activity, "edt_search_upperlayer");
        box.setText(text);
        // Advancing the main looper's clock by 1100 ms runs what was scheduled within that span
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static void until(BooleanSupplier done) throws Exception {
        // Checks the condition up to 100 times with idle(100) between checks, then asserts once
        // more so a condition still false fails with "timed out".
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) idle(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    static List<POIObject> pois(ListView list) {
        List<POIObject> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        // A list with header or footer rows wraps its adapter, so the wrapped adapter is read to
        // get only the result rows.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // Returns an empty list while area rows or any other adapter are shown, or the list is
        // hidden, so callers polling on a size keep waiting.
        if (!(a instanceof SearchPOIAdapter) || !list.isShown()) return out;
        for (int i = 0; i < a.getCount(); i++) out.add((POIObject) a.getItem(i));
        return out;
    }

    /** The list's footer, as the list shows it under its rows. */
    public static View footer(ListView list) {
        Adapter a = list.getAdapter();
        // The footer is at the adapter's last position, count - 1; the view is built with no old
        // view to reuse, so clicking it runs the footer's own listener.
        return a.getView(a.getCount() - 1, null, list);
    }
}
