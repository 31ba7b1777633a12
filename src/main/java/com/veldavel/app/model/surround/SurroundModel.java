/*
 * Keeps the center of a nearby search and runs that search through the shared SearchServer. A
 * center is stored by setSurroundCenter or startWithSurroundCenter; start then pushes a
 * SurroundUpperlayerView and gives it the center's label and coordinates. Searches turn the radius
 * saved in preferences into a level before asking SearchServer for a page; pause cancels the
 * running task and stop clears the server.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.signal.SignalManager;
import com.veldavel.app.model.search.R;
import com.zalvatro.common.MoreFetchTaskListener;
import com.zalvatro.common.SearchServer;
import com.zalvatro.common.SurroundTaskListener;

public class SurroundModel extends BaseModel {

	/**
	 * Preference key also written by SurroundResetRadiusPopup; the stored value is a radius in
	 * meters.
	 */
	public static final String SURROUND_RADIUS = "sourroundradius";
	public static final int DEFAULT_RADIUS = 5000;

	/**
	 * Empty until a caller sets a label or getSurroundCenterPointName picks one.
	 */
	private String mSurroundCenterPointName = "";
	private double mLon;
	private double mLat;
	private int level;
	private MapViewProvider mMapViewProvider;
	private Context mContext;

	public void setMapViewProvider(MapViewProvider provider) {
		this.mMapViewProvider = provider;
	}

	@Override
	public void start(Context context) {
		// Stored first because getSurroundCenterPointName, called below, reads mContext when no
		// label was set.
		this.mContext = context;
		SurroundUpperlayerView contentView = new SurroundUpperlayerView(context, this.getClass().getName(), null);
		OverViewManager.getIntance().push(contentView);
		contentView.setSurroundCenter(this.getSurroundCenterPointName(), mLon, mLat);
	}

	public String getSurroundCenterPointName() {
		// Chooses and caches a label: the user's location if a valid fix exists, else the current
		// map center. With an empty label this needs mContext, so it only works after start.
		if (TextUtils.isEmpty(mSurroundCenterPointName)) {
			if (SignalManager.getInstance().getValidLocation() != null) {
				mSurroundCenterPointName = mContext.getString(R.string.my_location);
			} else {
				mSurroundCenterPointName = mContext.getString(R.string.curr_map_center_point);
			}
		}
		return mSurroundCenterPointName;
	}

	public void startWithSurroundCenter(Context context, String title, double lon, double lat) {
		this.mSurroundCenterPointName = title;
		this.mLon = lon;
		this.mLat = lat;
		this.start(context);
	}

	/**
	 * Only records the center and level; nothing is shown until start runs.
	 */
	public void setSurroundCenter(Context context, String title, double lon, double lat, int level) {
		this.mSurroundCenterPointName = title;
		this.mLon = lon;
		this.mLat = lat;
		this.level = level;
	}

	@Override
	public void pause(Context context) {
		super.pause(context);
		SearchServer.getInstance(context).cancleTask();
	}

	@Override
	public void stop(Context context) {
		super.stop(context);
		SearchServer.getInstance(context).clear();
	}

	public static void showAssignTool() {
		OverView view = OverViewManager.getIntance().getCurrentUpperLayerView();
		if (view != null && view.mCallbackMainListener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("immediate", 24);
			view.mCallbackMainListener.immediateOverViewCall(bundle);
		}
	}

	/*
	 * 搜索相关接口
	 */
	public void setSurroundTaskListener(Context context, SurroundTaskListener l) {
		SearchServer.getInstance(context).setSurroundTaskListener(l);
	}

	public void setMoreFetchTaskListener(Context context, MoreFetchTaskListener l) {
		SearchServer.getInstance(context).setMoreFetchTaskListener(l);
	}

	public void cancleSearchTask(Context context) {
		SearchServer.getInstance(context).cancleTask();
	}

	public void startSurroundTask(Context context, String serachKey, int pageIndex, double lon, double lat) {
		// CustomPoint takes latitude first, reversing this method's lon, lat order.
		CustomPoint p = new CustomPoint(lat, lon);
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		int level;
		// The level is the saved radius divided by 5000, e.g. 20000 m gives level 4 and 100000 m
		// gives 20; any unlisted value falls through the default label to level 1.
		int selectedRadius = pref.getInt(SURROUND_RADIUS, DEFAULT_RADIUS);
		switch (selectedRadius) {
		default:
		case 5000:
			level = 1;
			break;
		case 10000:
			level = 2;
			break;
		case 20000:
			level = 4;
			break;
		case 50000:
			level = 10;
			break;
		case 100000:
			level = 20;
			break;
		}
		SearchServer.getInstance(context).doSurroundWithPointTask(context, serachKey, pageIndex, p, level);
	}

	public boolean doSearchForNextPage(Context context) {
		return SearchServer.getInstance(context).doSearchForNextPage(context, true);
	}

	public boolean doSearchForPrePage(Context context) {
		return SearchServer.getInstance(context).doSearchForPrePage(context, true);
	}

	public String getSearchKey(Context context) {
		return SearchServer.getInstance(context).getSearchKey();
	}

	public static int getPageCount() {
		return 10;
	}
}
