/*
 * Decides for each log call whether a handler should process it.
 */
package com.veldavel.common.logging;

public abstract class LogFilter {

    public abstract boolean accept(int lvl, String tag, String msg, Throwable tr);
}
