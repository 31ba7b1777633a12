// Part of the Aria downloader stand-in (com.arialyy.aria.util.CommonUtil): file-size text.
package com.arialyy.aria.util;

import java.util.Locale;

public class CommonUtil {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Bytes as text with a binary unit, e.g. 1536 gives "1.50KB". */
    public static String formatFileSize(double size) {
        if (size < 1024) {
            return (long) Math.max(size, 0) + "B";
        }
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", size, UNITS[unit]);
    }
}
