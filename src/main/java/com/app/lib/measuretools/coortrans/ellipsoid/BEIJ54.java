/*
 * Supplies one fixed reference ellipsoid through the EllipsoidParams getters. The semimajor axis
 * and flattening are given, and the semiminor axis and both squared eccentricities are derived
 * from them once, at class initialization.
 */
package com.app.lib.measuretools.coortrans.ellipsoid;

import com.app.lib.measuretools.coortrans.utils.DistanceMetric;

public class BEIJ54 implements EllipsoidParams {

    public static final DistanceMetric EARTH_SEMIMAJOR_AXIS = new DistanceMetric(
            6378245.0, DistanceMetric.Unit.METERS);//北京54椭球长轴半径
    /**
     * Holds the flattening f itself (1/298.3 ≈ 0.0033523), not 298.3, and every derived field
     * below uses it as f.
     */
    public static final DistanceMetric EARTH_RECIPROCAL_FLATTENING = new DistanceMetric(
            1.0 / 298.3, DistanceMetric.Unit.METERS);//北京54 椭球扁率
    /**
     * b = a(1 − f), so 6378245 × (1 − 1/298.3) ≈ 6356863.02; the derived fields must stay after
     * the fields they read, because static fields initialize in textual order.
     */
    public static final DistanceMetric   EARTH_SEMIMINOR_AXIS = new DistanceMetric(
            EARTH_SEMIMAJOR_AXIS.getValue() * (1.0 - EARTH_RECIPROCAL_FLATTENING.getValue()),
            DistanceMetric.Unit.METERS);//北京54椭球短轴半径
    /**
     * e² = 2f − f² ≈ 0.0066934; e'² below is f(2 − f)/(1 − f)², which equals e²/(1 − f)² ≈
     * 0.0067385.
     */
    public static final DistanceMetric FIRST_ECCENTRICITY_SQUARED = new DistanceMetric(
            EARTH_RECIPROCAL_FLATTENING.getValue() * 2.0 - Math.pow(EARTH_RECIPROCAL_FLATTENING.getValue(), 2.0),
            DistanceMetric.Unit.METERS);//北京54椭球第一偏心率平方
    public static final DistanceMetric SECOND_ECCENTRICITY_SQUARED = new DistanceMetric(
            EARTH_RECIPROCAL_FLATTENING.getValue() * (2.0 - EARTH_RECIPROCAL_FLATTENING.getValue())
                    / Math.pow(1.0 - EARTH_RECIPROCAL_FLATTENING.getValue(), 2.0),
            DistanceMetric.Unit.METERS);//北京54椭球第二偏心率平方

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
