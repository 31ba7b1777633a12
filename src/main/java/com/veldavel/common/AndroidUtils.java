/*
 * Gathers device facts for the app: the telephony device id, the Wi-Fi MAC and the CPU serial;
 * network and display state; storage locations and sizes; and MMC host details read from sysfs.
 * The external card is found by merging paths from the mount command's output with
 * StorageManager's volume list, then taking the first path that holds the map key file under the
 * map subdirectory. MMC helpers read the type and cid files of the first mmcN:* child of a host
 * directory, and getMMCList uses getMMCType to drop SDIO hosts. Byte counts from StatFs pass
 * through the byte2*Byte converters, which round to two decimals. The GBK helpers convert between
 * strings and NUL-terminated native byte buffers.
 */
package com.veldavel.common;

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
import android.view.Display;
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
	 * Screen class codes returned by checkScreenResolution; UNKNOWN (-1) is returned when no size
	 * rule matches.
	 */
	public static final int SCREEN_RESOLUTION_QVGA = 0;
	public static final int SCREEN_RESOLUTION_HVGA = 1;
	public static final int SCREEN_RESOLUTION_WVGA = 2;
	public static final int SCREEN_RESOLUTION_WFVGA = 3;
	public static final int SCREEN_RESOLUTION_SVGA = 4;
	public static final int SCREEN_RESOLUTION_UNKNOWN = -1;

	/**
	 * Target unit for getTotalSize and getAvailableSize; each step above Byte divides by a further
	 * 1024.
	 */
	public enum StorageUnit
	{
		Byte,
		KByte,
		MByte,
		GByte
	}
	
	private static final String CMD_FOR_CPU_INFO = "cat /proc/cpuinfo";
	/**
	 * Evaluated once at class load; candidate paths equal to it are dropped, so the primary
	 * storage directory is never offered as the external card.
	 */
	private static final String PATH_SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * Matches a mount line whose device is a vold block node with one-to-three-digit major:minor
	 * numbers; group 1 is the second field, the mount point. Example: "/dev/block/vold/179:1
	 * /mnt/ext vfat rw" yields "/mnt/ext".
	 */
	private static final String REG_FOR_MOUNT_EXT_SDCARD
		= "^/dev/block/vold/\\d{1,3}:\\d{1,3} ([^ ]+) .*";
	private static final String CMD_LIST_MOUNT_DEVICES = "mount";
	private static final String PATH_FOR_MMC_HOST = "/sys/class/mmc_host";
	/**
	 * The host index is appended to this, so index 1 gives /sys/class/mmc_host/mmc1.
	 */
	private static final String PATH_FOR_MMC_INFO = PATH_FOR_MMC_HOST + "/mmc";
	/**
	 * Marker file looked for inside MAP_SUB_DIR of each candidate path by getExternalSDCardPath.
	 */
	private static final String KEY_FILE_NAME = "KEY.992E6D8DB1D3C7F5";
	private static final String MAP_SUB_DIR="/mapdatabase";
	
	/**
	 * Returns the telephony device id, or null when the context yields no TelephonyManager.
	 */
	static public String getDeviceID(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		if (tm == null) {
			return null;
		}

		return tm.getDeviceId();

	}

	/**
	 * True only when an active network exists and reports itself available; no active network, or
	 * one not available, gives false.
	 */
	static public boolean checkNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null when the Wi-Fi manager has no connection info; otherwise returns the MAC string
	 * the platform reports.
	 */
	static public String getWifiMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();

		if (wifiInfo == null) {
			return null;
		}

		return wifiInfo.getMacAddress();
	}

	/**
	 * Compares the default display's pixel sizes, so a square display counts as portrait.
	 */
	public static boolean isLandScape(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display dis = wm.getDefaultDisplay();
		dis.getMetrics(dm);

		return dm.widthPixels > dm.heightPixels;
	}
	
    /**
     * Returns the trimmed text after the first colon on the first cpuinfo line containing
     * "Serial". Empty lines between processor blocks are read past. Returns null when the end of
     * output comes first, or when reading fails.
     */
    public static String getCPUSerial() {  
        String str;  
        Process pp = null;
        LineNumberReader input = null;
        try {  
            pp = Runtime.getRuntime().exec(CMD_FOR_CPU_INFO);  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);  
            // Reads line by line until a Serial line or the end of the stream; every exit runs the
            // finally block, which closes the reader and destroys the process.
            while (true) {
            	str = input.readLine();
            	if(str == null)
            	{
            		return null;
            	}
            		
            	if(str.indexOf("Serial") > -1)
            	{
            		return str.substring(str.indexOf(":")+1, str.length()).trim();
            	}
            }
        } catch (IOException ex) {  
            ex.printStackTrace();  
        } finally {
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
        // Reached only after an IOException has been printed.
        return null;  
    } 
	
	/**
	 * Returns the primary external storage directory, the same value that PATH_SDCARD_ROOT holds.
	 */
	public static String getInternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
		
	}
	
	/**
	 * Candidates are checked in list order: mount-table entries first, then StorageManager
	 * volumes. The first whose mapdatabase directory holds the key file is returned. Returns an
	 * empty string, not null, when none does.
	 */
	public static String getExternalSDCardPath(Context context) {
    	ArrayList<String> paths = getPossibleSDCardPaths(context);
    	
    	for (String path : paths) {
    		File keyFile = new File(path + MAP_SUB_DIR, KEY_FILE_NAME);
    		if(keyFile.exists())
    		{
    			return path;
    		}
    	}
        return "";
    }
    
	/**
	 * Builds the candidate list for getExternalSDCardPath; it may hold duplicates when both
	 * sources report the same mount point. Any exception, including failure to find or invoke the
	 * reflected method, is printed, and the paths collected so far are returned.
	 */
	private static ArrayList<String> getPossibleSDCardPaths(Context context) {
    	
        Pattern pattern = Pattern.compile(REG_FOR_MOUNT_EXT_SDCARD);
        ArrayList<String> paths = new ArrayList<String>();
        Matcher matcher = null;
        Process pp = null;
        LineNumberReader input = null;
    	try {
    		pp = Runtime.getRuntime().exec(CMD_LIST_MOUNT_DEVICES);  
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String str = null;
            do {
            	str = input.readLine();
            	// An empty line also ends reading, so mount entries after a blank line are
            	// ignored.
            	if(str == null || str.equals(""))
            	{
            		break;
            	}
    			matcher = pattern.matcher(str);
    			if (matcher.matches()) {
    				String path = matcher.group(1);
    				if(!PATH_SDCARD_ROOT.equals(path))
    				{
    					paths.add(path);
    				}
    			}
    			matcher.reset();
    		} while (true);
            
            StorageManager mSM = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            Class<?> mCLS = mSM.getClass();
            // getVolumePaths is looked up by reflection and invoked with no arguments, and its
            // result is cast to String[].
            Method getVolumes = mCLS.getMethod("getVolumePaths");
            String[] strings = (String[]) getVolumes.invoke(mSM);
            for (String path : strings) {
            	// Skips empty paths and the primary storage root, the same filter applied to
            	// mount-table paths.
            	if (!TextUtils.isEmpty(path) && !PATH_SDCARD_ROOT.equals(path))
				{
					paths.add(path);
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
    		if (pp != null) {
    			pp.destroy();
    		}
    	}
        return paths;
    }

    /**
     * Reads the first line of the cid file in the first mmcN:* directory under host N. Returns
     * null when no such child or cid file exists, an empty string when reading throws, and
     * otherwise the line read, which is null for an empty file.
     */
    public static String getSDCardCID(int index) {
    	String cid = "";
		try {
			String mmcPath = PATH_FOR_MMC_INFO + index;
	    	final String prefix = "mmc" + index + ":";
			
			File mmc = new File(mmcPath);
			File[] lm = mmc.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					if (pathname.isDirectory()
							&& pathname.getName().startsWith(prefix)) {
						return true;
					}
					return false;
				}
			});
			
			// listFiles yields null when the host directory does not exist or cannot be listed.
			if(lm == null || lm.length < 1)
			{
				return null;
			}
			
			// Only the first matching child is used; listFiles order is not defined, so with
			// several children the choice is unspecified.
			File cidFile = new File(lm[0].getPath()+"/cid");
			if (!cidFile.exists())
			{
				return null;
			}

			LineNumberReader input = new LineNumberReader(new FileReader(cidFile));
			cid = input.readLine();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return cid;
    }
     
    /**
     * Same lookup as getSDCardCID, but it reads the type file; getMMCList treats the value SDIO as
     * a non-storage host.
     */
    public static String getMMCType(int index) {
    	String type = "";
		try {
			String mmcPath = PATH_FOR_MMC_INFO + index;
	    	final String prefix = "mmc" + index + ":";
			
			File mmc = new File(mmcPath);
			File[] lm = mmc.listFiles(new FileFilter() {
				
				@Override
				public boolean accept(File pathname) {
					if (pathname.isDirectory()
							&& pathname.getName().startsWith(prefix)) {
						return true;
					}
					return false;
				}
			});
			
			if(lm.length < 1)
			{
				return null;
			}
			
			File typeFile = new File(lm[0].getPath()+"/type");
			if (!typeFile.exists())
			{
				return null;
			}

			LineNumberReader input = new LineNumberReader(new FileReader(typeFile));
			type = input.readLine();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return type;
    }
    
    /**
     * Lists host directories under mmc_host whose names start with mmc and keeps those whose type
     * is not SDIO or cannot be read. Returns their numbers, or null when none qualify. Example:
     * hosts mmc0 of type MMC and mmc1 of type SDIO give [0].
     */
    public static int[] getMMCList() {
    	File mmc_host = new File(PATH_FOR_MMC_HOST);
    	File[] mmcs = mmc_host.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					String name = pathname.getName();
					// The name suffix after "mmc" is parsed as the host index, so mmc2 passes 2 to
					// getMMCType.
					if (name.substring(0, 3).equalsIgnoreCase("mmc")) {
						String type = getMMCType(Integer.parseInt(name.substring(3)));
						return type == null || !type.equalsIgnoreCase("SDIO") ? true : false;
					}
				}
				
				return false;
			}
		});
    	
    	if(mmcs == null|| mmcs.length < 1)
    	{
    		return null;
    	}
    	
    	int[] mmcList = new int[mmcs.length];
    	for(int i = 0; i < mmcs.length;i++)
		{
    		// Same suffix parse as in the filter; the order follows listFiles.
    		mmcList[i] = Integer.parseInt(mmcs[i].getName().substring(3));
		}
    	return mmcList;
    }
    
	/**
	 * Converts to full-width form. A space becomes U+3000, and any printable char from '!' to '~'
	 * is shifted by 65248 (0xFEE0), so 'A' (0x41) becomes U+FF21. Control chars and chars at or
	 * above 0x7F are left unchanged.
	 */
	public static String ToSBC(String input) {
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
	 * Decodes the bytes up to the first NUL, or the whole array when there is none, as GBK. Null
	 * input, a leading NUL or an unsupported charset each give an empty string. Example: {0x41,
	 * 0x42, 0, 0x43} decodes to "AB".
	 */
	public static String getNativeString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}

		try {
			int len = 0;
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == '\0') {
					break;
				}

				len += 1;
			}

			if (len == 0) {
				return "";
			}

			return new String(bytes, 0, len, "GBK");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	/**
	 * Encodes as GBK with no NUL terminator appended; null input or an unsupported charset returns
	 * null.
	 */
	public static byte[] getNativeBytes(String str) {
		if (str == null) {
			return null;
		}

		try {
			return str.getBytes("GBK");

		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Classifies by either dimension, so orientation does not matter. Checks run in order: a 240
	 * side is QVGA, a 320 side is HVGA, and a 480 side is WVGA, or WFVGA when the other side is
	 * 854. Failing those, a shorter side above 480 is SVGA. Example: 480x800 gives WVGA and
	 * 600x1024 gives SVGA, while a square screen above 480 stays UNKNOWN.
	 */
	public static int checkScreenResolution(Context context)
    {
    	int resolution = SCREEN_RESOLUTION_UNKNOWN;
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    DisplayMetrics dm = new DisplayMetrics();
	    wm.getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;
	    int height = dm.heightPixels;
	    if(width == 240 || height == 240)
		{
			resolution = SCREEN_RESOLUTION_QVGA;
		}
	    else if(width == 320 || height == 320)
		{
			resolution = SCREEN_RESOLUTION_HVGA;
		}
	    else if(width == 480 || height == 480)
		{
			if(height == 854 || width == 854)
			{
				resolution = SCREEN_RESOLUTION_WFVGA;
			}
			else
			{
				resolution = SCREEN_RESOLUTION_WVGA;
			}
		}
	    else if((width > height && height > 480)
	    		|| (width < height && width > 480))
		{
			resolution = SCREEN_RESOLUTION_SVGA;
		}
	    
	    return resolution;
    }

	
	/**
	 * Converts the byte total from getTotalByteSize into the requested unit; units above Byte are
	 * rounded to two decimals.
	 */
	public static double getTotalSize(String path, StorageUnit unit)
	{
		long totalByte = getTotalByteSize(path);
		
		double totalSize = 0;
		switch(unit)
        {
		case Byte:
			totalSize = totalByte;
			break;
        case KByte:
            totalSize = byte2KByte(totalByte);
            break;
        case MByte:
            totalSize = byte2MByte(totalByte);
            break;
        case GByte:
            totalSize = byte2GByte(totalByte);
            break;
        }

		return totalSize;
	}
	
	/**
	 * Empty or missing paths give 0; otherwise the result is block size times block count from
	 * StatFs. Both factors are held as long before multiplying, so the product is computed in 64
	 * bits.
	 */
	public static long getTotalByteSize(String path)
	{
		long totalByte = 0;
		if(TextUtils.isEmpty(path))
		{
			totalByte = 0;
		}
		else if(!new File(path).exists())
		{
			totalByte = 0;
		}
		else
		{
	        StatFs stat = new StatFs(path);
	        long blockSize = stat.getBlockSize();
	        long totalBlocks = stat.getBlockCount();
	        totalByte = blockSize * totalBlocks;
		}
		
		return totalByte;
	}
	

	
	/**
	 * Applies the same unit conversion as getTotalSize to free space.
	 */
	public static double getAvailableSize(String path, StorageUnit unit)
    {
        long avliableByte = getAvailableByteSize(path);
        
        double avaSize = 0;
        switch(unit)
        {
        case Byte:
        	avaSize = avliableByte;
            break;
        case KByte:
        	avaSize = byte2KByte(avliableByte);
            break;
        case MByte:
        	avaSize = byte2MByte(avliableByte);
            break;
        case GByte:
        	avaSize = byte2GByte(avliableByte);
            break;
        }

        return avaSize;
    }
	
    /**
     * Multiplies the blocks available to applications (getAvailableBlocks) by the block size;
     * empty or missing paths give 0.
     */
    public static long getAvailableByteSize(String path)
    {
    	long avliableByte = 0;
		if(TextUtils.isEmpty(path))
		{
			avliableByte = 0;
		}
		else if(!new File(path).exists())
		{
			avliableByte = 0;
		}
		else
		{
	        StatFs stat = new StatFs(path);
	        long blockSize = stat.getBlockSize();
	        long availableBlocks = stat.getAvailableBlocks();
	        avliableByte = blockSize * availableBlocks;
		}
        
    	return avliableByte;
    }
	
	/**
	 * Tries GB, then MB, then KB, and uses the first unit whose rounded value has a nonzero whole
	 * part; otherwise it prints raw bytes. Example: 1536 gives "1.5KB" and 500 gives "500Byte".
	 * Rounding happens before truncation, so 1073741823 bytes rounds to 1.0 and prints "1.0GB".
	 */
	public static String parseSize2String(long size)
    {
		String sizeStr = "";
		double gByte = 0;
		int inGByte = 0;
		if((inGByte =  (int)(gByte = byte2GByte(size))) > 0)
		{
    		sizeStr = gByte + "GB";
    	}
		else if((inGByte = (int)(gByte = byte2MByte(size))) > 0)
    	{
			sizeStr = gByte + "MB";
    	}
		else if((inGByte = (int)(gByte = byte2KByte(size))) > 0)
    	{
			sizeStr = gByte + "KB";
    	}
		else
		{
			sizeStr = size + "Byte";
		}
		
		return sizeStr;
    }
	
	public static double byte2KByte(long byteSize)
    {
        double KBSize = 0;
        KBSize = byteSize/1024.0;
        KBSize = round(KBSize,2);
        return KBSize;
    }
    public static double byte2MByte(long byteSize)
    {
        double MBSize = 0;
        MBSize = byteSize/1024.0/1024.0;
        return round(MBSize,2);
    }
    public static double byte2GByte(long byteSize)
    {
        double GBSize = 0;
        GBSize = byteSize/1024.0/1024.0/1024.0;
        return round(GBSize,2);
    }
    /**
     * For non-negative values, rounds half up by adding 0.5 after scaling and truncating. Example:
     * round(1.234, 2) scales to 123.4, truncates 123.9 to 123 and returns 1.23.
     */
    public static double round(double value, int precision)
    {
        double fector = Math.pow(10, precision);
        value = value * fector;
        long tmp = (long)(value + 0.5);
        return (double)tmp / fector;
    }
}
