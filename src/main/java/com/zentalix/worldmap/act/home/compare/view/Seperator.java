/*
 * Draggable divider for the split comparison view. BaseLayer forwards events through move:
 * ACTION_DOWN starts a drag, and each ACTION_MOVE resizes the left-side layout to the finger's x
 * and recenters the active and passive maps. ACTION_UP ends the drag. Touches that reach
 * onTouchEvent directly are consumed but do nothing, because only move sets the flag that enables
 * handling. The layout and both maps must be supplied through the setters before a drag has any
 * effect.
 */
package com.zentalix.worldmap.act.home.compare.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnefen.app.custom.CustomPoint;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.act.home.compare.CompareThemeActivity;

/**
 * Seperator
 * 分割线View
 */
public class Seperator extends ImageView {
    private static final String TAG = "Seperator";
    private RelativeLayout mLayout;
    private boolean isMoving;
    private MapView mActiveMap;
    private MapboxMap mActiveMapboxMap, mPassiveMapboxMap;
    private MapView mPassiveMap;
    /**
     * The active map's target when the drag began; ACTION_MOVE does nothing while it is null.
     */
    private CustomPoint mCenter;
    private float mCenterX = 0;
    /**
     * Set by move and cleared after every onTouchEvent call, so each event that should be handled
     * needs its own move call.
     */
    private boolean mFlag = false;

    public Seperator(Context context, AttributeSet attrs) {
        super(context, attrs);
        isMoving = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFlag) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:  //完成点击 开始活动
                    isMoving = true;  //活动标志
                    // If the layout or active map is missing, the drag still counts as started,
                    // but mCenter stays null and later moves are ignored.
                    if (mLayout != null && mActiveMapboxMap != null && mActiveMap != null) {
                        LatLng latLng = mActiveMapboxMap.getCameraPosition().target;
                        mCenter = new CustomPoint(latLng.getLatitude(), latLng.getLongitude());
                        mCenterX = mActiveMap.getWidth() / 2;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:   //移动事件
                    if (mLayout != null && mActiveMap != null && mCenter != null && mActiveMapboxMap != null) {
//                    1.改变导航栏宽度
                        CompareThemeActivity activity = (CompareThemeActivity) mActiveMap.getContext();
                        int contentWidth = ScreenUtils.getScreenWidth(activity);
                        int contentHeight = ScreenUtils.getScreenHeight(activity);

                        //                    2.移动两边地图的中心坐标点
                        LatLng centerCP = mActiveMapboxMap.getCameraPosition().target;
                        double zoomLvl = mActiveMapboxMap.getCameraPosition().zoom;  // 变焦级别
                        ViewGroup.LayoutParams layoutParams = mLayout.getLayoutParams();  // 拿到导航的
                        // The finger's x becomes the layout width. The new left-map center
                        // longitude comes from the screen point halfway across it, using integer
                        // halving; for example, x = 600 probes (300, H/2). Latitude is kept from
                        // the current camera, so only the horizontal position shifts.
                        int leftWidth = (int) event.getX();       //以左侧为活动侧  左侧  屏幕要重新计算下
                        LatLng centerPoint = mActiveMapboxMap.getProjection().fromScreenLocation(new PointF(leftWidth / 2, contentHeight / 2));
                        layoutParams.width = leftWidth;
                        mLayout.setLayoutParams(layoutParams);  // 重新设置layout 的参数
                        mActiveMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(centerCP.getLatitude(), centerPoint.getLongitude())).build()));

                        /**
                         * 移动PassiveMap
                         * 逻辑：分屏后的passiveMap 屏幕的中心点对应的地理经纬度
                         */
                        int rightWidth = mActiveMap.getWidth() + mPassiveMap.getWidth() / 2;
                        // The passive map's center longitude is read from the active map's
                        // projection at the active width plus half the passive width. For example,
                        // widths 600 and 480 probe x = 840.
                        LatLng rightCP = mActiveMapboxMap.getProjection().fromScreenLocation(new PointF(rightWidth, contentHeight / 2));
                        // Zoom matches the active map's, e.g. 12.7 stays 12.7.
                        CameraPosition p = new CameraPosition.Builder().target(new LatLng(centerCP.getLatitude(), rightCP.getLongitude())).zoom(zoomLvl).build();
                        mPassiveMapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(p));

                        mPassiveMap.postInvalidate();
                    }
                    break;
                case MotionEvent.ACTION_UP:  //完成活动
                    // Clearing isMoving lets BaseLayer route the next touches back to the maps.
                    mCenter = null;
                    isMoving = false;
                    break;
            }
        }
        mFlag = false;
        // Always true, so move reports every event as handled.
        return true;
    }

    private void setPassMapViewPosition() {
    }


    public RelativeLayout getLayout() {
        return mLayout;
    }

    public void setLayout(RelativeLayout layout) {
        this.mLayout = layout;
    }

    public MapView getActiveMap() {
        return mActiveMap;
    }

    public void setActiveMap(MapView mActive) {
        this.mActiveMap = mActive;
    }

    public MapboxMap getmActiveMapboxMap() {
        return mActiveMapboxMap;
    }

    public void setmActiveMapboxMap(MapboxMap mActiveMapboxMap) {
        this.mActiveMapboxMap = mActiveMapboxMap;
    }

    public MapView getmPassiveMap() {
        return mPassiveMap;
    }

    public void setmPassiveMap(MapView mPasMap) {
        this.mPassiveMap = mPasMap;
    }

    public MapboxMap getmPassiveMapboxMap() {
        return mPassiveMapboxMap;
    }

    public void setmPassiveMapboxMap(MapboxMap mPassiveMapboxMap) {
        this.mPassiveMapboxMap = mPassiveMapboxMap;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setMoving(boolean moving) {
        this.isMoving = moving;
    }

    public boolean move(MotionEvent ev) {
        // Enables handling for exactly this one event; see mFlag.
        mFlag = true;
        return this.onTouchEvent(ev);
    }
}
