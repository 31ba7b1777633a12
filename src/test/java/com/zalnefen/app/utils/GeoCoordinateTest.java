package com.zalnefen.app.utils;

import static org.junit.Assert.assertEquals;

import com.zalnefen.app.custom.CustomPoint;

import org.junit.Test;

public class GeoCoordinateTest {

    @Test
    public void greatCircleDistanceInMetres() {
        // One degree along the equator is 1/360 of the mean circumference.
        assertEquals(2 * Math.PI * GeoCoordinate.EARTH_RADIUS / 360,
                GeoCoordinate.sphericalDistance(0, 0, 1, 0), 1e-6);
        // Beijing to Shanghai, about 1067 km.
        double d = GeoCoordinate.sphericalDistance(new CustomPoint(39.9042, 116.4074), new CustomPoint(31.2304, 121.4737));
        assertEquals(1067000, d, 2000);
        assertEquals(d, GeoCoordinate.sphericalDistance(121.4737, 31.2304, 116.4074, 39.9042), 1e-6);
    }
}
