/*
 * Supplies the WGS84 semi-major axis and flattening, plus the semi-minor axis and the two
 * eccentricities derived from them. All five are static constants built once when the class loads,
 * handed out through the EllipsoidParams getters that the coordinate conversions call.
 */
package com.app.lib.measuretools.coortrans.ellipsoid;

import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

/**
 * WGS84 ellipsoid constants. Derived fields depend on the ones above, so keep the declaration
 * order.
 */
public class WGS84 implements EllipsoidParams {

    /**
     * All five constants are stored as DistanceMetric in METERS, including the dimensionless
     * flattening and eccentricities, and are read with getValue(). The second eccentricity is
     * written as f(2 − f)/(1 − f)², which equals e²/(1 − e²) because 1 − e² = (1 − f)².
     */
    public static final DistanceMetric EARTH_SEMIMAJOR_AXIS = new DistanceMetric(
            6378137.0, DistanceMetric.Unit.METERS);//WGS84椭球长轴半径
    /**
     * Holds f = 1/298.257223563 itself, not its reciprocal.
     */
    public static final DistanceMetric EARTH_RECIPROCAL_FLATTENING = new DistanceMetric(
            1.0 / 298.257223563, DistanceMetric.Unit.METERS);//WGS84 椭球扁率
    /**
     * b = a(1 − f) ≈ 6356752.314 m.
     */
    public static final DistanceMetric   EARTH_SEMIMINOR_AXIS = new DistanceMetric(
            EARTH_SEMIMAJOR_AXIS.getValue() * (1.0 - EARTH_RECIPROCAL_FLATTENING.getValue()),
            DistanceMetric.Unit.METERS);//WGS84椭球短轴半径
    /**
     * e² = 2f − f² ≈ 0.00669438.
     */
    public static final DistanceMetric FIRST_ECCENTRICITY_SQUARED = new DistanceMetric(
            EARTH_RECIPROCAL_FLATTENING.getValue() * 2.0 - Math.pow(EARTH_RECIPROCAL_FLATTENING.getValue(), 2.0),
            DistanceMetric.Unit.METERS);//WGS84椭球第一偏心率平方
    /**
     * e'² = e²/(1 − e²) ≈ 0.00673950.
     */
    public static final DistanceMetric SECOND_ECCENTRICITY_SQUARED = new DistanceMetric(
            EARTH_RECIPROCAL_FLATTENING.getValue() * (2.0 - EARTH_RECIPROCAL_FLATTENING.getValue())
                    / Math.pow(1.0 - EARTH_RECIPROCAL_FLATTENING.getValue(), 2.0),
            DistanceMetric.Unit.METERS);//WGS84椭球第二偏心率平方

    /**
     * Each getter returns the static instance itself rather than a clone, so every caller receives
     * the same object.
     */
    @Override
    public DistanceMetric getEarthSemimajorAxis() {
        return EARTH_SEMIMAJOR_AXIS;
    }

    @Override
    public DistanceMetric getEarthReciprocalFlattening() {
        return EARTH_RECIPROCAL_FLATTENING;
    }

    @Override
    public DistanceMetric getEarthSemiminorAxis() {
        return EARTH_SEMIMINOR_AXIS;
    }

    @Override
    public DistanceMetric getFirstEccentricitySquared() {
        return FIRST_ECCENTRICITY_SQUARED;
    }

    @Override
    public DistanceMetric getSecondEccentricitySquared() {
        return SECOND_ECCENTRICITY_SQUARED;
    }

}
