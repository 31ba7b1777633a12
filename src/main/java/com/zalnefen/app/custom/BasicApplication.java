/*
 * Acts as a process-wide holder for shared app state. onCreate publishes the instance, initialises
 * the model layer and copies the bundled domain.properties asset into the external cache directory
 * unless a copy is already there. It then builds the record URL from the value PropertyTool
 * returns for the DOMAIN key. Other code reaches this state through getInstance() or the static
 * fields: the main activity context, map view provider, current layer id, click listeners, offline
 * manager, city list and JiuGongGe. A Matomo tracker is built lazily on the first getTracker()
 * call and dispatched when the system reports low memory or trims it at the hidden-UI or complete
 * levels.
 */
package com.zalnefen.app.custom;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zalnefen.app.basic.PropertyTool;
import com.zalnefen.app.custom.map.jgg.JiuGongGe;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview.ExtendedNode;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.nav.NavigationMapHide;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.zalnefen.app.logging.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

public class BasicApplication extends Application {

    private static final String TAG = BasicApplication.class.getSimpleName();

    /**
     * Static and mutable, so one list lives for the whole process and is shared by every caller.
     */
    public static List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Absolute path of the copied domain.properties inside the external cache directory; it stays
     * null until onCreate has assigned it.
     */
    public static String PROPERTIES_FILE_PATH;//Properties 路径

    public static boolean isAddPolygongrid = false;


    private static final String DOMAIN_FILE_NAME = "domain.properties";

    // 同时作为 domain.properties 中的查找键
    private static final String DOMAIN = "202.107.245.40:10250";

    private static String URL;


    /**
     * Starts true; setIsDefaultIP writes it and isIsOuterNetIP reads it.
     */
    public static boolean isOuterNetIP = true;


    public JiuGongGe getJgg() {
        return jgg;
    }

    public void setJgg(JiuGongGe jgg) {
        this.jgg = jgg;
    }

    public static boolean isIsOuterNetIP() {
        return isOuterNetIP;
    }

    /**
     * Despite its name, this writes isOuterNetIP; there is no separate default-IP flag.
     */
    public static void setIsDefaultIP(boolean isDefaultIP) {
        isOuterNetIP = isDefaultIP;
    }

    public static boolean isLogin = false;
    public static String ticket = "";


    protected Context mainActivityContext;
    protected MapViewProvider mMapViewProvider;

    protected String currLayerId = "";
    private SearchDimingDzq.OnClickDzqListener onClickDzqListener;
    private NavigationMapHide.OnClickFg onClickFg;

    public SearchDimingDzq.OnClickDzqListener getOnClickDzqListener() {
        return onClickDzqListener;
    }

    public void setOnClickDzqListener(SearchDimingDzq.OnClickDzqListener onClickDzqListener) {
        this.onClickDzqListener = onClickDzqListener;
    }

    public NavigationMapHide.OnClickFg getOnClickFg() {
        return onClickFg;
    }

    public void setOnClickFg(NavigationMapHide.OnClickFg onClickFg) {
        this.onClickFg = onClickFg;
    }

    public Context getMainActivityContext() {
        return mainActivityContext;
    }

    public void setMainActivityContext(Context mainActivityContext) {
        this.mainActivityContext = mainActivityContext;
    }

    /**
     * Null until onCreate runs, so getInstance() returns null to anything that calls it before the
     * Application is created.
     */
    public static BasicApplication instance;
    public static OfflineManager offlineManager;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.setDebugEnabled(false);
        // Assigned before ModelManager.initModels, so getInstance() already returns this object
        // while the models are being set up.
        instance = this;

        ModelManager.getInstance().initModels(this);


        File f = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the process is then
        // terminated rather than continuing without a location for the properties file.
        if (f == null) {
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        PROPERTIES_FILE_PATH = f.getAbsolutePath() + File.separator + DOMAIN_FILE_NAME;

        Context context = getApplicationContext();
        copyAssetsFileToSDCard(context, DOMAIN_FILE_NAME, PROPERTIES_FILE_PATH);


        URL = "http://" + PropertyTool.getPropertyValue(DOMAIN) + "/record";
    }

    /**
     * Copies the named asset to sdCardFilePath in 8192-byte chunks, but only when nothing exists
     * at that path. Returns true when the copy finished or a file was already present, whatever
     * that file contains. Returns false after an IOException, which is printed rather than thrown.
     */
    private boolean copyAssetsFileToSDCard(Context context, String fileAssetsName, String sdCardFilePath) {
        File f = new File(sdCardFilePath);
        if (!f.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The empty target file is created before the asset is opened, so it remains if
                // opening or reading fails. Later calls then treat it as already present.
                f.createNewFile();
                is = context.getResources().getAssets().open(fileAssetsName);
                fos = new FileOutputStream(f);
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at end of stream; the > 0 test also stops on a zero-length read.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, after the return value has already been
                // decided in the try or catch.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return false;
        }

        return true;
    }


    public static BasicApplication getInstance() {
        return instance;
    }

    public void setMapViewProvider(MapViewProvider mapViewProvider) {
        mMapViewProvider = mapViewProvider;
    }

    public MapViewProvider getMapViewProvider() {
        return mMapViewProvider;
    }

    public Context getApplication() {
        return getApplicationContext();
    }

    public String getCurrLayerId() {
        return currLayerId;
    }

    public void setCurrLayerId(String id) {
        currLayerId = id;
    }

    public static OfflineManager getOfflineManager() {
        return offlineManager;
    }

    public static void setOfflineManager(OfflineManager om) {
        offlineManager = om;
    }

    public ArrayList<ExtendedNode> getSrcCityListData() {
        return srcCityListData;
    }

    /**
     * Refills the existing list in place instead of replacing it, so a reference obtained earlier
     * from getSrcCityListData sees the new entries. A null argument makes addAll throw after the
     * list has already been cleared.
     */
    public void setSrcCityListData(ArrayList<ExtendedNode> list) {
        this.srcCityListData.clear();
        this.srcCityListData.addAll(list);
    }

    public ArrayList<ExtendedNode> srcCityListData = new ArrayList<>();

    public JiuGongGe jgg = null;


    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {//每分钟变化
            }
        }
    };


    public Matomo getMatomo() {
        return Matomo.getInstance(this);
    }

    private Tracker mMatomoTracker;

    /**
     * Synchronized so concurrent first calls build only one tracker. The builder comes from
     * onCreateTrackerConfig, and the built tracker is cached and returned on every later call.
     */
    public synchronized Tracker getTracker() {
        if (mMatomoTracker == null) {
            mMatomoTracker = onCreateTrackerConfig().build(getMatomo());
        }
        return mMatomoTracker;
    }

    @Override
    public void onLowMemory() {
        // Copied to a local so the null check and the dispatch use the same reference.
        Tracker tracker = mMatomoTracker;
        if (tracker != null) tracker.dispatch(); // Auto-dispatch if application about to be terminated
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Dispatches only at TRIM_MEMORY_UI_HIDDEN, when the app's UI is no longer visible, and
        // TRIM_MEMORY_COMPLETE, when the process is among the first to be killed. Other levels
        // leave queued events in place.
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_COMPLETE) {
            Tracker tracker = mMatomoTracker;
            if (tracker != null) tracker.dispatch(); // Auto-dispatch if application about to be terminated
        }
        super.onTrimMemory(level);
    }

    /**
     * Create a tracker config; returns null here
     *
     * @return Tracker configuration instance
     */
    public TrackerBuilder onCreateTrackerConfig() {
        return null;
    }

    private String trackerApiUrl;
    private int siteId;

}
