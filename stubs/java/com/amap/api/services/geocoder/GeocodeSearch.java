// Stand-in for AMap's geocoder (com.amap.api.services.geocoder.GeocodeSearch). Addresses come from
// AMap's servers, which this build cannot reach: every request answers "no result" with an error
// code, through the listener the app gives, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    /** Result code: the geocoding service cannot be reached. */
    public static final int CODE_SERVICE_UNAVAILABLE = 1806;

    private final Handler main = new Handler(Looper.getMainLooper());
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
        if (l != null) {
            main.post(() -> l.onRegeocodeSearched(null, CODE_SERVICE_UNAVAILABLE));
        }
    }
}
