/*
 * Entry model for the search screen. openSearchModel takes the shared instance from ModelManager,
 * gives it the map provider, pushes it, and hides the assign tool. start then sets
 * MapLayerUtil.isSearch and pushes a SearchUpperlayerView onto OverViewManager. Most other methods
 * delegate to the SearchServer instance for the given context: they set listeners, start or cancel
 * a search, move between pages, and read the search key. In the lifecycle, pause cancels the
 * running search task and stop clears the server's state.
 */
package com.veldavel.app.model.search;

import android.content.Context;
import android.os.Bundle;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MapLayerUtil;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.OverViewCommunicateUtil;
import com.zalvatro.common.MoreFetchTaskListener;
import com.zalvatro.common.SearchServer;
import com.zalvatro.common.SearchTaskListener;

public class SearchModel extends BaseModel {
	
	private MapViewProvider mMapViewProvider;
	
	public static String getClassPath() {
		return SearchModel.class.getName();
	}
	
	public void setMapViewProvider(MapViewProvider mMapViewProvider) {
		this.mMapViewProvider = mMapViewProvider;
	}
	
	public static void openSearchModel(MapViewProvider mapViewProvider, Context context) {
		// The cast relies on ModelManager returning a SearchModel for this class path.
		SearchModel mModel = (SearchModel) ModelManager.getInstance().getModel(SearchModel.getClassPath());
		mModel.setMapViewProvider(mapViewProvider);
		ModelManager.getInstance().push(context, mModel);
		
		OverViewCommunicateUtil.hideAssignTool();
	}
	
	@Override
	public void start(Context context) {
		// The flag is set before the search view is pushed.
		MapLayerUtil.isSearch = true;
		SearchUpperlayerView mSearchView = new SearchUpperlayerView(context, getClassPath(), null);
		OverViewManager.getIntance().push(mSearchView);
	}
	
	@Override
	public void pause(Context context) {
		super.pause(context);
		// Cancels the search task on pause so no search keeps running while the screen is paused.
		SearchServer.getInstance(context).cancleTask();
	}
	
	@Override
	public void resume(Context context) {
		super.resume(context);
	}
	
	@Override
	public void stop(Context context) {
		super.stop(context);
		// Stop goes further than pause and clears the server's state, not just the running task.
		SearchServer.getInstance(context).clear();
	}
	
	/**
	 * Sends a bundle to the current upper-layer view's main callback; it does nothing if there is
	 * no current view or it has no callback.
	 */
	public static void showAssignTool() {
		OverView mCurrView = OverViewManager.getIntance().getCurrentUpperLayerView();
		if (mCurrView != null) {
			if (mCurrView.mCallbackMainListener != null) {
				Bundle mBundle = new Bundle();
				mBundle.putInt("immediate", 24);
				mCurrView.mCallbackMainListener.immediateOverViewCall(mBundle);
			}
		}
	}
	
	public void setSearchTaskListener(Context context, SearchTaskListener listener) {
		SearchServer.getInstance(context).setSearchTaskListener(listener);
	}
	
	public void setMoreFetchTaskListener(Context context, MoreFetchTaskListener listener) {
		SearchServer.getInstance(context).setMoreFetchTaskListener(listener);
	}
	
	public void cancleSearchTask(Context context) {
		SearchServer.getInstance(context).cancleTask();
	}
	
	public void startSearchTask(Context context, String key, int pageIndex) {
		SearchServer.getInstance(context).doSearchTask(context, key, pageIndex);
	}
	
	public boolean doSearchForNextPage(Context context) {
		// Returns the server's boolean result and passes false as its second argument; the
		// previous-page call does the same.
		return SearchServer.getInstance(context).doSearchForNextPage(context, false);
	}
	
	public boolean doSearchForPrePage(Context context) {
		return SearchServer.getInstance(context).doSearchForPrePage(context, false);
	}
	
	public String getSearchKey(Context context) {
		return SearchServer.getInstance(context).getSearchKey();
	}
	
	/**
	 * A fixed page size of 10.
	 */
	public static int getPageCount() {
		return 10;
	}
	
}
