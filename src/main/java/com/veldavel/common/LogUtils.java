/*
 * Static logging front end that sends each message to Android logcat, gated by a global switch
 * plus one switch per level, and then to every registered LogHandler whatever the switches say.
 * Handlers live in a copy-on-write set, so they can be added or removed while messages are
 * dispatched. It also offers a logger that appends to the file named by mLogoutFile, and trace
 * helpers that, only when DEBUG is set, tag each message with the caller's file and line read from
 * the current stack.
 */
package com.veldavel.common;

import android.util.Log;

import com.veldavel.common.logging.LogHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LogUtils {
	/**
	 * Path used by logToFile; it must be set before the first call, since new File with a null
	 * path throws NullPointerException.
	 */
	public static String mLogoutFile;
	private static boolean logEnabled = true;
	
	public static String getSimpleTag(Class<?> cls) {
        String tag = "Unspecified";
        if (cls != null) {
            tag = cls.getSimpleName();
        }
        return tag;
    }
	
	/**
	 * Synchronized so concurrent callers append whole lines; each call opens, appends to and
	 * closes the file.
	 */
	public static synchronized void logToFile(String log) {
		String filePath = mLogoutFile;
		File file = new File(filePath);

		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		BufferedWriter out = null;
		try {

			out = new BufferedWriter(new FileWriter(file, true));
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd hh:mm:ss");

			// The timestamp goes after the message in brackets, and newLine then ends the entry.
			log = log + " [" + format.format(new Date())+"]";
			out.append(log);
			out.newLine();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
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

	/**
	 * Verbose is the only level off by default; debug, info and warn start enabled.
	 */
	private static boolean verboseEnabled = false;

	public static boolean isVerboseEnabled() {
		return verboseEnabled;
	}

	public static void setVerboseEnabled(boolean verboseEnabled) {
		LogUtils.verboseEnabled = verboseEnabled;
	}

	private static boolean debugEnabled = true;

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void setDebugEnabled(boolean debugEnabled) {
		LogUtils.debugEnabled = debugEnabled;
	}

	private static boolean infoEnabled = true;

	public static boolean isInfoEnabled() {
		return infoEnabled;
	}

	public static void setInfoEnabled(boolean infoEnabled) {
		LogUtils.infoEnabled = infoEnabled;
	}

	private static boolean warnEnabled = true;

	public static boolean isWarnEnabled() {
		return warnEnabled;
	}

	public static void setWarnEnabled(boolean warnEnabled) {
		LogUtils.warnEnabled = warnEnabled;

	}

	/**
	 * Copy-on-write iteration lets the dispatch loops below walk a snapshot while handlers are
	 * added or removed from other threads.
	 */
	private static Set<LogHandler> handlerSet = new CopyOnWriteArraySet<LogHandler>();

	/**
	 * Null is refused, and add returns false for a handler already present, so each is registered
	 * once.
	 */
	public static boolean addHandler(LogHandler handler) {
		if (handler != null) {
			return handlerSet.add(handler);
		}
		return false;
	}

	public static boolean removeHandler(LogHandler handler) {
		return handlerSet.remove(handler);
	}

	/**
	 * Each handler is detached before the set is emptied; removeHandler alone does not detach.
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
		// A null tag or message drops the entry for logcat and handlers alike.
		if (msg == null || tag == null) {
			return;
		}
		// Logcat output needs both the global and the level switch, but the handlers below are
		// called even when both are off.
		if (logEnabled && verboseEnabled) {
			Log.v(tag, msg, tr);
		}
		for (LogHandler handler : handlerSet) {
			if (handler != null) {
				handler.handleLog(Log.VERBOSE, tag, msg, tr);
			}
		}
	}

	public static void d(String tag, String msg) {
		d(tag, msg, null);
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (msg == null || tag == null) {
			return;
		}
		if (logEnabled && debugEnabled) {
			Log.d(tag, msg, tr);
		}

		for (LogHandler handler : handlerSet) {
			if (handler != null) {
				handler.handleLog(Log.DEBUG, tag, msg, tr);
			}
		}
	}

	public static void i(String tag, String msg) {
		i(tag, msg, null);
	}

	public static void i(String tag, String msg, Throwable tr) {
		if (msg == null || tag == null) {
			return;
		}
		if (logEnabled && infoEnabled) {
			Log.i(tag, msg, tr);
		}

		for (LogHandler handler : handlerSet) {
			if (handler != null) {
				handler.handleLog(Log.INFO, tag, msg, tr);
			}
		}
	}

	public static void w(String tag, String msg) {
		w(tag, msg, null);
	}

	public static void w(String tag, String msg, Throwable tr) {
		if (msg == null || tag == null) {
			return;
		}
		if (logEnabled && warnEnabled) {
			Log.w(tag, msg, tr);
		}

		for (LogHandler handler : handlerSet) {
			if (handler != null) {
				handler.handleLog(Log.WARN, tag, msg, tr);
			}
		}
	}

	public static void e(String tag, String msg) {
		e(tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (msg == null || tag == null) {
			return;
		}

		// Errors bypass logEnabled and have no level switch, so they always reach logcat.
		Log.e(tag, msg, tr);

		for (LogHandler handler : handlerSet) {
			if (handler != null) {
				handler.handleLog(Log.ERROR, tag, msg, tr);
			}
		}
	}

    public static String getSimpleName(Class<?> cls) {
        String simpleName = "unspecified";
        if (cls != null) {
            simpleName = cls.getSimpleName();
        }
        return simpleName;
    }

    public synchronized static String atFormat(String str) {
        // Index 3 steps past the stack-capture frames and this method's own frame to its caller on
        // Android's runtime; called through a further wrapper, it names the wrapper instead.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        if (ste == null) {
            return str;
        } else {
            return str + " [" + ste.getClassName() + " " + ste.getMethodName() + "() line:" + ste.getLineNumber() + "]";
        }
    }

	/**
	 * Gates trace and traceE only; logEnabled and the per-level switches do not affect them.
	 */
	public static boolean DEBUG = false;

	/**
	 * Tag used by the one-argument trace and traceE: this class's simple name.
	 */
	private static final String TAG = getSimpleName(LogUtils.class);

	/**
	 * The TAG parameter shadows the class field, so this overload logs under the caller's tag
	 * while the others use the class TAG.
	 */
	static public void trace(String TAG, String message) {
		if (!LogUtils.DEBUG)
			return;

		// Same caller depth as atFormat, but the output keeps only file name and line, e.g. loaded
		// (Main.java:42).
		final int SYSTEM_STACE_INDEX = 3;
		StackTraceElement stack[] = Thread.currentThread().getStackTrace();
		String log = String.format(CLASS_METHOD_LINE_FORMAT, message,
				stack[SYSTEM_STACE_INDEX].getFileName(),
				stack[SYSTEM_STACE_INDEX].getLineNumber());
		Log.d(TAG, log);
	}

	static public void trace(String message) {
		if (!LogUtils.DEBUG)
			return;
		final int SYSTEM_STACE_INDEX = 3;
		StackTraceElement stack[] = Thread.currentThread().getStackTrace();
		String log = String.format(CLASS_METHOD_LINE_FORMAT, message,
				stack[SYSTEM_STACE_INDEX].getFileName(),
				stack[SYSTEM_STACE_INDEX].getLineNumber());
		Log.d(TAG, log);
	}

	static public void traceE(String text) {
		if (!LogUtils.DEBUG)
			return;
		final int SYSTEM_STACE_INDEX = 3;
		StackTraceElement stack[] = Thread.currentThread().getStackTrace();
		String log = String.format(CLASS_METHOD_LINE_FORMAT, text,
				stack[SYSTEM_STACE_INDEX].getFileName(),
				stack[SYSTEM_STACE_INDEX].getLineNumber());
		// Same text as trace, but logged at error level.
		Log.e(TAG, log);
	}

	/**
	 * Used above though declared last; as a compile-time constant it is inlined, so initialisation
	 * order does not matter.
	 */
	private static final String CLASS_METHOD_LINE_FORMAT = "%s (%s:%d)";
}
