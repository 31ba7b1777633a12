/*
 * Drives the engine that LocationEngineProvider picks for a plain application, through
 * Robolectric's location manager. GPS is enabled, a high-accuracy request is registered with
 * callbacks on the main looper, and simulated fixes are collected. One fix reaches the callback
 * with its latitude and provider, and after removeLocationUpdates a further fix adds nothing.
 */
package com.zalnefen.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationEngineProviderTest {

    /**
     * Builds a GPS-provider fix with only latitude, longitude and the current wall-clock time set.
     */
    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void highAccuracyRequestDeliversGpsFixesUntilRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the request, so the fixes simulated below come from an
        // enabled source.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final List<Location> received = new ArrayList<>();
        LocationEngineCallback<LocationEngineResult> callback = new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                received.add(result.getLastLocation());
            }

            @Override
            public void onFailure(Exception exception) {
                // Any failure report fails the test at once, with the exception's text.
                fail(exception.toString());
            }
        };
        LocationEngine engine = LocationEngineProvider.getBestLocationEngine(context);
        // The interval and fastest interval are both 1000 ms and the displacement is zero, so no
        // distance filter applies to the simulated fixes.
        LocationEngineRequest request = new LocationEngineRequest.Builder(1000)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(1000)
                .setDisplacement(0)
                .build();
        engine.requestLocationUpdates(request, callback, Looper.getMainLooper());

        shadowOf(locationManager).simulateLocation(fix(39.9, 116.4));
        // Callbacks are delivered on the main looper passed above, so it is idled before the
        // results are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(39.9, received.get(0).getLatitude(), 1e-9);
        assertEquals(LocationManager.GPS_PROVIDER, received.get(0).getProvider());

        engine.removeLocationUpdates(callback);
        shadowOf(locationManager).simulateLocation(fix(31.2, 121.5));
        shadowOf(Looper.getMainLooper()).idle();
        // Still one, so the fix sent after removal never reached the callback.
        assertEquals(1, received.size());
    }
}
