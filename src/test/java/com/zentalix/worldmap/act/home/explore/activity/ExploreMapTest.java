/*
 * Exercises the Explore tab's map under Robolectric. Before each test the app's singletons are
 * emptied and the server is reset. Each test reports a GPS fix before opening the tab, so a fix
 * already exists when the map starts, and then reads the shared MapboxMap through ExploreTab.map.
 * Markers are told apart by the first word of their snippet: marker returns the first one whose
 * snippet starts with the kind and a comma, or null. The signal manager and the location source
 * are checked through the camera, the current location and the GnssStatus the shadow
 * LocationManager feeds in.
 */
package com.zentalix.worldmap.act.home.explore.activity;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.waitForNext;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.fix;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.map;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.open;
import static com.zentalix.worldmap.act.home.explore.ExploreTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.signal.BeidouInfoDialog;
import com.zalnefen.signal.SignalManager;
import com.zentalix.worldmap.act.home.explore.ExploreTab;
import com.zentalix.worldmap.act.home.explore.map.PublishCircleLayer;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** The Explore tab's map (ExploreFragment + ExploreFgOverView): locate me, posts and maps in view, layers. */
@RunWith(RobolectricTestRunner.class)
public class ExploreMapTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Must come first, so that singletons left by an earlier test do not keep its map or
        // location.
        ExploreTab.newProcess();
        server = BackendServer.start();
        server.reset();
    }

    @Test
    public void locateMe() throws Exception {
        // Given before open so the tab finds a fix as soon as it starts.
        fix(39.9, 116.4);
        Activity home = open(server);
        // the fix (sent on as GCJ-02, shifted back) is drawn and the camera jumps to it, at zoom 14
        // for AMap's fix and at 11 for the signal manager's first fix (initSignal), whichever is later
        assertNotNull(map().getSource("location-source"));
        assertEquals(39.9, map().getCameraPosition().target.getLatitude(), 0.001);
        assertEquals(116.4, map().getCameraPosition().target.getLongitude(), 0.001);
        // a post starts at the signal manager's first fix
        byName(home, "bt_ov_explore_fg_publish").performClick();
        // The publish screen is started for a result, and its lat extra carries the fix's
        // latitude.
        assertEquals(39.9, shadowOf(home).getNextStartedActivityForResult().intent.getDoubleExtra("lat", 0), 1e-9);

        // Moves away to 30 N 120 E at zoom 8, so the locate button has to bring the camera back to
        // the fix at zoom 14.
        map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 8));
        idle(200);
        byName(home, "iv_location").performClick();
        idle(200);
        assertEquals(39.9, map().getCameraPosition().target.getLatitude(), 0.001);
        assertEquals(14, map().getCameraPosition().zoom, 0);
    }

    @Test
    public void gpsOffAndOnAgainFollowsTheNextFix() throws Exception {
        fix(39.9, 116.4);
        open(server);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Turning the provider off clears the signal manager's current location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        idle(200);
        assertNull(SignalManager.getInstance().getCurrLocation());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        idle(200);
        // Only after the provider is on again does the new fix, 30.25 N, become the current
        // location.
        fix(30.25, 120.15);
        idle(200);
        assertEquals(30.25, SignalManager.getInstance().getCurrLocation().getLatitude(), 1e-9);
    }

    @Test
    public void postsAndThematicMapsInView() throws Exception {
        fix(39.91, 116.4);
        Activity home = open(server);
        // From zoom 11, one tap on zoom-in gives 12, where single markers are drawn. The 1.5 s
        // idle gives time to fetch the posts and maps in view.
        map().moveCamera(CameraUpdateFactory.zoomTo(11));
        byName(home, "iv_zoom_in").performClick();
        idle(1500);
        // zoom 12: one marker per post (302 at the Forbidden City) and per thematic map (7, Beijing)
        assertEquals(12, map().getCameraPosition().zoom, 0);
        Marker post = marker("publish");
        Marker thematic = marker("thematicMap");
        assertNotNull(post);
        assertNotNull(thematic);

        // A tap shows the marker's info view, and its iv_publish_point button opens the item: post
        // 302 goes to its page, thematic map 7 to ThemeMapActivity.
        tap(post.getPosition());
        MapboomUtils.getInstance().getMapView().findViewById(com.zentalix.worldmap.R.id.iv_publish_point).performClick();
        Intent page = waitForNext();
        assertEquals(PublishInfoPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("302", page.getStringExtra("publishID"));

        tap(thematic.getPosition());
        MapboomUtils.getInstance().getMapView().findViewById(com.zentalix.worldmap.R.id.iv_publish_point).performClick();
        Intent theme = waitForNext();
        assertEquals(ThemeMapActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("7", theme.getStringExtra("pass_data_bean_or_thirdid"));

        // zoom 8: the posts become circles; tapping one zooms in by 3 around it
        map().moveCamera(CameraUpdateFactory.zoomTo(8));
        idle(1500);
        assertNull(marker("publish"));
        assertNotNull(map().getLayer(PublishCircleLayer.PUBLISH_COUNT_ONE_LAYER));
        tap(new LatLng(39.992, 116.188)); // 303: 302's circle lies under the my-location marker
        // Tapping the circle zooms from 8 to 8 + 3 = 11.
        assertEquals(11, map().getCameraPosition().zoom, 0.01);

        byName(home, "bt_ov_explore_fg_refresh").performClick();
        // The refresh button confirms with the tos_refresh_data toast.
        assertEquals(home.getString(com.zentalix.worldmap.R.string.tos_refresh_data), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchVectorAndSatellite() throws Exception {
        fix(39.9, 116.4);
        Activity home = open(server);
        // The map starts on the vector style. Each switch toggles between the two style URLs.
        assertEquals(HttpIpConfig.getStyleUrl(), map().getStyleUrl());
        byName(home, "bt_ov_explore_fg_switch").performClick();
        idle(300);
        assertEquals(HttpIpConfig.getSatelliteUrl(), map().getStyleUrl());
        // the new style drops the run-time layers; the data is asked for again and redrawn
        idle(1200);
        // A thematic-map marker exists again after the style change, so the data was redrawn.
        assertTrue(marker("thematicMap") != null);
        byName(home, "bt_ov_explore_fg_switch").performClick();
        idle(300);
        assertEquals(HttpIpConfig.getStyleUrl(), map().getStyleUrl());
    }

    @Test
    public void satellitesTheDeviceReportsAreListedInTheSignalDialog() throws Exception {
        fix(39.9, 116.4);
        Activity home = open(server);
        // The dialog is built and shown directly, with true as its second argument, rather than
        // opened from the tab.
        BeidouInfoDialog dialog = new BeidouInfoDialog(home, true);
        dialog.show();
        LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // Three satellites are reported: two GPS (5 and 12) and one BeiDou (7). The GPS count
        // should be 2.
        shadowOf(lm).simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 40, 30, 90, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 35, 60, 200, true, true, true, false, 0, false, 0)
                .addSatellite(GnssStatus.CONSTELLATION_BEIDOU, 7, 30, 45, 300, true, true, false, false, 0, false, 0)
                .build());
        idle(100);
        // the GPS list: the two GPS satellites, not the BeiDou one
        TextView count = dialog.findViewById(com.zalnefen.app.R.id.tv_gps_info_sallitecount);
        // The count is the number_stars label followed by the figure.
        assertEquals(home.getString(com.zalnefen.app.R.string.number_stars) + "2", count.getText().toString());
    }

    /**
     * The first marker whose snippet begins with the kind followed by a comma, or null if there is
     * none. Markers without a snippet are skipped.
     */
    private static Marker marker(String kind) {
        for (Marker m : map().getMarkers()) {
            if (m.getSnippet() != null && m.getSnippet().startsWith(kind + ",")) return m;
        }
        return null;
    }
}
