/*
 * Resolves where each kind of offline map data lives on the device. Each data set has a static
 * flag that picks either a removable volume from getOutSdcard or primary external storage from
 * getInSdcard. Path getters append a fixed sub-path to the chosen root, and the has* methods test
 * whether that path exists. getOutSdcard takes the first entry of getPossibleSDCardPaths, which
 * gathers writable mount points from the mount command's output and from StorageManager's volume
 * list, leaving out the primary storage root. Two flags come from HttpIpConfig when the class
 * loads; nothing in this class reassigns any of them.
 */
package com.zalnefen.app.custom;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.zalnefen.app.custom.http.HttpIpConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtils {

  private final static String CMD_LIST_MOUNT_DEVICES = "mount";
  /**
   * Matches mount-table lines whose device is /dev/block/vold/major:minor and captures the mount
   * point. For example, "/dev/block/vold/179:1 /mnt/ext_sd vfat rw" matches with group 1 equal to
   * /mnt/ext_sd.
   */
  private final static String REG_FOR_MOUNT_EXT_SDCARD = "^/dev/block/vold/\\d{1,3}:\\d{1,3} ([^ ]+) .*";

  /**
   * Read once when the class loads; used to keep the primary storage root out of the
   * removable-volume candidates.
   */
  private final static String PATH_SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

  private static boolean StreetDataIsOutSdcard = false;
  private static boolean BaseMapConfigCategoryIsOutSdcard = false;
  private static boolean BaseMapIsOutSdcard = true;
  private static boolean MapProductDBIsOutSdcard = true;
  private static boolean MapMetaDataIsOutSdcard = true;
  private static boolean RegionIndexDbIsOutSdcard = true;
  private static boolean NavigationDataIsOutSdcard = true;
  /**
   * Evaluated once, when DataUtils is first loaded, so later results from HttpIpConfig are not
   * reflected here.
   */
  private static boolean AddressIsOutSdcard = HttpIpConfig.searchIsOut();
  private static boolean AreaDataDbIsOutSdcard = HttpIpConfig.surroundIsOut();


  public static String getAreaDataDbRootPath(Context context) {
    return AreaDataDbIsOutSdcard ? getOutSdcard(context) : getInSdcard();
  }

  public static String getAddressPath(Context context) {
    return AddressIsOutSdcard ? getOutSdcard(context) + "/dratevan/address" : getInSdcard() + "/dratevan/address";
  }

  public static String getNavigationDataPath(Context context) {
    return NavigationDataIsOutSdcard ? getOutSdcard(context) + "/dratevan/bdnavi" : getInSdcard() + "/dratevan/bdnavi";
  }

  /**
   * When the flag is set, the caller's path replaces getOutSdcard as the root. The internal branch
   * adds /dratevan itself, but this branch does not.
   */
  public static String getBaseMapPath(String path) {
    return BaseMapIsOutSdcard ? path + "/mapdatabase/mapproduct_tile/basemap" : getInSdcard() + "/dratevan/mapdatabase/mapproduct_tile/basemap";
  }

  public static String getRegionIndexDbPath(Context context) {
    return RegionIndexDbIsOutSdcard ? getOutSdcard(context) + "/dratevan/address/region_index.db" : getInSdcard() + "/dratevan/address/region_index.db";
  }

  public static boolean hasMapCategory(Context context) {
    String path = BaseMapConfigCategoryIsOutSdcard ?
                  getOutSdcard(context) + "/dratevan/worldonemap/config/category.xml" :
                  getInSdcard() + "/dratevan/worldonemap/config/category.xml";

    File file = new File(path);
    if (file.exists()) {
      return true;
    }
    return false;
  }

  public static boolean hasMapproductDB(Context context) {
    String path = MapProductDBIsOutSdcard ? getOutSdcard(context) + "/dratevan/mapdatabase/db/mapproduct.db" : getInSdcard() + "/dratevan/mapdatabase/db/mapproduct.db";
    File file = new File(path);
    if (file.exists()) {
      return true;
    }
    return false;
  }

  /**
   * Builds the same path that hasMapproductDB tests, so a true result there means this path
   * existed at that moment.
   */
  public static String getMapproductDBPath(Context context) {
    return MapProductDBIsOutSdcard ? getOutSdcard(context) + "/dratevan/mapdatabase/db/mapproduct.db" : getInSdcard() + "/dratevan/mapdatabase/db/mapproduct.db";
  }

  public static String getMapMetaDataRootPath(Context context) {
    return MapMetaDataIsOutSdcard ? getOutSdcard(context) : getInSdcard();
  }

  public static String getStreetDataPath(Context context) {
    return StreetDataIsOutSdcard ? getOutSdcard(context) + "/ImageData" : getInSdcard() + "/ImageData";
  }

  /**
   * exists() is true whether ImageData is a directory or a plain file.
   */
  public static boolean hasStreetDataPath(Context context) {
    if (StreetDataIsOutSdcard) {
      File file = new File(getOutSdcard(context) + "/ImageData");
      return file.exists();
    }
    else {
      File file = new File(getInSdcard() + "/ImageData");
      return file.exists();
    }
  }


  /**
   * Returns the first candidate, or "" when there is none. Callers then append directly, so the
   * address path becomes "/dratevan/address".
   */
  public static String getOutSdcard(Context context) {

    ArrayList<String> paths = getPossibleSDCardPaths(context);
    Iterator<String> it = paths.iterator();
    // List order decides the winner: matches from the mount table come before volumes reported by
    // StorageManager.
    if (it.hasNext()) {
      return it.next();
    }
    return "";
  }

  public static String getInSdcard() {
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  /**
   * Always returns a list, possibly empty. Any exception, such as a missing mount command or
   * hidden method, is printed, and whatever was collected before it is returned. No de-duplication
   * is done, so a mount point reported by both sources appears twice.
   */
  public static ArrayList<String> getPossibleSDCardPaths(Context context) {

    Pattern pattern = Pattern.compile(REG_FOR_MOUNT_EXT_SDCARD);
    ArrayList<String> mountsList = new ArrayList<>();
    Process mountsProcess = null;
    LineNumberReader lnr = null;
    try {
      mountsProcess = Runtime.getRuntime().exec(CMD_LIST_MOUNT_DEVICES);
      InputStreamReader isr = new InputStreamReader(mountsProcess.getInputStream());
      lnr = new LineNumberReader(isr);
      String line;
      // Reading stops at the first empty line as well as at end of output.
      while ((line = lnr.readLine()) != null && !line.equals("")) {
        Matcher matcher = pattern.matcher(line);
        if (matcher.matches()) {
          String mountPoint = matcher.group(1);
          File file = new File(mountPoint);
          // Keeps only directories that are readable and writable and are not the primary storage
          // root.
          if (file.isDirectory() && file.canRead() && file.canWrite() && !mountPoint.equals(PATH_SDCARD_ROOT)) {
            mountsList.add(mountPoint);
          }
        }
        matcher.reset();
      }
      // 通过隐藏接口 StorageManager.getVolumePaths 获取存储卷路径
      StorageManager sm = (StorageManager)context.getSystemService("storage");
      Class clazz = sm.getClass();
      // getMethod finds only public methods. If getVolumePaths is absent, the exception goes to
      // the catch below, and the mount-table results are still returned.
      Method method = clazz.getMethod("getVolumePaths");
      String[] list  = (String[])method.invoke(sm);
      for (String mountPoint : list){
        File file = new File(mountPoint);
        if (file.isDirectory() && file.canRead() && file.canWrite() && !TextUtils.isEmpty(mountPoint) && !mountPoint.equals(PATH_SDCARD_ROOT)) {
          mountsList.add(mountPoint);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (lnr != null) {
        try {
          lnr.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (mountsProcess != null) {
        // Ends the mount process even when reading stopped early at an empty line or exception.
        mountsProcess.destroy();
      }
    }
    return mountsList;
  }
}
