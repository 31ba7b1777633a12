/*
 * Static great-circle distance on a sphere of the mean Earth radius, taking raw degrees or
 * CustomPoint objects.
 */
package com.zalnefen.app.utils;

import com.zalnefen.app.custom.CustomPoint;

/**
 * 球面上的地理计算。
 */
public final class GeoCoordinate {
    /** 地球平均半径（米）。 */
    public static final double EARTH_RADIUS = 6371008.8;

    private GeoCoordinate() {
    }

    /**
     * 两点间的大圆距离（米），haversine 公式。参数为经度、纬度（度）。
     */
    public static double sphericalDistance(double lon1, double lat1, double lon2, double lat2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        // The atan2 form keeps c accurate when a is near 1, that is, for nearly opposite points.
        // Example: a one-degree step along a meridian gives c = π/180, about 111,195 meters.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return EARTH_RADIUS * c;
    }

    /**
     * 两点间的大圆距离（米）。
     */
    public static double sphericalDistance(CustomPoint p1, CustomPoint p2) {
        // Passes longitude first to match the parameter order above; swapping the order would
        // compute a different distance.
        return sphericalDistance(p1.getLongitude(), p1.getLatitude(), p2.getLongitude(), p2.getLatitude());
    }
}
