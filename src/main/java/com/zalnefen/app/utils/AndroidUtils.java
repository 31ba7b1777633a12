/*
 * Static Android helpers covering device and network state read from system services, storage
 * discovery and sizing, and text conversion. The external card path is found by gathering
 * candidate mount points from the output of the mount command and from StorageManager, then
 * picking the first one that holds the key file under mapdatabase. The MMC helpers walk
 * /sys/class/mmc_host, and getMMCList calls getMMCType for each host to drop SDIO ones. The size
 * getters read StatFs in bytes and share the byte2* and round helpers for unit conversion and
 * string formatting. The class has no mutable state; its only computed value is the storage root
 * captured at class load.
 */
package com.zalnefen.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AndroidUtils {
	
	/**
	 * Matches mount lines for vold block devices and captures the mount point. For example,
	 * '/dev/block/vold/179:1 /mnt/extsd vfat rw 0 0' gives group 1 '/mnt/extsd'. The major and
	 * minor numbers must each be one to three digits.
	 */
	private static final String REG_FOR_MOUNT_EXT_SDCARD = "^/dev/block/vold/\\d{1,3}:\\d{1,3} ([^ ]+) .*";
	private static final String KEY_FILE_NAME = "KEY.992E6D8DB1D3C7F5";
	private static final String CMD_LIST_MOUNT_DEVICES = "mount";
	private static final String MAP_SUB_DIR = "/mapdatabase";
	private static final String CMD_FOR_CPU_INFO = "cat /proc/cpuinfo";
	/**
	 * Resolved once at class load; candidate paths equal to it are skipped as internal storage.
	 */
	private static final String PATH_SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static final String PATH_FOR_MMC_HOST = "/sys/class/mmc_host";
	private static final String PATH_FOR_MMC_INFO = PATH_FOR_MMC_HOST + "/mmc";

	/**
	 * 获取设备唯一标识
	 * 
	 * @param context 上下文
	 * @return
	 */
	public static String getDeviceID(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		context.getSystemService(Context.WIFI_SERVICE);

		// Returns null when the device exposes no telephony service.
		if (null == telephonyManager) {
			return null;
		}

		// 获取设备的 IMEI or MEID
		String deviceid = telephonyManager.getDeviceId();

		return deviceid;
	}

	/**
	 * 获取wifi的mac地址
	 * 
	 * @param context
	 * @return
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String mac = null;
		// Without connection info the result stays null.
		if (null != info) {
			mac = info.getMacAddress();
		}
		return mac;
	}

	/**
	 * 检查网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWorkStatus = connectivity.getActiveNetworkInfo();
		boolean isNetOk = false;
		// True only when there is an active network that also reports itself available; no active
		// network gives false.
		if (null != netWorkStatus && netWorkStatus.isAvailable()) {
			isNetOk = true;
		}
		return isNetOk;

	}

	/**
	 * 判断当前是横屏还是竖屏
	 * 
	 * @param activity
	 * @return true表示横屏，false表示竖屏
	 */
	public static boolean isLandScape(Context activity) {
		WindowManager systemService = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		systemService.getDefaultDisplay().getMetrics(outMetrics);
		// A square display counts as portrait, because the widths must be strictly greater.
		return (outMetrics.widthPixels > outMetrics.heightPixels);
	}

	/**
	 * 获取CPU唯一序列标识
	 * 
	 * @return
	 */
	public static String getCPUSerial() {

		String strCPU = null;
		Process pp = null;
		LineNumberReader input = null;

		try {

			// Reads /proc/cpuinfo through a child process and stops at the first line containing
			// Serial. Null is returned if no such line exists or the read throws.
			pp = Runtime.getRuntime().exec(CMD_FOR_CPU_INFO);

			InputStreamReader ir = new InputStreamReader(pp.getInputStream());

			input = new LineNumberReader(ir);
			String str = null;
			while (true) {
				str = input.readLine();

				if (null == str) {
					break;
				}
				int index = str.indexOf("Serial");

				if (index > -1) {

					// Takes the text after the first colon, so 'Serial : 0000abcd' gives
					// '0000abcd'; a line without a colon is kept whole, trimmed.
					strCPU = str.substring(str.indexOf(":") + 1,
							str.length()).trim();

					break;
				}
			}

		} catch (IOException e) {

			e.printStackTrace();

		} finally {
			// Runs on every path so the reader is closed and the child process destroyed even
			// after a failed read.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pp != null) {
				pp.destroy();
			}
		}

		return strCPU;

	}

	/**
	 * 获取内置存储器路径
	 * 
	 * @return
	 */
	public static String getInternalStoragePath() {
		// Reads the storage directory at call time, unlike PATH_SDCARD_ROOT, which is fixed at
		// class load.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 获取外置SD卡根路径
	 * 
	 * @return
	 */
	public static String getExternalSDCardPath(Context context) {
		// Candidates are tried in list order, mount-table entries before volume paths, and the
		// first whose mapdatabase folder has the key file wins, so repeated paths do no harm. When
		// none match, the empty string is returned, not null.
		for (String path : getPossibleSDCardPaths(context)) {
			final String testKeyFilePath = path + MAP_SUB_DIR;
			final File keyFile = new File(testKeyFilePath, KEY_FILE_NAME);
			if (keyFile.exists()) {
				return path;
			}
		}
		return "";
	}

	/**
	 * Collects candidate roots first from mount lines matching the vold pattern, then from
	 * StorageManager volume paths. The internal root is excluded from both sources, but a path
	 * found by both appears twice.
	 */
	private static ArrayList<String> getPossibleSDCardPaths(Context context) {
		final Pattern mountPathPattern = Pattern
				.compile(REG_FOR_MOUNT_EXT_SDCARD);
		final ArrayList<String> result = new ArrayList<String>();

		Process process = null;
		LineNumberReader input = null;

		try {
			process = Runtime.getRuntime().exec(
					CMD_LIST_MOUNT_DEVICES);

			final InputStreamReader ir = new InputStreamReader(
					process.getInputStream());
			input = new LineNumberReader(ir);
			while (true) {
				final String str = input.readLine();
				// Reading stops at the end of the output or at the first empty line.
				if (null == str || str.equals("")) {
					break;
				}
				
					final Matcher matcher = mountPathPattern.matcher(str);
					if (matcher.matches()) {
						final String path = matcher.group(1);
						if (!PATH_SDCARD_ROOT.equals(path)) {
							result.add(path);
						}
					}
					matcher.reset();
			}
			
    		StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//get all volume paths through "getVolumePaths"
    		Class<?> managerClass =  manager.getClass();
            // getVolumePaths is looked up by reflection; if the lookup or the invoke throws, the
            // catch keeps the mount entries already added.
            Method getVolumePathsMethod = managerClass.getMethod("getVolumePaths");
            String[] paths  = (String[])getVolumePathsMethod.invoke(manager);
            for (String path : paths) {
                if (!TextUtils.isEmpty(path) && !PATH_SDCARD_ROOT.equals(path)) {
                	result.add(path);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		return result;
	}

	/**
	 * Reads the first line of cid in the first listed subdirectory named mmc<id>: under
	 * mmc_host/mmc<id>, e.g. id 1 reads mmc1/mmc1:0001/cid. Returns null when no such subdirectory
	 * or file exists, the empty string if reading throws, and null for an empty file.
	 */
	public static String getSDCardCID(int mmcId) {
		String mmcInfoFolder = PATH_FOR_MMC_INFO + mmcId;
		final String namePrefix = "mmc" + mmcId + ":";
		String cid = "";

		try {
			File fileList = new File(mmcInfoFolder);

			File[] subFiles = fileList.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return (file.isDirectory() && file.getName().startsWith(
							namePrefix));
				}
			});
			if (subFiles == null || subFiles.length < 1)
				return null;

			File cidFile = new File(subFiles[0].getPath() + "/cid");

			if (cidFile.exists() == false)
				return null;

			final LineNumberReader cardCidReader = new LineNumberReader(
					new FileReader(cidFile));
			cid = cardCidReader.readLine();
			cardCidReader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return cid;
	}

	/**
	 * Same lookup as getSDCardCID but reads the type file; getMMCList keeps hosts for which this
	 * returns null.
	 */
	public static String getMMCType(int mmcId) {
		String mmcInfoFolder = PATH_FOR_MMC_INFO + mmcId;
		final String namePrefix = "mmc" + mmcId + ":";
		String type = "";

		try {
			File fileList = new File(mmcInfoFolder);

			File[] subFiles = fileList.listFiles(new FileFilter() {
				public boolean accept(File file) {
					return (file.isDirectory() && file.getName().startsWith(
							namePrefix));
				}
			});
			if (subFiles == null || subFiles.length < 1)
				return null;

			File typeFile = new File(subFiles[0].getPath() + "/type");

			if (typeFile.exists() == false)
				return null;

			final LineNumberReader typeReader = new LineNumberReader(
					new FileReader(typeFile));
			type = typeReader.readLine();
			typeReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return type;
	}

	/**
	 * Keeps host directories whose names start with mmc in any case, parses the rest of the name
	 * as the id, and drops those whose type reads SDIO; e.g. mmc0 with type SD yields id 0.
	 * Returns null rather than an empty array when none pass or the folder cannot be listed.
	 */
	public static int[] getMMCList() {
		File mmcFolder = new File(PATH_FOR_MMC_HOST);

		File[] subFolders = mmcFolder.listFiles(new FileFilter() {
			public boolean accept(File file) {
				final String name;
				if (file.isDirectory()) {
					name = file.getName();

					if (name.substring(0, 3).equalsIgnoreCase("mmc")) {
						int id = Integer.parseInt(name.substring(3));

						String mmcType = getMMCType(id);

						if (mmcType == null
								|| mmcType.equalsIgnoreCase("SDIO") == false)
							return true;
					}
				}

				return false;
			}
		});

		if (subFolders != null && subFolders.length >= 1) {

			int[] mmcList = new int[subFolders.length];

			for (int k = 0; k < subFolders.length; k++) {
				File file = subFolders[k];

				String name = file.getName();
				// The id is parsed again from the name because the filter returns only File
				// objects.
				int id = Integer.parseInt(name.substring(3));
				mmcList[k] = id;
			}

			return mmcList;
		}

		return null;
	}

	/*
	 * 半角转化成全角
	 */
	public static String ToSBC(String input) {
		// Space becomes the ideographic space U+3000, and characters from '!' (33) to '~' (126)
		// shift by 65248 into the fullwidth block, so 'A' (65) becomes U+FF21. All other
		// characters pass unchanged.
		char c[] = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > ' ' && c[i] < '\177') {
				c[i] = (char) (c[i] + 65248);

			}
		}
		return new String(c);
	}

	/**
	 * Decodes as GBK up to the first zero byte, so {0x41, 0x42, 0, 0x43} gives 'AB'. Null input, a
	 * leading zero or an unsupported charset all give the empty string.
	 */
	public static String getNativeString(byte[] bytes) {

		if (bytes != null) {

			try {
				int len = 0;
				for (int i = 0; i < bytes.length; ++i) {
					if (bytes[i] != 0)
						len++;
					else
						break;
				}
				if (len != 0)
					return new String(bytes, 0, len, "GBK");

			} catch (UnsupportedEncodingException e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Encodes as GBK with no terminating zero added; null input or an unsupported charset gives
	 * null.
	 */
	public static byte[] getNativeBytes(String nativeStr) {

		if (nativeStr == null)
			return null;

		byte[] bytes = null;

		try {
			bytes = nativeStr.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			return null;
		}

		return bytes;
	}

	/**
	 * 屏幕分辨率
	 */
	public static final int SCREEN_RESOLUTION_QVGA = 0;
	public static final int SCREEN_RESOLUTION_HVGA = 1;
	public static final int SCREEN_RESOLUTION_WVGA = 2;
	public static final int SCREEN_RESOLUTION_WFVGA = 3;
	public static final int SCREEN_RESOLUTION_SVGA = 4;
	/**
	 * Returned when none of the size rules in checkScreenResolution match.
	 */
	public static final int SCREEN_RESOLUTION_UNKNOWN = -1;

	/**
	 * 返回当前手机的分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static int checkScreenResolution(Context context) {
		WindowManager systemService = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		systemService.getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		int resolution;
		// Rules are tested in order against either dimension, so orientation does not matter. A
		// side of 240 gives QVGA and 320 gives HVGA. A side of 480 gives WFVGA if the other is
		// 854, else WVGA (480x800). A shorter side over 480, e.g. 720x1280, gives SVGA, while a
		// square such as 600x600 fails both SVGA tests and is UNKNOWN.
		if (width == 240 || height == 240) {
			resolution = SCREEN_RESOLUTION_QVGA;
		} else if (width == 320 || height == 320) {
			resolution = SCREEN_RESOLUTION_HVGA;
		} else if (width == 480 || height == 480) {
			if (width == 854 || height == 854) {
				resolution = SCREEN_RESOLUTION_WFVGA;
			} else {
				resolution = SCREEN_RESOLUTION_WVGA;
			}
		} else if ((width > height && height > 480)
				|| (width < height && width > 480)) {
			resolution = SCREEN_RESOLUTION_SVGA;
		} else {
			resolution = SCREEN_RESOLUTION_UNKNOWN;
		}
		return resolution;
	}

	/**
	 * Unit selector for getTotalSize and getAvailableSize, which divide by powers of 1024.
	 */
	public static enum StorageUnit {
		Byte, KByte, MByte, GByte,
	}

	/**
	 * 获得SD卡总大小
	 * 
	 * @return
	 */
	public static double getTotalSize(String path, StorageUnit unit) {

		long cardSize = getTotalByteSize(path);
		double size = 0;
		// A null unit makes the switch throw NullPointerException; no enum value reaches the
		// default branch.
		switch (unit) {
		case Byte:
			size = cardSize;
			break;
		case KByte:
			size = byte2KByte(cardSize);
			break;
		case MByte:
			size = byte2MByte(cardSize);
			break;
		case GByte:
			size = byte2GByte(cardSize);
			break;
		default:
			size = cardSize;
			break;
		}
		return size;
	}

	/**
	 * Total bytes are block size times block count, computed in long; an empty or nonexistent path
	 * gives 0.
	 */
	public static long getTotalByteSize(String path) {
		long cardSize = 0;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				StatFs statFs = new StatFs(path);
				long blockSize = statFs.getBlockSize();
				long blockCount = statFs.getBlockCount();
				cardSize = blockSize * blockCount;
			}
		}
		return cardSize;
	}

	/**
	 * 获得sd卡剩余容量，即可用大小
	 * 
	 * @return
	 */
	public static double getAvailableSize(String path, StorageUnit unit) {
		long availableSize = getAvailableByteSize(path);
		double size = 0;
		switch (unit) {
		case Byte:
			size = availableSize;
			break;
		case KByte:
			size = byte2KByte(availableSize);
			break;
		case MByte:
			size = byte2MByte(availableSize);
			break;
		case GByte:
			size = byte2GByte(availableSize);
			break;
		default:
			size = availableSize;
			break;
		}
		return size;
	}

	/**
	 * Same as getTotalByteSize but counts only the blocks available to the app.
	 */
	public static long getAvailableByteSize(String path) {
		long availableSize = 0;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				StatFs statFs = new StatFs(path);
				long blockSize = statFs.getBlockSize();
				long availableBlocks = statFs.getAvailableBlocks();
				availableSize = blockSize * availableBlocks;
			}
		}
		return availableSize;
	}

	/**
	 * Picks the largest unit whose rounded value has a whole part of at least 1. For example, 1536
	 * gives '1.5KB', and 1048000 bytes rounds to 1.0 MB and so gives '1.0MB' although it is under
	 * 1048576. Below 1 KB the raw count is shown, e.g. '512Byte'.
	 */
	public static String parseSize2String(long size) {
		String stringSize = "";
		double gSize = byte2GByte(size);
		int iGSize = (int) gSize;
		if (iGSize > 0) {
			stringSize = gSize + "GB";
		} else {
			double mSize = byte2MByte(size);
			int iMSize = (int) mSize;
			if (iMSize > 0) {
				stringSize = mSize + "MB";
			} else {
				double kSize = byte2KByte(size);
				int iKSize = (int) kSize;
				if (iKSize > 0) {
					stringSize = kSize + "KB";
				} else {
					stringSize = size + "Byte";
				}
			}
		}
		return stringSize;
	}

	public static double byte2KByte(long byteSize) {
		return round((byteSize) / (1024.0), 2);
	}

	public static double byte2MByte(long byteSize) {
		return round((byteSize) / (1024.0 * 1024), 2);
	}

	public static double byte2GByte(long byteSize) {
		return round((byteSize) / (1024.0 * 1024 * 1024), 2);
	}

	public static double round(double value, int scale) {
		// Rounds half up by shifting, adding 0.5 and truncating, so 1.236 at scale 2 gives 124/100
		// = 1.24. For negatives the truncation goes toward zero, so -1.236 gives -1.23.
		long multiple = (long) (value * (Math.pow(10, scale)) + 0.5);
		return multiple / (Math.pow(10, scale));
	}

}
