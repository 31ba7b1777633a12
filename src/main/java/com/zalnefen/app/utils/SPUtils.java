/*
 * A single read helper that forwards to CommonUtils.getSharedPreferencesData and returns its
 * string as is.
 */
package com.zalnefen.app.utils;

import android.content.Context;

import com.zalnefen.app.nav.CommonUtils;

/**
 * 默认 SharedPreferences 的读取。
 */
public final class SPUtils {
    private SPUtils() {
    }

    /** 读取字符串，缺省为 ""。 */
    public static String getSharedPreferencesData(Context context, String key) {
        return CommonUtils.getSharedPreferencesData(context, key);
    }
}
