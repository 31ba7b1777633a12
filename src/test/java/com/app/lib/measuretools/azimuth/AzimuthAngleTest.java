package com.app.lib.measuretools.azimuth;

import static org.junit.Assert.assertEquals;

import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MeasureToolsUtil;

import org.junit.Test;

/** The azimuth tool's bearing from the first tapped point to the second (MeasureToolsUtil.getCircleAngle). */
public class AzimuthAngleTest {

    private static double bearing(double lat0, double lon0, double lat1, double lon1) {
        return MeasureToolsUtil.getInstance().getCircleAngle(new CustomPoint(lat0, lon0), new CustomPoint(lat1, lon1));
    }

    @Test
    public void bearingsClockwiseFromNorthInEachQuadrant() {
        // Near the equator, Web Mercator keeps equal steps in latitude and longitude at 45 degrees.
        assertEquals(45, bearing(0, 0, 0.01, 0.01), 0.01);
        assertEquals(135, bearing(0, 0, -0.01, 0.01), 0.01);
        assertEquals(225, bearing(0, 0, -0.01, -0.01), 0.01);
        assertEquals(315, bearing(0, 0, 0.01, -0.01), 0.01);
        // Twice as far east as north: atan(2) from north.
        assertEquals(Math.toDegrees(Math.atan2(2, 1)), bearing(0, 0, 0.01, 0.02), 0.01);
    }

    @Test
    public void dueDirectionsAreExact() {
        assertEquals(0, bearing(39.9, 116.4, 40.0, 116.4), 0);
        assertEquals(90, bearing(39.9, 116.4, 39.9, 116.5), 0);
        assertEquals(180, bearing(39.9, 116.4, 39.8, 116.4), 0);
        assertEquals(270, bearing(39.9, 116.4, 39.9, 116.3), 0);
    }
}
