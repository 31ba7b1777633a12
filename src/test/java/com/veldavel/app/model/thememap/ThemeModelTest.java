/*
 * Tests the theme-map model against the stub backend inside a bare Robolectric activity made by
 * host(). One test hands a MapboxMap to MapboomUtils and the MapView to BasicApplication, then
 * checks that choosing a product adds its layer and source and moves the camera. The other pushes
 * the model through ModelManager onto an OverViewManager container and reads the catalogue list
 * back through listed.
 */
package com.veldavel.app.model.thememap;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.BasicApplication;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.model.ModelManager;
import com.zentalix.worldmap.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** Theme maps as a model: its catalogue over the online map list, listed on opening, searched by name. */
@RunWith(RobolectricTestRunner.class)
public class ThemeModelTest {

    private static Activity host() throws Exception {
        // The stub backend and settings are in place before the activity is built.
        BackendServer.start();
        putSettings();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aChosenMapIsLaidOverTheBaseMap() throws Exception {
        Activity host = host();
        MapView mapView = new MapView(host);
        mapView.onCreate(null);
        final MapboxMap[] map = new MapboxMap[1];
        // The map arrives in a callback, so a one-element array carries it out of the lambda;
        // idle(50) gives the callback time to run before map[0] is used.
        mapView.getMapAsync(m -> map[0] = m);
        idle(50);
        MapboomUtils.getInstance().setmMapboxMap(map[0]);
        BasicApplication.getInstance().setMapViewProvider(() -> mapView); // as the map screen publishes it

        ThemeModel model = new ThemeModel();
        model.initEnvironment(host);
        ModelManager.getInstance().pushWithoutStart(host, model);
        MapProduct product = new MapProduct();
        product.guid = "prod-0001"; // 中国地势图, centred on 35 N 103 E
        model.selectMapProduct(host, mapView, product);
        // Polls up to 50 times with idle(100) for the layer, whose id is the product guid followed
        // by layerId, while the source uses the bare guid.
        for (int i = 0; i < 50 && map[0].getLayer("prod-0001layerId") == null; i++) idle(100);

        assertNotNull(map[0].getLayer("prod-0001layerId"));
        assertNotNull(map[0].getSource("prod-0001"));
        assertEquals("prod-0001", model.getCurrMapProductInfo().guid);
        // The camera must end within half a degree of the product's centre on each axis.
        assertEquals(35, map[0].getCameraPosition().target.getLatitude(), 0.5);
        assertEquals(103, map[0].getCameraPosition().target.getLongitude(), 0.5);
    }

    @Test
    public void catalogueListsOnlineMapsAndSearchesThem() throws Exception {
        Activity host = host();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        MapView mapView = new MapView(host);
        // Container and map provider are set on OverViewManager before the push, and the listed
        // rows are later looked up in that container.
        OverViewManager.getIntance().setContainer(container);
        OverViewManager.getIntance().setMapViewProvider(() -> mapView);

        ModelManager.getInstance().push(host, ThemeModel.class.getName());
        idle(300);
        assertTrue(OverViewManager.getIntance().getCurrentUpperLayerView() instanceof ThemeOverView);

        // Opening lists the whole catalogue, with nothing tapped: the seed holds 24 maps.
        for (int i = 0; i < 50 && listed(container).isEmpty(); i++) idle(100);
        assertEquals(24, listed(container).size());

        EditText search = (EditText) AppStart.byName(host, "et_thememap_search");
        search.setText("长江");
        // Setting the text alone filters the list; the loop waits through up to 50 idle(100) calls
        // for exactly one row.
        for (int i = 0; i < 50 && listed(container).size() != 1; i++) idle(100);
        // The seed holds one map named with 长江.
        assertEquals(1, listed(container).size());
        assertTrue(listed(container).get(0).name.contains("长江"));
    }

    private static List<MapProduct> listed(FrameLayout container) {
        List<MapProduct> rows = new ArrayList<>();
        // Reads the first ListView found in the container; any row that is not a MapProduct is
        // skipped.
        ListAdapter adapter = AppStart.find(container, ListView.class).getAdapter();
        for (int j = 0; adapter != null && j < adapter.getCount(); j++) {
            if (adapter.getItem(j) instanceof MapProduct) rows.add((MapProduct) adapter.getItem(j));
        }
        return rows;
    }
}
