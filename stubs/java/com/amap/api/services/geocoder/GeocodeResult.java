// Stand-in for AMap's geocoding answer (com.amap.api.services.geocoder.GeocodeResult).
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeQuery query;

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }
}
