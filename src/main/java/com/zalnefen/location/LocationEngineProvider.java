/*
 * Creates a new system-backed engine on each call. It prefers the application context so the
 * engine does not hold on to an Activity.
 */
package com.zalnefen.location;

import android.content.Context;

/**
 * 取得可用的定位引擎。本应用只用系统的 LocationManager。
 */
public final class LocationEngineProvider {
    private LocationEngineProvider() {
    }

    public static LocationEngine getBestLocationEngine(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        return new AndroidLocationEngine(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
