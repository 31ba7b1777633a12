/*
 * Static helpers with no shared state besides one precompiled character pattern. Preference access
 * either goes straight to the default SharedPreferences or forwards to CommonUtils.
 */
package com.zalnefen.app.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalnefen.app.nav.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * 常用工具：默认 SharedPreferences 读写、经纬度格式化、尺寸换算和输入校验。
 */
public final class ToolUtils {
    /** 搜索关键字中不允许出现的特殊字符。 */
    private static final Pattern SPECIAL_CHARS = Pattern.compile(
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！￥…（）—【】‘’；：“”。，、？《》]");

    private ToolUtils() {
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored
        // here.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static void setSharedPreferencesData(Context context, String key, String value) {
        CommonUtils.setSharedPreferencesData(context, key, value);
    }

    public static void setSharedPreferencesData(Context context, String key, int value) {
        CommonUtils.setSharedPreferencesData(context, key, value);
    }

    public static boolean getSharedPreferencesBooleanData(Context context, String key) {
        return CommonUtils.getSharedPreferencesBooleanData(context, key);
    }

    /** 纬度（度）格式化为度分秒，如 "北纬: 31º30′0″"。 */
    public static String formatLatitude(double latitude) {
        // Degrees are scaled to millionths and truncated to int before formatting. Example: 31.5
        // becomes 31500000, and 116.391234567 becomes 116391234, dropping digits past the sixth
        // decimal. 180 degrees becomes 180000000, well inside the int range.
        return CommonUtils.formatLatitude((int) (latitude * 1E6));
    }

    /** 经度（度）格式化为度分秒，如 "东经: 116º23′29″"。 */
    public static String formatLongitude(double longitude) {
        return CommonUtils.formatLongitude((int) (longitude * 1E6));
    }

    public static float convertDpToPixel(float dp, Context context) {
        return CommonUtils.convertDpToPixel(dp, context);
    }

    public static int getScreenWidth(Context context) {
        // Width in physical pixels, taken from the display metrics of the context's resources.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 输入长度在 [min, max] 之内时返回 true；null 视为长度 0。 */
    public static boolean isInputCountCorrect(String input, int min, int max) {
        // Example: with min 1 and max 10, null and "" (length 0) fail, as does any string of 11 or
        // more chars. Length counts UTF-16 units, so a character outside the basic plane counts as
        // 2.
        int length = input == null ? 0 : input.length();
        return length >= min && length <= max;
    }

    /** 输入不含特殊字符时返回 true。 */
    public static boolean isInputTypeCorrent(String input) {
        // null passes. find searches anywhere, so a single listed character at any position fails
        // the check. Spaces, hyphens and underscores are not in the pattern and pass.
        return input == null || !SPECIAL_CHARS.matcher(input).find();
    }

    /** 读完输入流，返回全部字节；流不关闭。 */
    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        // Reads in 4 KB chunks until read returns -1. An IOException from the stream propagates,
        // and the bytes read so far are discarded.
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
