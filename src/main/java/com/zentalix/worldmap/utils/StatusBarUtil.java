/*
 * Sets the status bar colour on an activity's window and picks dark or light icons to contrast
 * with it. setColor drives three private steps: darkening the colour by an alpha, estimating its
 * brightness, and toggling the light-status-bar flag, which setLightMode skips before Android M.
 */
package com.zentalix.worldmap.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and text mode.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colours the status bar; statusBarAlpha (0-255) darkens the colour, 0 keeps it.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        Window window = activity.getWindow();
        // Translucent status must be off and system bar backgrounds on, or setStatusBarColor has
        // no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The icon mode below is judged from color as given, not from this darkened result.
        window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        // Dark icons on a light bar, light icons on a dark one.
        setLightMode(window, isLightColor(color));
    }

    /**
     * Dark status bar text and icons when lightMode is true. Returns whether it was applied.
     */
    public static boolean MIUISetStatusBarLightMode(Activity activity, boolean lightMode) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        setLightMode(activity.getWindow(), lightMode);
        return true;
    }

    private static void setLightMode(Window window, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // The current flags are read so that other system UI flags are kept; only the light-status
        // bit changes.
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded. Example: alpha 51 gives 0.8, so red
        // 200 becomes 160; alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The alpha byte is forced to fully opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }

    private static boolean isLightColor(int color) {
        // Weighted brightness from 0 to 1: pure red gives 0.299, so dark with light icons; white
        // gives 1.0.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
