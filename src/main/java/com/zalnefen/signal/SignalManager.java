/*
 * Keeps one shared record of the device position and satellite status, built on the platform
 * LocationManager. Each fix goes from MyLocationListener into changeLocation and then
 * setLastKnownLocation. That method moves the current point to previous, keeps the bearing steady
 * across tiny moves, redraws the Mapbox position marker and notifies the registered
 * LocationChangedObservers. MyGpsStatusListener sorts visible satellites into BeiDou and other
 * lists and pushes them to their observers. create must run first, since it sets the
 * LocationManager and handler; resume and pause add and drop the platform listeners, and destory
 * saves the last position and unregisters the receiver.
 */
package com.zalnefen.signal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.zalnefen.app.R;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.ToolUtils;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class SignalManager {
	public static final String LAST_LOCATION = "lastlocation";
	public static final String TAG = "SignalManager";
	/**
	 * Minimum distance in metres between updates; 0 means updates are paced only by TIME_GAP.
	 */
	public static final int MOVE_STEP = 0;
	/**
	 * Minimum time between updates in milliseconds (1000) passed to requestLocationUpdates.
	 */
	public static final int TIME_GAP = 1 * 1000;

	private static SignalManager mInstance;
	private LocationManager mLocationManager;
	private GpsStatus mLastKnownGpsStatus;
	private MyGpsStatusListener mGpsStatusListener;
	private MyHandler mHandler;
	private String mProvider = LocationManager.GPS_PROVIDER;
	/**
	 * Age limit in milliseconds for getValidLocation, one minute by default; setValidTime changes
	 * it.
	 */
	private long validTime = 1 * 60 * 1000;
	public static boolean isGenSui = false;
	private MapViewProvider mMapViewProvider;

	private long mBDSLastRecordTime;
	/**
	 * Satellites from the latest status event that were classed as BeiDou. Listeners receive this
	 * same list object, which is cleared and refilled in place on every event.
	 */
	private List<GpsSatellite> mBDSSatelliteList = new ArrayList<GpsSatellite>();
	/**
	 * Copy of the last non-empty BeiDou list; for up to 1000 ms after mBDSLastRecordTime it fills
	 * in for an empty scan.
	 */
	private List<GpsSatellite> mBDSLastSatelliteList = new ArrayList<GpsSatellite>();

	private long mGPSSLastRecordTime;
	/**
	 * Satellites of any recognised type other than BeiDou, refilled in place like the BeiDou list.
	 */
	private List<GpsSatellite> mGPSSatelliteList = new ArrayList<GpsSatellite>();
	private List<GpsSatellite> mGPSLastSatelliteList = new ArrayList<GpsSatellite>();

	/**
	 * Time of the last accepted fix in milliseconds; it stays 0 until the first one, so
	 * getValidLocation returns null before then.
	 */
	private long updateTime = 0;
	private Location mPreLocation;// 上一次位置对象
	private Location mCurrLocation;// 位置对象
	private Location mDegreeRecordLocation;// 方向改变记录
	private Location mGPSGetLocation;
	private Location mWebGetLocation;
	private MyLocationListener mLocationListener;
	private LocationProviderChangedReceiver mLocationProviderChangedReceiver;
	private static boolean isGPSSwitchOpen = false;
	private boolean isLocationOnMap = true;
	private static final int WAIT_LOCATION_TIME = 5 * 1000;// GPS定位的等待时长
	private static final int EXCUTE_GPS_LOCATION_TAG = 0;
	private static final String BROADCAST_PERMISSION_DISC = "com.zalnefen.signal.permissions.MY_BROADCAST";
	/**
	 * Request state: 0 means idle and 1 means a GPS request is waiting on the five-second timeout.
	 * getLastKnownLocation starts a request only from 0.
	 */
	private static int mLocationGetType = 0;
	private static final int DEFAULT_MAPVIEW_LEVEL = 5;
	FirstLocationListener firstLocationListener = null;
	private boolean isCanCurrPositionOverlayExecute = true;
	private Marker myMarker = null;
	/**
	 * Lazily builds the single instance with double-checked locking; init clears it so the next
	 * call here builds a fresh one.
	 */
	public static SignalManager getInstance() {
		if (mInstance == null) {
			synchronized (SignalManager.class) {
				if (mInstance == null) {
					mInstance = new SignalManager();
				}
			}
		}
		return mInstance;
	}

	public void setFirstLocationListener(FirstLocationListener listener) {
		this.firstLocationListener = listener;
		// Makes the next setLastKnownLocation call fire firstLocation exactly once, even if that
		// call carries null.
		this.isNeedLocationToMap = true;
	}

	public void setMapViewProvider(MapViewProvider mapViewProvider) {
		mMapViewProvider = mapViewProvider;
	}

	/**
	 * Drops the shared instance only; the old object's listeners and receiver are not touched
	 * here.
	 */
	public static void init() {
		if (mInstance != null) {
			mInstance = null;
		}
		LogUtils.i(LogUtils.FROM_XQ,
				"WARN_" + TAG + "_init", "信号类置空，初始化成功");
	}

	/**
	 * Must run before isGPSOpen, the register methods or getLastKnownLocation, because they use
	 * the LocationManager and handler set here.
	 */
	public void create(Context context) {
		mLocationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		mHandler = new MyHandler(context);
		try {
			Intent i = new Intent("android.intent.action.BDGPS_REPORT");
			i.putExtra("bdreport", 1);
			// A sticky broadcast with extra 1; destory sends the same action with 0.
			context.sendStickyBroadcast(i);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
			LogUtils.i(LogUtils.FROM_XQ,
					"WARN_" + TAG + "_create", "注册GPS广播失败："
							+ e.getMessage());
		}

		// 用于动态注册位置状态改变的广播
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("android.location.PROVIDERS_CHANGED");
		mLocationProviderChangedReceiver = new LocationProviderChangedReceiver();

		// 注册广播
		context.registerReceiver(mLocationProviderChangedReceiver,
				mIntentFilter, BROADCAST_PERMISSION_DISC, null);
		LogUtils.i(LogUtils.FROM_XQ,
				"WARN_" + TAG + "_create", "注册GPS广播成功");
	}

	/**
	 * Type 1 records the fix as the GPS result, which the timeout in MyHandler checks.
	 * MyLocationListener is the only caller shown and always passes 1.
	 */
	private void changeLocation(Location location, int type) {
		if (type == 1) {
			mGPSGetLocation = location;
		} else if (type == 2) {
			mWebGetLocation = location;
		}
		Location lastLoc = mPreLocation;
		// Compared by reference: only the very object already held as previous counts as a repeat.
		if (lastLoc != location) {
			if (location != null) {
				setLastKnownLocation(location);
				// setLastKnownLocation has already drawn the marker; this draws it again for the
				// same point.
				changePositionOnOverlay(mCurrLocation);
				LogUtils.i(LogUtils.FROM_XQ,
						"WARN_" + TAG + "_changeLocation", "定位成功"
								+ location.getLatitude() + ","
								+ location.getLongitude() + "");
			} else {
				mCurrLocation = mPreLocation;
				setLastKnownLocation(null);
				LogUtils.i(LogUtils.FROM_XQ,
						"WARN_" + TAG + "_changeLocation",
						"location==null,定位失败，置为上一次定位点"
								+ mPreLocation.getLatitude() + ","
								+ mPreLocation.getLongitude());
			}
		} else {
			// A repeated object is stored again as current, so observers are still notified and
			// the request state returns to 0.
			mCurrLocation = mPreLocation;
			setLastKnownLocation(mCurrLocation);
			LogUtils.i(LogUtils.FROM_XQ,
					"WARN_" + TAG + "_changeLocation",
					"mPreLocation == location,失败,置为上一次定位点"
							+ mPreLocation.getLatitude() + ","
							+ mPreLocation.getLongitude());
		}
	}

	public boolean isLocationDuring() {
		return mLocationGetType != 0;
	}

	/**
	 * Starts one request only when none is pending. The fix itself comes from the listener that
	 * registerListeners adds. If no fix arrives within WAIT_LOCATION_TIME, MyHandler calls
	 * locationOnError, which gives observers the previous point.
	 */
	public void getLastKnownLocation(Context context) {
		if (mLocationGetType == 0) {
			// Remembers the point held before this request so that locationOnError can fall back
			// to it.
			mPreLocation = mCurrLocation;
			if (!isGPSOpen()) {
				locationOnInvalid(context);
			} else if (isGPSOpen()) {
				// 执行GPS定位
				mLocationGetType = 1;
				mGPSGetLocation = null;
				if (mHandler != null) {
					// Clears any earlier timeout so only one five-second countdown runs at a time.
					mHandler.removeMessages(EXCUTE_GPS_LOCATION_TAG);
					mHandler.sendEmptyMessageDelayed(EXCUTE_GPS_LOCATION_TAG,
							WAIT_LOCATION_TIME);
				}
				LogUtils.i(LogUtils.FROM_XQ,
						"WARN_" + TAG + "_getLastKnownLocation",
						"延时5秒,GPS开启，执行GPS定位");
			}
		}
	}

	/**
	 * Handles the GPS provider being off: resets the request state, tells observers, then asks the
	 * user to open location settings.
	 */
	private void locationOnInvalid(Context context) {
		mLocationGetType = 0;
		LogUtils.i(
				LogUtils.FROM_XQ,
				"WARN_" + TAG + "_locationOnInvalid",
				"定位不可用，显示GPS配置页面,Observerssize = "
						+ mLocationChangedObservers.size());
		for (LocationChangedObserver observer : mLocationChangedObservers) {
			observer.onInvalid();
		}
		showGpsOptions(context);
	}

	private void locationOnError(Context context) {
		mLocationGetType = 0;
		LogUtils.e(LogUtils.FROM_XQ,
				"WARN_" + TAG + "_locationOnError", "定位失败;Observerssize = "
						+ mLocationChangedObservers.size());

		// Restores the point held when the request began, so getCurrLocation and the observers all
		// see the same fallback.
		mCurrLocation = mPreLocation;
		for (LocationChangedObserver observer : mLocationChangedObservers) {
			observer.onError(mPreLocation);
		}
	}

	public Location getCurrLocation() {
		return mCurrLocation;
	}

	public Location getmPreLocation() {
		return mPreLocation;
	}

	public Location getValidLocation() {
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
				+ "_getValidLocation", "定位对象获取时长超过一分钟为null;currTime:"+System.currentTimeMillis()+",updateTime："+updateTime);
		// 超过有效时长的定位信息不再返回
		if (System.currentTimeMillis() - updateTime < this.validTime) {
			return mCurrLocation;
		} else {
			return null;
		}
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	/**
	 * Central update path: previous takes the old current, then bearing, marker, first-location
	 * callback and observers follow in that order. It ends by setting the request state back to
	 * idle.
	 */
	public void setLastKnownLocation(Location location) {
		// 保存定位前的定位点
		mPreLocation = mCurrLocation;
		mCurrLocation = location;
		if (mCurrLocation != null) {
			// A null location leaves updateTime unchanged, so the age limit still runs from the
			// last real fix.
			updateTime = System.currentTimeMillis();
		}

		if (mDegreeRecordLocation == null) {// 第一次定位时
			mDegreeRecordLocation = mCurrLocation;
		} else {
			if (mCurrLocation != null) {// 位置有可能为空
				// Example: the record point has bearing 90 and a new fix 0.4 m away is given
				// bearing 90; a fix 3 m away becomes the new record and keeps its own bearing.
				if (mCurrLocation.distanceTo(mDegreeRecordLocation) < 1f) {// 距离小于1米时认为仍然是同一个点
					mCurrLocation.setBearing(mDegreeRecordLocation.getBearing());
				} else {// 移动1米以上时，重新获取方向
					mDegreeRecordLocation = mCurrLocation;
				}
			}
		}


		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
				+ "_setLastKnownLocation", "observersSize:"
				+mLocationChangedObservers.size() );

		if (firstLocationListener != null && isNeedLocationToMap) {
			showCurrPositionOverlayMapbox(mCurrLocation);
			firstLocationListener.firstLocation(location);
			isNeedLocationToMap = false;
			if (mCurrLocation != null) {
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
						+ "_setLastKnownLocation", "首次定位上图:"
						+ mCurrLocation.getLatitude() + ","
						+ mCurrLocation.getLongitude() + "");
			}
		} else {
			// Called even for null, which moves any existing marker to the fallback point.
			showCurrPositionOverlayMapbox(mCurrLocation);

			if (mCurrLocation != null) {
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
						+ "_setLastKnownLocation", "定位上图:"
						+ mCurrLocation.getLatitude() + ","
						+ mCurrLocation.getLongitude() + "");
			}
		}

		if (mLocationChangedObservers != null && mLocationChangedObservers.size() > 0) {
			for (LocationChangedObserver observer : mLocationChangedObservers) {
				if (observer != null) {
					// Observers can receive null here, for example after gpsCloseOpation or
					// destory.
					observer.onLocationChanged(mCurrLocation);
				}
			}
		}

		mLocationGetType = 0;
	}

	/**
	 * GPS关闭时调用该函数。
	 **/
	private void gpsCloseOpation() {
		// Runs when the provider is disabled: drops both platform listeners, empties the satellite
		// lists, tells listeners, then clears both stored points.
		unRigesterListeners();
		// 把有效的卫星列表清空
		if (mBDSSatelliteList != null) {
			mBDSSatelliteList.clear();
			// BeiDou observers get a null status with an empty list.
			for (SatelitesChangedObserver observer : mSatelitesChangedObservers) {
				observer.statusChanged(null, mBDSSatelliteList);
			}
		}
		if (mGPSSatelliteList != null) {
			mGPSSatelliteList.clear();
			// On close, only the single listener set by setGPSSatelliteChangedListener is told;
			// the observer list is told only on status events.
			if (mGPSSatelliteChangedListener != null)
				mGPSSatelliteChangedListener.GPSSatelliteChanged(null,
						mGPSSatelliteList);
		}
		mCurrLocation = null;
		mPreLocation = null;
		// Current and previous are nulled first, so this call leaves both null and notifies
		// observers with null.
		setLastKnownLocation(null);
	}

	/**
	 * Returns false instead of throwing if the manager is missing or the query fails.
	 */
	public boolean isGPSOpen() {
		try {
			return mLocationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			return false;
		}
	}

	public GpsStatus getLastKnownGpsStatus() {
		return mLastKnownGpsStatus;
	}

	/**
	 * Returns the live list, which the next status event clears and refills.
	 */
	public List<GpsSatellite> getSatelliteList() {
		return mBDSSatelliteList;
	}

	public int getSatelliteSize() {
		return mBDSSatelliteList.size();
	}

	public List<GpsSatellite> getGPSSatelliteList() {
		return mGPSSatelliteList;
	}

	public int getGPSSatelliteSize() {
		return mGPSSatelliteList.size();
	}

	public boolean isRegisteLocationListener() {
		// Returns true when no location listener is currently held.
		return mLocationListener == null;
	}

	/**
	 * The old listener reference is dropped without removeUpdates. Callers shown here unregister
	 * first through unRigesterListeners.
	 */
	public void registeLocationListener() {
		if (mLocationListener != null) {
			mLocationListener = null;
		}
		mLocationListener = new MyLocationListener();
		Criteria criteria = new Criteria(); // criteria对象用于设置定位条件
		criteria.setAccuracy(Criteria.ACCURACY_FINE); // 设置精度要求
		criteria.setCostAllowed(true); // 设置是否允许运营商收费
		criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置对电源的需求
		// With enabledOnly false, the chosen provider may be a disabled one.
		mProvider = mLocationManager.getBestProvider(criteria, false);
		mLocationManager.requestLocationUpdates(mProvider, TIME_GAP, MOVE_STEP,
				mLocationListener);
	}

	private void registerListeners() {
		registeLocationListener();
		mGpsStatusListener = new MyGpsStatusListener();
		mLocationManager.addGpsStatusListener(mGpsStatusListener);

		Location location = null;
		// Seeds the state with the provider's cached fix so observers get a point before the first
		// live update.
		location = mLocationManager.getLastKnownLocation(mProvider);// 使用provider来获取上一次位置
		if (location != null) {
			setLastKnownLocation(location);
			// Replaces the update time with the fix's own time. A cached fix two minutes old
			// therefore fails getValidLocation at once (120000 is not below 60000).
			updateTime = location.getTime();
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
				+ "_registerListeners", "注册监听器,首次定位");
	}

	public void removeLocationListener() {
		if (mLocationListener != null) {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationListener = null;
		}
	}

	private void unRigesterListeners() {
		if (mGpsStatusListener != null) {
			mLocationManager.removeGpsStatusListener(mGpsStatusListener);
			mGpsStatusListener = null;
		}
		removeLocationListener();
		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
				+ "_unRigesterListeners", "取消注册");
	}

	/**
	 * Re-registers only while GPS is on. The flag set here makes the receiver ignore the next
	 * provider-change broadcast.
	 */
	public void resume() {
		if (isGPSOpen()) {
			unRigesterListeners();
			isGPSSwitchOpen = true;
			registerListeners();
		}
	}

	public void pause() {
		unRigesterListeners();
	}

	/**
	 * Order matters: the current point is saved before setLastKnownLocation(null) clears it.
	 */
	public void destory(Context context,
						MapViewProvider mapViewProvider) {

		LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
				+ "_destory", "应用退出，信号销毁，并存储最后位置信息");

		try {
			if (mLocationProviderChangedReceiver != null) {
				context.unregisterReceiver(mLocationProviderChangedReceiver);
				mLocationProviderChangedReceiver = null;
			}
			if (mHandler != null) {

				// Drops the handler reference; removeMessages is not called, so a queued timeout
				// can still be delivered.
				mHandler = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mLocationProviderChangedReceiver = null;
		}

		try {
			Intent i = new Intent("android.intent.action.BDGPS_REPORT");
			i.putExtra("bdreport", 0);
			context.sendStickyBroadcast(i);
		} catch (NoClassDefFoundError e) {
			e.printStackTrace();
		}

		if (mCurrLocation != null) {
			// Stored as "longitude,latitude,5", e.g. "116.4,39.9,5", or as an empty string when no
			// point is held.
			ToolUtils.setSharedPreferencesData(
					context,
					LAST_LOCATION,
					mCurrLocation.getLongitude() + ","
							+ mCurrLocation.getLatitude() + "," + 5);
		} else {
			ToolUtils.setSharedPreferencesData(context, LAST_LOCATION, "");
		}
		setLastKnownLocation(null);
		mPreLocation = null;


	}


	private static void writeTextToFile(String note, String result) {
	}

	/**
	 * 设置跟随模式，并将地图移到当前位置
	 */
	public void setGenSuiStateMapbox(boolean isGenSui) {
		// Fetches the map provider again on each call and stores it in the field.
		mMapViewProvider = BasicApplication.getInstance()
				.getMapViewProvider();
		this.isGenSui = isGenSui;
		if (mCurrLocation != null && mMapViewProvider != null && MapboomUtils.getInstance().getMapView() != null
				&& MapboomUtils.getInstance().getmMapboxMap() != null) {
			// Moves the camera to the current point while passing the map's present zoom, so the
			// zoom level is kept.
			MapboomUtils.getInstance().jumpToCamera(MapboomUtils.getInstance().getmMapboxMap(), new LatLng(
					mCurrLocation.getLatitude(), mCurrLocation.getLongitude()), 0.0,
					MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().zoom, 0.0);
			MapboomUtils.getInstance().getMapView().postInvalidate();
		}

	}

	/**
	 * 跟随模式下将地图移到指定位置
	 *
	 * @param location 目标位置
	 */
	public void mapviewFlyMapbox(Location location) {
		mMapViewProvider = BasicApplication.getInstance()
				.getMapViewProvider();
		// Does nothing unless follow mode is on. The location is not null-checked here.
		if (isGenSui && mMapViewProvider != null && MapboomUtils.getInstance().getMapView() != null) {
			MapboomUtils.getInstance().jumpToCamera(MapboomUtils.getInstance().getmMapboxMap(), new LatLng(
					location.getLatitude(), location.getLongitude()), 0.0,
					MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().zoom, 0.0);
			MapboomUtils.getInstance().getMapView().postInvalidate();
		}
	}

	public void setGenSui(boolean isGenSui) {
		this.isGenSui = isGenSui;
	}

	public boolean getGenSuiState() {
		return this.isGenSui;
	}

	public void setCurrPositionOverlayExecuteStatus(
			boolean isCanCurrPositionOverlayExecute) {
		this.isCanCurrPositionOverlayExecute = isCanCurrPositionOverlayExecute;
	}


	/**
	 * Empty; marker drawing goes through showCurrPositionOverlayMapbox.
	 */
	public void hideCurrPositionOverlay(){
	}

	public void showCurrPositionOverlay(Location location) {
	}

	/**
	 * Needs both map and view. With a point and display enabled, it replaces the marker; otherwise
	 * it only moves an existing marker.
	 */
	public void showCurrPositionOverlayMapbox(Location location) {
		if (MapboomUtils.getInstance().getmMapboxMap() == null || MapboomUtils.getInstance().getMapView() == null) {
			return;
		}

		if (location != null && MapboomUtils.getInstance().getmMapboxMap() != null && isLocationOnMap) {

			// Removes the old marker first so that only one position marker is on the map.
			if (myMarker != null)
				MapboomUtils.getInstance().getmMapboxMap().removeMarker(myMarker);
			myMarker = MapboomUtils.getInstance().addMarker(MapboomUtils.getInstance().getmMapboxMap(),new LatLng(
							location.getLatitude(), location.getLongitude()), "我的位置",
					MapboomUtils.getInstance().getMapView().getContext(), R.drawable.arrow_on);
		} else {
			// 位置无效时把已有的标记放在北京
			LatLng lng=null;
			// The point is used when given; with null, the fixed fallback coordinates are used.
			if(location!=null)
				lng= new LatLng(
						location.getLatitude(), location.getLongitude());
			else
				lng=new LatLng(39.6, 116.6);
			if (myMarker != null) {
				myMarker.setPosition(lng);
				MapboomUtils.getInstance().getmMapboxMap().updateMarker(myMarker);
			}
		}

		MapboomUtils.getInstance().getMapView().postInvalidate();
	}

	/**
	 * Null points are ignored here, unlike a direct showCurrPositionOverlayMapbox call.
	 */
	public void changePositionOnOverlay(Location location) {
		if (location != null) {
			showCurrPositionOverlayMapbox(location);
		}
	}

	/**
	 * 弹出提示，选择是否打开定位设置
	 */
	public void showGpsOptions(final Context context) {
		String prompt = context
				.getString(R.string.beidou_check_prompt);
		String txtYes = context.getResources().getString(
				android.R.string.yes);
		String txtNo = context.getResources().getString(
				android.R.string.no);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder
				.setMessage(prompt)
				.setCancelable(false)
				.setPositiveButton(txtYes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								context.startActivity(intent);
							}
						});

		alertDialogBuilder.setNegativeButton(txtNo,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * 注册卫星状态
	 */
	public void registerSatelitesChangedObserver(
			SatelitesChangedObserver observer) {
		// Null is not filtered and duplicates are kept, so one observer added twice is notified
		// twice.
		mSatelitesChangedObservers.add(observer);
	}

	/**
	 * 删除卫星变化监听器
	 */
	public void removeSatelitesChangedObserver(
			SatelitesChangedObserver observer) {
		mSatelitesChangedObservers.remove(observer);
	}

	public void registerGPSSatelliteChangedObserver(
			GPSSatelliteChangedListener mGPSSatelliteChangedListener) {
		mGPSSatelliteChangedObservers.add(mGPSSatelliteChangedListener);
	}

	public void removeGPSSatelliteChangedObserver(
			GPSSatelliteChangedListener mGPSSatelliteChangedListener) {
		mGPSSatelliteChangedObservers.remove(mGPSSatelliteChangedListener);
	}

	public void setGPSSatelliteChangedListener(
			GPSSatelliteChangedListener mGPSSatelliteChangedListener) {
		this.mGPSSatelliteChangedListener = mGPSSatelliteChangedListener;
	}

	/**
	 * 注册位置变化监听器
	 */
	public void registerLocationChangedObserver(
			LocationChangedObserver observer) {
		if (observer != null) {
			// Null observers are skipped; duplicates are still kept.
			mLocationChangedObservers.add(observer);
		}
	}

	/**
	 * 删除位置变化监听器
	 */
	public void removeLocationChangedObserver(LocationChangedObserver observer) {
		mLocationChangedObservers.remove(observer);
	}

	/**
	 * 调用时会先关闭定位点上图并移除标记
	 *
	 * @return the isLocationOnMap
	 */
	public boolean isLocationOnMap() {
		// Always turns display off first, which removes the marker, so this always returns false.
		SignalManager.getInstance().setLocationOnMap(false);
		return isLocationOnMap;
	}

	/**
	 * @param isLocationOnMap
	 *            the isLocationOnMap to set
	 */
	public void setLocationOnMap(boolean isLocationOnMap) {
		this.isLocationOnMap = isLocationOnMap;
		// Turning display off removes the marker from the map, but myMarker keeps its reference,
		// so later moves still update it.
		if (!this.isLocationOnMap
				&& MapboomUtils.getInstance().getmMapboxMap() != null) {
			if (myMarker != null)
				MapboomUtils.getInstance().getmMapboxMap().removeMarker(myMarker);
		}
	}

	class LocationProviderChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null)
				return;
			// Toggle: the first broadcast after a registration only clears the flag, and the next
			// one re-registers the listeners and sets the flag again.
			if (intent.getAction().equals("android.location.PROVIDERS_CHANGED")) {
				LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
						+ "_onReceive", "onProviderEnabled" + isGPSOpen());
				// 过滤系统发出的不必要的广播。
				if (isGPSSwitchOpen) {
					isGPSSwitchOpen = false;
				}
				else {
					unRigesterListeners();
					isGPSSwitchOpen = true;
					registerListeners();
				}
			}
		}
	}

	class MyLocationListener implements LocationListener {
		// 当位置变化时触发
		public void onLocationChanged(Location location) {
			changeLocation(location, 1);
		}

		// 当定位提供者状态发生变化时触发
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LogUtils.i(
					LogUtils.FROM_XQ,
					"WARN_" + TAG + "_MyLocationListener",
					"onStatusChanged" + provider + "," + status);
		}

		public void onProviderEnabled(String provider) {

			LogUtils.i(
					LogUtils.FROM_XQ,
					"WARN_" + TAG + "_MyLocationListener",
					"onProviderEnabled" + provider);
		}

		public void onProviderDisabled(String provider) {
			LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG
					+ "_MyLocationListener", "onProviderDisabled" + provider);
			// A disabled provider clears all position and satellite state through gpsCloseOpation.
			gpsCloseOpation();
		}
	}

	class MyHandler extends Handler {
		private Context mContext;

		public MyHandler(Context context) {
			mContext = context;
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0，执行GPS定位,5秒钟依然没有定位成功则按定位失败处理
			if (msg.what == EXCUTE_GPS_LOCATION_TAG) {
				if (mGPSGetLocation == null) { // 过5秒没有定位结果
					LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG
							+ "_handleMessage", "GPS定位失败:mGPSGetLocation=null");
					locationOnError(mContext);
				}
			}
		}
	}

	class MyGpsStatusListener implements GpsStatus.Listener {
		// 当状态改变时触发
		public void onGpsStatusChanged(int event) {

			// Only the satellite-status event is handled below; every event still refreshes the
			// stored status.
			GpsStatus mGpsStatus = mLocationManager.getGpsStatus(null); // 取当前状态
			mLastKnownGpsStatus = mGpsStatus;
			switch (event) {
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 卫星状态改变
					Iterable<GpsSatellite> gpsSatellites = mGpsStatus.getSatellites();
					Iterator<GpsSatellite> satellitesIterator = gpsSatellites.iterator();
					mBDSSatelliteList.clear();
					mGPSSatelliteList.clear();
					while (satellitesIterator.hasNext()) {
						GpsSatellite sate = satellitesIterator.next();
						GPSInfoView.GnssType type = GPSInfoView.getGnssType(sate.getPrn());
						// Satellites whose type is NULL go into neither list.
						if(type==GPSInfoView.GnssType.NULL)
							continue;
						if(type==GPSInfoView.GnssType.BEIDOU)
							mBDSSatelliteList.add(sate);
						else
							mGPSSatelliteList.add(sate);
					}

					if(mGPSSatelliteList.size()>0){
						mGPSLastSatelliteList.clear();
						mGPSLastSatelliteList.addAll(mGPSSatelliteList);
						mGPSSLastRecordTime = System.currentTimeMillis();
					}else{
						// Hold-over: lists filled at t = 10000 and empty at t = 10600 are refilled
						// from the copy (600 < 1000); still empty at t = 11200, they are left
						// empty.
						if(System.currentTimeMillis()-mGPSSLastRecordTime<1000){
							mGPSSatelliteList.addAll(mGPSLastSatelliteList);
						}

					}
					// Null entries are skipped in this loop but not in the BeiDou loop below.
					for(GPSSatelliteChangedListener l:mGPSSatelliteChangedObservers){
						if(l!=null)
						l.GPSSatelliteChanged(mGpsStatus,mGPSSatelliteList);
					}

					if(mBDSSatelliteList.size()>0){
						mBDSLastSatelliteList.clear();
						mBDSLastSatelliteList.addAll(mBDSSatelliteList);
						mBDSLastRecordTime = System.currentTimeMillis();
					}else{
						if(System.currentTimeMillis()-mBDSLastRecordTime<1000){
							mBDSSatelliteList.addAll(mBDSLastSatelliteList);
						}
					}

					for (SatelitesChangedObserver observer : mSatelitesChangedObservers) {
						observer.statusChanged(mGpsStatus, mBDSSatelliteList);
					}
					break;

			}

		}
	}

	public static interface SatelitesChangedObserver {
		void statusChanged(GpsStatus status, List<GpsSatellite> satelites);
	}

	public static interface GPSSatelliteChangedListener {
		void GPSSatelliteChanged(GpsStatus status, List<GpsSatellite> satelites);
	}

	/**
	 * 位置信息变化事件通知监听器
	 *
	 */
	public static interface LocationChangedObserver {
		void onError(Location location);
		void onInvalid();
		void onLocationChanged(Location currLocation);
	}

	/**
	 * Declared after the methods, but like the other field initializers these run at construction,
	 * before any method can use the lists.
	 */
	private List<SatelitesChangedObserver> mSatelitesChangedObservers = new ArrayList<SatelitesChangedObserver>();
	private List<GPSSatelliteChangedListener> mGPSSatelliteChangedObservers = new ArrayList<GPSSatelliteChangedListener>();
	/**
	 * Single listener, told only when the provider closes; status events go to the list above.
	 */
	private GPSSatelliteChangedListener mGPSSatelliteChangedListener;

	private List<LocationChangedObserver> mLocationChangedObservers = new ArrayList<LocationChangedObserver>();

	/**
	 * Set by setFirstLocationListener and cleared after the first location is delivered.
	 */
	boolean isNeedLocationToMap = false;

}
