/*
 * Tracks the device position through a LocationEngine, keeps the newest fix as shared state, draws
 * it as one marker on the Mapbox map and passes each change to registered observers. create must
 * run first: it stores the Context, picks an engine and a request, and registers a receiver for
 * provider changes. resume then registers the fix callback and, if the GPS provider is enabled, a
 * GpsStatus listener; pause and destory tear these down. Each fix flows from
 * MyLocationListener.onSuccess through changeLocation into setLastKnownLocation, which steadies
 * the bearing, moves the marker and notifies LocationChangedObserver instances. Satellite status
 * events are split into BEIDOU and other lists and pushed to two more observer lists.
 */
package com.zalnefen.signal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.veldavel.common.AndroidUtils;
import com.zalnefen.app.utils.ToolUtils;
import com.zalnefen.location.LocationEngine;
import com.zalnefen.location.LocationEngineCallback;
import com.zalnefen.location.LocationEngineProvider;
import com.zalnefen.location.LocationEngineRequest;
import com.zalnefen.location.LocationEngineResult;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide instance reached through getInstance. After init drops it, the next getInstance
 * builds a fresh object with empty observer lists and no Context, so create has to be called again
 * before resume.
 */
public class SignalManager1 {

    private static final String BROADCAST_PERMISSION_DISC = "com.zalnefen.signal.permissions.MY_BROADCAST";

    /**
     * A displacement of zero means updates are not filtered by distance moved, only by time.
     */
    private static final float MOVE_STEP = 0.0f;

    /**
     * Used as both the normal and the fastest interval, so the engine is asked for at most one fix
     * per 1000 ms.
     */
    private static final int TIME_GAP = 1000;

    private static final String TAG = "ZentalixLocation";

    /**
     * Preference key that destory writes as "longitude,latitude,zoom", or as an empty value when
     * there is no current fix.
     */
    private static final String LAST_LOCATION = "lastlocation";
    private static final int DEFAULT_MAPVIEW_LEVEL = 5;

    /**
     * Created lazily in getInstance and set back to null by init.
     */
    private static SignalManager1 mInstance = null;

    private Context context;

    private LocationEngine androidLocationEngine;
    private LocationEngineRequest androidLocationRequest;

    private LocationEngineCallback<LocationEngineResult> mLocationListener;

    private LocationProviderChangedReceiver mLocationProviderChangedReceiver;

    private Location mCurrLocation;

    private Location mPreLocation;

    // Keeps the bearing stable while the location moves less than 1m from this point
    private Location mDegreeRecordLocation;

    /**
     * Last fix whose provider was GPS, stored by changeLocation.
     */
    private Location mGPSGetLocation;

    /**
     * Last fix whose provider was network, stored by changeLocation.
     */
    private Location mWebGetLocation;

    /**
     * Static, so it is shared across resets by init. When true, mapviewFlyMapbox moves the camera
     * to each location it is given.
     */
    public static boolean isGenSui;

    /**
     * Freshness window in milliseconds that getValidLocation uses.
     */
    private long validTime = 1000 * 60;

    /**
     * Set only when a non-null fix arrives. While it is still 0 the elapsed time is huge, so
     * getValidLocation returns null before the first fix.
     */
    private long updateTime = 0;

    private boolean isLocationOnMap = true;

    private GpsStatus mLastKnownGpsStatus;

    /**
     * Each satellite list pair holds the current event's satellites and a copy of the last
     * non-empty set, with the time that copy was taken.
     */
    private List<GpsSatellite> mBDSSatelliteList = new ArrayList<GpsSatellite>();

    private List<GpsSatellite> mBDSLastSatelliteList = new ArrayList<GpsSatellite>();

    private long mBDSLastRecordTime;

    private List<GpsSatellite> mGPSSatelliteList = new ArrayList<GpsSatellite>();

    private List<GpsSatellite> mGPSLastSatelliteList = new ArrayList<GpsSatellite>();

    private long mGPSSLastRecordTime;

    /**
     * Lets LocationProviderChangedReceiver ignore one provider-change broadcast after resume or
     * after it re-registers. Broadcasts then alternate between being ignored and triggering a
     * re-registration.
     */
    private boolean isGPSSwitchOpen;

    private List<LocationChangedObserver> mLocationChangedObservers = new ArrayList<LocationChangedObserver>();

    private List<SatelitesChangedObserver> mSatelitesChangedObservers = new ArrayList<SatelitesChangedObserver>();

    private List<GPSSatelliteChangedListener> mGPSSatelliteChangedObservers = new ArrayList<GPSSatelliteChangedListener>();

    private MyGpsStatusListener mGpsStatusListener;

    /**
     * Built in create and used by MyLocationListener, so no fix may be delivered before create.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * The observer lists are plain ArrayLists: adding the same observer twice makes it notified
     * twice, and remove drops one occurrence.
     */
    public void registerSatelitesChangedObserver(SatelitesChangedObserver observer) {
        mSatelitesChangedObservers.add(observer);
    }

    public void removeSatelitesChangedObserver(SatelitesChangedObserver observer) {
        mSatelitesChangedObservers.remove(observer);
    }

    public void registerGPSSatelliteChangedObserver(GPSSatelliteChangedListener observer) {
        mGPSSatelliteChangedObservers.add(observer);
    }

    public void removeGPSSatelliteChangedObserver(GPSSatelliteChangedListener observer) {
        mGPSSatelliteChangedObservers.remove(observer);
    }

    /**
     * Only location observers reject null at registration.
     */
    public void registerLocationChangedObserver(LocationChangedObserver observer) {
        if (observer != null) {
            mLocationChangedObservers.add(observer);
        }
    }

    public void removeLocationChangedObserver(LocationChangedObserver observer) {
        mLocationChangedObservers.remove(observer);
    }

    /**
     * Double-checked locking, so only the first call takes the class lock.
     */
    public static SignalManager1 getInstance(){
        if(mInstance == null) {
            synchronized (SignalManager1.class) {
                if(mInstance == null) {
                    mInstance = new SignalManager1();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only clears the static reference. Receivers and listeners held by the old instance are not
     * unregistered here.
     */
    public static void init() {
        if(mInstance != null) {
            mInstance = null;
        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_init", "定位类置空，初始化成功");
    }

    /**
     * Call once before resume; isGPSSwitchOpen, registeLocationListener and the dialogs all read
     * the Context stored here.
     */
    public void create(Context context) {
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

        this.context = context;
        androidLocationEngine = LocationEngineProvider.getBestLocationEngine(context);
        androidLocationRequest = getDefaultLocationRequest();
        // Only NoClassDefFoundError is caught; any other failure of the sticky broadcast
        // propagates to the caller. destory sends the same action with bdreport 0.
        try{
            Intent intent = new Intent("android.intent.action.BDGPS_REPORT");
            intent.putExtra("bdreport", 1);
            context.sendStickyBroadcast(intent);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
            LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_create", "注册GPS广播失败："+e.getMessage());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        mLocationProviderChangedReceiver = new LocationProviderChangedReceiver();
        // The permission argument means only senders holding BROADCAST_PERMISSION_DISC are
        // delivered to this receiver.
        context.registerReceiver(mLocationProviderChangedReceiver, filter, BROADCAST_PERMISSION_DISC, null);
    }

    private LocationEngineRequest getDefaultLocationRequest(){
        return new LocationEngineRequest.Builder(TIME_GAP)
                .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
                .setFastestInterval(TIME_GAP) // 最快更新间隔
                .setDisplacement(MOVE_STEP) // meters
                .build();
    }

    /**
     * Takes effect on the next registeLocationListener, which runs on resume or on a provider
     * change. A null value falls back to the default request there.
     */
    public void setAndroidLocationRequest(LocationEngineRequest request){
        androidLocationRequest = request;
    }

    /**
     * Also nulls the engine, so the next registration fetches a new one from
     * LocationEngineProvider.
     */
    private void removeLocationListener() {

        if(androidLocationEngine != null){
            if(mLocationListener != null){
                androidLocationEngine.removeLocationUpdates(mLocationListener);
            }
            androidLocationEngine = null;
        }
    }

    /**
     * Builds a new callback on every call, so a stale callback still registered elsewhere is not
     * reused. Updates arrive on the main looper. Without a Context nothing is requested. A missing
     * location permission surfaces as a SecurityException, which is only logged, leaving no
     * updates.
     */
    private void registeLocationListener() {

        if (mLocationListener != null) {
            mLocationListener = null;
        }

        mLocationListener = new MyLocationListener();
        if(androidLocationRequest == null){
            androidLocationRequest = getDefaultLocationRequest();
        }
        if(context != null){
            try{
                if(androidLocationEngine ==null ){
                    androidLocationEngine= LocationEngineProvider.getBestLocationEngine(context);
                }
                androidLocationEngine.requestLocationUpdates(androidLocationRequest,mLocationListener,context.getMainLooper());
            }catch(SecurityException eu){
                eu.printStackTrace();
                LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_registeLocationListener", "更新定位失败："+eu.toString());
            }

        }
    }

    /**
     * Needs context to be set whenever a GPS status listener exists. The listener field is cleared
     * only when the LocationManager is found.
     */
    private void unRegisterListeners() {

        if (mGpsStatusListener != null) {

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                locationManager.removeGpsStatusListener(mGpsStatusListener);
                mGpsStatusListener = null;
            }
        }

        removeLocationListener();

        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_unRigesterListeners", "取消注册");
    }

    /**
     * The GpsStatus listener is attached only while the GPS provider is enabled, so satellite
     * observers get no events otherwise.
     */
    private void registerListeners() {
        registeLocationListener();
        if (isGPSOpen()) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                mGpsStatusListener = new MyGpsStatusListener();
                locationManager.addGpsStatusListener(mGpsStatusListener);
            }
        }
        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_registerListeners", "注册监听器,首次定位");
    }

    /**
     * Unregisters first so repeated resumes do not stack callbacks. Setting the flag makes the
     * next provider-change broadcast a no-op.
     */
    public void resume() {
        unRegisterListeners();
        isGPSSwitchOpen = true;
        registerListeners();
    }

    public void pause() {
        unRegisterListeners();
    }

    /**
     * Steps run in order: unregister the receiver, send the bdreport 0 broadcast, persist the fix,
     * then clear it. For example, longitude 10.0 and latitude 20.0 are saved as "10.0,20.0,5". The
     * final setLastKnownLocation(null) notifies every observer with null and moves any marker to
     * the default point.
     */
    public void destory(Context context, final MapViewProvider mMapViewProvider) {

        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_destory", "应用退出，信号销毁，并存储最后位置信息");

        // Unregistering a receiver that is not registered throws, so the field is cleared in both
        // paths.
        try {
            if (mLocationProviderChangedReceiver != null) {
                context.unregisterReceiver(mLocationProviderChangedReceiver);
                mLocationProviderChangedReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mLocationProviderChangedReceiver = null;
        }

        try{
            Intent intent = new Intent("android.intent.action.BDGPS_REPORT");
            intent.putExtra("bdreport", 0);
            context.sendStickyBroadcast(intent);
        }catch (NoClassDefFoundError e){
            e.printStackTrace();
        }

        if(null != mCurrLocation){
            ToolUtils.setSharedPreferencesData(context, LAST_LOCATION,
                    new StringBuffer().append(mCurrLocation.getLongitude()).append(",").append(mCurrLocation.getLatitude())
                            .append(",").append(DEFAULT_MAPVIEW_LEVEL).toString());
        }else{
            ToolUtils.setSharedPreferencesData(context, LAST_LOCATION, "");
        }


        setLastKnownLocation(null);
        mPreLocation = null;
    }

    /***<<<首次定位上图**********************************************************************/
    FirstLocationListener firstLocationListener = null;
    /**
     * One-shot flag: setFirstLocationListener arms it and the next setLastKnownLocation call
     * consumes it.
     */
    boolean isNeedLocationToMap = false;

    public void setFirstLocationListener(FirstLocationListener firstLocationListener) {
        this.firstLocationListener = firstLocationListener;
        isNeedLocationToMap = true;
    }
    /***首次定位上图>>>*********************************************************************/


    public void getLastKnownLocation(final Context context) {

        // If GPS is off, observers get onInvalid and the settings dialog is shown. Otherwise the
        // current fix is replayed to observers after 1000 ms. new Handler() binds to the calling
        // thread's Looper, so the caller must be on a thread that has one, such as the main
        // thread.
        mPreLocation = mCurrLocation;

        if (!isGPSOpen()) {
            locationOnInvalid(context);
        } else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Read when the runnable fires, not when it was posted, so a fix that arrives
                    // during the delay is the one delivered.
                    if (mCurrLocation != null) {
                        for (LocationChangedObserver observer : mLocationChangedObservers) {
                            observer.onLocationChanged(mCurrLocation);
                        }
                    }
                }
            },1000);
        }
    }


    /**
     * 设置当前定位点，更新地图上的位置并通知观察者
     * @param location 新的定位点，可为null
     */

    public void setLastKnownLocation(Location location) {
        // Saving the old value before overwriting is what lets changeLocation compare against the
        // previous fix.
        mPreLocation = mCurrLocation;
        mCurrLocation = location;
        if (null != mCurrLocation) {
            updateTime = System.currentTimeMillis();
        }

        // Bearing hold: with the record point at bearing 90, a new fix 0.6 m away reporting
        // bearing 10 is rewritten to 90. A fix 3 m away becomes the new record and keeps its own
        // bearing. A null fix leaves the record point unchanged.
        if (mDegreeRecordLocation == null) {
            mDegreeRecordLocation = mCurrLocation;
        } else if (mCurrLocation != null) {
            float distance = mCurrLocation.distanceTo(mDegreeRecordLocation);
            if (distance < 1) {
                // This changes the caller's Location object itself.
                mCurrLocation.setBearing(mDegreeRecordLocation.getBearing());
            } else {
                mDegreeRecordLocation = mCurrLocation;
            }
        }

        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_setLastKnownLocation","observersSize:"+mLocationChangedObservers.size());
        // The marker is moved before the first-location callback and the observers run.
        showCurrPositionOverlayMapbox(mCurrLocation);

        /***<<<首次定位**********************************************************************/
        if(firstLocationListener != null && isNeedLocationToMap){
            // Receives the raw argument, which may be null. The flag is cleared either way, so the
            // listener fires once per setFirstLocationListener call.
            firstLocationListener.firstLocation(location);
            isNeedLocationToMap = false;
            if(mCurrLocation != null) {
                LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_setLastKnownLocation","首次定位上图:"+mCurrLocation.getLatitude()+","+mCurrLocation.getLongitude());
            }
        }else if(mCurrLocation !=null){
            LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_setLastKnownLocation","定位上图:"+mCurrLocation.getLatitude()+","+mCurrLocation.getLongitude());
        }
        /***首次定位>>>*********************************************************************/

        /**
         * 定位点改变时,发通知到需要
         */
        if(null != mLocationChangedObservers && mLocationChangedObservers.size()>0) {
            for (LocationChangedObserver observer : mLocationChangedObservers) {
                if (observer != null) {
                    // Observers can receive null here, for example from destory or
                    // gpsCloseOpation.
                    observer.onLocationChanged(mCurrLocation);
                }
            }
        }
    }

    private Marker myMarker = null;
    /**
     * Does nothing until MapboomUtils holds both a map and a view. The first shown fix creates the
     * marker and later fixes move that same marker.
     */
    public void showCurrPositionOverlayMapbox(Location currLocation) {
        if(MapboomUtils.getInstance().getmMapboxMap()!= null && MapboomUtils.getInstance().getMapView() != null) {
            if (currLocation != null && isLocationOnMap) {
                LatLng currentPoint = new LatLng(currLocation.getLatitude(), currLocation.getLongitude());
                if(myMarker == null) {
                    myMarker = MapboomUtils.getInstance().addMarker(MapboomUtils.getInstance().getmMapboxMap(), currentPoint, "我的位置", MapboomUtils.getInstance().getMapView().getContext(), R.drawable.arrow_on);
                }else{
                    myMarker.setPosition(currentPoint);
                    MapboomUtils.getInstance().getmMapboxMap().updateMarker(myMarker);
                }

            } else {
                // 无定位时将标记移到固定的默认位置
                if(myMarker!=null&&MapboomUtils.getInstance().getmMapboxMap() != null){
                    LatLng point = new LatLng(39.6, 116.6);
                    myMarker.setPosition(point);
                    MapboomUtils.getInstance().getmMapboxMap().updateMarker(myMarker);
                }
            }
            MapboomUtils.getInstance().getMapView().postInvalidate();
        }
    }

    /**
     * Centres the camera on the current fix, keeping the current zoom and passing 0.0 for the
     * other two arguments. It acts only once a MapViewProvider has been set through
     * setMapViewProvider or mapviewFlyMapbox.
     */
    public void setGenSuiStateMapbox(boolean isChecked) {
        isGenSui = isChecked;
        if (mCurrLocation != null&& mMapViewProvider !=null &&MapboomUtils.getInstance().getMapView()!=null && MapboomUtils.getInstance().getmMapboxMap()!=null) {
            MapboomUtils.getInstance().jumpToCamera(MapboomUtils.getInstance().getmMapboxMap(),
                new LatLng(mCurrLocation.getLatitude(),mCurrLocation.getLongitude()),
                0.0,
                    MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().zoom,0.0);
            MapboomUtils.getInstance().getMapView().postInvalidate();
        }
    }

    public void mapviewFlyMapbox(Location currLocation){
        // Refreshes the provider from the application on every call, which also satisfies the
        // check in setGenSuiStateMapbox.
        mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        // currLocation is read only inside this branch, so a null value is tolerated only while
        // not following.
        if(isGenSui && mMapViewProvider!=null && mapboxMap!=null){
            // 跟随，平滑移动
            mapboxMap.easeCamera(CameraUpdateFactory.newLatLng(new LatLng(currLocation.getLatitude()
                    , currLocation.getLongitude())),1000);//过1s后到达设置的经纬度点
        }
    }

    /**
     * Fix callback that is registered on the main looper. onSuccess uses only the result's last
     * location; onFailure only logs and does not notify observers.
     */
    class MyLocationListener implements LocationEngineCallback<LocationEngineResult> {
        @Override
        public void onSuccess(LocationEngineResult result) {
            Location location = result.getLastLocation();
            if(location != null) {
                double currentLatitude = location.getLatitude();
                double currentLongitude = location.getLongitude();
                String currentProvider = location.getProvider();
                String currentPoint = "(" + currentLongitude + ", " + currentLatitude + ")";
                String currentLocationInfo =  simpleDateFormat.format(new Date()) +
                        " ---- " + (AndroidUtils.checkNetWork(context)?"有网络":"无网络") + ", provider:" + currentProvider
                        + ", location: " + currentPoint + ", ac:" + location.getAccuracy()
                        + ", be:" + location.getBearing() + ", alt:" + location.getAltitude();
                LogUtils.e(LogUtils.FROM_XQ, "ZentalixLocation", currentLocationInfo);
                // The type argument 1 is not read by changeLocation.
                changeLocation(location, 1);
            }else{
                LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_MyLocationListener","定位成功回调，但定位结果为空");
            }
        }

        @Override
        public void onFailure(Exception exception) {
            LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_MyLocationListener","定位失败："+exception.toString());
        }
    }

    /**
     * A fix from a provider other than network or GPS updates neither per-provider field but still
     * becomes the current fix.
     */
    private void changeLocation(Location location, int type) {

        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            mWebGetLocation = location;
        } else if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
            mGPSGetLocation = location;
        }

        setLastKnownLocation(location);

        // After setLastKnownLocation, mPreLocation holds the previous current fix. It equals
        // location only when the engine delivers the very same object twice, and then the current
        // fix is set back to it. Observers have already been notified at that point.
        if(mPreLocation != location){
            LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_changeLocation","定位成功"+location.getLatitude()+","+location.getLongitude());
        }else{
            mCurrLocation = mPreLocation;
            LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_changeLocation","mPreLocation == location,失败,置为上一次定位点"+mPreLocation.getLatitude()+","+mPreLocation.getLongitude());
        }
    }

    /**
     * Observers are told before the dialog is built. An AlertDialog needs a Context that can show
     * windows, such as an Activity.
     */
    private void locationOnInvalid(Context context) {

        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_locationOnInvalid","定位不可用，显示GPS配置页面,Observerssize = " + mLocationChangedObservers.size());
        for (LocationChangedObserver observer : mLocationChangedObservers) {
            observer.onInvalid();
        }

        showGpsOptions(context);
    }

    /**
     * Rolls the current fix back to the previous one and hands that previous fix, possibly null,
     * to onError.
     */
    private void locationOnError(Context context) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_ZentalixLocation_locationOnError","定位失败;Observerssize = " + mLocationChangedObservers.size());
        mCurrLocation = mPreLocation;
        for (LocationChangedObserver observer : mLocationChangedObservers) {
            observer.onError(mPreLocation);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Yes opens the system location
     * settings and No just closes it.
     */
    public void showGpsOptions(final Context context) {
        String gpsOptionsString = context.getString(R.string.beidou_check_prompt);

        String okString = context.getResources().getString(android.R.string.yes);
        String cancelString = context.getResources().getString(android.R.string.no);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(gpsOptionsString).setCancelable(false)
                .setPositiveButton(okString, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                });
        builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Observers receive a null GpsStatus with the emptied lists. Clearing both fixes before
     * setLastKnownLocation(null) leaves mPreLocation null afterwards as well.
     */
    private void gpsCloseOpation() {
        unRegisterListeners();

        if (mBDSSatelliteList != null) {
            mBDSSatelliteList.clear();
            for (SatelitesChangedObserver observer : mSatelitesChangedObservers) {
                observer.statusChanged(null, mBDSSatelliteList);
            }
        }

        if (mGPSSatelliteList != null) {
            mGPSSatelliteList.clear();

            for (GPSSatelliteChangedListener observer : mGPSSatelliteChangedObservers) {
                observer.GPSSatelliteChanged(null, mGPSSatelliteList);
            }
        }
        mCurrLocation = null;
        mPreLocation = null;
        setLastKnownLocation(null);
    }

    /**
     * Any exception, including a null context before create, is reported as GPS disabled.
     */
    public boolean isGPSOpen() {

        try{
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch(Exception e) {
            return false;
        }
    }

    /**
     * Caches the status on every event but rebuilds the satellite lists only on
     * GPS_EVENT_SATELLITE_STATUS.
     */
    class MyGpsStatusListener implements GpsStatus.Listener {

        @Override
        public void onGpsStatusChanged(int event) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            // Passing null makes LocationManager allocate a new GpsStatus on each event.
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);

            mLastKnownGpsStatus = gpsStatus;
            switch (event) {

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Iterable<GpsSatellite> allSatellites = gpsStatus.getSatellites();
                    Iterator<GpsSatellite> iterator = allSatellites.iterator();
                    mBDSSatelliteList.clear();
                    mGPSSatelliteList.clear();
                    while (iterator.hasNext()) {
                        GpsSatellite gpsSatellite = iterator.next();
                        GPSInfoView.GnssType gnssType = GPSInfoView.getGnssType(gpsSatellite.getPrn());
                        // Satellites whose PRN maps to the NULL type are dropped from both lists.
                        if (gnssType == GPSInfoView.GnssType.NULL) {
                            continue;
                        }
                        if (gnssType == GPSInfoView.GnssType.BEIDOU) {
                            mBDSSatelliteList.add(gpsSatellite);
                        }else {
                            mGPSSatelliteList.add(gpsSatellite);
                        }
                    }



                    // One-second hold-over: 6 satellites at t=0 are copied as last seen. An empty
                    // event at t=0.4 s reports those 6 again, while an empty event at t=1.2 s
                    // reports an empty list. The same rule follows for BEIDOU.
                    if (mGPSSatelliteList.size() > 0) {
                        mGPSLastSatelliteList.clear();
                        mGPSLastSatelliteList.addAll(mGPSSatelliteList);
                        mGPSSLastRecordTime = System.currentTimeMillis();
                    }else if(System.currentTimeMillis() - mGPSSLastRecordTime < 1000){
                        mGPSSatelliteList.addAll(mGPSLastSatelliteList);
                    }
                    for (GPSSatelliteChangedListener observer : mGPSSatelliteChangedObservers) {
                        if (observer != null) {
                            observer.GPSSatelliteChanged(gpsStatus, mGPSSatelliteList);
                        }
                    }


                    if (mBDSSatelliteList.size() > 0) {
                        mBDSLastSatelliteList.clear();
                        mBDSLastSatelliteList.addAll(mBDSSatelliteList);
                        mBDSLastRecordTime = System.currentTimeMillis();
                    }else if(System.currentTimeMillis() - mBDSLastRecordTime < 1000){
                        mBDSSatelliteList.addAll(mBDSLastSatelliteList);
                    }

                    for (SatelitesChangedObserver observer : mSatelitesChangedObservers) {
                        observer.statusChanged(gpsStatus, mBDSSatelliteList);
                    }

                    break;
            }
        }
    }


    /**
     * Each broadcast either consumes the flag left by resume, or rebuilds all listeners so a GPS
     * listener is added or skipped to match the new provider state.
     */
    class LocationProviderChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null)
                    return;
                if (intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                    LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_onReceive", "onProviderEnabled" + isGPSSwitchOpen);
                    if (isGPSSwitchOpen) {
                        isGPSSwitchOpen = false;
                    } else {

                        unRegisterListeners();
                        isGPSSwitchOpen = true;

                        registerListeners();

                    }
            }
        }
    }

    public GpsStatus getLastKnownGpsStatus() {
        return mLastKnownGpsStatus;
    }

    /**
     * 定位对象获取接口
     * @return 定位对象
     */

    public Location getCurrLocation() {
        return mCurrLocation;
    }

    /**
     * 获取当前的有效location对象
     * updateTime是定位点更新时刷新的，validTime是规定的有效时间（1分钟）
     * 还在规定时间内，则location对象有效，否则无效，返回null
     * @return 定位对象或者null
     */

    public Location getValidLocation() {
        long timeInterval = System.currentTimeMillis() - updateTime;
        LogUtils.i(LogUtils.FROM_XQ, "WARN_ZentalixLocation_getValidLocation", "定位对象获取时长超过一分钟为null;timeInterval:"+timeInterval + ",validTime：" + validTime);
        // validTime is never changed in the shown code, so the window stays at one minute.
        if (timeInterval < validTime) {
            return mCurrLocation;
        }
        return null;
    }

    public void setLocationOnMap(boolean isShow) {
        isLocationOnMap = isShow;
        // The map's marker is removed and myMarker is cleared, so a later fix adds a new one.
        if (!isLocationOnMap && MapboomUtils.getInstance().getmMapboxMap() != null && myMarker != null) {
            //隐藏，则移除overlay
            MapboomUtils.getInstance().getmMapboxMap().removeMarker(myMarker);
            myMarker = null;
        }
    }

    public void setMapViewProvider(MapViewProvider mapViewProvider) {
        mMapViewProvider = mapViewProvider;
    }

    /**
     * Read by setGenSuiStateMapbox as a gate; destory's provider parameter does not touch it.
     */
    private MapViewProvider mMapViewProvider;

    /**
     * onLocationChanged may receive null. onInvalid is sent when getLastKnownLocation finds GPS
     * disabled, and onError receives the previous fix from locationOnError.
     */
    public interface LocationChangedObserver {
        void onError(Location location);

        void onInvalid();

        void onLocationChanged(Location location);
    }

    /**
     * The list passed is the manager's own list, cleared and refilled on the next event, so an
     * observer that keeps it should copy it.
     */
    public interface GPSSatelliteChangedListener {
        void GPSSatelliteChanged(GpsStatus gpsStatus, List<GpsSatellite> satellites);
    }

    /**
     * Same rule as GPSSatelliteChangedListener: the BEIDOU list is reused between events, and
     * nulls in this observer list are not skipped when notifying.
     */
    public interface SatelitesChangedObserver {
        void statusChanged(GpsStatus gpsStatus, List<GpsSatellite> satellites);
    }
}
