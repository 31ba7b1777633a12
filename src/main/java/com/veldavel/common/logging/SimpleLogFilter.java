/*
 * Accepts calls at or above a minimum Android log level clamped into VERBOSE to ERROR, so a
 * requested 10 becomes ERROR and ASSERT still passes.
 */
package com.veldavel.common.logging;

import android.util.Log;

public class SimpleLogFilter extends LogFilter {

    private int level;

    public SimpleLogFilter(int minimalLevel) {
        if (minimalLevel < Log.VERBOSE) {
            minimalLevel = Log.VERBOSE;
        }
        if (minimalLevel > Log.ERROR) {
            minimalLevel = Log.ERROR;
        }
        this.level = minimalLevel;
    }

    @Override
    public boolean accept(int lvl, String tag, String msg, Throwable tr) {
        return lvl >= level;
    }
}
