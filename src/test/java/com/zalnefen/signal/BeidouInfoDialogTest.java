/*
 * Exercises BeidouInfoDialog on a bare activity that has location permissions, with SignalManager
 * created and resumed on it. Each simulated GPS fix goes through the shadow location manager, and
 * the main looper is idled before the dialog's speed, direction and date texts are read. The tests
 * cover speed in km/h, heading between consecutive fixes, the last position saved by destory,
 * reopening a dismissed dialog, and the settings prompt shown when GPS is off. tearDown pauses and
 * re-inits SignalManager between tests.
 */
package com.zalnefen.signal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.mapbox.mapboxsdk.maps.MapView;
import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The satellite and fix dialog over the location the signal manager hands on. */
@RunWith(RobolectricTestRunner.class)
public class BeidouInfoDialogTest {

    private Activity activity;
    private LocationManager locationManager;

    /**
     * Permissions and the GPS state are set before SignalManager.init, create and resume, so the
     * manager starts from the device state each test asks for.
     */
    private void start(boolean gpsOn) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        MapView mapView = new MapView(activity);
        BasicApplication.getInstance().setMapViewProvider(() -> mapView); // as the map screen publishes it
        SignalManager.init();
        SignalManager.getInstance().create(activity);
        SignalManager.getInstance().resume();
    }

    @After
    public void tearDown() {
        SignalManager.getInstance().pause();
        SignalManager.init(); // no observer of this test's dialog stays behind
    }

    /**
     * Each fix is stamped with the current elapsed realtime, and the looper is idled so the fix
     * reaches the dialog before the caller reads its texts.
     */
    private void fix(double lat, double lon, long time, float speed) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(time);
        location.setSpeed(speed);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void gpsFixesShowTimeSpeedAndHeading() {
        start(true);
        BeidouInfoDialog dialog = new BeidouInfoDialog(activity, true);
        dialog.show();
        assertTrue(dialog.isShowing());

        long t = 1718000000000L;
        fix(39.9, 116.4, t, 10f);
        // 10 m/s x 3.6 = 36.0 km/h. The first fix has no earlier one, so the direction reads 0.0.
        assertEquals(activity.getString(R.string.speed) + "36.0Km/h", text(dialog, R.id.tv_gps_info_speed));
        assertEquals(activity.getString(R.string.direction) + "0.0", text(dialog, R.id.tv_gps_info_direction));
        assertEquals(DateTimeUtil.dateToStr(t), text(dialog, R.id.tv_gps_info_date));

        // The next fix, a second and a half later, lies due west of the first: heading 270, not -90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The looper has been advanced 1.5 s. At the same latitude, 0.001 degree less longitude
        // lies due west, and 5 m/s gives 18.0 km/h.
        fix(39.9, 116.399, t + 1000, 5f);
        assertEquals(activity.getString(R.string.speed) + "18.0Km/h", text(dialog, R.id.tv_gps_info_speed));
        assertEquals(activity.getString(R.string.direction) + "270.0", text(dialog, R.id.tv_gps_info_direction));

        // Leaving stores the last position as "lon,lat,level".
        SignalManager.getInstance().destory(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        String last = PreferenceManager.getDefaultSharedPreferences(activity).getAll().toString();
        // The whole preference map is searched as text, and only the "lon,lat," prefix of the
        // stored value is checked, not the level after it.
        assertTrue(last, last.contains("116.399,39.9,"));
        // After destory the speed label keeps only its prefix, with no value.
        assertEquals(activity.getString(R.string.speed), text(dialog, R.id.tv_gps_info_speed));
    }

    @Test
    public void aDialogShownAgainAfterClosingShowsNewFixes() {
        start(true);
        BeidouInfoDialog dialog = new BeidouInfoDialog(activity, true);
        dialog.show();
        dialog.dismiss();
        // Showing it again after dismiss must bring fix updates back, which the fix below checks.
        dialog.show();

        fix(39.9, 116.4, 1718000000000L, 10f);
        assertEquals(activity.getString(R.string.speed) + "36.0Km/h", text(dialog, R.id.tv_gps_info_speed));
    }

    @Test
    public void withGpsOffTheDialogAsksToOpenTheLocationSettings() {
        start(false);
        BeidouInfoDialog dialog = new BeidouInfoDialog(activity, true);
        dialog.show();
        // With GPS off, show leaves the dialog hidden. The newest dialog is instead an AlertDialog
        // carrying the prompt text.
        assertFalse(dialog.isShowing());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.beidou_check_prompt), shadowOf(prompt).getMessage());
    }
}
