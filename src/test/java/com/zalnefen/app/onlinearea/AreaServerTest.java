/*
 * Resolves two points to their administrative area and its parent through AreaServer, against the
 * local BackendServer. The server is started and its endpoint settings written before any lookup,
 * and areaOf turns the asynchronous callback into a plain return value by polling.
 */
package com.zalnefen.app.onlinearea;

import static com.zentalix.worldmap.AppStart.idle;
import static com.zentalix.worldmap.AppStart.putSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalnefen.app.area.AreaObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The administrative area of a point, from the place-name service (no local area database here). */
@RunWith(RobolectricTestRunner.class)
public class AreaServerTest {

    /**
     * The arguments go in the order lat, zoom, lon, as the server method takes them. The
     * one-element array lets the anonymous callback hand out its result, and a failure callback
     * throws an AssertionError with the message it got.
     */
    private static AreaObject areaOf(double lat, int zoom, double lon) throws Exception {
        final AreaObject[] result = new AreaObject[1];
        AreaServer.getInstance().getAreaWithOtherLonAndLatOnlineData(lat, zoom, lon, new AreaServer.AreaNameCallback() {
            @Override
            public void success(AreaObject areaObject) {
                result[0] = areaObject;
            }

            @Override
            public void failed(String str) {
                throw new AssertionError(str);
            }
        });
        // Polls at most 50 times with 100 ms of idling each, about 5 s, and stops once success has
        // set the result. On timeout it returns null, which the caller's assertions then reject.
        for (int i = 0; i < 50 && result[0] == null; i++) idle(100);
        return result[0];
    }

    @Test
    public void pointsResolveToTheirAreaAndItsParent() throws Exception {
        BackendServer.start();
        putSettings();
        AreaObject beijing = areaOf(39.9, 10, 116.4);
        assertNotNull(beijing);
        assertEquals("北京市", beijing.mCurArea.name);
        assertEquals("中国", beijing.mParentArea.name);

        AreaObject hangzhou = areaOf(30.27, 10, 120.15);
        assertEquals("杭州市", hangzhou.mCurArea.name);
        assertEquals("浙江省", hangzhou.mParentArea.name);
    }
}
