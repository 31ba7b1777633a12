/*
 * Resolves where map data sits on the device's storage volumes and writes the XML configuration
 * files that a globe engine reads. Volume roots come from a reflective StorageManager call.
 * getSdCardRootPath picks the first non-default, non-empty volume, while getSdRootPathFromKey
 * picks the first volume holding a key file. The per-resource getters append fixed relative paths
 * to these roots and return "" when the file or folder is absent. copyLocaspaceData fills string
 * templates with those paths, network paths from HttpIpConfig and label settings, then saves each
 * result under LocaSpace/AppData on the inner root through saveContentHtml; copyFount copies a
 * font from the card to the inner root on a background AsyncTask.
 */
package com.zalnefen.app.custom.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.http.HttpIpConfig;
import com.zalnefen.app.custom.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 本地数据管理类
 * <p>
 * 该类主要用于本地资源的获取，包括ImagePath、DemPath、MarkerPath
 */
public class LocalDataUtil {
    /**
     * Log tag for the Log and LogUtils calls here; CopyFile logs under the literal string "TAG"
     * instead.
     */
    private static final String TAG = LocalDataUtil.class.getSimpleName();
    /**
     * Computed once when the class loads. Every getter compares volume roots against this exact
     * string with equals, so a volume listed under another spelling of the same folder is not
     * treated as the inner root.
     */
    public static final String INNERROOTPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    //	加载内置或外置卡的影像
    private static String imagePath = "/mapdatabase/mapproduct_tile/basemap/r_google_satellite/";

    //	加载内置或外置卡的dem
    private static String demPath = "/mapdatabase/mapproduct_tile/basemap/dtt_dem/";

    //	加载内置或外置卡的marker
    private static String markerPath = "/mapdatabase/mapproduct_tile/basemap/v_dtt_traffic2/index/hash_index.htp";

    //	加载国界省界
    private static String countryPath = "/LocaSpace/AppData/country-boundary.lgd";
    /**
     * Country and province files sit directly under a volume root, without the "/dratevan/" segment
     * the inner tile paths add.
     */
    private static String provicePath = "/LocaSpace/AppData/province.lgd";

    //    加载军队数字地球所在目录的数据
    private static String militaryNumericEarthPath = "/LocaSpace/MilitaryNumericEarth.json";

    //加载结点标注图标
    private static String nodePath = "/LocaSpace/icon/node.png";

    //加载字体
    private static final String fontPath = "/LocaSpace/Font/ARIALUNI.TTF";

    //    红色小圆点标注用于标记几何图形
    private static final String redPointIconPath = "/LocaSpace/icon/red_point.png";

    //    用于确定数据所在存储卡的key文件
    private static final String KEYPATH = "/mapdatabase/KEY.992E6D8DB1D3C7F5";
    //    导航出发点标注
    private static final String osmnavistart = "/LocaSpace/icon/navi_start_icon.png";
    //    导航终点标注
    private static final String osmnaviend = "/LocaSpace/icon/navi_end_icon.png";
    //    升级信息文件路径
    private static final String updateIpPath = "/dratevan/app/updateApp.json";


//-----------------------------------------------------------------------------------------

    //	通过反射获取所有存储卷的路径，失败时返回null
    public static String[] getExtSDCardPath(Context context) {
        // getVolumePaths is looked up by name at runtime because it is not public StorageManager
        // API. If the method is missing or the call fails, the caught exception is printed and
        // null comes back, which callers treat as "only the inner root is known".
        StorageManager sm = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        Method mMethodGetPaths = null;
        try {
            mMethodGetPaths = StorageManager.class.getMethod("getVolumePaths");// 通过反射调用系统hid方法
            mMethodGetPaths.setAccessible(true);
            // The invoke result is cast straight to String[]; callers use each entry as a volume
            // root to which relative data paths are appended.
            return (String[]) mMethodGetPaths.invoke(sm);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reached after any of the four caught reflection failures.
        return null;
    }

    //	获取有效的内置卡或者外置卡的根路径
    public static String getSdCardRootPath(Context context) {
        // A null list short-circuits to the inner root, so callers cannot tell "no external card"
        // from "volume list unavailable".
        String[] paths = getExtSDCardPath(context);
        if (paths == null)
            return INNERROOTPATH;
        // Volumes are checked in the order the platform lists them, and the first one that passes
        // wins. For example, {INNERROOTPATH, "/storage/A", "/storage/B"} with A empty and B
        // holding files returns "/storage/B".
        for (int i = 0; i < paths.length; ++i) {
            String path = paths[i];
            //当存在多个存储卡时，过滤掉默认内置卡路径
            if (path.equals(INNERROOTPATH))
                continue;
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                // list() returns null when the path cannot be listed, so such a volume is skipped
                // rather than raising a NullPointerException on length below.
                if (file.list() == null)
                    continue;
                // A volume qualifies only if it has at least one entry and File.length() reports a
                // positive size. list() is called a second time here, so the folder is read twice.
                if (file.list().length > 0 && file.length() > 0) {
                    return path;
                }
            }
        }

        // Fallback when no external volume qualifies; the SD getters rely on this exact value to
        // mean "no external card".
        return INNERROOTPATH;
    }

    //	外置卡上有效影像的路径
    public static String getSdCardImagePath(Context context) {
        // Each call rescans all volumes through getSdCardRootPath, so every SD getter does its own
        // scan.
        String sdCardRootPath = getSdCardRootPath(context);

        // A root equal to INNERROOTPATH means no usable card, and "" is returned without looking
        // at inner storage, which has its own getter.
        if (!sdCardRootPath.equals(INNERROOTPATH)) {
            // On the card the tile tree sits at root + imagePath with no "/dratevan/" segment,
            // while the inner getter inserts that segment.
            File file = new File(sdCardRootPath + imagePath);
            if (file.exists() && file.isDirectory())
                return sdCardRootPath + imagePath;
        }
        // "" is the not-found value; copyLocaspaceData tests it with TextUtils.isEmpty to decide
        // whether to write image_sd.lmr.
        return "";
    }

    //	内置卡上有效影像的路径
    public static String getInnerImagePath() {
        // The inner root gets "/dratevan/" and imagePath already starts with "/", so the string
        // holds a double slash: root R gives "R/dratevan//mapdatabase/...". File accepts this, and
        // the raw concatenation is what is returned.
        File file = new File(INNERROOTPATH + "/dratevan/" + imagePath);
        // Requires a directory, not just any existing path: a plain file with this name yields "".
        if (file.exists() && file.isDirectory()) {
            return INNERROOTPATH + "/dratevan/" + imagePath;
        }
        return "";
    }

    //	外置卡上有效dem的路径
    public static String getSdCardDemPath(Context context) {
        // Same selection as getSdCardImagePath but with demPath. A card without the dtt_dem folder
        // still yields "".
        String sdCardRootPath = getSdCardRootPath(context);

        if (!sdCardRootPath.equals(INNERROOTPATH)) {
            File file = new File(sdCardRootPath + demPath);
            if (file.exists() && file.isDirectory())
                return sdCardRootPath + demPath;
        }
        return "";
    }

    //	内置卡上有效dem的路径
    public static String getInnerDemPath() {
        // Same "/dratevan/" concatenation as getInnerImagePath, applied to demPath; the folder
        // must exist.
        File file = new File(INNERROOTPATH + "/dratevan/" + demPath);
        if (file.exists() && file.isDirectory()) {
            return INNERROOTPATH + "/dratevan/" + demPath;
        }
        return "";
    }

    //	外置卡上有效marker的路径
    public static String getSdCardMarkerPath(Context context) {
        // Same card selection as the image and DEM getters, but the target is the single hash
        // index file.
        String sdCardRootPath = getSdCardRootPath(context);

        if (!sdCardRootPath.equals(INNERROOTPATH)) {
            File file = new File(sdCardRootPath + markerPath);
            // isFile replaces isDirectory here, so a folder with the index file's name does not
            // count.
            if (file.exists() && file.isFile())
                return sdCardRootPath + markerPath;
        }
        return "";
    }

    //	内置卡上有效marker的路径
    public static String getInnerMarkerPath() {
        // Inner marker index: inserts "/dratevan/" like the other inner tile getters and requires
        // a regular file.
        File file = new File(INNERROOTPATH + "/dratevan/" + markerPath);
        if (file.exists() && file.isFile()) {
            return INNERROOTPATH + "/dratevan/" + markerPath;
        }
        return "";
    }

    //	外置卡上有效国界文件的路径
    public static String getSdCardCountryPath(Context context) {
        // The result lands in the country DataPath of globe.gws, or stays "" when no card
        // qualifies.
        String sdCardRootPath = getSdCardRootPath(context);

        if (!sdCardRootPath.equals(INNERROOTPATH)) {
            File file = new File(sdCardRootPath + countryPath);
            // Must be a regular file at root + countryPath; no "/dratevan/" segment is added.
            if (file.exists() && file.isFile())
                return sdCardRootPath + countryPath;
        }
        return "";
    }

    //	内置卡上有效国界文件的路径
    public static String getInnerCountryPath() {
        // Checks INNERROOTPATH + countryPath directly, with no "/dratevan/" segment, and requires
        // a regular file.
        File file = new File(INNERROOTPATH + countryPath);
        if (file.exists() && file.isFile()) {
            return INNERROOTPATH + countryPath;
        }
        return "";
    }

    //	外置卡上有效省界文件的路径
    public static String getSdCardProvicePath(Context context) {
        // Card province file, chosen the same way as the country file. Its result fills the
        // province DataPath in globe.gws.
        String sdCardRootPath = getSdCardRootPath(context);

        if (!sdCardRootPath.equals(INNERROOTPATH)) {
            File file = new File(sdCardRootPath + provicePath);
            if (file.exists() && file.isFile())
                return sdCardRootPath + provicePath;
        }
        return "";
    }

    //    返回军队数字地球记录文件的路径
    public static String getmilitaryNumericEarthJsonPath(Context context) {
        // Unlike the SD getters, the root here comes from getSdRootPathFromKey: the first volume
        // holding the key file, which may be the inner root itself.
        String path = getSdRootPathFromKey(context);
        File mileFile = new File(path + militaryNumericEarthPath);

        // Two cases. A key found on another volume lets the inner root serve as a second place to
        // look. A key on the inner root, or no key anywhere (which also returns INNERROOTPATH),
        // checks only the inner path.
        if (!path.equals(LocalDataUtil.INNERROOTPATH)) {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                File file = new File(LocalDataUtil.INNERROOTPATH + militaryNumericEarthPath);
                if (file.exists() && file.isFile()) {
                    return file.getPath();
                } else {
                    // Neither location has the file, so an error is logged and execution falls
                    // through to the "" result.
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "getmilitaryNumericEarthJsonPath: " + "缺少militaryNumericEarthjson文件");
                }
            }
        } else {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "getmilitaryNumericEarthJsonPath: " + "缺少militaryNumericEarthjson文件");
            }
        }
        // "" when nothing was found; callers must handle the empty result.
        return "";
    }

    //    返回结点图片的路径
    public static String getnodeIconPath(Context context) {
        // Same two-step lookup as getmilitaryNumericEarthJsonPath, for the node icon.
        // copyLocaspaceData calls this twice per run, once for each marker layer's IconPath, so
        // the volumes are scanned twice.
        String path = getSdRootPathFromKey(context);
        File mileFile = new File(path + nodePath);

        if (!path.equals(LocalDataUtil.INNERROOTPATH)) {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                File file = new File(LocalDataUtil.INNERROOTPATH + nodePath);
                if (file.exists() && file.isFile()) {
                    return file.getPath();
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "getnodeIconPath: " + "缺少nodeIcon文件");
                }
            }
        } else {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "getnodeIconPath: " + "缺少nodeIcon文件");
            }
        }

        return "";
    }

    //    返回字体文件的路径
    public static String getFontPath(Context context) {
        // The font lookup follows the key-root-then-inner order. copyFount picks its source with
        // getSdCardRootPath instead, so the two can look at different volumes when the key file
        // and the non-empty card differ.
        String path = getSdRootPathFromKey(context);
        File mileFile = new File(path + fontPath);

        if (!path.equals(LocalDataUtil.INNERROOTPATH)) {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                File file = new File(LocalDataUtil.INNERROOTPATH + fontPath);
                if (file.exists() && file.isFile()) {
                    return file.getPath();
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, TAG, "getFontPath: " + "缺少font文件");
                }
            }
        } else {
            if (mileFile.exists() && mileFile.isFile()) {
                return mileFile.getPath();
            } else {
                LogUtils.e(LogUtils.FROM_XQ, TAG, "getFontPath: " + "缺少font文件");
            }
        }

        return "";
    }

    //    生成本地数据的配置文件
    public static void copyLocaspaceData(final Context context) {
        // All six local paths are resolved up front. getSdCardImagePath, getSdCardDemPath and
        // getSdCardMarkerPath are called again inside their branches below, rescanning the volumes
        // each time.
        String innerImagePath = getInnerImagePath();
        String sdImagePath = getSdCardImagePath(context);
        String sdDemPath = getSdCardDemPath(context);
        String innerDemPath = getInnerDemPath();
        String sdMarkerPath = getSdCardMarkerPath(context);
        String innerMarkerPath = getInnerMarkerPath();

        // The network paths are pasted verbatim into each NetData Path element, with no XML
        // escaping.
        String imageNetpath = HttpIpConfig.getImageNetpath();
        String demNetpath = HttpIpConfig.getDemNetpath();
        String markerNetpath = HttpIpConfig.getMarkerNetpath();

        // saveContentHtml's createNewFile needs an existing parent folder, so AppData is created
        // first. mkdirs also creates a missing LocaSpace, and its return value is ignored.
        File appdataFile = new File(LocalDataUtil.INNERROOTPATH + "/LocaSpace/AppData/");
        if (!appdataFile.exists()) {
            appdataFile.mkdirs();
        }

        // image_sd.lmr is written only when the card has the tile folder. Otherwise no file is
        // written, and one left by an earlier run stays as it was.
        if (!TextUtils.isEmpty(sdImagePath)) {
            // Template order: TEXT_1 ends at the LocalData Path, TEXT_2 closes it and opens the
            // NetData Path, and TEXT_3 closes NetData. A card root "/storage/B" gives the
            // LocalData path "/storage/B/mapdatabase/mapproduct_tile/basemap/r_google_satellite/".
            String imageSdXML = ImagesdXML_TEXT_1 + getSdCardImagePath(context) + ImagesdXML_TEXT_2 + imageNetpath + ImagesdXML_TEXT_3;
            File sdimageXmlFile = new File(LocalDataUtil.INNERROOTPATH + image_sdxml);
            saveContentHtml(imageSdXML, sdimageXmlFile);
        }

        // innerImagePath is only a presence test here. The inner template hard-codes its LocalData
        // path under /mnt/sdcard/dratevan, so only the network path varies. The DEM and marker
        // branches below work the same way.
        if (!TextUtils.isEmpty(innerImagePath)) {
            String imageXML = ImageXML_TEXT_1 + imageNetpath + ImageXML_TEXT_2;
            File imageXmlFile = new File(LocalDataUtil.INNERROOTPATH + imagexml);
            saveContentHtml(imageXML, imageXmlFile);
        }

        // Same three-part fill as the card image branch, writing dem_sd.lmr with the card's
        // dtt_dem folder and demNetpath.
        if (!TextUtils.isEmpty(sdDemPath)) {
            String demSdXML = DEMsdXML_TEXT_1 + getSdCardDemPath(context) + DEMsdXML_TEXT_2 + demNetpath + DEMsdXML_TEXT_3;
            File demsdXmlFile = new File(LocalDataUtil.INNERROOTPATH + dem_sdxml);
            saveContentHtml(demSdXML, demsdXmlFile);
        }

        if (!TextUtils.isEmpty(innerDemPath)) {
            String demXml = DEMXML_TEXT_1 + demNetpath + DEMXML_TEXT_2;
            File demXmlFile = new File(LocalDataUtil.INNERROOTPATH + demxml);
            saveContentHtml(demXml, demXmlFile);
        }

        // The card's LocalData path here is the hash_index.htp file, not a folder. The output is
        // marker_sd.lmv, the name that the globe workspace references as "./marker_sd.lmv".
        if (!TextUtils.isEmpty(sdMarkerPath)) {
            String makerSdXML = MARKERsdXML_TEXT_1 + getSdCardMarkerPath(context) + MARKERsdXML_TEXT_2 + markerNetpath + MARKERsdXML_TEXT_3;
            File markerSdxmlFile = new File(LocalDataUtil.INNERROOTPATH + maker_sdxml);
            saveContentHtml(makerSdXML, markerSdxmlFile);
        }

        if (!TextUtils.isEmpty(innerMarkerPath)) {
            String makerXML = MARKERXML_TEXT_1 + markerNetpath + MARKERXML_TEXT_2;
            File makerXmlFile = new File(LocalDataUtil.INNERROOTPATH + makerxml);
            saveContentHtml(makerXML, makerXmlFile);
        }

        // Label style comes from the "LABEL" preferences. Missing or empty values fall back to the
        // defaults set just below.
        SharedPreferences sp = context.getSharedPreferences("LABEL", Context.MODE_WORLD_READABLE);
        String color = sp.getString("color", "");
        String num = sp.getString("num", "");
        // color is expected to carry a two-character prefix, which substring(2) strips before "#"
        // is added: the default "0xffffff" becomes "#ffffff". A stored value shorter than two
        // characters makes substring throw, and globe.gws is then not written.
        if (TextUtils.isEmpty(color)) {
            color = "0xffffff";
        }
        // num must parse as a float, or parseFloat throws NumberFormatException and no globe.gws
        // is written. The parsed float is appended, so the default "16" appears as "16.0" in each
        // Size element.
        if (TextUtils.isEmpty(num)) {
            num = "16";
        }
        // Assembly order: country path and province path, both inside XML comment blocks, so they
        // are written but stay commented out. Then icon path, size and colour for the inner marker
        // layer, and the same three for the card marker layer. GLOBE_GFP_PRE closes that layer
        // with ./marker_sd.lmv, and GLOBE_END closes Layers and adds both terrain entries.
        String globeXML = GLOBEXML_TEXT_1 + getSdCardCountryPath(context) + GLOBEXML_TEXT_2 + getSdCardProvicePath(context) +
                GLOBEXML_TEXT_3 + getnodeIconPath(context) + GLOBEXML_TEXT_4 + Float.parseFloat(num.toString().trim()) + GLOBEXML_TEXT_5 + "#" + color.substring(2) + GLOBEXML_TEXT_6 + getnodeIconPath(context)
                + GLOBEXML_TEXT_7 + Float.parseFloat(num.toString().trim()) + GLOBEXML_TEXT_8 + "#" + color.substring(2) + GLOBE_GFP_PRE
                + GLOBE_END;

        // globe.gws is rewritten on every call, whichever lmr and lmv files were produced, so it
        // always references all six.
        File globeFile = new File(LocalDataUtil.INNERROOTPATH + globexml);
        // s is only logged; a failed write is not reported to the caller.
        boolean s = saveContentHtml(globeXML, globeFile);
        Log.i(TAG, "??拷贝globegws：" + s);
    }

    //    拷贝字体
    public static void copyFount(final Context context) {
        // A copy happens only when the inner font is missing. An existing inner file is left
        // untouched.
        File innerfile = new File(LocalDataUtil.INNERROOTPATH + fontPath);

        if (innerfile.exists() && innerfile.isFile()) {
            return;
        } else {
            // The source volume is chosen by getSdCardRootPath, not by the key file.
            String root = getSdCardRootPath(context);
            File file = new File(root + fontPath);

            if (!root.equals(LocalDataUtil.INNERROOTPATH)) {
                if (file.exists() && file.isFile()) {
                    String in = file.getPath();
                    String out = innerfile.getPath();
                    // The copy runs on a background thread, and AsyncTask requires execute to be
                    // called from the main thread. copyFount returns before the copy finishes. The
                    // "" argument is ignored because doInBackground reads the constructor fields.
                    new CopyFile(in, out).execute("");
                }
            } else {
                // Logged only when no card qualifies; a card that lacks the font returns silently.
                LogUtils.e(LogUtils.FROM_XQ, TAG, "copyFount: " + "缺少font文件");
            }
        }
    }

    //    使用key寻找根目录
    public static String getSdRootPathFromKey(Context context) {
        // Unlike getSdCardRootPath, the inner root is not skipped. If the key file exists on
        // several volumes, the first one in the platform's list wins.
        String[] paths = getExtSDCardPath(context);
        if (paths == null)
            return INNERROOTPATH;
        for (int i = 0; i < paths.length; ++i) {
            String path = paths[i];
            // Only the key file's presence as a regular file is tested; its content is never read.
            File file = new File(path + KEYPATH);
            if (file.exists() && file.isFile()) {
                return path;
            }
        }

        // Also returned when no volume has the key, so callers cannot tell "key on inner root"
        // from "no key found".
        return INNERROOTPATH;
    }

    /**
     * Runs copyBinaryFile off the main thread for one source and destination pair. Like any
     * AsyncTask, an instance can be executed only once.
     */
    static class CopyFile extends AsyncTask<String, Void, Boolean> {
        private String file;
        private String destFile;

        public CopyFile(String file, String destFile) {
            this.file = file;
            this.destFile = destFile;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The boolean from copyBinaryFile is autoboxed, so onPostExecute never receives null.
            return copyBinaryFile(file, destFile);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The outcome is only logged; nothing is reported back to copyFount's caller.
            if (aBoolean) {
                Log.i("TAG", "----->>onPostExecute: " + file + "拷贝成功");
            } else {
                Log.i("TAG", "----->>onPostExecute: " + file + "拷贝失败");
            }
        }
    }

    //    copy字体
    public static boolean copyBinaryFile(String sfile, String dfile) {
        // FileOutputStream fails when the parent folder is missing. This creates the Font folder
        // whatever dfile is, so it covers only destinations inside LocaSpace/Font, such as
        // copyFount's.
        File file = new File(LocalDataUtil.INNERROOTPATH + "/LocaSpace/Font/");
        if (!file.exists())
            file.mkdirs();

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(sfile));
            // Opening the FileOutputStream truncates any existing destination file before copying.
            outputStream = new BufferedOutputStream(new FileOutputStream(dfile));
            int temp = -1;
            // Copies in 8192-byte chunks. read returns -1 at end of stream, and each pass writes
            // exactly temp bytes, which may be fewer than 8192.
            byte[] buffer = new byte[8192];
            while ((temp = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, temp);
                // Flushes on every chunk; close in the finally block flushes as well.
                outputStream.flush();
            }

            // true is returned before the finally block runs, and the streams are then closed,
            // output first.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Replaces the file's content with data. data.getBytes() uses the platform default charset.
     * Returns true once written and flushed, and false on FileNotFoundException or IOException,
     * for example when the parent folder does not exist.
     */
    public static boolean saveContentHtml(String data, File file) {
        BufferedOutputStream bos = null;
        try {
            if (file.exists() && file.isFile()) {
                // delete's result is ignored. If deletion fails, createNewFile returns false and
                // the FileOutputStream still truncates the file.
                file.delete();
            }
            file.createNewFile();// 重新创建文件
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(data.getBytes());
            bos.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return false;
    }

//------------------------------------------------------------------------------------------------

    private static final String DEMXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>terrain</Name>\n" +
            "<SampleSize>129</SampleSize>\n" +
            "<FileExt>dtpt</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>/mnt/sdcard/dratevan/mapdatabase/mapproduct_tile/basemap/dtt_dem/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>9</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/dtt_dem/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>14</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Completes the inner DEM config after demNetpath. Across the file, local tiles cover levels
     * 0–9, cache and network 0–14, with SampleSize 129.
     */
    private static final String DEMXML_TEXT_2 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>14</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>\n";

    /**
     * First half of the inner image config. LocalData points at the fixed /mnt/sdcard/dratevan
     * image folder for levels 0–19, and cache covers 0–18. The string stops at the NetData Path,
     * where imageNetpath is inserted.
     */
    private static final String ImageXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>img</Name>\n" +
            "<GeoGridType>3</GeoGridType>\n" +
            "<SampleSize>256</SampleSize>\n" +
            "<FileExt>jpeg</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>/mnt/sdcard/dratevan/mapdatabase/mapproduct_tile/basemap/r_google_satellite/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>19</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/r_google_satellite/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>18</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Closes NetData with the same 0–18 range as the cache. These ranges match ImagesdXML_TEXT_3,
     * so both image configs stay in step.
     */
    private static final String ImageXML_TEXT_2 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>18</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>\n";

    /**
     * First half of the inner marker config. LocalData names the hash_index.htp file rather than a
     * folder, and every range here spans levels 0–21.
     */
    private static final String MARKERXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>marker</Name>\n" +
            "<GeoGridType>3</GeoGridType>\n" +
            "<FileExt>vtpt</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>/mnt/sdcard/dratevan/mapdatabase/mapproduct_tile/basemap/v_dtt_traffic2/index/hash_index.htp</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/marker/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n\n\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Closes the marker NetData after markerNetpath, again with levels 0–21.
     */
    private static final String MARKERXML_TEXT_2 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>\n";

    /**
     * Card DEM part 1 ends at the LocalData Path, so the card's dtt_dem folder goes there. Unlike
     * DEMXML_TEXT_1, it has no fixed local path.
     */
    private static final String DEMsdXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>terrain</Name>\n" +
            "<SampleSize>129</SampleSize>\n" +
            "<FileExt>dtpt</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>";

    /**
     * Card DEM part 2 closes LocalData (levels 0–9). It keeps the cache in the same
     * /mnt/sdcard/dratevan folder as the inner DEM config and opens NetData for demNetpath.
     */
    private static final String DEMsdXML_TEXT_2 = "</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>9</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/dtt_dem/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>14</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Ends without a trailing newline, unlike DEMXML_TEXT_2, so dem_sd.lmr ends right at the
     * closing DataDefine tag.
     */
    private static final String DEMsdXML_TEXT_3 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>14</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>";

    /**
     * Card image part 1: same header as the inner image config, but it stops at the LocalData Path
     * for the card folder.
     */
    private static final String ImagesdXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>img</Name>\n" +
            "<GeoGridType>3</GeoGridType>\n" +
            "<SampleSize>256</SampleSize>\n" +
            "<FileExt>jpeg</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>";

    /**
     * Card image part 2: LocalData covers levels 0–19, and the cache shares the inner config's
     * fixed tiles folder. It stops at the NetData Path.
     */
    private static final String ImagesdXML_TEXT_2 = "</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>19</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/r_google_satellite/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>18</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Card image part 3 closes NetData with levels 0–18, matching ImageXML_TEXT_2.
     */
    private static final String ImagesdXML_TEXT_3 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>18</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>\n";

    /**
     * Card marker part 1 stops at the LocalData Path, where the card's hash_index.htp path is
     * inserted.
     */
    private static final String MARKERsdXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"GB18030\"?>\n" +
            "\n" +
            "<DataDefine>\n" +
            "<Version>0</Version>\n" +
            "<Name>marker</Name>\n" +
            "<GeoGridType>3</GeoGridType>\n" +
            "<FileExt>vtpt</FileExt>\n" +
            " \n" +
            "<LocalData>\n" +
            "<Path>";

    /**
     * Card marker part 2 closes LocalData (levels 0–21), shares the fixed marker cache folder and
     * opens NetData for markerNetpath.
     */
    private static final String MARKERsdXML_TEXT_2 = "</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</LocalData>\n" +
            "\n" +
            "<CacheData>\n" +
            "<Path>/mnt/sdcard/dratevan/tiles/marker/</Path>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</CacheData>\n" +
            "\n\n\n" +
            "<NetData>\n" +
            "<Path>";

    /**
     * Card marker part 3 ends without a trailing newline, like DEMsdXML_TEXT_3.
     */
    private static final String MARKERsdXML_TEXT_3 = "</Path>\n" +
            "<DataType>urlformat</DataType>\n" +
            "<Range>\n" +
            "<West>-180</West>\n" +
            "<East>180</East>\n" +
            "<South>-90</South>\n" +
            "<North>90</North>\n" +
            "<LevelBegin>0</LevelBegin>\n" +
            "<LevelEnd>21</LevelEnd>\n" +
            "</Range>\n" +
            "</NetData>\n" +
            "\n" +
            "</DataDefine>";

    /**
     * Workspace header, then active image layers for ./image.lmr and ./image_sd.lmr. An inner
     * country layer follows, wrapped in an XML comment, and then the opening of a card country
     * layer that is also commented out. That comment closes only in GLOBEXML_TEXT_2, so the
     * country path inserted between the two never becomes an active layer.
     */
    private static final String GLOBEXML_TEXT_1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><GlobeWorkSpace>\n" +
            "<Name>D:\\Data\\qhd\\globe2.gws</Name>\n" +
            "<Version>1.0</Version>\n" +
            "<FontSize>30</FontSize>\n" +
            "<Layers>\n" +
            " \n" +
            " <!--内置卡影像层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./image.lmr</DataPath>\n" +
            "</Layer>\n" +
            "\n" +
            "\n" +
            " <!--外置卡影像层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./image_sd.lmr</DataPath>\n" +
            "</Layer>\n" +
            "\n" +
            "<!--内置卡国界层 \n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./country-boundary.lgd</DataPath>\n" +
            "</Layer>-->\n" +
            "\n\n" +
            "<!--外置卡国界层 \n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";

    /**
     * Closes the country comment and adds a commented-out inner province layer. It then opens a
     * commented-out card province layer, ending at DataPath, where the card's province path goes.
     */
    private static final String GLOBEXML_TEXT_2 = "</DataPath>\n" +
            "</Layer>-->\n" +
            "\n\n" +
            "<!--内置卡省界层 \n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./province.lgd</DataPath>\n" +
            "</Layer>-->\n" +
            "\n" +
            "<!--外置卡省界层 \n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";

    /**
     * Closes the province comment and opens the active inner marker layer, stopping at IconPath
     * for the node icon path.
     */
    private static final String GLOBEXML_TEXT_3 = "</DataPath>\n" +
            "</Layer>-->\n" +
            "\n\n" +
            "<!--内置卡标注层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MarkerStyle>\n" +
            "<IconVisible>1</IconVisible>\n" +
            "<TextVisible>1</TextVisible>\n" +
            "<IconPath>";

    /**
     * Sits between the icon path and the text size; IconScale is fixed at 1.
     */
    private static final String GLOBEXML_TEXT_4 = "</IconPath>\n" +
            "<IconScale>1</IconScale>\n" +
            "<TextStyle>\n" +
            "<Size>";

    /**
     * Sits between size and colour; Scale is fixed at 2, and the colour goes in as "#" plus the
     * hex digits.
     */
    private static final String GLOBEXML_TEXT_5 = "</Size>\n" +
            "<Scale>2</Scale>\n" +
            "<Color>";

    /**
     * Closes the inner marker layer with DataPath ./marker.lmv and opens the card marker layer,
     * again stopping at IconPath.
     */
    private static final String GLOBEXML_TEXT_6 = "</Color>\n" +
            "</TextStyle>\n" +
            "</MarkerStyle>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./marker.lmv</DataPath>\n" +
            "</Layer>\n" +
            "\n" +
            "\n" +
            "<!--外置卡标注层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MarkerStyle>\n" +
            "<IconVisible>1</IconVisible>\n" +
            "<TextVisible>1</TextVisible>\n" +
            "<IconPath>";

    /**
     * Same role as GLOBEXML_TEXT_4, for the card marker layer.
     */
    private static final String GLOBEXML_TEXT_7 = "</IconPath>\n" +
            "<IconScale>1</IconScale>\n" +
            "<TextStyle>\n" +
            "<Size>";

    /**
     * Same role as GLOBEXML_TEXT_5, for the card marker layer.
     */
    private static final String GLOBEXML_TEXT_8 = "</Size>\n" +
            "<Scale>2</Scale>\n" +
            "<Color>";

    /**
     * Starts like GLOBE_GFP_PRE, closing the card marker layer with ./marker_sd.lmv, then opens
     * another layer that ends at an open DataPath. At this position copyLocaspaceData appends
     * GLOBE_GFP_PRE, which closes the same layer and opens nothing more.
     */
    private static final String GLOBEXML_TEXT_9 = "</Color>\n" +
            "</TextStyle>\n" +
            "</MarkerStyle>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./marker_sd.lmv</DataPath>\n" +
            "</Layer>\n" +
            "\n" +
            "<!--倾斜摄影层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";

    /**
     * Closes one layer's DataPath, then opens the next layer (marked in its XML comment as a model
     * layer), again ending at an open DataPath.
     */
    private static final String GLOBEXML_TEXT_10 = "</DataPath>\n" +
            "</Layer>\n" +
            "\n" +
            "<!--三维模型层 -->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";

    /**
     * Same close-then-open pattern for one more layer, ending at DataPath.
     */
    private static final String GLOBEXML_TEXT_11 = "</DataPath>\n" +
            "</Layer>\n" +
            "<!--三维倾斜标注-->\n" +
            "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";

    /**
     * Closes the last open DataPath and layer, then has the same Layers closing and terrain list
     * as GLOBE_END.
     */
    private static final String GLOBEXML_TEXT_12 = "</DataPath>\n" +
            "</Layer>\n" +
            "\n\n" +
            "</Layers>\n" +
            "\n\n" +
            "<Terrains>\n" +
            "\n" +
            "<!--内置卡dem层 -->\n" +
            "<Terrain>\n" +
            "<Visible>1</Visible>\n" +
            "<DataPath>./dem.lmr</DataPath>\n" +
            "</Terrain>\n" +
            "\n" +
            "<!--外置卡dem层 -->\n" +
            "<Terrain>\n" +
            "<Visible>1</Visible>\n" +
            "<DataPath>./dem_sd.lmr</DataPath>\n" +
            "</Terrain>\n" +
            "\n\n" +
            "</Terrains>\n" +
            "\n" +
            "</GlobeWorkSpace>";
    /**
     * Closes Layers and lists both terrains, ./dem.lmr and ./dem_sd.lmr. Both are listed even when
     * only one DEM config was written.
     */
    private static final String GLOBE_END = "</Layers>\n" +
            "\n\n" +
            "<Terrains>\n" +
            "\n" +
            "<!--内置卡dem层 -->\n" +
            "<Terrain>\n" +
            "<Visible>1</Visible>\n" +
            "<DataPath>./dem.lmr</DataPath>\n" +
            "</Terrain>\n" +
            "\n" +
            "<!--外置卡dem层 -->\n" +
            "<Terrain>\n" +
            "<Visible>1</Visible>\n" +
            "<DataPath>./dem_sd.lmr</DataPath>\n" +
            "</Terrain>\n" +
            "\n\n" +
            "</Terrains>\n" +
            "\n" +
            "</GlobeWorkSpace>";
    /**
     * Wraps a single DataPath in a layer with the same visibility settings as the other layers.
     * GLOBE_ONE_GFP_2 closes it with no trailing newline.
     */
    private static final String GLOBE_ONE_GFP_1 = "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";
    private static final String GLOBE_ONE_GFP_2 = "</DataPath>\n" +
            "</Layer>";

    /**
     * Same text as GLOBE_ONE_GFP_1. Its closing part, GLOBE_ONE_GFT_2, differs only by a trailing
     * newline.
     */
    private static final String GLOBE_ONE_GFT_1 = "<Layer>\n" +
            "<Visible>1</Visible>\n" +
            "<Selectable>1</Selectable>\n" +
            "<Editable>0</Editable>\n" +
            "<OnlyShowMostNearRange>0</OnlyShowMostNearRange>\n" +
            "<Opaque>1.000000</Opaque>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>";
    private static final String GLOBE_ONE_GFT_2 = "</DataPath>\n" +
            "</Layer>\n";

    /**
     * Closes the card marker layer's colour and style and ends the layer with ./marker_sd.lmv. It
     * ends right after the layer's closing tag, so GLOBE_END's closing Layers tag follows
     * directly.
     */
    private static final String GLOBE_GFP_PRE = "</Color>\n" +
            "</TextStyle>\n" +
            "</MarkerStyle>\n" +
            "<MaxVisibleAltitude>-1.000000</MaxVisibleAltitude>\n" +
            "<MinVisibleAltitude>-1.000000</MinVisibleAltitude>\n" +
            "<ObjectMaxVisibleDistance>-1.000000</ObjectMaxVisibleDistance>\n" +
            "<ObjectMinVisibleDistance>-1.000000</ObjectMinVisibleDistance>\n" +
            "<ObjectMaxVisiblePixelSize>-1.000000</ObjectMaxVisiblePixelSize>\n" +
            "<ObjectMinVisiblePixelSize>5.000000</ObjectMinVisiblePixelSize>\n" +
            "<DataPath>./marker_sd.lmv</DataPath>\n" +
            "</Layer>";

    //    生成的lmr等配置文件的路径
    public static String imagexml = "/LocaSpace/AppData/image.lmr";
    /**
     * Output names are relative to INNERROOTPATH. All land in LocaSpace/AppData beside globe.gws,
     * and each file name matches a "./name" DataPath entry in the workspace templates.
     */
    public static String demxml = "/LocaSpace/AppData/dem.lmr";
    public static String makerxml = "/LocaSpace/AppData/marker.lmv";
    public static String image_sdxml = "/LocaSpace/AppData/image_sd.lmr";
    public static String dem_sdxml = "/LocaSpace/AppData/dem_sd.lmr";
    public static String maker_sdxml = "/LocaSpace/AppData/marker_sd.lmv";
    /**
     * The globe workspace that copyLocaspaceData rewrites on every call.
     */
    private static String globexml = "/LocaSpace/AppData/globe.gws";
}
