/*
 * Checks the Web Mercator tile conversions. It checks the tile corners at zooms 0 and 1, and that
 * a point lies inside the tile whose x and y numbers it is given.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MercatorUtilsTest {

    @Test
    public void tileCornersFollowWebMercator() {
        double[] nw = MercatorUtils.tileXY2LatLon(0, 0, 0);
        // 85.0511287798 is the Web Mercator latitude limit, atan(sinh(π)) in degrees.
        assertEquals(85.0511287798, nw[0], 1e-9);
        assertEquals(-180, nw[1], 1e-9);
        // The centre of the world is the south-east corner of tile (0, 0) at zoom 1.
        double[] centre = MercatorUtils.tileXY2LatLon(1, 1, 1);
        assertEquals(0, centre[0], 1e-9);
        assertEquals(0, centre[1], 1e-9);
    }

    @Test
    public void aPointLiesInsideTheTileItsNumbersName() {
        double lon = 116.391;
        double lat = 39.907;
        int zoom = 10;
        int x = MercatorUtils.getTileXNumber(lon, zoom);
        int y = MercatorUtils.getTileYNumber(lat, zoom);
        // x = floor((116.391 + 180) / 360 × 2^10) = floor(843.07) = 843.
        assertEquals(843, x);
        assertEquals(388, y);
        assertTrue(MercatorUtils.tile2Longitude(x, zoom) <= lon && lon < MercatorUtils.tile2Longitude(x + 1, zoom));
        // Tile y grows southward, so latitude falls from tile y's edge to tile y+1's edge, the
        // reverse of longitude.
        assertTrue(MercatorUtils.tile2Latitude(y, zoom) >= lat && lat > MercatorUtils.tile2Latitude(y + 1, zoom));
    }
}
