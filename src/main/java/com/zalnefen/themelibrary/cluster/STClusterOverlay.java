/*
 * Keeps the overlay's list of marks and the current set of clusters built from them, with abstract
 * hooks that subclasses fill in to draw clusters and to supply the grouping algorithm. Adding
 * marks passes each mark's geographic position and screen point to calMapPixels, then regroups the
 * whole list through the subclass's clusterer, which also drops any focused cluster or mark. Focus
 * is tracked by cluster reference and by mark UID, where any UID below STMark.FIRST_ID means
 * nothing is focused. An optional bitmap icon and a text offset are stored here for subclasses to
 * draw with.
 */
package com.zalnefen.themelibrary.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.zalnefen.app.nav.STOverlay;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class STClusterOverlay extends STOverlay {

    public interface OnClickItemListener {
        boolean onSingleTapConfirmed(MotionEvent event, MapView view);
        void onClickCluster(STCluster cluster);
        void onClickMark(STMark mark);
    }

    /**
     * UID of the focused mark; 0 or any value below STMark.FIRST_ID stands for none.
     */
    protected int mFocusedMarkUID;
    protected STCluster mFocusedCluster;

    protected float offsetX, offsetY;

    protected int currentZoomLevel;

    protected Point tempPoint = new Point();

    protected ArrayList<STMark> mMarkList = new ArrayList<>();
    /**
     * Replaced wholesale by each clustering pass rather than updated.
     */
    protected HashSet<? extends STCluster> mClusterSet = new HashSet<>();

    protected OnClickItemListener mListener;

    protected Bitmap mIcon;
    protected int iconWidth, iconHeight;

    public abstract Clusterer<? extends STCluster> getClusterer();

    public abstract void drawCluster(Canvas canvas, STCluster cluster);

    public abstract void drawMark(Canvas canvas, STCluster mark);

    public STClusterOverlay(Context context) {
        super(context);
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public void setIcon(Bitmap icon, DisplayMetrics metrics) {
        mIcon = icon;
        // Stores the bitmap's size scaled to the given display density, which subclasses use for
        // layout and hit areas.
        iconWidth = icon.getScaledWidth(metrics);
        iconHeight = icon.getScaledHeight(metrics);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float xx) {
        offsetX = xx;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float yy) {
        offsetY = yy;
    }

    @Override
    protected void draw(Canvas canvas, MapView mapView, boolean b) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return true;
    }

    public void add(MapView mapView, STMark mark) {
        boolean flag = false;
        // Null marks and marks without a geographic point are skipped, and then nothing is
        // regrouped.
        if(mark != null && mark.getGeoPoint() != null)
            flag = mMarkList.add(mark);

        if(flag) {
            calMapPixels(mapView, mark.getGeoPoint(),
                    mark.getPoint());
            // The whole list is regrouped, not just the new mark.
            clusterMark(mapView);
        }
    }

    public void add(MapView mapView, List<STMark> markList) {
        // Each mark's screen point is passed to calMapPixels before the marks join the list, and
        // the list is regrouped once at the end.
        for(STMark mark : markList) {
            calMapPixels(mapView, mark.getGeoPoint(),
                    mark.getPoint());
        }

        mMarkList.addAll(markList);
        clusterMark(mapView);
    }

    public boolean remove(MapView mapView, STMark mark) {
        return false;
    }

    public void clear() {
        mMarkList.clear();
        mClusterSet.clear();
    }

    protected Point calMapPixels(MapView mapView, LatLng point, Point pixels) {
        return new Point();
    }

    protected void clusterMark(MapView mapView) {
        Clusterer<? extends STCluster> clusterer = getClusterer();
        if(clusterer == null) return;

        // Focus is reset before the set is replaced, since the focused cluster belongs to the old
        // set.
        mFocusedCluster = null;
        mFocusedMarkUID = 0;

        mClusterSet = clusterer.clustering(mapView, mMarkList);
    }

    protected STMark getFocusedMark(List<STMark> markList) {
        // UIDs start at FIRST_ID, so the 0 left by clusterMark or closeFocusedMark can match no
        // mark and the scan is skipped.
        if(mFocusedMarkUID < STMark.FIRST_ID)
            return null;

        for(STMark mark : markList) {
            if(mark.getUid() == mFocusedMarkUID) {
                return mark;
            }
        }

        return null;
    }

    public void closeFocusedMark() {
        if(mFocusedCluster != null) {
            mFocusedCluster.setFocused(false);
            mFocusedCluster = null;
        }

        mFocusedMarkUID = 0;
    }

    public OnClickItemListener getListener() {
        return mListener;
    }

    public void setListener(OnClickItemListener listener) {
        mListener = listener;
    }

    /**
     * Non-static inner class, so each clusterer is tied to one overlay instance and can read its
     * fields.
     */
    public abstract class Clusterer<T extends STCluster> {
        public abstract T getNewCluster(int clusterHalfWidth,
                                        int clusterHalfHeight);
        public abstract HashSet<T> clustering(MapView mapView, List<STMark> markList);
    }
}
