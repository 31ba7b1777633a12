/*
 * Opens CompareThemeActivity with two map guids against BackendServer and checks the side-by-side
 * and twin-pointer views, zoom syncing, and the case of an unknown map. open waits until the left
 * map's metadata has arrived or the screen is closing. map reads a pane's MapboxMap through
 * getMapAsync. The panes are reached by view ids 10001 and 10002, which the tests use as the left
 * and right maps.
 */
package com.zentalix.worldmap.act.home.compare;

import static com.zentalix.worldmap.AppStart.byName;
import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Native compare of two maps. This machine holds no device licence key (Settings.System), so the
 * VFS packages stay closed and the screen reads both maps' metadata online (map/detail).
 */
@RunWith(RobolectricTestRunner.class)
public class CompareThemeActivityTest {

    private static CompareThemeActivity open(String left, String right) throws Exception {
        BackendServer.start();
        // The two guids go in as the guid_one and guid_two extras. Their order decides which map
        // is left and which is right.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompareThemeActivity.class)
                .putExtra("guid_one", left).putExtra("guid_two", right);
        CompareThemeActivity activity = (CompareThemeActivity) AppStart.launch(intent);
        // Waits at most 30 times 100 ms, about 3 s. The loop ends early once the metadata is read,
        // or once the activity is finishing, as it is for an unknown guid.
        for (int i = 0; i < 30 && activity.getLeftInfo() == null && !activity.isFinishing(); i++) idle(100);
        // A further 200 ms lets both map views finish setting up after the metadata.
        idle(200);
        return activity;
    }

    private static MapboxMap map(CompareThemeActivity activity, int id) throws Exception {
        // A one-element array because the lambda can only capture an effectively final variable.
        // The callback fills it while idle runs, and the method returns null if the map is not
        // ready within 50 ms.
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(id)).getMapAsync(m -> map[0] = m);
        idle(50);
        return map[0];
    }

    @Test
    public void withNoLicenceBothMapsComeFromTheBackendSideBySide() throws Exception {
        CompareThemeActivity activity = open("prod-0001", "prod-0002");
        assertEquals("prod-0001", activity.getLeftInfo().guid);
        assertEquals("prod-0002", activity.getRightInfo().guid);

        MapboxMap left = map(activity, 10001), right = map(activity, 10002);
        assertNotNull(left.getLayer("compare_left_raster_layer"));
        assertNotNull(right.getLayer(CompareThemeFragment.mRightRasterLayerId));
        // Both open on the middle of the left map's extent: 25-45 N, 93-113 E.
        assertEquals(35, left.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(103, left.getCameraPosition().target.getLongitude(), 1e-6);
        assertEquals(35, right.getCameraPosition().target.getLatitude(), 1e-6);
        assertEquals(103, right.getCameraPosition().target.getLongitude(), 1e-6);
        // The separator between the two panes is shown in the side-by-side mode.
        assertEquals(View.VISIBLE, byName(activity, "seperate").getVisibility());

        // The twin-pointer tab opens mode 20 on the same place.
        byName(activity, "iv_ac_tab_compare_theme_type2").performClick();
        idle(200);
        assertEquals(View.VISIBLE, byName(activity, "pointer_layout").getVisibility());
        // A looser tolerance than above, since the mode switch moves the camera again.
        assertEquals(35, map(activity, 10001).getCameraPosition().target.getLatitude(), 1e-4);
        assertEquals(103, map(activity, 10001).getCameraPosition().target.getLongitude(), 1e-4);
    }

    @Test
    public void draggingTheSeparatorKeepsBothMapsAtTheSameZoom() throws Exception {
        CompareThemeActivity activity = open("prod-0001", "prod-0002");
        MapboxMap left = map(activity, 10001), right = map(activity, 10002);
        // The left map gets a zoom that differs from the start, so a match on the right proves
        // syncing.
        left.moveCamera(CameraUpdateFactory.zoomTo(5.5));
        View base = (View) byName(activity, "seperate").getParent();
        // Starts the drag 20 px right of the screen's middle, then moves 60 px left, across the
        // separator's starting position.
        float x = ScreenUtils.getScreenWidth(activity) / 2f + 20;
        long t = SystemClock.uptimeMillis();
        // A down, move and up sequence 50 ms apart, sent to the separator's parent, which handles
        // the drag.
        base.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        base.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 60, 200, 0));
        base.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 60, 200, 0));
        idle(100);
        assertEquals(5.5, right.getCameraPosition().zoom, 1e-9);
        // the right map then follows the left one at its zoom as well
        left.moveCamera(CameraUpdateFactory.zoomTo(6.5));
        assertEquals(6.5, right.getCameraPosition().zoom, 1e-9);
    }

    @Test
    public void aMapTheBackendDoesNotKnowClosesTheScreen() throws Exception {
        // The right guid is unknown to the backend, so its metadata lookup fails, a toast is
        // shown, and the screen closes.
        CompareThemeActivity activity = open("prod-0001", "no-such-map");
        assertEquals("未找到对应的地图元数据，无法打开地图！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
