/*
 * Static string helpers: masking part of a string with asterisks, checking and masking an 11-digit
 * phone number, replacing non-ASCII characters, shifting "yyyy-MM-dd HH:mm:ss" timestamps by whole
 * hours, and formatting a byte rate. The methods are independent except hidePhoneCode, which masks
 * only after checkPhoneCode accepts the number.
 */
package com.zentalix.worldmap.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串处理工具类
 */
public class StringUtils {
    /**
     * Shared formatter that always prints two decimals, so 1.5 becomes "1.50".
     */
    private static DecimalFormat showFloatFormat = new DecimalFormat("0.00");

    /**
     * 用特殊字符隐藏一段字符串
     *
     * @param str   目标字符串
     * @param start 开始位置
     * @param end   结束位置
     * @return 隐藏后的字符串
     */
    public static String hideSubString(String str, int start, int end) {
        // Clamps the range to the string; an empty or inverted range returns str unchanged, and
        // each index in [start, end) becomes '*', so start 3, end 7 on an 11-character string
        // keeps the first three and last four characters.
        if (start < 0) {
            start = 0;
        }
        if (end > str.length()) {
            end = str.length();
        }

        if (start >= end) {
            return str;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i >= start && i < end) {
                stringBuilder.append("*");
            } else {
                stringBuilder.append(str.charAt(i));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 隐藏电话号码的中间四位
     *
     * @param phoneCode 电话号码
     * @return 处理后的电话号码
     */
    public static String hidePhoneCode(String phoneCode) {
        if (checkPhoneCode(phoneCode)) {
            // Masks positions 3 to 6 only when the number passes the pattern; anything else is
            // returned as given.
            return hideSubString(phoneCode, 3, 7);
        } else {
            return phoneCode;
        }
    }

    /**
     * 检查手机号码是否正确
     */
    public static boolean checkPhoneCode(String valPhoneCode) {
        // Compiled on each call; a 3-digit prefix followed by exactly 8 digits, checked with
        // matches(), allows only 11 digits in total.
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}$");
        Matcher matcher = pattern.matcher(valPhoneCode);
        return matcher.matches();
    }

    /**
     * 将非ASCII字符替换为x
     */
    public static String checkChar(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fileName.length(); i++) {
            // Tests each UTF-16 unit, so a character stored as a surrogate pair becomes "xx".
            if (fileName.charAt(i) > 0x7F) {
                sb.append("x");
            } else {
                sb.append(fileName.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * 北京时间时间转换
     *
     * @param dateString yyyy-MM-dd HH:mm:ss
     */
    public static String changToBeijingDate(String dateString) {
        // Adds a fixed 8 hours through changTimeZoneDate.
        return changTimeZoneDate(dateString, 8);
    }


    /**
     * 时间转换，换成每个时区的时间
     *
     * @param targetTimeZone 设置时区
     * @param dateString     yyyy-MM-dd HH:mm:ss
     */
    public static String changTimeZoneDate(String dateString, int targetTimeZone) {
        //判断时间正确性
        if (dateString.length() != 19) {
            // 19 is the exact length of "yyyy-MM-dd HH:mm:ss"; any other length is returned
            // untouched.
            return dateString;
        }
        // Parsing and formatting both use the default zone, so the result is the same wall-clock
        // time plus targetTimeZone hours; 20:00:00 plus 8 gives 04:00:00 the next day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // A parse failure leaves date null, and the input string is returned.
            date = dateFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //判断时间是否为空
        if (date == null) {
            return dateString;
        }
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        cd.add(Calendar.HOUR_OF_DAY, targetTimeZone);
        return dateFormat.format(cd.getTime());//返回的时间格式为yyyy-MM-dd HH:mm:ss
    }

    /**
     * 显示速度
     */
    public static String showSpeed(double byte_per_sec) {
        // 1 << 20 is 1048576: 1572864 bytes/s shows as "1.50MB/s", while 512 bytes/s falls through
        // to "0.50KB/s".
        if (byte_per_sec >= 1 << 20) {
            double value = byte_per_sec / (1 << 20);
            return showFloatFormat.format(value) + "MB/s";
        } else {
            double value = byte_per_sec / (1 << 10);
            return showFloatFormat.format(value) + "KB/s";
        }
    }
}
