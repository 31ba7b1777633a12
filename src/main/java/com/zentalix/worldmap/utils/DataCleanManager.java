/*
 * Deletes app data from the internal cache, external cache, databases, files and any extra
 * folders. It also reports how much space a set of folders uses as a readable string. Deletion
 * removes only the direct children of each folder, while size measurement walks folders
 * recursively. The two single-argument entry points, cleanApplicationData(Context) and
 * getApplicationCacheSize(Context), pass the same two custom paths, which are built on the
 * external storage root read once when the class loads.
 */
package com.zentalix.worldmap.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

import timber.log.Timber;

public class DataCleanManager {


    /**
     * 外存路径
     */
    private static final String STORAFE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();


    /**
     * 清除app缓存
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除app数据库
     */
    public static void cleanDatabases(Context context) {
        // The path is built by hand from the package name rather than from a Context directory
        // call.
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/databases"));
    }


    /**
     * 清除app的sharedPreference
     */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    /**
     * 根据app数据库的名称清除app数据库
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // Goes through Context.deleteDatabase, which removes one database by name instead of
        // emptying a folder.
        context.deleteDatabase(dbName);
    }

    /**
     * 清除Files文件
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }


    /**
     * 清除外部cache下的数据(/mnt/sdcard/android/data/包名/cache)
     */
    public static void cleanExternalCache(Context context) {
        // Skipped when external storage is not mounted. getExternalCacheDir can still return null,
        // and the delete helper accepts a null directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    /*
     * 删除方法 这里只会删除某个文件夹下的文件，如果传入的directory是个文件，将不做处理
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Only direct children are deleted. File.delete removes a subfolder only when it is
            // empty and its failure is ignored, so nested content stays.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }


    /**
     * 取得文件夹大小
     */
    public static long getFolderSize(File f) {
        long size = 0;
        // Any exception, such as listFiles returning null for an unreadable folder, is caught and
        // the total gathered so far is returned.
        try {
            File fList[] = f.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].isDirectory()) {
                    // Recurses into subfolders, so the size covers the whole tree.
                    size = size + getFolderSize(fList[i]);
                } else {
                    size = size + fList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String getFormatSize(double fileS) {
        double fileSizeLong = fileS;
        String fileSizeString;

        // Below 1024 bytes the result is "0K". Example: 1,536 bytes gives 1.5, shown as "1.50K";
        // 5,242,880 bytes gives 5, shown as "5.00M". Values round half-up to two decimals, and the
        // larger units are labelled GB and TB.
        if (fileSizeLong < 1024) {//0~1KB

            return "0K";

        } else {
            double k = fileSizeLong / 1024;
            if (k < 1024) {//1~1M
                BigDecimal bi = new BigDecimal(Double.toString(k));
                fileSizeString = bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";

                return fileSizeString;

            } else {
                k = k / 1024;
                if (k < 1024) {//1M~1G
                    BigDecimal bi = new BigDecimal(Double.toString(k));
                    fileSizeString = bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                    return fileSizeString;
                } else {
                    k = k / 1024;
                    if (k < 1024) {//1G~1T
                        BigDecimal bi = new BigDecimal(Double.toString(k));
                        fileSizeString = bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";

                        return fileSizeString;
                    } else {
                        k = k / 1024;

                        BigDecimal bi = new BigDecimal(k);
                        fileSizeString = bi.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";

                        return fileSizeString;
                    }
                }
            }
        }
    }

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context, String... customePath) {
        long allSize = 0;
        // Measures the app's whole folder under the external storage Android/data directory, not
        // only its cache subfolder.
        String systemCachePath = STORAFE_PATH + "/Android/data/" + context.getPackageName();
        Timber.e("systemCachePath = %s", systemCachePath);
        File systemCacheFile = new File(systemCachePath);
        if (systemCacheFile.exists() && systemCacheFile.isDirectory()) {
            Timber.e("systemCachePath 存在并且是一个目录");
            allSize += getFolderSize(systemCacheFile);
            Timber.e("systemCachePath allSize = %d", allSize);
        }
        // Extra paths that do not exist or are not folders are skipped without error.
        for (String filePath : customePath) {
            File file = new File(filePath);
            Timber.e("filePath = %s", filePath);
            if (file.exists() && file.isDirectory()) {
                allSize += getFolderSize(file);
                Timber.e("filePath allSize = %d", allSize);
            }
        }
        return getFormatSize(allSize);
    }

    /**
     * 清除应用程序数据
     *
     * @param filepath 需要删除的目录
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Shared preferences are not cleared here; cleanSharedPreference must be called
        // separately.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanFiles(context);

        // This check matters only when a null array is passed explicitly. A call with no extra
        // paths gives an empty array, and the loop then does nothing.
        if (filepath == null) {
            return;
        }

        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }

    }

    /**
     * Both custom paths sit under the external storage root and are also measured by
     * getApplicationCacheSize.
     */
    private static final String CUSTOM_CACHE_PATH1 = STORAFE_PATH + "/dratevan/worldmap/crop/avatar";
    private static final String CUSTOM_CACHE_PATH2 = STORAFE_PATH + "/mapboom/data/cache";

    /**
     * 默认的清除应用程序数据
     */
    public static void cleanApplicationData(Context context) {
        cleanApplicationData(context, CUSTOM_CACHE_PATH1, CUSTOM_CACHE_PATH2);
    }

    /**
     * 获取默认的应用程序缓存大小
     */
    public static String getApplicationCacheSize(Context context) {
        return getCacheSize(context, CUSTOM_CACHE_PATH1, CUSTOM_CACHE_PATH2);
    }
}
