package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/aspect/bbox: the aspect grid of the box.
 */
public class BoxAspectObject {
    private String status;
    private Object result;

    public Object getResult() {
        return result;
    }
}
