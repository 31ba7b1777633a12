/*
 * Checks the shared latitude/longitude grid against a Robolectric map view. Each test builds a
 * MapView, takes its MapboxMap from the async callback, sets the camera and hands the map to
 * MapboomUtils before asking the grid to show itself. The grid's output is read back from the
 * map's "latlnggridsource" GeoJSON source, where the features that carry a "latlnggridstr"
 * property are the labels. The grid is a singleton, so each test removes it before it ends.
 */
package com.zalnefen.app.custom.map;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapboxLatLonGridTest {

    @Test
    public void worldGridAtZoomOneIsLabelledEverySixtyAndNinetyDegrees() throws Exception {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.onCreate(null);
        // The one-element array lets the lambda store the map, because a lambda may capture only
        // effectively final locals; map[0] is read after idle(50), not straight away.
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(50);
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 1));
        MapboomUtils.getInstance().setmMapboxMap(map[0]);

        MapboxLatLonGrid grid = MapboxLatLonGrid.getInstance();
        grid.showLatlngGrid();
        GeoJsonSource source = null;
        // The source appears asynchronously, so this polls up to 50 times with idle(20) in
        // between. If the source never appears, the assignment inside the condition leaves it null
        // and the assertNotNull below fails.
        for (int i = 0; i < 50 && (source = (GeoJsonSource) map[0].getSource("latlnggridsource")) == null; i++) idle(20);
        assertNotNull(source);
        assertTrue(grid.isShowingLatlngGrid());

        // Lines every 20 degrees of latitude and 30 of longitude; every third one labelled.
        List<String> labels = new ArrayList<>();
        for (Feature f : source.getFeatures()) {
            if (f.hasProperty("latlnggridstr")) labels.add(f.getStringProperty("latlnggridstr"));
        }
        // Latitude labels come first, south to north, then longitude labels west to east. With
        // lines every 20° and 30° and every third one labelled, the steps are 60° and 90°, so both
        // W180˚ and E180˚ are present.
        assertEquals(Arrays.asList("S60˚", "0˚", "N60˚", "W180˚", "W90˚", "0˚", "E90˚", "E180˚"), labels);
        assertNotNull(map[0].getLayer("latlnggridlayer"));

        grid.removeLatlngGrid();
        // Both layers are gone straight after removeLatlngGrid, with no idle, so removal is
        // expected to take effect at once.
        assertNull(map[0].getLayer("latlnggridlayer"));
        assertNull(map[0].getLayer("latlnggridstrlayerid"));
        assertFalse(grid.isShowingLatlngGrid());
    }

    @Test
    public void labelsAtZoomSeventeenShowWholeSecondsOfTheirLines() throws Exception {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.onCreate(null);
        // This test gives the view a 1080x1920 size before the camera moves to zoom 17.
        view.layout(0, 0, 1080, 1920);
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(50);
        // 41 seconds north and east of 0, 0: parallels every 10 seconds, meridians every 20.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0.0115, 0.0115), 17));
        MapboomUtils.getInstance().setmMapboxMap(map[0]);

        MapboxLatLonGrid.getInstance().showLatlngGrid();
        GeoJsonSource source = null;
        for (int i = 0; i < 50 && (source = (GeoJsonSource) map[0].getSource("latlnggridsource")) == null; i++) idle(20);
        assertNotNull(source);
        List<String> labels = new ArrayList<>();
        for (Feature f : source.getFeatures()) {
            if (f.hasProperty("latlnggridstr")) labels.add(f.getStringProperty("latlnggridstr"));
        }
        // The label list is the failure message, so a failed match shows what was produced.
        // 0.0115° × 3600 = 41.4″, so the 40″ and 50″ parallels and the 40″ meridian are the labels
        // near the centre.
        assertTrue(labels.toString(), labels.contains("N0˚40\"") && labels.contains("N0˚50\"") && labels.contains("E0˚40\""));
        MapboxLatLonGrid.getInstance().removeLatlngGrid();
    }

    @Test
    public void gridSwitchedOffWhileItIsBuiltStaysOff() throws Exception {
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.onCreate(null);
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(50);
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 1));
        MapboomUtils.getInstance().setmMapboxMap(map[0]);

        MapboxLatLonGrid.getInstance().showLatlngGrid();
        // Removal follows showLatlngGrid with no idle in between, and the 500 ms idle gives any
        // unfinished build time to run. The grid must still leave no layers behind.
        MapboxLatLonGrid.getInstance().removeLatlngGrid();
        idle(500);
        assertNull(map[0].getLayer("latlnggridlayer"));
        assertNull(map[0].getLayer("latlnggridstrlayerid"));
    }
}
