// Stand-in for AMap's street number (com.amap.api.services.geocoder.StreetNumber): the fields the app reads.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * This stub has no setters or filling constructor, so every getter gives null or 0, unlike AMap's
 * class, which has setters.
 */
public class StreetNumber {
    private String street;
    private String number;
    private String direction;
    private float distance;
    private LatLonPoint latLonPoint;

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getDirection() {
        return direction;
    }

    public float getDistance() {
        return distance;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
