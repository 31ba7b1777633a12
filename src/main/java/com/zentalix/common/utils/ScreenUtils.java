/*
 * Reads the current display metrics for screen size and the platform's own dimen resources for bar
 * heights, and returns pixels throughout. It keeps no state.
 */
package com.zentalix.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen sizes and bar heights in pixels.
 */
public class ScreenUtils {

    /**
     * Private so the class is used only through its static methods.
     */
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return getDimenByName(context.getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Activity activity) {
        return getDimenByName(activity.getResources(), "navigation_bar_height");
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values: 10 dp at density 2.75 is 27.5 + 0.5 =
        // 28.0, which casts to 28. For negative values the cast truncates toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int getDimenByName(Resources res, String name) {
        // getIdentifier returns 0 when the platform has no such dimen, and the height is then 0.
        int resId = res.getIdentifier(name, "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
