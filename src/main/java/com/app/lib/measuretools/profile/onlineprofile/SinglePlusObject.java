package com.app.lib.measuretools.profile.onlineprofile;

import java.util.List;

/**
 * Reply of GET /api/v2.0/geoprocessing/elevation_plus: one result per requested location.
 */
public class SinglePlusObject {
    private String status;
    private List<Object> results;

    public List<Object> getResults() {
        return results;
    }
}
