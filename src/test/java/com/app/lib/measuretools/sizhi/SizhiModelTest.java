package com.app.lib.measuretools.sizhi;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.mapbox.mapboxsdk.maps.MapView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The four-corner (sizhi) tool: the extent's corners shown in degrees, minutes and seconds. */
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

        // north-east corner lon, lat, then south-west corner lon, lat
        model.getResult(new double[]{116.391, 39.907, 0.5, 0.25});
        assertEquals(host.getString(R.string.right_top) + "东经: 116º23′27″,北纬: 39º54′25″]", max.getText().toString());
        // Half a degree east of Greenwich, a quarter north of the equator: east and north.
        assertEquals(host.getString(R.string.left_bottom) + "东经: 0º30′0″,北纬: 0º15′0″]", min.getText().toString());

        model.getResult(null);
        assertEquals(host.getString(R.string.right_bottom), max.getText().toString());
        assertEquals(host.getString(R.string.left_bottom_2), min.getText().toString());

    }
}
