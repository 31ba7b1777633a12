/*
 * Stores a latitude/longitude pair in degrees as doubles and converts to and from integer
 * micro-degrees (E6) on demand. The Location constructor copies only the two coordinates. The
 * class is Serializable with a fixed serialVersionUID, so changing fields affects reading stored
 * instances.
 */
package com.zalnefen.app.custom;

import android.location.Location;

import java.io.Serializable;

/**
 * 地理坐标点（纬度、经度，单位度）。也可用百万分之一度的整数（E6）构造和读取。
 */
public class CustomPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;

    public CustomPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public CustomPoint(int latitudeE6, int longitudeE6) {
        // Dividing by the double 1E6 keeps the fraction: 39908000 becomes 39.908, not 39.
        this(latitudeE6 / 1E6, longitudeE6 / 1E6);
    }

    public CustomPoint(Location location) {
        this(location.getLatitude(), location.getLongitude());
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLatitudeE6() {
        // Rounds to the nearest micro-degree, so 39.9080004 gives 39908000; any value within ±180
        // degrees fits in an int.
        return (int) Math.round(latitude * 1E6);
    }

    public int getLongitudeE6() {
        return (int) Math.round(longitude * 1E6);
    }
}
