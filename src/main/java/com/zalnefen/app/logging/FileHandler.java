/*
 * Writes log lines to a size-capped file and rolls over to a newly named file once the current one
 * reaches 5 MiB. The constructor opens the first file through init. handle appends a timestamped
 * line and any stack trace while holding a lock on the open file. When the cap is reached, handle
 * closes the file with detach, reopens through init and retries. If opening fails the file stays
 * null and later messages are dropped.
 */
package com.zalnefen.app.logging;

import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件处理类
 **/
public class FileHandler extends LogHandler {
	private static final String TAG = FileHandler.class.getSimpleName();

	public static final String SUFFIX_LOG = ".log";
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; handle checks the size before each write, so a file can
	 * end above this by its last message.
	 */
	public static final long DEFAULT_FILE_SIZE = 5 * 1024 * 1024;
	public static final String PATTERN_MESSAGE = "yyyy-MM-dd HH:mm:ss.S";
	public static final String PATTERN_FILENAME = "yyyyMMdd-HHmmss";
	public static final String RETURN = "\n";

	protected RandomAccessFile raf;
	/**
	 * Incremented for every file opened, so names differ within one instance, e.g. app-0.log then
	 * app-1.log.
	 */
	protected int count = 0;
	protected long size = 0;
	protected String path;
	protected String filename;

	
	public FileHandler(String name, String path, String filename) {
		// Defaults to keeping DEBUG and higher priorities.
		this(name, new SimpleLogFilter(Log.DEBUG), path, filename);
	}
	
	/**
	 * 获取日志文件的对象
	 * 
	 * @param name
	 *            对象名称
	 * @param filter
	 *            日志过滤器
	 * @param sdFilePath
	 *            日志文件所在路径
	 * @param filename
	 *            日志文件名称
	 */
	public FileHandler(String name, LogFilter filter, String sdFilePath,
			String filename) {
		super(name, filter);
		if (TextUtils.isEmpty(sdFilePath)) {
			throw new IllegalArgumentException("The log path cannot be empty.");
		}
		this.path = sdFilePath;
		this.filename = filename;
		init();
	}

	/**
	 * 初始化创建
	 */
	private void init() {
		String realFilename = getFilename(filename);
		// On failure raf is set to null, so handle drops messages instead of throwing.
		try {
			File file = new File(path + File.separator + realFilename);
			FileUtils.createNewFile(file);
			this.raf = new RandomAccessFile(file, FileUtils.FILE_MODE_WRITE);
		} catch (FileNotFoundException e) {
			com.zalnefen.app.custom.utils.LogUtils.e(com.zalnefen.app.custom.utils.LogUtils.FROM_XQ, TAG, e.getMessage(), e);
			this.raf = null;
		} catch (IOException e) {
			com.zalnefen.app.custom.utils.LogUtils.e(com.zalnefen.app.custom.utils.LogUtils.FROM_XQ, TAG, e.getMessage(), e);
			this.raf = null;
		}
	}

	/**
	 * 根据时间命名
	 */
	private String getFilename(String filename) {
		String filenameNew = null;
		// Without a base name, the current time formatted as yyyyMMdd-HHmmss is used, followed by
		// the counter and .log.
		if (TextUtils.isEmpty(filename)) {
			Date d = new Date(System.currentTimeMillis());
			SimpleDateFormat timefmt = new SimpleDateFormat(PATTERN_FILENAME);
			filenameNew = timefmt.format(d) + "-" + count++ + SUFFIX_LOG;
		} else {
			filenameNew = filename + "-" + count++ + SUFFIX_LOG;
		}
		return filenameNew;
	}

	@Override
	public void handle(String tag, String msg, Throwable tr) {
		boolean success = false;
		while (!success) {
			// The file is read once and then locked; if another thread rotated it during the wait
			// for the lock, raf no longer matches and the loop retries against the new file.
			RandomAccessFile current = this.raf;
			if (null != current) {
				synchronized (current) {
					if (current != this.raf) {
						continue;
					}
					try {
						// 当前已经写入数据的文件大小
						long currentSize = current.length();

						// After rotation the loop runs again and writes into the new file; if
						// reopening failed, raf is null and the next pass ends the loop.
						if (currentSize >= DEFAULT_FILE_SIZE) {
							detach();
							init();
						} else {
							current.seek(currentSize);
							// 写入消息
							String m = getMessage(tag, msg);
							current.write(m.getBytes(FileUtils.UTF8_CHARSET));
							current.write(RETURN.getBytes(FileUtils.UTF8_CHARSET));

							// 写入异常信息
							String e = Log.getStackTraceString(tr);
							if (!TextUtils.isEmpty(e)) {
								current.write(e.getBytes(FileUtils.UTF8_CHARSET));
								current.write(RETURN.getBytes(FileUtils.UTF8_CHARSET));
							}
							success = true;
						}
					} catch (IOException e) {
						com.zalnefen.app.custom.utils.LogUtils.e(com.zalnefen.app.custom.utils.LogUtils.FROM_XQ, TAG,
								e.getMessage(), e);
						// Marks the message done so a failing write cannot loop forever; the
						// message is lost.
						success = true;
					}
				}
			} else {
				success = true;
			}
		}
	}

	/**
	 * 生成带时间前缀的日志消息
	 */
	private static String getMessage(String tag, String msg) {
		Date date = new Date();
		// Result is the timestamp, three spaces, the tag, three spaces and the text; handle adds
		// the newline.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("",
				Locale.SIMPLIFIED_CHINESE);
		simpleDateFormat.applyPattern(PATTERN_MESSAGE);
		return simpleDateFormat.format(date) + "   " + tag + "   "
				+ msg;
	}

	@Override
	public void detach() {
		if (raf != null) {
			try {
				raf.close();
			} catch (IOException inner) {
				com.zalnefen.app.custom.utils.LogUtils.e(com.zalnefen.app.custom.utils.LogUtils.FROM_XQ, TAG,
						inner.getMessage(), inner);
			} finally {
				raf = null;
			}
		}
	}
}
