/*
 * Appends timestamped log lines, plus any stack trace, to a file in a given directory, and starts
 * a new numbered file once the current one reaches 5 MiB. The constructor opens the first file
 * through init, handle writes under the object's lock, and detach closes the file; rotation is
 * detach followed by init. If the file cannot be opened, raf stays null and later messages are
 * dropped without error.
 */
package com.veldavel.common.logging;

import android.text.TextUtils;
import android.util.Log;

import com.veldavel.common.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHandler extends LogHandler {

    private static final String TAG = FileHandler.class.getSimpleName();

    public static final long DEFAULT_FILE_SIZE = 5 * 1024 * 1024;

    public static final String PATTERN_FILENAME = "yyyyMMdd-HHmmss";
    public static final String PATTERN_MESSAGE = "yyyy-MM-dd HH:mm:ss.S";
    public static final String SUFFIX_LOG = ".log";
    public static final String RETURN = "\n";

    /**
     * Sequence number appended to each file name; it grows by one per opened file, so "app" yields
     * app-0.log, then app-1.log after rotation.
     */
    protected int count = 0;
    protected long size = 0;

    protected String path;
    protected String filename;
    /**
     * Null whenever no file is open; handle then discards messages.
     */
    protected RandomAccessFile raf;

    public FileHandler(String name, String path, String filename) {
        this(name, new SimpleLogFilter(Log.DEBUG), path, filename);
    }

    public FileHandler(String name, LogFilter filter, String path, String filename) {
        super(name, filter);
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("The log path cannot be empty.");
        }
        this.path = path;
        this.filename = filename;
        this.init();
    }

    private void init() {
        String name = getFilename(this.filename);
        try {
            File log = new File(path + File.separator + name);
            FileUtils.createNewFile(log);
            raf = new RandomAccessFile(log, FileUtils.FILE_MODE_WRITE);
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
            this.raf = null;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            this.raf = null;
        }
    }

    /**
     * With no name given, the current time in yyyyMMdd-HHmmss form is used as the prefix, still
     * followed by the counter, so files opened in the same second stay distinct.
     */
    private String getFilename(String filename) {
        String name;
        if (TextUtils.isEmpty(filename)) {
            Date date = new Date(System.currentTimeMillis());
            name = new SimpleDateFormat(PATTERN_FILENAME).format(date) + "-" + count++ + SUFFIX_LOG;
        } else {
            name = filename + "-" + count++ + SUFFIX_LOG;
        }
        return name;
    }

    @Override
    public void handle(String tag, String msg, Throwable tr) {
        boolean written = false;
        do {
            // The field is read outside the lock and compared again inside it; if another thread
            // swapped the file in between, continue jumps to the loop test and the attempt
            // repeats.
            RandomAccessFile file = this.raf;
            if (file != null) {
                synchronized (this) {
                    if (file != this.raf) {
                        continue;
                    }
                    try {
                        long l = raf.length();
                        // At 5,242,880 bytes or more nothing is written on this pass; the file is
                        // rotated and written stays false, so the loop writes the message into the
                        // new file, or drops it if opening failed.
                        if (l >= DEFAULT_FILE_SIZE) {
                            this.detach();
                            this.init();
                        } else {
                            raf.seek(l);
                            String m = getMessage(tag, msg);
                            raf.write(m.getBytes(FileUtils.UTF8_CHARSET));
                            raf.write(RETURN.getBytes(FileUtils.UTF8_CHARSET));
                            // 异常
                            String t = Log.getStackTraceString(tr);
                            if (!TextUtils.isEmpty(t)) {
                                raf.write(t.getBytes(FileUtils.UTF8_CHARSET));
                                raf.write(RETURN.getBytes(FileUtils.UTF8_CHARSET));
                            }
                            written = true;
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                        // A write failure counts as done so the loop cannot spin forever; the
                        // message is lost.
                        written = true;
                    }
                }
            } else {
                written = true;
            }
        } while (!written);
    }

    private static String getMessage(String tag, String msg) {
        Date date = new Date();
        // Each line is the formatted time, the tag and the message, separated by three spaces.
        SimpleDateFormat sdf = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
        sdf.applyPattern(PATTERN_MESSAGE);
        String dateString = sdf.format(date);
        return dateString + "   " + tag + "   " + msg;
    }

    @Override
    public synchronized void detach() {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            } finally {
                this.raf = null;
            }
        }
    }
}
