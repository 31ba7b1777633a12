package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import static com.zentalix.worldmap.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.BasicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** A pushed raster package: the zip fetched from the backend, unpacked to httpData and laid over the map. */
@RunWith(RobolectricTestRunner.class)
public class UpzipAndZipUtilsTest {

    @Test
    public void pushedTileZipIsUnpackedAndShownOverTheMap() throws Exception {
        BackendServer.start();
        MapView view = new MapView(RuntimeEnvironment.getApplication());
        view.onCreate(null);
        final MapboxMap[] map = new MapboxMap[1];
        view.getMapAsync(m -> map[0] = m);
        idle(50);
        MapboomUtils.getInstance().setmMapboxMap(map[0]);
        BasicApplication.getInstance().setMapViewProvider(() -> view); // as the map screen publishes it

        final int[] calls = new int[2];
        UpzipAndZipUtils zips = UpzipAndZipUtils.getInstance();
        zips.init(RuntimeEnvironment.getApplication());
        zips.setOnMapProductSelectionChangedListener(() -> calls[0]++);
        zips.setOnMapAddListener(() -> calls[1]++);
        zips.readRasterMap("{\"tileZipUrl\":\"http://files.example/zipdata/beijing-2019.zip\"}");
        for (int i = 0; i < 50 && map[0].getLayer("beijing-2019.ziplayerId") == null; i++) idle(100);

        // The layer is added only once the package has been unpacked into httpData.
        assertNotNull(map[0].getLayer("beijing-2019.ziplayerId"));
        assertNotNull(map[0].getSource("beijing-2019.zipsourceId"));
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
        assertEquals(16, map[0].getCameraPosition().zoom, 1e-9);
        assertEquals("新的地图数据加载完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPackageThatKeepsFailingIsFetchedOnlyAFewTimes() throws Exception {
        BackendServer.start();
        UpzipAndZipUtils zips = UpzipAndZipUtils.getInstance();
        zips.init(RuntimeEnvironment.getApplication());
        zips.readRasterMap("{\"tileZipUrl\":\"http://files.example/zipdata/missing.zip\"}");
        for (int i = 0; i < 30; i++) idle(100);
        // The first try and three retries each tell the user that the download failed.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void pushWithoutTileZipIsIgnored() throws Exception {
        UpzipAndZipUtils zips = UpzipAndZipUtils.getInstance();
        zips.init(RuntimeEnvironment.getApplication());
        // A push that names no tile package fetches nothing.
        zips.readRasterMap("{}");
        idle(100);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
