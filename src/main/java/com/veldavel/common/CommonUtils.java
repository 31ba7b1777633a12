/*
 * Provides licensing-related helpers: it reads device and private keys from system settings,
 * checks whether the activation package is installed, enforces a fixed usage window and picks the
 * app's root storage directory. Key values come from Settings.System under the two key names, so
 * they are null until something has written them. getRootDirByStatus hands the external-card case
 * to AndroidUtils.getExternalSDCardPath.
 */
package com.veldavel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

public final class CommonUtils {
	
    static public final String ACTIION_AUTH_PROMPT = "com.zalnefen.common.ACTIVATE";
    static public final String ACTIVATE_PACKAGE_NAME = "com.zalnefen.dttactivate";
    
    public static final String DEVICE_KEY = "dtt_serial";
    public static final String PRIVATE_KEY = "dtt_private_key";

    
    /**
     * When true, isIntallDevActivate skips the package lookup and reports true.
     */
    public static final boolean DEF_TEST_KEY = false;

	public static String getDeviceKey(Context cxt) {
		
		return Settings.System.getString(cxt.getContentResolver(), DEVICE_KEY);
	}

	public static String getPrivateKey(Context cxt) {
		
		return Settings.System.getString(cxt.getContentResolver(), PRIVATE_KEY);
	}

	/**
	 * Returns true when the activation package is installed; a NameNotFoundException is printed
	 * and gives false.
	 */
	public static boolean isIntallDevActivate(Context context) {
		if (!DEF_TEST_KEY) {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(
						ACTIVATE_PACKAGE_NAME, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo != null) {
				return true;
			} else
				return false;
		}
		return true;
	}
	
	
	/**
	 * Bounds of the allowed period in epoch milliseconds, checked by overdueDestruct.
	 */
	static final long FIRST_USE_TIME = Long.valueOf("1352288082952").longValue();
	static final long LAST_USE_TIME = Long.valueOf("1353411282952").longValue();
	
	 /**
	  * Throws RuntimeException when the current clock falls outside FIRST_USE_TIME..LAST_USE_TIME
	  * (both ends allowed), so callers must expect the exception.
	  */
	 public static void overdueDestruct()
	 {
		 long curt = System.currentTimeMillis();
		 if (curt > LAST_USE_TIME || curt < FIRST_USE_TIME) {
			throw new RuntimeException("overdue destruct Exception");
		}
	 }
	 
	 /**
	  * Implemented in native code; the library that provides them must be loaded before the first
	  * call.
	  */
	 public static native String getTestPrivateKey();
	 public static native String getTestDeviceKey();

	/**
	 * locateId 2 selects the card holding the map key file ("" if none). Values below 2 select
	 * "dratevan" on primary storage, and values above 2 return null.
	 */
	public static String getRootDirByStatus(Context cxt,int locateId) {
		String rootPath = null;
		if (locateId == 2) {
			rootPath = AndroidUtils.getExternalSDCardPath(cxt);
		} else if(locateId < 2){
			rootPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/dratevan";
		}

		return rootPath;
	}

}
