package com.app.lib.measuretools.sizhi;

import static com.app.lib.measuretools.azimuth.AzimuthModelTest.openMap;
import static com.app.lib.measuretools.azimuth.AzimuthModelTest.tap;
import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four-corner (sizhi) tool: the extent of the tapped points, its corners shown in degrees, minutes and seconds. */
@RunWith(RobolectricTestRunner.class)
public class SizhiModelTest {

    @Test
    public void cornersOfTheExtentAreShownWithTheirHemispheres() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        MapView mapView = new MapView(host);
        OverViewManager.getIntance().setContainer(container);
        OverViewManager.getIntance().setMapViewProvider(() -> mapView);

        SizhiModel model = ModelManager.getInstance().push(host, SizhiModel.getClassPath());
        idle(100);
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof SizhiOverView);
        TextView max = host.findViewById(R.id.sizhi_max), min = host.findViewById(R.id.sizhi_min);

        // north-east corner lon, lat, then south-west corner lon, lat; each in brackets
        model.getResult(new double[]{116.391, 39.907, 0.5, 0.25});
        assertEquals("Upper right: [东经: 116º23′27″,北纬: 39º54′25″]", max.getText().toString());
        // Half a degree east of Greenwich, a quarter north of the equator: east and north.
        assertEquals("Lower left: [东经: 0º30′0″,北纬: 0º15′0″]", min.getText().toString());
    }

    @Test
    public void tapsGiveTheirExtentAndTheButtonsTakePointsBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapboxMap map = openMap(host, 39.9, 116.4, 9);
        ModelManager.getInstance().push(host, SizhiModel.getClassPath());
        idle(100);
        TextView max = host.findViewById(R.id.sizhi_max), min = host.findViewById(R.id.sizhi_min);

        tap(map, 39.9, 116.4);
        tap(map, 40.0, 116.3);
        tap(map, 39.8, 116.5);
        // Each coordinate takes its own extreme: east from the third point, north from the second.
        assertEquals(corner(host, R.string.right_top, map, 40.0, 116.5), max.getText().toString());
        assertEquals(corner(host, R.string.left_bottom, map, 39.8, 116.3), min.getText().toString());

        host.findViewById(R.id.sizhi_return_bt).performClick();
        assertEquals(corner(host, R.string.right_top, map, 40.0, 116.4), max.getText().toString());
        assertEquals(corner(host, R.string.left_bottom, map, 39.9, 116.3), min.getText().toString());

        host.findViewById(R.id.sizhi_delete_bt).performClick();
        assertEquals(host.getString(R.string.right_bottom), max.getText().toString());
        assertEquals(host.getString(R.string.left_bottom_2), min.getText().toString());
    }

    /** A corner's label, at the longitude and latitude where taps aimed at them land on the map. */
    private static String corner(Activity host, int label, MapboxMap map, double lat, double lon) {
        LatLng tapped = map.getProjection().fromScreenLocation(map.getProjection().toScreenLocation(new LatLng(lat, lon)));
        return host.getString(label) + ToolUtils.formatLongitude(tapped.getLongitude()) + "," + ToolUtils.formatLatitude(tapped.getLatitude()) + "]";
    }
}
