/*
 * Drives the azimuth tool under Robolectric the way a user would, by touching a real MapView.
 * openMap lays out a fixed-size map with an empty overlay container above it and publishes both to
 * the singletons the tools read, and tap turns a coordinate into a screen touch; SizhiModelTest
 * imports both helpers. openMap has to run before a model is pushed, so the overlay manager
 * already has a container and map to work with. The test then reads the tool's text views back and
 * parses the numbers out of their labels.
 */
package com.app.lib.measuretools.azimuth;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.model.ModelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The azimuth tool: two taps on the map give the bearing and distance from the first to the second. */
@RunWith(RobolectricTestRunner.class)
public class AzimuthModelTest {

    public static void tap(MapboxMap map, double lat, double lon) throws Exception {
        MapView view = MapboomUtils.getInstance().getMapView();
        // The target becomes a pixel on screen, so the tool reads back the coordinate under that
        // pixel rather than the exact one given; the assertions allow small tolerances for this.
        PointF p = map.getProjection().toScreenLocation(new LatLng(lat, lon));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel 50 ms apart, with no movement between them, form a
        // short press rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        idle(50);
    }

    /** A 1080x1920 map under the overlay container, published to the tools as the map screen does. */
    public static MapboxMap openMap(Activity host, double lat, double lon, int zoom) throws Exception {
        // In a FrameLayout, later children are drawn on top, so the container added after the map
        // overlays it.
        FrameLayout root = new FrameLayout(host), container = new FrameLayout(host);
        MapView view = new MapView(host);
        root.addView(view);
        root.addView(container);
        host.setContentView(root);
        // Measuring and laying out by hand gives the views a definite 1080x1920 size, so the
        // projection between coordinates and pixels has a screen to map onto.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        view.onCreate(null);
        // A one-element array lets the callback lambda store the map it receives.
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        // The map arrives through a callback; without this wait map[0] may still be null when the
        // next line uses it.
        idle(50);
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
        MapboomUtils.getInstance().setmMapboxMap(map[0]);
        BasicApplication.getInstance().setMapViewProvider(() -> view); // as the map screen publishes it
        OverViewManager.getIntance().setContainer(container);
        OverViewManager.getIntance().setMapViewProvider(() -> view);
        return map[0];
    }

    @Test
    public void twoTapsShowBearingAndDistance() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Centring on 116.45 at zoom 11 puts both 116.4 and 116.5 on screen, so both taps land on
        // the map.
        MapboxMap map = openMap(host, 39.9, 116.45, 11);
        ModelManager.getInstance().push(host, AzimuthModel.getClassPath());
        idle(100);
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof AzimuthOverView);

        tap(map, 39.9, 116.4);
        // Expected distance: 0.1° of longitude at 39.9° is about 111.32 km × cos 39.9° × 0.1 =
        // 111.32 × 0.767 × 0.1 ≈ 8.54 km.
        tap(map, 39.9, 116.5); // due east, about 8.5 km
        assertEquals(View.VISIBLE, host.findViewById(R.id.azimuth_zone).getVisibility());
        String degree = ((TextView) host.findViewById(R.id.azimuth_degree)).getText().toString();
        assertTrue(degree, degree.startsWith(host.getString(R.string.fanweijiao)) && degree.endsWith("˚"));
        // The text is the bearing label, then the number, then a single degree sign, so the prefix
        // and the last character are cut off before parsing.
        assertEquals(90, Double.parseDouble(degree.substring(host.getString(R.string.fanweijiao).length(), degree.length() - 1)), 0.2);
        String distance = ((TextView) host.findViewById(R.id.azimuth_distance)).getText().toString();
        // The distance text is its label followed by the number and then "(km)", so the number
        // lies between those two.
        double km = Double.parseDouble(distance.substring(host.getString(R.string.distance).length(), distance.indexOf("(km)")));
        assertEquals(8.54, km, 0.1);

        // A third tap to the north replaces the destination.
        tap(map, 40.0, 116.4);
        degree = ((TextView) host.findViewById(R.id.azimuth_degree)).getText().toString();
        double north = Double.parseDouble(degree.substring(host.getString(R.string.fanweijiao).length(), degree.length() - 1));
        // Due north can come out just under 360 as well as just over 0, so both ends of the circle
        // are accepted.
        assertTrue(degree, north < 0.2 || north > 359.8);

        host.findViewById(R.id.azimuth_delete_bt).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.azimuth_zone).getVisibility());
    }
}
