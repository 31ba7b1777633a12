/*
 * Places a single search marker on the Mapbox map through a lazily created singleton, and hides it
 * again on request. showPoint packs its arguments into a SearchPoint and publishes it through
 * MapLayerUtil's static fields. It draws only when the application's map view provider and its map
 * view both exist. showPointOnMapbox reuses one Marker and one decoded icon across calls, and
 * clearPoint relies on the marker and IconFactory that showPoint leaves behind.
 */
package com.zalnefen.app.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.io.ByteArrayOutputStream;

public class SearchDimingShowPoint {
	
	private static final String TAG = SearchDimingShowPoint.class.getSimpleName();
	private static SearchDimingShowPoint mInstance;
	private IconFactory iconFactory = null;
	/**
	 * Stays set after clearPoint, which only swaps its icon, so the next showPoint moves this
	 * marker instead of adding a second one.
	 */
	public Marker searchMarker = null;
	private Icon tranIcon = null,icon = null;
	private MapViewProvider mMapViewProvider;
	
	private SearchDimingShowPoint() {
	}
	
	public static SearchDimingShowPoint getInstance() {
		if (mInstance == null) {
			mInstance = new SearchDimingShowPoint();
		}
		return mInstance;
	}

	public void showPoint(double latitude, double lontitude, double altitude,Context context,int resID,String title,double zoom,boolean isCollItemClick) {
		if(null==iconFactory){
			iconFactory = IconFactory.getInstance(context);
		}
		
		SearchPoint mSearchPoint = new SearchPoint();
		mSearchPoint.setLat(latitude);
		mSearchPoint.setLon(lontitude);
		mSearchPoint.setAlt(altitude);
		mSearchPoint.setContext(context);
		mSearchPoint.setResID(resID);
		mSearchPoint.setTitle(title);
		mSearchPoint.setZoom(zoom);
		mSearchPoint.setCollItemClick(isCollItemClick);
		//开始保存数据
		MapLayerUtil.searchPoint = mSearchPoint;
		MapLayerUtil.longClickPoint = mSearchPoint;
		mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
		if (mMapViewProvider != null && mMapViewProvider.getMapView() != null) {
			showPointOnMapbox(latitude, lontitude, context, resID, title, zoom,isCollItemClick);
		}
		LogUtils.i(LogUtils.FROM_XQ, "WARN_"+TAG+"_showPoint",
				""+latitude+","+lontitude+",title:"+title+",zoom:"+zoom+",isCollItemClick:"+isCollItemClick);
	}
	
	/**
	 * 清除搜索点显示
	 */
	public void clearPoint(){
		mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
		if (mMapViewProvider != null && mMapViewProvider.getMapView() != null) {
			removeMapboxPoint();
		}
	}
	
	private void showPointOnMapbox(double latitude, double lontitude, Context context,int resID,String title,double zoom,boolean isCollItemClick){
		MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
		if(null!=mMapboxMap){
			mMapboxMap.setInfoWindowAdapter(null);
		// Decoded only on the first draw; later calls reuse this icon whatever resID they pass.
		if(icon==null){
			// Use BitmapFactory to load a bitmap from resources
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resID);
			icon = iconFactory.fromBitmap(bitmap);
		}
		// A zoom of -1 means keep the current zoom. With isCollItemClick true the level is 15;
		// with zoom 12 it is 12; with zoom -1 it comes from the camera, and the check below then
		// moves no camera.
		double zoomLevel = -1;
		if (isCollItemClick) {
			zoomLevel = 15;
		}else if (zoom != -1) {
			zoomLevel = zoom;
		}else {
			zoomLevel = mMapboxMap.getCameraPosition().zoom;
		}
		if (searchMarker != null) {
			searchMarker.setPosition(new LatLng(latitude, lontitude));
			searchMarker.setIcon(icon);
		}else {
			searchMarker = mMapboxMap.addMarker(new MarkerOptions()
					.position(new LatLng(latitude, lontitude))
					.icon(icon));
		}
		if (isCollItemClick || zoom != -1) {
			MapboomUtils.getInstance().jumpToCamera(mMapboxMap, new LatLng(latitude, lontitude), 0,
					zoomLevel, 0);
		}
		}
	}

	
	/**
	 * PNG is lossless, so the quality argument 100 does not change the bytes.
	 */
	public static byte[] bitmap2Bytes(Bitmap bm) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    return baos.toByteArray();
	}
	
	private void removeMapboxPoint(){
		MapboxMap mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
		// A non-null searchMarker means showPointOnMapbox has run, which needs showPoint to have
		// set iconFactory first.
		if (mMapboxMap != null && searchMarker != null) {
			// The marker is kept on the map and given an icon built once from an inline pixel
			// array, rather than being removed.
			if(tranIcon==null){
				tranIcon = iconFactory.fromBitmap(
						Bitmap.createBitmap(new int[]{0,0,0}, 1, 2,1,1, Bitmap.Config.ARGB_8888));
			}
			searchMarker.setIcon(tranIcon);
		}
	}

}
