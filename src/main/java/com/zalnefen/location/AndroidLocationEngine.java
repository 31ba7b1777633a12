/*
 * Adapts the system LocationManager to the LocationEngine interface. Each request maps the
 * priority to a provider name, wraps the callback in a LocationListener, and records the pair so
 * it can be unregistered later. The callback is the key of a plain HashMap, so one callback has at
 * most one live listener. The map is unsynchronized, so concurrent calls from several threads are
 * not coordinated.
 */
package com.zalnefen.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基于 android.location.LocationManager 的定位引擎。
 * 按优先级选择定位源：高精度用 GPS，平衡和低功耗优先用网络定位，不耗电用 passive；
 * 所选定位源不存在时退回到存在的其他定位源。
 */
class AndroidLocationEngine implements LocationEngine {
    private final LocationManager locationManager;
    /**
     * Lookup uses the callback's equals and hashCode. A callback that is never removed keeps its
     * listener and its LocationManager registration alive.
     */
    private final Map<LocationEngineCallback<LocationEngineResult>, LocationListener> listeners =
            new HashMap<LocationEngineCallback<LocationEngineResult>, LocationListener>();

    AndroidLocationEngine(Context context) {
        // getSystemService can return null, which is why each method checks locationManager before
        // using it.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request,
                                       final LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) throws SecurityException {
        // Removing first makes a repeat request for the same callback replace the earlier listener
        // rather than add a second one that would double the updates.
        removeLocationUpdates(callback);
        if (locationManager == null) {
            callback.onFailure(new IllegalStateException("LocationManager is not available"));
            return;
        }
        String provider = chooseProvider(request.getPriority());
        if (provider == null) {
            callback.onFailure(new IllegalStateException("No location provider"));
            return;
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A null location becomes a result whose getLastLocation returns null.
                callback.onSuccess(LocationEngineResult.create(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Updates arrive on the given looper's thread. Without location permission this throws
        // SecurityException before the listener is stored.
        locationManager.requestLocationUpdates(provider, request.getInterval(),
                request.getDisplacement(), listener, looper);
        // The pair is stored only after registration succeeds, so a failed call leaves no entry
        // behind.
        listeners.put(callback, listener);
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Returns the first name in the priority order that the device lists, or null when none is
     * listed. getAllProviders also includes disabled providers, so the choice does not depend on
     * whether a provider is switched on. Example: balanced priority on a device without a network
     * provider falls to gps.
     */
    private String chooseProvider(int priority) {
        List<String> providers = locationManager.getAllProviders();
        String[] order;
        switch (priority) {
            case LocationEngineRequest.PRIORITY_HIGH_ACCURACY:
                order = new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER};
                break;
            case LocationEngineRequest.PRIORITY_NO_POWER:
                order = new String[]{LocationManager.PASSIVE_PROVIDER};
                break;
            // Balanced and low-power priorities both end here, as does any unknown priority value.
            default:
                order = new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER,
                        LocationManager.PASSIVE_PROVIDER};
                break;
        }
        for (String name : order) {
            if (providers != null && providers.contains(name)) {
                return name;
            }
        }
        return null;
    }
}
