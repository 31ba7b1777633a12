package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/slope; no caller reads its content.
 */
public class SingleSlopeObject {
    private String status;
}
