// Stand-in for AMap's geocoding request (com.amap.api.services.geocoder.GeocodeQuery).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private String locationName;

    public String getLocationName() {
        return locationName;
    }
}
