/*
 * Wraps one private preferences file with typed get and put calls. Each call looks the file up
 * again by name, which Android serves from one shared instance per name.
 */
package com.zentalix.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's small settings (login state, tokens, user info, first run...) in one
 * SharedPreferences file.
 */
public class SharedPrefUtils {

    /**
     * Renaming this opens an empty file, and every stored setting is lost.
     */
    private static final String PREF_NAME = "worldmap_config";

    private SharedPrefUtils() {
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
