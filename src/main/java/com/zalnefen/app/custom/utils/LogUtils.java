/*
 * Logs messages to Logcat and, once initialize has opened it, appends them to a text file in the
 * app's external files directory. Each public level method first drops the call when the current
 * level's value is above its own, then writes a file entry if file output is on, then passes tag
 * and message to Logcat. File output runs through one static writer chain shared by write,
 * saveCrash and clearLog, guarded by the class lock. The overloads taking an Object use that
 * object's simple class name as the tag.
 */
package com.zalnefen.app.custom.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.joda.time.DateTime;

/**
 * 日志工具类,可同时输出到 Logcat 和日志文件
 */
public class LogUtils {
    //日志文件所在目录
    private static final String LOG_FILE = "log";

    /**
     * 当前日志级别,低于该级别的日志不输出
     */
    private static Level currentLevel = Level.ERROR;

    /**
     * File output switch; even when true, write returns early while no writer has been opened.
     */
    private static boolean isWriter = false;

    /**
     * End of a BufferedWriter over OutputStreamWriter over FileOutputStream chain; all three are
     * flushed after each entry.
     */
    private static BufferedWriter writer = null;
    //日志名称
    public static String LOG_NAME = "XQdebug_log.txt";
    private static OutputStreamWriter osWriter = null;
    private static FileOutputStream fos = null;
    private static String pkgName;

    //各个业务模块的标识
    public static String FROM_QX = "=== 新宏 ===";
    /**
     * Module labels passed as the from argument; they appear only in file entries, never in
     * Logcat.
     */
    public static String FROM_HT = "=== 宏图 ===";
    public static String FROM_XQ = "=== 星球 ===";

    /**
     * The from label goes only into the file entry; Logcat gets tag and value alone.
     */
    public static final void i(String from,String tag, String value) {


        if (currentLevel.value > Level.INFO.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "I");
        }
        Log.i(tag, value);


    }

    public static final void i(String from,String tag, String value, Throwable e) {


        if (currentLevel.value > Level.INFO.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "I", e);
        }
        Log.i(tag, value, e);


    }

    public static final void v(String from,String tag, String value) {


        if (currentLevel.value > Level.VERBOSE.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "V");
        }
        Log.v(tag, value);


    }

    public static final void v(String from,String tag, String value, Throwable e) {

        if (currentLevel.value > Level.VERBOSE.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "V", e);
        }
        Log.v(tag, value, e);


    }

    public static final void d(String from,String tag, String value) {


        if (currentLevel.value > Level.DEBUG.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "D");
        }
        Log.d(tag, value);


    }

    public static final void d(String from,String tag, String value, Throwable e) {

        if (currentLevel.value > Level.DEBUG.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "D", e);
        }
        Log.d(tag, value, e);


    }

    public static final void e(String from,String tag, String value) {


        // Only this method checks for a null level, and with a null level error messages still
        // pass.
        if (currentLevel != null) {
            if (currentLevel.value > Level.ERROR.value) {
                return;
            }
        }
        if (isWriter) {
            write(from,tag, value, "E");
        }
        Log.e(tag, value);


    }

    public static final void e(String from,String tag, String value, Throwable e) {


        if (currentLevel.value > Level.ERROR.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "E", e);
        }
        Log.e(tag, value, e);


    }

    public static final void w(String from,String tag, String value) {


        if (currentLevel.value > Level.WARN.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "W");
        }
        Log.w(tag, value);


    }

    public static final void w(String from,String tag, String value, Throwable e) {


        if (currentLevel.value > Level.WARN.value) {
            return;
        }
        if (isWriter) {
            write(from,tag, value, "W", e);
        }
        Log.w(tag, value, e);


    }

    /**
     * source must be non-null, since its class name becomes the tag.
     */
    public static final void i(String from,Object source, String value) {
        i(from,source.getClass().getSimpleName(), value);
    }

    public static final void i(String from,Object source, String value, Throwable e) {
        i(from,source.getClass().getSimpleName(), value, e);
    }

    public static final void v(String from,Object source, String value) {
        v(from,source.getClass().getSimpleName(), value);
    }

    public static final void v(String from,Object source, String value, Throwable e) {
        v(from,source.getClass().getSimpleName(), value, e);
    }

    public static final void d(String from,Object source, String value) {
        d(from,source.getClass().getSimpleName(), value);
    }

    public static final void d(String from,Object source, String value, Throwable e) {
        d(from,source.getClass().getSimpleName(), value, e);
    }

    public static final void e(String from,Object source, String value) {
        e(from,source.getClass().getSimpleName(), value);
    }

    public static final void e(String from,Object source, String value, Throwable e) {
        e(from,source.getClass().getSimpleName(), value, e);
    }

    public static final void w(String from,Object source, String value) {
        w(from,source.getClass().getSimpleName(), value);
    }

    public static final void w(String from,Object source, String value, Throwable e) {
        w(from,source.getClass().getSimpleName(), value, e);
    }

    private static final void write(String from,String tag, String value, String grade) {

        write(from,tag, value, grade, null);
    }

    /**
     * Synchronized on the class, the same lock clearLog takes, so an entry cannot interleave with
     * another entry or with the file being reopened.
     */
    private static final synchronized void write(String from,String tag, String value, String grade,
                                                 Throwable e) {


        try {
            if (writer == null) {
                return;
            }
            // The header line joins grade, module label, tag and time with no separators, e.g. "I"
            // + FROM_XQ + "WARN_NaviOfflineDbManagerinitInsert" followed by the time; the message
            // follows on its own line.
            writer.write(grade + from +tag+ DateTime.now().toString("yyyy-MM-dd HH:mm:ss"));

            writer.newLine();
            writer.write(value);
            writer.newLine();
            // Flushing every layer each time puts the entry in the file at once, at the cost of a
            // disk write per message.
            writer.flush();
            osWriter.flush();
            fos.flush();
            if (null != e) {
                saveCrash(e);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Renders the throwable's stack trace, then each nested cause's trace in turn, into one string
     * written as a block after the entry it belongs to.
     */
    private static void saveCrash(Throwable ex) throws IOException {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);

        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.flush();
        pw.close();
        sw.flush();
        String result = sw.toString();
        sw.close();
        LogUtils.writer.write(result);
        LogUtils.writer.newLine();
        LogUtils.writer.flush();
        osWriter.flush();
        fos.flush();
    }

    /**
     * Sets the level, then opens the log file for appending only when the level is not CLOSE and
     * writable is true. It must run before any file entry can be written; a failure to create or
     * open the file turns file output off.
     */
    public static final void initialize(Context context, boolean writable, Level level) {

        currentLevel = level;
        if (level == Level.CLOSE) {
            isWriter = false;
            return;
        }
        isWriter = writable;
        if (!isWriter) {
            return;
        }

        File logRoot = context.getExternalFilesDir(LOG_FILE);
        pkgName = context.getPackageName();
        File logFile = new File(logRoot.getAbsolutePath(), LOG_NAME);
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                e.printStackTrace();
                isWriter = false;
                return;
            }
        }

        try {
            isWriter = true;
            if (isWriter) {
                // Append mode keeps entries from earlier runs; only clearLog empties the file.
                fos = new FileOutputStream(logFile, true);
                osWriter = new OutputStreamWriter(fos);
                writer = new BufferedWriter(osWriter);
            }

        } catch (IOException e) {
            e.printStackTrace();

            isWriter = false;
        }
    }

    /**
     * Changes only the flag and opens no file, so without initialize the entries are still
     * skipped.
     */
    public static void setWritealbe(boolean isWriter) {
        LogUtils.isWriter = isWriter;
    }

    public static boolean getIsWritable() {
        return isWriter;
    }

    public static void setLevel(Level level) {
        currentLevel = level;
    }

    public static Level getLevel() {
        return currentLevel;
    }

    /**
     * Returns the whole file with a newline after each line, or an empty string on any failure
     * such as a missing file. It reads through its own reader, so it sees only what the writer has
     * flushed.
     */
    public static String read(Context context) {
        StringBuffer logString = null;

        try {
            File external = context.getExternalFilesDir(LOG_FILE);
            File logFile = new File(external, LOG_NAME);
            BufferedReader reader = new BufferedReader(new FileReader(logFile));
            logString = new StringBuffer();
            String line;

            while ((line = reader.readLine()) != null) {

                logString.append(line);
                logString.append("\n");
            }
            reader.close();
            return logString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Deletes the log file and, if a writer was open, closes it and opens a new append stream on
     * the same path, which starts an empty file.
     */
    public static void clearLog(Context context) {
        try {
            File external = context.getExternalFilesDir(LOG_FILE);
            File logFile = new File(external.getAbsolutePath(), LOG_NAME);

            synchronized (LogUtils.class) {
                if (logFile.exists()) {
                    logFile.delete();
                }
                if (writer != null) {
                    writer.close();
                    fos = new FileOutputStream(logFile, true);
                    osWriter = new OutputStreamWriter(fos);
                    writer = new BufferedWriter(osWriter);
                }
            }
            // Set even when no writer was open; write then still skips entries until initialize
            // opens one.
            isWriter = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
