/*
 * Keeps the screen bright while a subclass activity is in the foreground, but only when the
 * default shared preference under WAKELOCK_TAG is true. The lock is created in onCreate, taken in
 * onResume and given up in onPause.
 */
package com.zalnefen.app.basic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

public class PowerActivity extends Activity {
    private static final String TAG = "BasicActivity";
    public static final String WAKELOCK_TAG = "wakeLock";
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPowerManager=(PowerManager)getSystemService(POWER_SERVICE);
        mWakeLock=mPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The isHeld check avoids taking the reference-counted lock twice. The lock has no
        // timeout, so it is held until onPause.
        if (preferences.getBoolean(WAKELOCK_TAG, false) && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing only a held lock avoids the exception an under-locked WakeLock throws.
        if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
