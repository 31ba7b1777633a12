// Stand-in for AMap's location fix (com.amap.api.location.AMapLocation): an Android Location in
// AMap's GCJ-02 coordinates, with the place names that the client looks up for it (empty when the
// lookup gave none).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.geocoder.RegeocodeAddress;

public class AMapLocation extends Location {
    private String poiName = "";
    private String address = "";
    private String city = "";

    public AMapLocation(Location fix) {
        super(fix);
    }

    /** 0: this stand-in hands on only the fixes that the device's location manager gives. */
    public int getErrorCode() {
        return 0;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    /** The nearest known place, the address and the city of the fix (a province-level city's own name). */
    void setNames(RegeocodeAddress names) {
        poiName = names.getTownship();
        address = names.getFormatAddress();
        city = names.getCity().isEmpty() ? names.getProvince() : names.getCity();
    }
}
