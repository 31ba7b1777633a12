// Stand-in for the Mapbox Maps SDK (renderer): keeps the map's on-screen controls and gesture
// settings (logo, attribution, compass, rotation). Nothing is drawn and the stand-in's gestures
// only pan and tap, so these settings are only kept.
package com.mapbox.mapboxsdk.maps;

import android.graphics.drawable.Drawable;

public final class UiSettings {

    private boolean attributionEnabled = true;
    private boolean logoEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private Drawable compassImage;
    private int compassGravity;
    private final int[] compassMargins = new int[4];

    UiSettings() {
    }

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
    }

    public void setCompassImage(Drawable compass) {
        compassImage = compass;
    }

    public void setCompassGravity(int gravity) {
        compassGravity = gravity;
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
        compassMargins[0] = left;
        compassMargins[1] = top;
        compassMargins[2] = right;
        compassMargins[3] = bottom;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
