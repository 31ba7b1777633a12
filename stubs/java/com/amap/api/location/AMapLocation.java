// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): an Android Location in
// AMap's GCJ-02 coordinates. Place names come from AMap's own servers, which this build cannot
// reach, so they are empty.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location fix) {
        super(fix);
    }

    public String getPoiName() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getCity() {
        return "";
    }
}
