/*
 * Formats the local instant 2020-05-01 08:05:09 with DateTimeUtil: the date as dotted
 * year.month.day and the time as zero-padded 24-hour clock time.
 */
package com.zalnefen.signal;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateTimeUtilTest {

    @Test
    public void fixTimeShowsAsDottedDateAndClockTime() {
        Calendar calendar = Calendar.getInstance();
        // clear also zeroes the milliseconds, so the instant is exact.
        calendar.clear();
        calendar.set(2020, Calendar.MAY, 1, 8, 5, 9);
        long millis = calendar.getTimeInMillis();
        assertEquals("2020.05.01", DateTimeUtil.dateToStr(millis));
        assertEquals("08:05:09", DateTimeUtil.timeToStr(millis));
    }
}
