/*
 * Drives the theme map screen under Robolectric against a stub backend that is started and reset
 * before each test. The screen is opened either directly with a record id extra or through the
 * link route that Home forwards. The reader page never runs here, so tests fire onPageFinished and
 * answer script callbacks by hand, then read back the script the screen evaluated. Toasts, dialogs
 * and popups are read through Robolectric shadows after idling for a fixed time. The measuring
 * tests tap the map view and compare results with values from the shared map's projection.
 */
package com.zentalix.worldmap.act.home.theme;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.launch;
import static com.zentalix.worldmap.AppStart.putSettings;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zalnefen.app.custom.MapboomUtils;
import com.zentalix.worldmap.AppStart;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The theme map screen, opened from a Home feed row or a shared link. */
@RunWith(RobolectricTestRunner.class)
public class ThemeMapActivityTest {

    private BackendServer server;
    /**
     * Set only by open(), so tests that launch the screen another way are not backed out of in
     * tearDown.
     */
    private ThemeMapActivity opened;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // The server is reset before every test so each begins from the same backend state,
        // whatever an earlier test changed.
        server.reset();
    }

    /** Logs in with the seed user on the login screen, as the app's start does. */
    private void logIn() throws Exception {
        Activity login = launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        AppStart.logIn(login, "13800138000", server);
        // Takes the intent the login started off the queue, so later waitForNext calls see the
        // theme screen's own intents.
        waitForNext();
    }

    /** The intent a Home feed row starts (HomeVpFragment: the record's gcms_id). */
    private ThemeMapActivity open(String gcmsId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeMapActivity.class);
        // The record id travels under this extra, and the related-map test expects the same key on
        // the intent it catches.
        intent.putExtra("pass_data_bean_or_thirdid", gcmsId);
        opened = (ThemeMapActivity) launch(intent);
        // The 800 ms lets the detail request return and the overlay fill in before any assertion
        // reads it.
        idle(800);
        return opened;
    }

    /** The user leaves with back: an open measure tool closes and forgets its points. */
    @After
    public void tearDown() {
        if (opened != null) {
            // onKeyDown is called directly with a back-key down event rather than through a
            // dispatched key event.
            opened.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    private static String text(Activity a, String id) {
        return ((TextView) byName(a, id)).getText().toString();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up share one position and one down time and are 50 ms apart, so the map reads
        // one short tap rather than a drag or a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The reader page has loaded. */
    private static void pageFinished(WebView web) throws Exception {
        // Nothing in the reader runs here, so the screen's own WebViewClient is told that the last
        // loaded URL finished, which is when the screen evaluates its start-up script.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle(100);
    }

    private static MapboxMap mapboxMap() {
        // The map comes from a static getInstance, so every test here reads the same holder the
        // screen fills.
        return MapboomUtils.getInstance().getmMapboxMap();
    }

    private static MapView mapView(Activity a) {
        return AppStart.find(a.getWindow().getDecorView(), MapView.class);
    }

    @Test
    public void sharedLinkOpensTheReaderWithInitMap() throws Exception {
        // Home receives the link's id and type extras and must pass on to the theme screen, whose
        // intent is caught and launched by hand.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), com.zentalix.worldmap.act.home.HomeActivity.class);
        link.putExtra("id", "1");
        link.putExtra("type", "0");
        launch(link);
        Intent next = waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), next.getComponent().getClassName());
        ThemeMapActivity activity = (ThemeMapActivity) launch(next);
        idle(800);

        assertEquals("中国地势图", text(activity, "tv_ov_theme_map_title"));
        WebView web = (WebView) byName(activity, "wb_ac_theme_map_web");
        assertEquals("http://reader.themes.example", shadowOf(web).getLastLoadedUrl());
        // The page talks to the app through an object registered under androidToJs.
        assertTrue(shadowOf(web).getJavascriptInterface("androidToJs") instanceof ThemeMapJsInterface);
        // Record 1 has no drawer; the atlas record 23 in the next test shows it.
        assertEquals(View.GONE, byName(activity, "slv_ac_theme_map_drawer").getVisibility());
        pageFinished(web);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The start-up call must carry the record id as worldmapid and the platform_data1 model
        // name.
        assertTrue(js, js.startsWith("javascript:initMap({") && js.contains("\"worldmapid\":\"1\"")
                && js.contains("\"modelname\":\"platform_data1\""));
    }

    @Test
    public void atlasShowsItsCategoryDrawer() throws Exception {
        ThemeMapActivity activity = open("23");
        assertEquals(View.VISIBLE, byName(activity, "slv_ac_theme_map_drawer").getVisibility());
        RecyclerView list = (RecyclerView) byName(activity, "rcly_drawer_ov_thememap_list");
        // The stub data gives record 23 six drawer rows.
        assertEquals(6, list.getAdapter().getItemCount());
        WebView web = (WebView) byName(activity, "wb_ac_theme_map_web");
        pageFinished(web);
        // Before any choice, the reader starts with the atlas's product prod-0007.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"productid\":\"prod-0007\""));

        // The second map of the first group: the reader loads again with that product.
        list.measure(1080, 1920);
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at a phone-sized frame before getChildAt.
        list.layout(0, 0, 1080, 1920);
        TextView second = list.getChildAt(2).findViewById(R.id.tv_slv_rcly_content);
        assertEquals("1.2-华北矿产", second.getText().toString());
        second.performClick();
        // Choosing a map reloads the reader, so the page-finished hook is fired again to get the
        // new initMap call carrying prod-0004.
        pageFinished(web);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"productid\":\"prod-0004\""));
    }

    @Test
    public void readerDrawingHidesTheOverlayUntilItGoesBack() throws Exception {
        ThemeMapActivity activity = open("1");
        WebView web = (WebView) byName(activity, "wb_ac_theme_map_web");
        ThemeMapJsInterface page = (ThemeMapJsInterface) shadowOf(web).getJavascriptInterface("androidToJs");
        // Calls the bridge object directly, as the page script would.
        page.clickDraw();
        idle(100);
        // Drawing hides the overlay frame and clickDrawBack restores it, and each change is read
        // after a short idle.
        assertEquals(View.GONE, byName(activity, "fl_ov_theme_map").getVisibility());
        page.clickDrawBack();
        idle(100);
        assertEquals(View.VISIBLE, byName(activity, "fl_ov_theme_map").getVisibility());
    }

    @Test
    public void praiseAndCollectToggleWithCounts() throws Exception {
        // Praise and collect are tried with a logged-in user here, and praiseLoggedOutFails makes
        // the same tap without one.
        logIn();
        ThemeMapActivity activity = open("2");
        TextView stars = (TextView) byName(activity, "tv_ov_theme_map_stars");
        TextView collect = (TextView) byName(activity, "tv_ov_theme_map_collection");
        assertEquals("0", stars.getText().toString());

        // The first tap adds a praise, so the success toast shows, the count goes from 0 to 1 and
        // the view is selected; the second tap removes it, back to 0 and unselected.
        stars.performClick();
        idle(500);
        assertEquals(activity.getString(R.string.dialog_thememap_comm_addpraise_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1", stars.getText().toString());
        assertTrue(stars.isSelected());
        stars.performClick();
        idle(500);
        assertEquals("0", stars.getText().toString());
        assertFalse(stars.isSelected());

        // Collect toggles the same way but also shows a toast on removal, checked after the second
        // tap.
        collect.performClick();
        idle(500);
        assertEquals(activity.getString(R.string.dialog_thememap_comm_addcoll_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1", collect.getText().toString());
        collect.performClick();
        idle(500);
        assertEquals(activity.getString(R.string.dialog_thememap_comm_delcoll_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0", collect.getText().toString());
    }

    @Test
    public void praiseLoggedOutFails() throws Exception {
        ThemeMapActivity activity = open("2");
        byName(activity, "tv_ov_theme_map_stars").performClick();
        idle(500);
        assertEquals(activity.getString(R.string.dialog_thememap_comm_addpraise_fail), ShadowToast.getTextOfLatestToast());
        // Without a login the add is refused with the fail toast and the count stays 0.
        assertEquals("0", text(activity, "tv_ov_theme_map_stars"));
    }

    private PopupWindow openCommentInput(ThemeMapActivity activity) throws Exception {
        // The comment count opens a dialog, and tapping its input row opens a popup window, taken
        // as the latest one the application recorded.
        byName(activity, "tv_ov_theme_map_comment").performClick();
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_dialog_comm_input).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void commentIsPublishedAndListed() throws Exception {
        logIn();
        ThemeMapActivity activity = open("1");
        // Record 1 starts with one comment in the stub data.
        assertEquals("1", text(activity, "tv_ov_theme_map_comment"));
        PopupWindow pop = openCommentInput(activity);
        ((EditText) pop.getContentView().findViewById(R.id.et_pop_input_comment_content)).setText("等高线很清楚");
        pop.getContentView().findViewById(R.id.tv_pop_input_comment_publish).performClick();
        idle(800);

        assertEquals(activity.getString(R.string.dialog_thememap_comm_addcomm_success), ShadowToast.getTextOfLatestToast());
        // Publishing raises the count from 1 to 2, and the dialog's list, still the latest dialog,
        // holds both comments.
        assertEquals("2", text(activity, "tv_ov_theme_map_comment"));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_comm_list);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        logIn();
        ThemeMapActivity activity = open("1");
        PopupWindow pop = openCommentInput(activity);
        // Publish is tapped with the text box left empty. The refusal is checked without idling,
        // so it must happen inside the click, and the popup stays open.
        pop.getContentView().findViewById(R.id.tv_pop_input_comment_publish).performClick();
        assertEquals(activity.getString(R.string.dialog_thememap_comm_publish_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
    }

    @Test
    public void moreShowsTheMetadata() throws Exception {
        ThemeMapActivity activity = open("23");
        byName(activity, "imgv_ov_theme_map_more").performClick();
        idle(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("中国地图集", ((TextView) dialog.findViewById(R.id.tv_pop_theme_map_more_title)).getText().toString());
        String meta = ((TextView) dialog.findViewById(R.id.tv_pop_theme_map_more_metadata)).getText().toString();
        // The metadata text must name the WGS84 datum and carry the press label string.
        assertTrue(meta, meta.contains("WGS84") && meta.contains(activity.getString(R.string.dialog_thememap_more_mtdata_Press)));
    }

    @Test
    public void relatedMapOpensAnotherThemeMap() throws Exception {
        ThemeMapActivity activity = open("1");
        byName(activity, "imgb_ov_theme_map_recomm").performClick();
        // The 1000 ms allows the related-maps request to return before the list is read.
        idle(1000);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rcly_pop_theme_map_recomm_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Tapping the first related row must start another theme screen with a record id in the
        // same extra that open() uses.
        list.getChildAt(0).findViewById(R.id.rl_ac_search_map_list_item).performClick();
        Intent next = waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("pass_data_bean_or_thirdid"));
    }

    @Test
    public void shareToAnUnavailablePlatformSaysItFailed() throws Exception {
        ThemeMapActivity activity = open("1");
        byName(activity, "imgv_ov_theme_map_share").performClick();
        idle(100);
        WebView web = (WebView) byName(activity, "wb_ac_theme_map_web");
        assertEquals("javascript:returnDrawID()", shadowOf(web).getLastEvaluatedJavascript());
        // Share first asks the page for its drawing id, and no script runs here, so the callback
        // is answered by hand with a quoted empty string; only after that does the share popup
        // show.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\"");
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_pop_theme_map_share_wx).performClick();
        idle(300);
        // The share target is not available under test, so tapping it gives a toast containing the
        // share failure text while the popup stays open.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(activity.getString(R.string.share_fail)));
        assertTrue(pop.isShowing());
    }

    @Test
    public void measureDistanceBetweenTappedPoints() throws Exception {
        ThemeMapActivity activity = open("1");
        // Distance mode makes map taps add measuring points.
        byName(activity, "tv_ov_theme_map_mDistance").performClick();
        idle(200);
        MapView map = mapView(activity);
        tap(map, 100, 200);
        tap(map, 200, 200);
        idle(200);
        // The great-circle length between the two tapped places.
        LatLng a = mapboxMap().getProjection().fromScreenLocation(new PointF(100, 200));
        LatLng b = mapboxMap().getProjection().fromScreenLocation(new PointF(200, 200));
        // Both latitudes are converted to radians for the spherical law of cosines.
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        // The central angle from the law of cosines is multiplied by 6378.137 km. Two points on
        // the equator one degree of longitude apart give about 111.32 km.
        double km = 6378.137 * Math.acos(Math.sin(p1) * Math.sin(p2)
                + Math.cos(p1) * Math.cos(p2) * Math.cos(Math.toRadians(b.getLongitude() - a.getLongitude())));
        // The shown figure may differ by 1 percent of the expected length, so 111.32 km allows
        // about 1.11 km either way. Both points are projected through the same map the screen
        // uses.
        assertEquals(km, Double.parseDouble(text(activity, "tv_distance_or_area_result")), km * 0.01);
        assertEquals(activity.getString(R.string.km), text(activity, "tv_distance_unit"));
    }

    @Test
    public void measureAreaOfTappedPolygon() throws Exception {
        ThemeMapActivity activity = open("1");
        byName(activity, "tv_ov_theme_map_mArea").performClick();
        idle(200);
        MapView map = mapView(activity);
        // Three taps make a triangle.
        tap(map, 100, 200);
        tap(map, 200, 200);
        tap(map, 200, 300);
        idle(200);
        String area = text(activity, "tv_distance_or_area_result");
        // Only the leading string is checked, not the area number.
        assertTrue(area, area.startsWith(activity.getString(R.string.yue)));
    }

    @Test
    public void profileTapOnAPointSelectsItWithoutAddingAnother() throws Exception {
        ThemeMapActivity activity = open("1");
        byName(activity, "tv_ov_theme_map_mProfile").performClick();
        idle(200);
        MapView map = mapView(activity);
        tap(map, 100, 200);
        tap(map, 300, 200);
        tap(map, 105, 205); // on the first point
        idle(200);
        // There are still two features in the points source, because the tap 5 px from the first
        // point on each axis selected that point instead of adding a third.
        assertEquals(2, ((GeoJsonSource) mapboxMap().getSource("points")).getFeatures().size());
    }

    @Test
    public void profileFallsBackToTheOnlineService() throws Exception {
        // Settings are written before the screen opens.
        putSettings();
        ThemeMapActivity activity = open("1");
        byName(activity, "tv_ov_theme_map_mProfile").performClick();
        idle(200);
        MapView map = mapView(activity);
        tap(map, 100, 200);
        tap(map, 200, 200);
        byName(activity, "profile_show_bt").performClick();
        // After two points, show requests the profile, and 2000 ms allows for the online reply;
        // after it the chart zone is visible and the loading view is gone.
        idle(2000);
        assertEquals(View.VISIBLE, byName(activity, "profile_chartview_zone").getVisibility());
        assertEquals(View.GONE, byName(activity, "profile_bg_loading").getVisibility());
    }
}
