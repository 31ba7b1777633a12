package com.app.lib.measuretools.profile.onlineprofile;

/**
 * Reply of GET /api/v2.0/geoprocessing/slope/bbox: the slope grid of the box.
 */
public class BoxSlopeObject {
    private String status;
    private Object result;

    public Object getResult() {
        return result;
    }
}
