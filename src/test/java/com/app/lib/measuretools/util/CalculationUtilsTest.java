/*
 * Checks the measure tools' path length and polygon area for points given as latitude, longitude
 * pairs, against closed-form values on a sphere.
 */
package com.app.lib.measuretools.util;

import static org.junit.Assert.assertEquals;

import com.zalnefen.app.custom.CustomPoint;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class CalculationUtilsTest {

    @Test
    public void markedLengthSumsGreatCircleLegs() {
        List<CustomPoint> points = Arrays.asList(new CustomPoint(0.0, 0.0), new CustomPoint(0.0, 1.0), new CustomPoint(0.0, 2.0));
        double metres = new CalculationUtils().calMarkedLength(points);
        // One degree on a 6371 km sphere is 6371000 × π / 180 ≈ 111195 m; 200 m per leg leaves
        // room for a different earth model.
        assertEquals(2 * 111195, metres, 2 * 200); // two legs of 1° along the equator
    }

    @Test
    public void markedAreaIsTheEqualAreaPolygonInSquareKilometres() {
        List<CustomPoint> square = Arrays.asList(new CustomPoint(0.0, 0.0), new CustomPoint(0.0, 1.0),
                new CustomPoint(1.0, 1.0), new CustomPoint(1.0, 0.0));
        double km2 = new CalculationUtils().calMarkedArea(square);
        double r = 6378137.0;
        // Area of a sphere band: r² × Δλ × (sin 1° − sin 0°) ≈ 4.068e13 × 0.017453 × 0.017452 ≈
        // 1.239e10 m², which is about 12391 km²; the tolerance is 0.1 %.
        double expected = r * r * Math.toRadians(1) * Math.sin(Math.toRadians(1)) / 1e6; // sphere band 0-1°N, 1° wide
        assertEquals(expected, km2, expected * 1e-3);
    }
}
