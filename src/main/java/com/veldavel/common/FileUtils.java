/*
 * Static helpers for file work on Android: existence and size checks, byte-range extraction, copy
 * and concatenation, recursive delete, batch rename, whole-file text reading and file digests.
 * Writing methods first call createNewFile so parent directories exist, then stream through a
 * FILE_BUFFER_SIZE buffer. Failures are mostly logged or printed and reported by a false or null
 * return or by stopping early; createNewFile is the only method that declares an exception, and
 * its callers here catch it. Streams are closed in finally blocks, so a partial output file can
 * remain after a mid-copy error.
 */
package com.veldavel.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/**
	 * Divisor for each step of getReadableSize, so units are binary: 1 KB is 1024 bytes.
	 */
	public static final int SIZE_UNIT = 1024;
	/**
	 * Chunk size for every read loop here, counted in bytes, or in chars for readTexts; it is a
	 * mutable static, so changing it affects all later calls.
	 */
	public static int FILE_BUFFER_SIZE = 4096;
	public static Charset UTF8_CHARSET = Charset.forName("utf8");
	/**
	 * Mode strings for RandomAccessFile; subFile opens its source with FILE_MODE_READ.
	 */
	public static String FILE_MODE_READ = "r";

	public static String FILE_MODE_WRITE = "rw";

	private static final String TAG = FileUtils.class.getName();

	/**
	 * desiderate use to compute file's sha-1
	 **/
	public static final String ALGORITHM_SHA1 = "sha-1";

	/**
	 *
	 * @param target
	 * @return 目标文件是否可用
	 */
	public static boolean exist(File target) {
		// Null-safe, and true for directories as well as files.
		return target != null && target.exists();
	}

	/**
	 *
	 * @param target
	 * @param order
	 */
	public static void subFile(File source, long order, long size, File target) {
		// Does nothing when either file is null or the source is missing; target is not created in
		// that case.
		if (null != source && null != target) {
			if (source.exists()) {
				try {
					// Makes target's parent directories exist before opening; the FileOutputStream
					// below then truncates any existing contents.
					createNewFile(target);
				} catch (IOException e) {
					Log.e(TAG,e.getMessage(),e);
					return;
				}

				RandomAccessFile raf = null;
				FileOutputStream fos = null;
				try {
					raf = new RandomAccessFile(source, FILE_MODE_READ);

					fos = new FileOutputStream(target);
					byte[] b = new byte[FILE_BUFFER_SIZE];

					// order is a byte offset; seeking past the end is allowed, and the first read
					// then returns -1, leaving target empty.
					raf.seek(order);

					int len = 0;
					long total = 0;
					long temp = 0;
					// Each pass asks for at most the bytes still owed, e.g. size 10000 with a 4096
					// buffer asks for 4096, 4096, then 1808; total counts bytes actually read,
					// since read may return fewer.
					while ((temp = size - total) > 0) {
						if (temp < FILE_BUFFER_SIZE) {
							len = (int) temp;
						} else {
							len = FILE_BUFFER_SIZE;
						}
						len = raf.read(b, 0, len);
						// The source ended before size bytes, so target receives only what was
						// available.
						if (len == -1)
							break;
						total += len;
						fos.write(b, 0, len);
					}
					fos.flush();
				} catch (FileNotFoundException e) {
					Log.e(TAG,e.getMessage(),e);
				} catch (IOException e) {
					Log.e(TAG,e.getMessage(),e);
				} finally {
					if (null != raf)
						try {
							raf.close();
						} catch (IOException e) {
							Log.e(TAG,e.getMessage(),e);
						}
					if (null != fos)
						try {
							fos.close();
						} catch (IOException e) {
							Log.e(TAG,e.getMessage(),e);
						}
				}
			}
		}
	}

	/**
	 *
	 * @param file:
	 *            文件
	 * @param destFile
	 *            目标文件
	 * @return 复制是否成功
	 *
	 */
	public static boolean copy(File file, File destFile) {
		if (file == null || destFile == null)
			return false;
		// A copy is a one-element concatenation, so it shares concat's truncate-and-write
		// behaviour and return rules.
		List<File> files = new ArrayList<File>();
		files.add(file);
		return concat(destFile, files);
	}

	/**
	 *
	 * @param target
	 *
	 * @param files
	 */
	public static boolean concat(File target, List<File> files) {
		// An empty list is rejected before target is touched.
		if (null == target | null == files || files.size() <= 0)
			return false;
		try {
			createNewFile(target);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		}

		FileOutputStream fos = null;
		try {
			// Opened without append, so existing target contents are replaced.
			fos = new FileOutputStream(target);
			for (File file : files) {
				// Null or missing entries are skipped silently; the result stays true even if
				// every entry was skipped.
				if (null != file && file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					try {
						byte b[] = new byte[FILE_BUFFER_SIZE];
						int len = 0;
						while ((len = fis.read(b)) != -1) {
							fos.write(b, 0, len);
						}
					} finally {
						// Each input is closed before the next one opens, even when a write fails,
						// so only fos needs the outer finally.
						fis.close();
					}
				}
				fos.flush();
			}
		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage(), e);
			// Bytes already written stay in target when false is returned.
			return false;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
			return false;
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e(TAG,e.getMessage(),e);
				}
			}

		}
		return true;
	}

	/**
	 * 获取 文件大小 单位byte
	 *
	 * @param file
	 * @return
	 */
	public static long calculateSize(File file) {
		long totalSize = 0;
		if (file != null) {
			// Directories are summed recursively over all descendants; a directory itself adds no
			// bytes.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles returns null when the directory cannot be listed, which counts as 0.
				if (null != files)
					for (File f : files) {
						totalSize += calculateSize(f);
					}
			} else {
				// length() is 0 for a missing file, so null or absent input yields 0.
				totalSize = file.length();
			}
		}

		return totalSize;
	}

	/**
	 * Divides by 1024 per step and stops at the first unit below 1024, e.g. 1536000 bytes is 1500
	 * KB, then 1.46MB; sizes under 1 KB stay in KB, e.g. 512 gives 0.50KB. Formatting follows the
	 * default locale, so the decimal separator can differ.
	 */
	public static String getReadableSize(long size) {
		double kb = getKbSize(size);
		if (kb >= SIZE_UNIT) {
			double mb = getMbSize(kb);
			if (mb >= SIZE_UNIT) {
				double gb = getGbSize(mb);
				return String.format("%.2f", gb) + "GB";
			} else {
				return String.format("%.2f", mb) + "MB";
			}
		} else {
			return String.format("%.2f", kb) + "KB";
		}
	}


	public static double getKbSize(long size) {
		return size / (double) SIZE_UNIT;
	}

	/**
	 * getMbSize and getGbSize take the previous unit's value, not a byte count.
	 */
	public static double getMbSize(double size) {
		return size / (double) SIZE_UNIT;
	}

	public static double getGbSize(double size) {
		return size / (double) SIZE_UNIT;
	}

	/**
	 * 修改文件名 replace
	 *
	 * @param file
	 * @param regex
	 */
	public static void modifyName(File file, String regex, String word) {

		// renameTo 重命名后文件不存在或任何文件和目录已具有该名称，则该文件不被重命名

		if (null != file && file.exists()) {
			// listFiles is null when file is not a directory, so only a directory's direct
			// children are handled; subdirectories are neither renamed nor entered.
			File[] files = file.listFiles();
			if (null == files)
				return;

			for (int i = 0; i < files.length; i++) {

				File f = files[i];
				if (null == f) {
					continue;
				}
				if (f.isFile()) {
					// regex is a Java regular expression applied across the whole name, and word
					// is a replacement string in which $ and backslash carry special meaning.
					String name = f.getName().replaceAll(regex, word);
					// The renamed file stays in the same directory; the boolean from renameTo is
					// ignored, so failed renames go unreported.
					f.renameTo(new File(f.getParentFile(), name));
				}
			}
		}
	}

	/**
	 * create the file which parent is null means the file can be created in the
	 * root directory if the file path is not exists.
	 *
	 * @param file
	 * @throws IOException
	 *             if file is null.
	 */
	public static void createNewFile(File file) throws IOException {
		if (null == file)
			throw new IOException("file can not be null");
		// A bare name has no parent, so it is created relative to the working directory without
		// making directories.
		File parent = file.getParentFile();
		if (null != parent && !parent.exists()) {
			// The mkdirs result is not checked; if it fails, file.createNewFile below throws
			// IOException.
			parent.mkdirs();
		}
		// An existing file is left as is; callers that need it empty overwrite it with their own
		// stream.
		if (!file.exists())
			file.createNewFile();
	}

	/**
	 * delete target file; directories are deleted recursively
	 *
	 * @param target
	 */
	public static void delete(File target) {
		if (target != null) {
			// Children are deleted first because File.delete removes only empty directories; every
			// delete result is ignored.
			if (target.isDirectory()) {
				File[] files = target.listFiles();
				if (null != files)
					for (File f : files) {
						delete(f);
					}
			}
			target.delete();
		}
	}

	public static String readTexts(String path) {
		return readTexts(new File(path));
	}

	public static String readTexts(final File _file) {
		String text = null;
		// Returns null for null, missing or directory input and on read error; an empty file gives
		// an empty string.
		if (null != _file && _file.exists() && _file.isFile()) {
			StringBuilder builder = new StringBuilder();
			FileReader reader = null;
			try {
				// FileReader decodes with the platform default charset; UTF8_CHARSET is not used
				// here.
				reader = new FileReader(_file);
				char[] c = new char[FILE_BUFFER_SIZE];
				int len = 0;
				while ((len = reader.read(c)) != -1) {
					builder.append(c, 0, len);
				}
				// Set only after the whole file has been read, so a mid-read error returns null
				// rather than partial text.
				text = builder.toString();
			} catch (FileNotFoundException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (IOException e) {
				Log.e(TAG, e.getMessage(), e);
			} finally {
				if (null != reader)
					try {
						reader.close();
					} catch (IOException e) {
					}
			}
		}
		return text;
	}

	/**
	 * 计算指定文件指定算法
	 *
	 * @param _file
	 *           ：指定文件
	 * @param _algorithm
	 *            ：指定算法
	 * @return 返回该文件的摘要（默认sha-1），失败返回null
	 */
	public static byte[] messageDigest(File _file, String _algorithm) {
		if (null == _file || !_file.exists() || !_file.isFile())
			return null;
		// A null or empty name falls back to SHA-1, whose digest is 20 bytes.
		String algorithm = TextUtils.isEmpty(_algorithm) ? ALGORITHM_SHA1
				: _algorithm;
		MessageDigest messageDigest = null;
		FileInputStream in = null;
		byte[] buffer = new byte[FILE_BUFFER_SIZE];

		int len = 0;
		try {

			messageDigest = MessageDigest.getInstance(algorithm);

			in = new FileInputStream(_file);

			while (-1 != (len = in.read(buffer))) {
				messageDigest.update(buffer, 0, len);
			}
			// Returning from inside try still runs finally, which closes the stream.
			return messageDigest.digest();

		} catch (NoSuchAlgorithmException e) {
			// Unknown algorithms and I/O errors are printed rather than logged under TAG, and all
			// lead to the null return below.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
