/*
 * Checks TileSystem's pixel coordinates, which start at the north-west corner of the world. It
 * also checks that Beijing's pixel at level 10 falls in the same tile that MercatorUtils gives it.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;

public class TileSystemTest {

    @Test
    public void pixelsCountFromTheNorthWestCornerOfTheWorld() {
        // 2048 = 8 tiles across at level 3 × 256 pixels.
        assertEquals(2048, TileSystem.MapSize(3));
        Point reuse = new Point();
        Point centre = TileSystem.LatLongToPixelXY(0, 0, 3, reuse);
        // Point.equals compares coordinates, so this checks that the returned values match those
        // in reuse, not that it is the same object.
        assertEquals(reuse, centre);
        assertEquals(1024, centre.x);
        assertEquals(1024, centre.y);
        // With null, a new Point comes back. Latitude 89° is north of the Mercator limit, yet y is
        // 0, so the result stays on the map's top edge.
        Point corner = TileSystem.LatLongToPixelXY(89, -180, 3, null);
        assertEquals(0, corner.x);
        assertEquals(0, corner.y);
        // Beijing at level 10 falls in tile (843, 388), as MercatorUtils numbers it.
        Point beijing = TileSystem.LatLongToPixelXY(39.907, 116.391, 10, null);
        // Dividing a pixel by TILE_SIZE gives its tile index.
        assertEquals(843, beijing.x / TileSystem.TILE_SIZE);
        assertEquals(388, beijing.y / TileSystem.TILE_SIZE);
    }
}
