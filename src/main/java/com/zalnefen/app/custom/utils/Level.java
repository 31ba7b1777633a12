/*
 * Log levels whose values rise with severity, from VERBOSE at 2 to CLOSE at 7.
 */
package com.zalnefen.app.custom.utils;

/**
 * 日志级别；低于当前级别的日志不输出，CLOSE 关闭全部日志。
 */
public enum Level {
    VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), CLOSE(7);

    public final int value;

    Level(int value) {
        this.value = value;
    }
}
