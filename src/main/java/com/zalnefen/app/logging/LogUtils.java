/*
 * Static logging front end: each level method drops messages with a null tag or text. It sends the
 * rest to logcat when the global and per-level switches allow, then forwards every message to all
 * registered handlers, whose own filters decide what they keep. Error messages always reach
 * logcat. Separate helpers append plain lines to a chosen file and print call-site positions when
 * DEBUG is set.
 */
package com.zalnefen.app.logging;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 日志操作的工具类
 */
public final class LogUtils {
	/**
	 * Gates only the trace helpers; the level methods ignore it.
	 */
	public static boolean DEBUG;
	private static boolean logEnabled = true;
	/**
	 * Verbose is off by default, so v reaches only handlers until it is enabled.
	 */
	private static boolean verboseEnabled = false;
	private static boolean debugEnabled = true;
	private static boolean infoEnabled = true;
	private static boolean warnEnabled = true;

	/**
	 * Holds handlers keyed by name, through LogHandler.equals. Logging iterates a snapshot, so a
	 * handler added or removed meanwhile does not break it.
	 */
	private static Set<LogHandler> handlerSet = new CopyOnWriteArraySet<LogHandler>();

	/**
	 * 指定输出的文件
	 */
	public static  String mLogoutFile;
	/**
	 * Resolves to "LogUtils" and is the tag used by the one-argument trace helpers.
	 */
	private static final String TAG = getSimpleName(LogUtils.class);
	private static final String CLASS_METHOD_LINE_FORMAT = "%s (%s:%d)";

	/**
	 * Returns "Unspecified" for null, capitalised unlike getSimpleName.
	 */
	public static String getSimpleTag(Class<?> cls) {
		if (null != cls) {
			return cls.getSimpleName();
		}
		return "Unspecified";
	}

	/**
	 * mLogoutFile must be set first. Each call opens the file in append mode, writes one line
	 * ending in a 12-hour hh timestamp and closes it. Synchronization keeps concurrent calls from
	 * interleaving their lines.
	 */
	public static synchronized void logToFile(String log) {
		File file = new File(mLogoutFile);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file,
					true));
			out.append(log
					+ " ["
					+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
							.format(new Date()) + "]");
			out.newLine();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the writer when an exception occurred before the close inside the try.
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean isLogEnabled() {
		return logEnabled;
	}

	public static void setLogEnabled(boolean logEnabled) {
		LogUtils.logEnabled = logEnabled;
	}

	public static boolean isVerboseEnabled() {
		return verboseEnabled;
	}

	public static void setVerboseEnabled(boolean verboseEnabled) {
		LogUtils.verboseEnabled = verboseEnabled;
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		LogUtils.debugEnabled = debugEnabled;
	}

	public static boolean isInfoEnabled() {
		return infoEnabled;
	}

	public static void setInfoEnabled(boolean infoEnabled) {
		LogUtils.infoEnabled = infoEnabled;
	}

	public static boolean isWarnEnabled() {
		return warnEnabled;
	}

	public static void setWarnEnabled(boolean warnEnabled) {
		LogUtils.warnEnabled = warnEnabled;
	}

	public static boolean addHandler(LogHandler handler) {
		if (null != handler) {
			return handlerSet.add(handler);
		}
		return false;
	}

	public static boolean removeHandler(LogHandler handler) {
		return handlerSet.remove(handler);
	}

	/**
	 * Each handler is detached before the set is emptied, so open files are closed rather than
	 * just dropped.
	 */
	public static void removeAll() {
		for (LogHandler handler : handlerSet) {
			handler.detach();
		}
		handlerSet.clear();
	}

	public static void v(String tag, String msg) {
		v(tag, msg, null);
	}

	public static void v(String tag, String msg, Throwable tr) {
		if (null == msg || null == tag) {
			return;
		}
		// The switches affect logcat only; handlers below still receive the message and apply
		// their own filters.
		if (isLogEnabled()) {
			if (isVerboseEnabled()) {
				Log.v(tag, msg, tr);
			}
		}
		for (LogHandler handler : handlerSet) {
			if (null != handler) {
				handler.handleLog(Log.VERBOSE, tag, msg, tr);
			}
		}
	}

	public static void d(String tag, String msg) {
		d(tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (null == msg || null == tag) {
			return;
		}
		if (isLogEnabled()) {
			if (isDebugEnabled()) {
				Log.d(tag, msg, tr);
			}
		}
		for (LogHandler handler : handlerSet) {
			if (null != handler) {
				handler.handleLog(Log.DEBUG, tag, msg, tr);
			}
		}

	}

	public static void i(String tag, String msg) {
		i(tag, msg, null);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (null == msg || null == tag) {
			return;
		}
		if (isLogEnabled()) {
			if (isInfoEnabled()) {
				Log.i(tag, msg, tr);
			}
		}
		for (LogHandler handler : handlerSet) {
			if (null != handler) {
				handler.handleLog(Log.INFO, tag, msg, tr);
			}
		}

	}

	public static void w(String tag, String msg) {
		w(tag, msg, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (null == msg || null == tag) {
			return;
		}
		if (isLogEnabled()) {
			if (isWarnEnabled()) {
				Log.w(tag, msg, tr);
			}
		}
		for (LogHandler handler : handlerSet) {
			if (null != handler) {
				handler.handleLog(Log.WARN, tag, msg, tr);
			}
		}
	}

	public static void e(String tag, String msg) {
		e(tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (null == msg || null == tag) {
			return;
		}
		// Error output bypasses the enable switches.
		Log.e(tag, msg, tr);
		for (LogHandler handler : handlerSet) {
			if (null != handler) {
				handler.handleLog(Log.ERROR, tag, msg, tr);
			}
		}

	}

	public static String getSimpleName(Class<?> cls) {
		return null == cls ? "unspecified" : cls.getSimpleName();
	}

	public static synchronized String atFormat(String msg) {
		// Index 3 is taken as the code that called this method; routing the call through another
		// helper shifts which frame that is.
		StackTraceElement element = Thread.currentThread().getStackTrace()[3];
		return null == element ? msg : msg + " [" + element.getClassName()
				+ " " + element.getMethodName() + "() line:"
				+ element.getLineNumber() + "]";
	}

	public static void trace(String tag, String msg) {
		if (DEBUG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread()
					.getStackTrace();

			// Same call-site frame choice as atFormat; the result reads like "msg (Main.java:42)".
			StackTraceElement item = stackTraceElements[3];
			String message = String.format(CLASS_METHOD_LINE_FORMAT, msg,
					item.getFileName(), item.getLineNumber());

			Log.d(tag, message);
		}
	}

	
	/**
	 * Same as the two-argument trace but always tags with TAG.
	 */
	public static void trace(String msg) {
		if (DEBUG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread()
					.getStackTrace();
			StackTraceElement item = stackTraceElements[3];
			String message = String.format(CLASS_METHOD_LINE_FORMAT, msg,
					item.getFileName(), item.getLineNumber());
			Log.d(TAG, message);
		}
	}

	// 以error级别输出调用位置
	public static void traceE(String msg) {
		if (DEBUG) {
			StackTraceElement[] stackTraceElements = Thread.currentThread()
					.getStackTrace();
			StackTraceElement item = stackTraceElements[3];
			String message = String.format(CLASS_METHOD_LINE_FORMAT, msg,
					item.getFileName(), item.getLineNumber());
			Log.e(TAG, message);
		}
	}
}
