/*
 * Immutable pair of degrees; the constructor takes latitude first, then longitude, and checks
 * neither range.
 */
package com.zalnefen.app.area;

/**
 * 经纬度（度）。
 */
public class LatLon {
    private final double lat;
    private final double lon;

    public LatLon(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double lat() {
        return lat;
    }

    public double lon() {
        return lon;
    }
}
