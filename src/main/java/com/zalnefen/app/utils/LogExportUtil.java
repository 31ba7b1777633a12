/*
 * Thin wrappers over android.util.Log. String.valueOf prints a null message as the text "null".
 */
package com.zalnefen.app.utils;

import android.util.Log;

/**
 * 下载等模块的日志输出。
 */
public final class LogExportUtil {
    private LogExportUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
