/*
 * Converts degrees to plane metres; only latitude is clamped.
 */
package com.zalnefen.app.area;

/**
 * 球面墨卡托投影（EPSG:3857，半径 6378137 米）。
 */
public class Mercator {
    public static final double EARTH_RADIUS = 6378137.0;
    /** 墨卡托平面的半宽：经度 180 度处的 x。 */
    public static final double HALF_WORLD = Math.PI * EARTH_RADIUS;
    private static final double MAX_LAT = 85.05112877980659;

    public EastNorth latlon2MercatorXY(LatLon latLon) {
        // At ±MAX_LAT, y reaches ±HALF_WORLD and the plane is square; at ±90 the tangent would
        // make y infinite.
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latLon.lat()));
        double x = Math.toRadians(latLon.lon()) * EARTH_RADIUS;
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)) * EARTH_RADIUS;
        return new EastNorth(x, y);
    }
}
