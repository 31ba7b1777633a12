/*
 * Accepts a message when its priority is at least a minimum level; the constructor clamps that
 * level into VERBOSE..ERROR, so e.g. 99 becomes ERROR.
 */
package com.zalnefen.app.logging;

import android.util.Log;

/**
 * 带缺省消息等级的过滤器
 */
public class SimpleLogFilter extends LogFilter {
private int level;

/**
 * @param level 最低接受的日志等级，限制在VERBOSE与ERROR之间
 */
public SimpleLogFilter(int level) {
	if (level < Log.VERBOSE) {
		level = Log.VERBOSE;
	}
	if (level > Log.ERROR) {
		level = Log.ERROR;
	}
	this.level = level;
}

@Override
public boolean accept(int priority, String tag, String msg, Throwable tr) {
	return priority >= this.level;
}
}
