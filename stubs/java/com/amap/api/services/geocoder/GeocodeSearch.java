// Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch). Reverse geocoding
// asks AMap's web service (core.WebService, the backend stand-in) for the names of the query's
// point, taken as given: province, city, district and township (the nearest known place within the
// query's radius). The answer goes to the listener the app gives, on the main thread; when the
// service gives none, the result is null with an error code.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.WebService;
import com.google.gson.JsonObject;

public class GeocodeSearch {
    /** Result code: the request succeeded. */
    public static final int CODE_SUCCESS = 1000;
    /** Result code: the geocoding service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1806;

    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        WebService.get("geocode/regeo", answer -> {
            if (l == null) {
                return;
            }
            if (answer == null) {
                l.onRegeocodeSearched(null, CODE_SERVICE_UNAVAILABLE);
                return;
            }
            JsonObject regeocode = answer.getAsJsonObject("regeocode");
            JsonObject names = regeocode.getAsJsonObject("addressComponent");
            l.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(regeocode.get("formatted_address").getAsString(),
                    names.get("province").getAsString(), names.get("city").getAsString(),
                    names.get("district").getAsString(), names.get("township").getAsString())), CODE_SUCCESS);
        }, "location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude(), "radius", (int) query.getRadius());
    }
}
