package com.app.lib.measuretools.profile.onlineprofile;

import java.util.List;

/**
 * Reply of POST /v1.0/geoprocessing/profile_elevation: data holds one row per sample,
 * [distance in metres, elevation, lon, lat].
 */
public class MutilPointObject {
    private int code;
    private String msg;
    private List<List<Double>> data;

    public int getCode() {
        return code;
    }

    public List<List<Double>> getData() {
        return data;
    }
}
