// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): hands on what
// Android's LocationManager reports (the last known fix at start, then each update), converted to
// the GCJ-02 coordinates AMap reports in, with the place names of the fix that the geocoder
// stand-in gives within 1 km (none when it gives no answer). Without a provider or permission no
// fix is handed on.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener sink = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private LocationManager manager;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * When no provider can be used (no LocationManager, no such provider, or no permission), this
     * stub returns silently and the listener never hears. AMap's client instead reports an
     * AMapLocation with a non-zero error code.
     */
    public void startLocation() {
        if (started) {
            return;
        }
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }
        Location last = null;
        for (String provider : providers()) {
            try {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                // The interval is fixed here. AMap's option sets it through setInterval (default
                // 2000 ms), which this stub's option lacks.
                manager.requestLocationUpdates(provider, AMapLocationClientOption.INTERVAL, 0f, sink, Looper.getMainLooper());
                started = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: nothing to report from it
            }
        }
        if (last != null) {
            final Location fix = last;
            main.post(() -> deliver(fix));
        }
    }

    public void onDestroy() {
        if (manager != null) {
            manager.removeUpdates(sink);
        }
        main.removeCallbacksAndMessages(null);
        started = false;
        listener = null;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            list.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            list.add(LocationManager.NETWORK_PROVIDER);
        }
        return list;
    }

    private void deliver(Location fix) {
        if (listener == null || fix == null) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        double[] gcj = CoordinateConverter.wgsToGcj(fix.getLatitude(), fix.getLongitude());
        location.setLatitude(gcj[0]);
        location.setLongitude(gcj[1]);
        GeocodeSearch names = new GeocodeSearch(context);
        names.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                AMapLocationListener l = listener;
                if (result != null) {
                    location.setNames(result.getRegeocodeAddress());
                }
                if (l != null) {
                    l.onLocationChanged(location);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        names.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 1000, "gps"));
    }
}
