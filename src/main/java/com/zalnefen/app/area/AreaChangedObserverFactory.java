/*
 * Finds which area in a hierarchy of continent, country and lower codes a map position or a given
 * area belongs to, and tells interested parties. One lazily created instance holds the observer
 * list and the last known AreaObject. Each lookup runs as an AsyncTask that queries the local
 * world map database and, when that yields nothing, falls back to AreaServer online. Results go
 * either to all observers or, for the callback overload, to one listener. Starting a lookup
 * cancels the earlier one of the same kind, and every successful result also replaces the last
 * known area.
 */
package com.zalnefen.app.area;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.onlinearea.AreaServer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 区域工厂类
 */
public class AreaChangedObserverFactory {

    private static final String DOMAIN = "area.geodata.example";
    private static String url = "http://" + DOMAIN;
    static {
        // If the native library fails to load, the error is only printed and class loading goes
        // on.
        try {
            System.loadLibrary("dataDecypt");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("unable to load the naitive library");
        }
    }

    private AreaObject mLastknowAreaInfo;
    private GetAreaWithLonAndLatTask mCurrentAreaGetTask;
    private GetAreaWithAreaInfoTask mParentAreaGetTask;
    private GetAreaWithOtherLonAndLatTask mOtherAreaGetTask;
    private MapViewProvider mMapViewProvider;
    private List<AreaChangedListener> observers;
    /**
     * Set once by getInstance; the lock is taken only while it is still null, and the second null
     * check inside the lock keeps two racing callers from each creating an instance.
     */
    private static AreaChangedObserverFactory mInstance = null;

    private AreaChangedObserverFactory() {
        observers = new ArrayList<AreaChangedListener>();
    }

    public static AreaChangedObserverFactory getInstance() {
        if (mInstance == null) {
            synchronized (AreaChangedObserverFactory.class) {
                if (mInstance == null) {
                    mInstance = new AreaChangedObserverFactory();
                }
            }
        }
        return mInstance;
    }

    public AreaObject getLastknowAraeInfo() {
        return this.mLastknowAreaInfo;
    }

    public void registeMapCenterAreaChangedObserver(AreaChangedListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice; remove drops only one
        // occurrence.
        observers.add(listener);
    }

    public void removeMapCenterAreaChangedObserver(
            AreaChangedListener listener) {
        observers.remove(listener);
    }

    public void refresh(AreaInfo curArea, AreaInfo parentArea, List<AreaInfo> areaList) {
        AreaObject areaObject = new AreaObject();
        areaObject.mCurArea = curArea;
        areaObject.mParentArea = parentArea;
        areaObject.mChildAreaList = areaList;

        // The stored object is updated before observers are called, so an observer reading
        // getLastknowAraeInfo sees the new value.
        this.mLastknowAreaInfo = areaObject;
        for (AreaChangedListener a : observers) {
            a.areaChanged(areaObject);
        }
    }

    public void clear() {
        // Only the observers are removed; running lookups and the last known area stay.
        observers.clear();
    }

    /**
     * 由经纬度和级别获取商圈信息
     */
    public void getAreaWithLonAndLat(Context context, double currmapcenterlon,
                                     double currmapcenterlat, int currmaplevel) {
        // Both observer-path tasks are cancelled, since either one finishing later would notify
        // observers with an outdated area.
        if (mCurrentAreaGetTask != null && !mCurrentAreaGetTask.isCancelled()) {
            mCurrentAreaGetTask.cancel(true);
        }
        if (mParentAreaGetTask != null && !mParentAreaGetTask.isCancelled()) {
            mParentAreaGetTask.cancel(true);
        }
        mCurrentAreaGetTask = new GetAreaWithLonAndLatTask(context,
                currmapcenterlon, currmapcenterlat, currmaplevel);
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing on the serial default; doInBackground ignores the empty string argument.
        mCurrentAreaGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 由经纬度和级别获取商圈信息
     */
    public void getAreaWithLonAndLat(Context context, double currmapcenterlon,
                                     double currmapcenterlat, int currmaplevel, AreaInfoCallbackListener listener) {
        // Only the previous callback-path task is cancelled, and the observer-path tasks are left
        // running, because this result goes to the given listener instead.
        if (mOtherAreaGetTask != null && !mOtherAreaGetTask.isCancelled()) {
            mOtherAreaGetTask.cancel(true);
        }
        mOtherAreaGetTask = new GetAreaWithOtherLonAndLatTask(context,
                currmapcenterlon, currmapcenterlat, currmaplevel, listener);
        mOtherAreaGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 获取商圈信息
     */
    public void getAreaWithAreaInfo(Context context, AreaInfo info) {
        // Same cancellation as the position lookup, so whichever of the two calls came last wins.
        if (mCurrentAreaGetTask != null && !mCurrentAreaGetTask.isCancelled()) {
            mCurrentAreaGetTask.cancel(true);
        }
        if (mParentAreaGetTask != null && !mParentAreaGetTask.isCancelled()) {
            mParentAreaGetTask.cancel(true);
        }
        mParentAreaGetTask = new GetAreaWithAreaInfoTask(context, info);
        mParentAreaGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public class GetAreaWithLonAndLatTask extends
            AsyncTask<String, Void, AreaObject> {

        private Context mContext;
        private double mCurrMapCenterLon;
        private double mCurrMapCenterLat;
        private int mCurrMapLevel;

        public GetAreaWithLonAndLatTask(Context context,
                                        double currMapCenterLon, double currMapCenterLat,
                                        int currMapLevel) {
            mContext = context;
            mCurrMapCenterLon = currMapCenterLon;
            mCurrMapCenterLat = currMapCenterLat;
            mCurrMapLevel = currMapLevel;
        }

        @Override
        protected AreaObject doInBackground(String... arg0) {
            AreaObject mAreaObject = null;
            // With no local database the result is null, which makes onPostExecute try the online
            // source.
            if (DBOpenUtil.isWorldMapDBExist()) {
                mAreaObject = getNewAreaInfo(mCurrMapCenterLon,
                        mCurrMapCenterLat, mCurrMapLevel);
            }
            return mAreaObject;
        }

        @Override
        protected void onPostExecute(AreaObject result) {
            // onPostExecute runs on the main thread and is skipped for a cancelled task, so a
            // superseded lookup neither notifies observers nor goes online.
            if (result != null) {
                mLastknowAreaInfo = result;
                for (AreaChangedListener a : observers) {
                    a.areaChanged(result);
                }
            } else {
                // The online call takes latitude, then level, then longitude.
                AreaServer.getInstance().getAreaWithOtherLonAndLatOnlineData(
                        mCurrMapCenterLat, mCurrMapLevel,
                        mCurrMapCenterLon, callback);
            }
        }

        private AreaServer.AreaNameCallback callback = new AreaServer.AreaNameCallback() {
            @Override
            public void success(AreaObject obj) {
                // The online answer can arrive after this task was replaced; the isCancelled check
                // then drops it so it cannot overwrite a newer result.
                if (obj != null && !GetAreaWithLonAndLatTask.this.isCancelled()) {
                    mLastknowAreaInfo = obj;
                    for (AreaChangedListener a : observers) {
                        a.areaChanged(obj);
                    }
                }
            }

            // An online failure changes nothing: observers keep the last area they were given.
            @Override
            public void failed(String failerMsg) {
            }
        };

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Releases the context held by a cancelled task.
            mContext = null;
        }
    }

    public class GetAreaWithOtherLonAndLatTask extends
            AsyncTask<String, Void, AreaObject> {

        private Context mContext;
        private double mCurrMapCenterLon;
        private double mCurrMapCenterLat;
        private int mCurrMapLevel;

        private AreaInfoCallbackListener mListener;

        public GetAreaWithOtherLonAndLatTask(Context context,
                                             double currMapCenterLon, double currMapCenterLat,
                                             int currMapLevel, AreaInfoCallbackListener listener) {
            mContext = context;
            mCurrMapCenterLon = currMapCenterLon;
            mCurrMapCenterLat = currMapCenterLat;
            mCurrMapLevel = currMapLevel;

            mListener = listener;
        }

        @Override
        protected AreaObject doInBackground(String... arg0) {
            AreaObject mAreaObject = null;
            if (DBOpenUtil.isWorldMapDBExist()) {
                mAreaObject = getNewAreaInfo(mCurrMapCenterLon,
                        mCurrMapCenterLat, mCurrMapLevel);
            }
            return mAreaObject;
        }

        @Override
        protected void onPostExecute(AreaObject result) {
            if (result != null) {
                mLastknowAreaInfo = result;
                // The listener is optional; without one, only the last known area is updated.
                if (mListener != null) {
                    mListener.callback(result);
                }
            } else {
                AreaServer.getInstance().getAreaWithOtherLonAndLatOnlineData(
                        mCurrMapCenterLat, mCurrMapLevel,
                        mCurrMapCenterLon, callback);
            }
        }

        private AreaServer.AreaNameCallback callback = new AreaServer.AreaNameCallback() {
            @Override
            public void success(AreaObject obj) {
                // Unlike the observer path, there is no cancellation check here, and a null answer
                // is still passed to the listener.
                if (obj != null) {
                    mLastknowAreaInfo = obj;
                }

                if (mListener != null) {
                    mListener.callback(obj);
                }
            }

            @Override
            public void failed(String failerMsg) {
                // Failure is reported as null, so the listener must accept null as well as a found
                // area.
                if (mListener != null) {
                    mListener.callback(null);
                }
            }
        };

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mContext = null;
        }
    }

    public class GetAreaWithAreaInfoTask extends
            AsyncTask<String, Void, AreaObject> {

        private Context mContext;
        private AreaInfo mCurrArea;

        public GetAreaWithAreaInfoTask(Context context, AreaInfo currArea) {
            mContext = context;
            mCurrArea = currArea;
        }

        @Override
        protected AreaObject doInBackground(String... arg0) {
            AreaObject mAreaObject = null;
            if (DBOpenUtil.isWorldMapDBExist()) {
                // Looks up by the given area's codes rather than by position.
                mAreaObject = getNewAreaInfo(mCurrArea);
            }
            return mAreaObject;
        }

        @Override
        protected void onPostExecute(AreaObject result) {
            if (result != null) {
                mLastknowAreaInfo = result;
                for (AreaChangedListener a : observers) {
                    a.areaChanged(result);
                }
            } else {
                // Falls back online with the same area when the local database gives nothing.
                AreaServer.getInstance().getAreaWithAreaInfoOnlineData(
                        mCurrArea, callback);
            }
        }

        private AreaServer.AreaNameCallback callback = new AreaServer.AreaNameCallback() {
            @Override
            public void success(AreaObject obj) {
                // As in the position lookup, a late answer for a cancelled task is dropped.
                if (obj != null && !GetAreaWithAreaInfoTask.this.isCancelled()) {
                    mLastknowAreaInfo = obj;
                    for (AreaChangedListener a : observers) {
                        a.areaChanged(obj);
                    }
                }
            }

            @Override
            public void failed(String failerMsg) {
            }
        };

        @Override
        protected void onCancelled() {
            super.onCancelled();
            mContext = null;
        }
    }

    /**
     * observer interface
     *
     */
    public interface AreaChangedListener {
        /**
         * Called with each new area from refresh and from both observer-path tasks.
         */
        public void areaChanged(AreaObject areaObject);
    }

    /**
     * get area info callback
     *
     */
    public interface AreaInfoCallbackListener {
        /**
         * Receives the result of the callback overload of getAreaWithLonAndLat, which may be null.
         */
        public void callback(AreaObject areaObject);
    }

    /**
     * get area info by longitude and latitude
     */
    public AreaObject getNewAreaInfo(double lon, double lat, int level) {
        // Queries the database for the area at this position and level, then adds the parent; a
        // null result from the query gives null.
        return getAreaInfoCombinationDataInfo(DBOpenUtil
                .newInstance().getAreaDetailInfoFromMapView(lon, lat, level));
    }

    /**
     * get area information by area object
     */
    public AreaObject getNewAreaInfo(AreaInfo areaInfo) {
        if (areaInfo == null) {
            return null;
        }
        String mParentCode = null;
        int mCurrLevel = 0;
        // The most specific non-empty code picks both the parent code and the level passed to
        // getAcb: pref_code gives -2, prov_code -1, countryCode 0 and continentCode 1. With no
        // code at all, the level is 2 and the code is null. Example: an area with an empty
        // pref_code but a prov_code queries getAcb(-1, prov_code).
        if (!TextUtils.isEmpty(areaInfo.pref_code)) {
            mCurrLevel = -2;
            mParentCode = areaInfo.pref_code;
        } else if (!TextUtils.isEmpty(areaInfo.prov_code)) {
            mCurrLevel = -1;
            mParentCode = areaInfo.prov_code;
        } else if (!TextUtils.isEmpty(areaInfo.countryCode)) {
            mCurrLevel = 0;
            mParentCode = areaInfo.countryCode;
        } else if (!TextUtils.isEmpty(areaInfo.continentCode)) {
            mCurrLevel = 1;
            mParentCode = areaInfo.continentCode;
        } else {
            mCurrLevel = 2;
            mParentCode = null;
        }
        return getAreaInfoCombinationDataInfo(DBOpenUtil
                .newInstance().getAcb(mCurrLevel, mParentCode));
    }

    /**
     * get area information
     */
    private AreaObject getAreaInfoCombinationDataInfo(
            AreaInfoCombinationData areaInfoCombinationData) {
        // Returns null when the query found nothing, which the tasks treat as a cue to go online.
        if (areaInfoCombinationData == null) {
            return null;
        }
        AreaObject mAreaObject = new AreaObject();
        mAreaObject.mCurArea = areaInfoCombinationData.getBackForUserInfo();
        mAreaObject.mChildAreaList = areaInfoCombinationData.getAreaInfos();

        String mContinentCode = mAreaObject.mCurArea.continentCode;
        String mCountryCode = mAreaObject.mCurArea.countryCode;
        String mProv_code = mAreaObject.mCurArea.prov_code;
        String mPre_code = mAreaObject.mCurArea.pref_code;

        // The parent is found by the current area's most specific non-empty code, with a level one
        // higher than getNewAreaInfo uses for that code: pref_code -1, prov_code 0, countryCode 1,
        // continentCode 2.
        if (!TextUtils.isEmpty(mPre_code)) {
            mAreaObject.mParentArea = DBOpenUtil.newInstance()
                    .getAreaInfoByCode(mPre_code, -1);
        } else {
            if (!TextUtils.isEmpty(mProv_code)) {
                mAreaObject.mParentArea = DBOpenUtil.newInstance()
                        .getAreaInfoByCode(mProv_code, 0);
            } else {
                if (!TextUtils.isEmpty(mCountryCode)) {
                    mAreaObject.mParentArea = DBOpenUtil.newInstance()
                            .getAreaInfoByCode(mCountryCode, 1);
                } else {
                    if (!TextUtils.isEmpty(mContinentCode)) {
                        mAreaObject.mParentArea = DBOpenUtil.newInstance()
                                .getAreaInfoByCode(mContinentCode, 2);
                    } else {
                        // With no codes at all, the parent is a built-in worldwide root with code
                        // "1".
                        mAreaObject.mParentArea = new AreaInfo();
                        mAreaObject.mParentArea.code = "1";
                        mAreaObject.mParentArea.name = "全球";
                    }
                }
            }
        }

        return mAreaObject;
    }
}
