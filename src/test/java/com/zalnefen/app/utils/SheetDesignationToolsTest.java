/*
 * Checks how SheetDesignationTools names the sheet that holds a point, and the bounding box it
 * derives back from a name. It tests three scales for one point in Beijing and 1:1M for one
 * southern point. The names carry a leading D before the hemisphere letter, and getBboxFromName
 * returns a map keyed lonMin, latMin, lonMax and latMax.
 */
package com.zalnefen.app.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class SheetDesignationToolsTest {

    /**
     * All four edges are compared to within 1e-9 degree, close enough for fractions such as 1/3
     * and 2.5/60 used below.
     */
    private static void assertBox(Map<String, Double> box, double west, double south, double east, double north) {
        assertEquals(west, box.get("lonMin"), 1e-9);
        assertEquals(south, box.get("latMin"), 1e-9);
        assertEquals(east, box.get("lonMax"), 1e-9);
        assertEquals(north, box.get("latMax"), 1e-9);
    }

    @Test
    public void pointInBeijingLiesInSheetJ50AndItsSubSheets() {
        SheetDesignationTools tools = SheetDesignationTools.getInstance();
        SheetDesignationConstant c = SheetDesignationConstant.getInstance();

        // 1:1M row 10 (J, 36-40 N) and column 50 (114-120 E).
        assertEquals(Arrays.asList("DN1050"), tools.getLatlon2Sheet(c.Scale1M, 116.391, 39.907));
        assertBox(tools.getBboxFromName("DN1050"), 114, 36, 120, 40);

        // 1:100K sheets are 30' x 20', numbered 001-144 from the north-west corner.
        assertEquals(Arrays.asList("DN1050005"), tools.getLatlon2Sheet(c.Scale100K, 116.391, 39.907));
        // Sheet 005 is row 1, column 5 of the 12 x 12 grid. Its west edge is 114 + 4 x 0.5 = 116,
        // its north edge 40 and its south edge 20' lower.
        assertBox(tools.getBboxFromName("DN1050005"), 116, 40 - 1 / 3.0, 116.5, 40);

        // 1:10K sheets are 3'45" x 2'30".
        assertEquals(Arrays.asList("DN1050005241"), tools.getLatlon2Sheet(c.Scale10K, 116.391, 39.907));
        // 116.391 lies in 116.375..116.4375 (3.75' wide), and 39.907 lies in 39.875..39.9167 (2.5'
        // high).
        assertBox(tools.getBboxFromName("DN1050005241"), 116.375, 39.875, 116.4375, 39.875 + 2.5 / 60);
    }

    @Test
    public void southernHemisphereSheetsUseTheSouthernBand() {
        SheetDesignationTools tools = SheetDesignationTools.getInstance();
        // -33.9 falls in the fourth-degree band 32-36 S, row 09, and 151.2 in column 56, which
        // spans 150-156 E.
        assertEquals(Arrays.asList("DS0956"),
                tools.getLatlon2Sheet(SheetDesignationConstant.getInstance().Scale1M, 151.2, -33.9));
    }
}
