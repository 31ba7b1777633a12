/*
 * Answers two kinds of question about the device: whether an app is installed, by asking the
 * package manager for a fixed package name, and whether a service with a given class name is among
 * the running services. Each check is a stateless static call that returns false instead of
 * throwing when the answer can't be found.
 */
package com.zentalix.worldmap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Whether the social apps used for login and binding are installed, and whether a service of the
 * app runs.
 */
public class PackageUtils {

    /**
     * Package names of four social clients; each public check below passes one of them to
     * isInstalled.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static final String SINA_PACKAGE = "com.sina.weibo";
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    /**
     * Only static helpers, so no instances.
     */
    private PackageUtils() {
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    public static boolean isSinaClientAvailable(Context context) {
        return isInstalled(context, SINA_PACKAGE);
    }

    public static boolean isFacebookClientAvailable(Context context) {
        return isInstalled(context, FACEBOOK_PACKAGE);
    }

    /**
     * @param className the service's full class name
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so no cap can hide the one looked for.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // Only the class name is compared, not the owning package, so any running service with
            // that class name matches.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra information; the call is made only to see whether it
            // throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
