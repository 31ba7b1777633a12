/*
 * Formats epoch milliseconds in the device's default time zone. A new SimpleDateFormat is built
 * per call, so no instance of that thread-unsafe class is shared between threads.
 */
package com.zalnefen.signal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位时间的显示格式。
 */
public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** 日期，格式 yyyy.MM.dd，如 2020.05.01。 */
    public static String dateToStr(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    /** 时间，格式 HH:mm:ss。 */
    public static String timeToStr(long millis) {
        // HH gives a 24-hour clock, from 00 to 23.
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
