package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/aspect; no caller reads its content.
 */
public class SingleAspectObject {
    private String status;
}
