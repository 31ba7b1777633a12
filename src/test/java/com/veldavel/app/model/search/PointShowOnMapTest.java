/*
 * Drives the app from a place search to the single-place map screen and into stored favourites,
 * reusing SearchTest's helpers to open the search, type a key and poll. openFirstResult searches,
 * reads the first POIObject from the result list, taps that row's container and waits until
 * OverViewManager's top upper-layer view is a PointShowOnMapUpperlayer; SurroundTest builds on it
 * too. The one test then checks the shown text and marker position, and that two taps on
 * btn_add_lubiao add the place to DBManager's store and remove it again.
 */
package com.veldavel.app.model.search;

import static com.veldavel.app.model.search.SearchTest.openSearch;
import static com.veldavel.app.model.search.SearchTest.pois;
import static com.veldavel.app.model.search.SearchTest.type;
import static com.veldavel.app.model.search.SearchTest.until;
import static com.zentalix.worldmap.AppStart.byName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.SearchDimingShowPoint;
import com.zalvatro.common.POIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A found place shown on the map and kept as a favourite (the point table of personal.db). */
@RunWith(RobolectricTestRunner.class)
public class PointShowOnMapTest {

    @Test
    public void showsAResultOnTheMapAndKeepsItAsAFavourite() throws Exception {
        Activity home = openSearch("http://placesearch.example/");
        POIObject poi = openFirstResult(home, "天安门");

        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof PointShowOnMapUpperlayer);
        assertEquals("1.天安门 ( 中国 北京市 ) ", text(home, "tv_search_show_map_poiinfor1"));
        // Both coordinates are compared to within 1e-6 degrees, so the marker must carry the
        // result's position almost exactly.
        assertEquals(39.9087, SearchDimingShowPoint.getInstance().searchMarker.getPosition().getLatitude(), 1e-6);
        assertEquals(116.3975, SearchDimingShowPoint.getInstance().searchMarker.getPosition().getLongitude(), 1e-6);

        byName(home, "btn_add_lubiao").performClick();
        // Each tap waits for its own toast; the second tap on the same button removes the row the
        // first one added, so the button's text reads as the cancel string in between.
        until(() -> home.getString(R.string.collection_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(com.telriza.search.DBManager.getInstance().isExist(home, poi));
        assertEquals("天安门", com.telriza.search.DBManager.getInstance().query(home).get(0).cn);
        assertEquals(home.getString(R.string.cancel_collection), text(home, "btn_add_lubiao"));

        byName(home, "btn_add_lubiao").performClick();
        until(() -> home.getString(R.string.cancel_collection_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(com.telriza.search.DBManager.getInstance().isExist(home, poi));
    }

    /** Searches for the name and taps the first row of the results. */
    public static POIObject openFirstResult(Activity home, String name) throws Exception {
        type(home, name);
        ListView list = (ListView) byName(home, "lv_search_diming_result");
        // Polls until at least one result row is listed; pois returns nothing while the list is
        // hidden or holds another adapter.
        until(() -> pois(list).size() > 0);
        POIObject poi = pois(list).get(0);
        // A row view is built from the adapter at position 0 and its container clicked, rather
        // than a row already drawn in the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_search_poi_item_container).performClick();
        SearchTest.until(() -> OverViewManager.getIntance().getCurrentUpperLayerView() instanceof PointShowOnMapUpperlayer);
        return poi;
    }

    static String text(Activity activity, String id) {
        return ((TextView) byName(activity, id)).getText().toString();
    }
}
