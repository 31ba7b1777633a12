/*
 * Shows the nine-square grid around a point at zoom 15, checks that each label is a single digit 1
 * to 9, then moves to zoom 10 and expects the grid layer to be gone.
 */
package com.zalnefen.app.custom.map.jgg;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.zalnefen.app.custom.MapboomUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapboxJiuGonggeTest {

    @Test
    public void nineSquareGridShowsWithinItsZoomRangeOnly() throws Exception {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        // Unlike the other map tests, this one measures and lays out the view before onCreate.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        view.onCreate(null);
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(50);
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.907, 116.391), 15));
        idle(50);
        MapboomUtils.getInstance().setmMapboxMap(map[0]);

        MapboxJiuGongge grid = MapboxJiuGongge.getInstance();
        grid.initJiugongGe(13, 17, 15);
        grid.setShowJgg(true);
        // The layer is checked right after setShowJgg(true), with no idle, so the layer must be
        // added synchronously.
        assertNotNull(map[0].getLayer("jgglayer"));
        // Each third of a kilometre square is labelled with its digit of the nine-square rule.
        GeoJsonSource text = (GeoJsonSource) map[0].getSource("jggtextsource");
        assertFalse(text.getFeatures().isEmpty());
        for (Feature f : text.getFeatures()) {
            // The label itself is the failure message.
            assertTrue(f.getStringProperty("jggtextstr"), f.getStringProperty("jggtextstr").matches("[1-9]"));
        }

        // Zoomed out below the range, the next camera rest takes the grid away.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.907, 116.391), 10));
        // The layer is removed only after this idle, which lets the camera-rest handling run.
        idle(100);
        assertNull(map[0].getLayer("jgglayer"));
        // The singleton grid is torn down so that later tests start without it.
        grid.destoryJiuGongge();
    }
}
