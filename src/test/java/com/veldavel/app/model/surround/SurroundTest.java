/*
 * Tests the screen that searches around a found place, reached by opening a search result with
 * PointShowOnMapTest.openFirstResult and tapping its surround button, as openAround does. Category
 * buttons, the radius grid and the full category tree each lead to a result list read through
 * names; the reset buttons lead to popups read through latestPopup. Screens are checked by the
 * type of OverViewManager's top upper-layer view and by its stack size, and the radius by the
 * default shared preferences.
 */
package com.veldavel.app.model.surround;

import static com.veldavel.app.model.search.PointShowOnMapTest.openFirstResult;
import static com.veldavel.app.model.search.SearchTest.openSearch;
import static com.veldavel.app.model.search.SearchTest.type;
import static com.veldavel.app.model.search.SearchTest.until;
import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldavel.app.model.search.PointShowOnMapUpperlayer;
import com.veldavel.app.model.search.R;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;
import com.zalvatro.common.POIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Search around a found place, reached from its map view's "surround" button. */
@RunWith(RobolectricTestRunner.class)
public class SurroundTest {

    @Test
    public void searchesAroundAPlaceByCategoryAndRadius() throws Exception {
        Activity home = openAround("天安门");
        assertEquals("天安门", text(home, "tv_surround_center_info"));

        byName(home, "btn_surround_jiayouzhan").performClick();
        ListView list = (ListView) byName(home, "lv_surround_result");
        // Waits for four names, then checks their order as one string, so the order the adapter
        // holds them in matters.
        until(() -> names(list).size() == 4);
        assertEquals("[前门加油站, 东单加油站, 西单加油站, 北新桥加油站]", names(list).toString());
        TextView distance = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_surround_item_distance);
        assertEquals("1km", distance.getText().toString());

        // Back to the categories, widen the radius to 10 km, search again.
        byName(home, "btn_surround_result_goback").performClick();
        byName(home, "ll_search_area_distance").performClick();
        GridView radii = (GridView) latestPopup().getContentView().findViewById(R.id.gv_radius_choose);
        // Picks grid position 3 with id 3, which stores a radius of 10000 metres and toasts it as
        // 10km.
        radii.performItemClick(null, 3, 3);
        assertEquals(10000, PreferenceManager.getDefaultSharedPreferences(home).getInt(SurroundModel.SURROUND_RADIUS, 0));
        assertEquals(home.getString(R.string.surround_radius_set_success) + "10km", ShadowToast.getTextOfLatestToast());
        byName(home, "btn_surround_jiayouzhan").performClick();
        ListView wider = (ListView) byName(home, "lv_surround_result");
        // The wider radius gives seven results, three more than the four found before.
        until(() -> names(wider).size() == 7);

        // A result opens on the map.
        wider.getAdapter().getView(0, null, wider).performClick();
        // Tapping a result row pushes the surround map view, whose info line names the tapped
        // place.
        until(() -> OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SurroundShowMapUpperlayerView);
        assertTrue(text(home, "tv_surround_show_map_poiinfor1").contains("前门加油站"));
    }

    @Test
    public void oneScreenIsPushedAndClosingReturnsToThePlace() throws Exception {
        Activity home = openSearch("http://placesearch.example/");
        openFirstResult(home, "天安门");
        // Counts screens on OverViewManager's stack before opening surround, so the check below
        // proves exactly one push.
        int before = OverViewManager.getIntance().getSize();
        byName(home, "btn_search_on_map_surround").performClick();
        idle(200);
        assertEquals(before + 1, OverViewManager.getIntance().getSize());
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SurroundUpperlayerView);

        byName(home, "ibtn_surround_close").performClick();
        idle(200);
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof PointShowOnMapUpperlayer);
        // Closing also drops the SurroundModel record from ModelManager, not just its screen.
        assertNull(ModelManager.getInstance().getRecordedModel(SurroundModel.class.getName()));
    }

    @Test
    public void searchesACategoryFromTheFullList() throws Exception {
        Activity home = openAround("天安门");
        byName(home, "btn_surround_more").performClick();
        ExpandableListView tree = (ExpandableListView) latestPopup().getContentView().findViewById(R.id.elv_surround_more);
        assertEquals(4, tree.getExpandableListAdapter().getGroupCount());
        // Group 0 must be expanded for its children to have flat positions.
        tree.expandGroup(0);
        // 交通设施 > 加油站
        tree.performItemClick(null, 3, 0);
        ListView list = (ListView) byName(home, "lv_surround_result");
        until(() -> names(list).size() == 4);
        assertEquals("加油站", text(home, "surround_result_title_name"));
    }

    @Test
    public void refusesAOneCharacterKeywordAndAResetWithNoFix() throws Exception {
        Activity home = openAround("天安门");
        // A one-character keyword is refused with a toast and no other screen replaces the
        // surround screen.
        type(home, "站");
        assertEquals(home.getString(R.string.single_char_search_not), ShadowToast.getTextOfLatestToast());
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SurroundUpperlayerView);

        byName(home, "btn_surround_reset").performClick();
        // Each reset tap opens a new popup, so latestPopup is read again for the next button.
        latestPopup().getContentView().findViewById(R.id.btn_reset_surround_center_point).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_reset_to_mylocation).performClick();
        // With no location fix available, the centre stays on the searched place.
        assertEquals(home.getString(R.string.unable_get_curr_location), ShadowToast.getTextOfLatestToast());
        assertEquals("天安门", text(home, "tv_surround_center_info"));
    }

    @Test
    public void aResetToMyLocationRefusesAFixHoursOld() throws Exception {
        // The device's last fix, cached by the GPS provider three hours ago.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location old = new Location(LocationManager.GPS_PROVIDER);
        old.setLatitude(39.95);
        old.setLongitude(116.35);
        // The fix's time is 3 * 3600 * 1000 = 10,800,000 ms before now.
        old.setTime(System.currentTimeMillis() - 3 * 3600 * 1000L);
        shadowOf(lm).simulateLocation(old);

        Activity home = openAround("天安门");
        byName(home, "btn_surround_reset").performClick();
        latestPopup().getContentView().findViewById(R.id.btn_reset_surround_center_point).performClick();
        latestPopup().getContentView().findViewById(R.id.btn_reset_to_mylocation).performClick();
        // A fix that old gets the same refusal as having no fix, and the centre is unchanged.
        assertEquals(home.getString(R.string.unable_get_curr_location), ShadowToast.getTextOfLatestToast());
        assertEquals("天安门", text(home, "tv_surround_center_info"));
    }

    // ------------------------------------------------------------------------------------------

    private static Activity openAround(String place) throws Exception {
        Activity home = openSearch("http://placesearch.example/");
        openFirstResult(home, place);
        byName(home, "btn_search_on_map_surround").performClick();
        idle(200);
        return home;
    }

    private static PopupWindow latestPopup() {
        // Robolectric records the most recently shown popup window on the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        // Empty while the list is hidden or has no adapter, so polling on a size waits for the
        // result screen.
        if (!list.isShown() || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only POIObject rows are named; any other row the adapter holds is skipped.
            if (item instanceof POIObject) out.add(((POIObject) item).cn);
        }
        return out;
    }

    private static String text(Activity activity, String id) {
        return ((TextView) byName(activity, id)).getText().toString();
    }
}
