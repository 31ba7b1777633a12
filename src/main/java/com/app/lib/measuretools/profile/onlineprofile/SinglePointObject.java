package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /v1.0/geoprocessing/single_elevation: data is the elevation in metres.
 */
public class SinglePointObject {
    private int code;
    private String msg;
    private double data;

    public int getCode() {
        return code;
    }

    public double getData() {
        return data;
    }
}
