package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/elevation; no caller reads its content.
 */
public class SingleElevationObject {
    private String status;
}
