package com.zentalix.worldmap;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The location service as a device serves this app (target SDK 29): Robolectric refuses the
 * GpsStatus API above API 30 whatever the target, a device keeps it. GpsStatus listeners are
 * accepted and hear each satellite status the host reports (simulateGnssStatus), and
 * getGpsStatus answers from the last one. PROVIDERS_CHANGED comes from the system, which holds
 * every permission, so it also reaches receivers that ask the sender for one (Robolectric sends it
 * as the app). Named in robolectric.properties, so the start and every test get it.
 */
@Implements(LocationManager.class)
public class ShadowDeviceLocationManager extends ShadowLocationManager {

    private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();
    private GnssStatus lastStatus = new GnssStatus.Builder().build();

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (!gpsStatusListeners.contains(listener)) gpsStatusListeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        gpsStatusListeners.remove(listener);
    }

    @Implementation
    protected GpsStatus getGpsStatus(GpsStatus status) {
        return GpsStatus.create(lastStatus, 0);
    }

    @Override
    public void setProviderEnabled(String provider, boolean enabled) {
        boolean changed = isProviderEnabled(provider) != enabled;
        super.setProviderEnabled(provider, enabled);
        if (!changed) return;
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION)
                .putExtra(LocationManager.EXTRA_PROVIDER_NAME, provider)
                .putExtra(LocationManager.EXTRA_PROVIDER_ENABLED, enabled);
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastPermission != null && w.intentFilter.matchAction(intent.getAction())
                    && app.checkPermission(w.broadcastPermission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                new Handler(Looper.getMainLooper()).post(() -> w.broadcastReceiver.onReceive(w.context, intent));
            }
        }
    }

    @Override
    public void simulateGnssStatus(GnssStatus status) {
        super.simulateGnssStatus(status);
        lastStatus = status;
        for (GpsStatus.Listener listener : new ArrayList<>(gpsStatusListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    }
}
