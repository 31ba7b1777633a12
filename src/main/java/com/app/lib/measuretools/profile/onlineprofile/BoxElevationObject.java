package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/elevation/bbox; no caller reads its content.
 */
public class BoxElevationObject {
    private String status;
}
