/*
 * Shows a context-menu view on the map at the point of a long press and reports later taps
 * relative to that view. The first long press converts the screen position to a map point through
 * MapboomUtils and records it as mCurPoint. It notifies the long-press listener, then measures the
 * view and adds it to the MapView at the touch position. While mCurPoint is set, further long
 * presses go to the superclass, and down events are consumed and reported as on or off the view.
 * removeView clears mCurPoint, which lets the next long press open the menu again.
 */
package com.zalnefen.app.nav;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.MapViewProvider;
import com.mapbox.mapboxsdk.maps.MapView;

public class ContextMenuOverlay extends STOverlay {
    protected MapViewProvider mMapViewProvider;

    private OnContextMenuLongPressChangedListener mLongPressChangedListener;

    private ContextMenuSingleTapConfirmedListener mContextMenuSingleTapConfirmedListener;

    /**
     * Map point of the press that opened the menu. Null means no menu is open, and both touch
     * handlers branch on it.
     */
    private CustomPoint mCurPoint;
    private View mContextMenuView;
    /**
     * Measured size from the last long press; together with the view position it forms the hit box
     * for taps.
     */
    private int mContextMenuViewWidth;
    private int mContextMenuViewHeight;
    /**
     * Set by resume and cleared by destroy, in both cases only when the provider has a map view.
     */
    private boolean isAddContextMenuOverlay = false;// 防止多次被添加到地图

    /**
     * onCreateView runs inside this constructor, so a subclass override runs before the subclass's
     * own field initializers. The base version returns null, which means no menu view.
     */
    public ContextMenuOverlay(Context ctx, MapViewProvider st) {
        super(ctx);
        mMapViewProvider = st;
        mContextMenuView = onCreateView();
        resume();
    }

    public ContextMenuOverlay(Context ctx, MapViewProvider st, View v) {
        super(ctx);
        mMapViewProvider = st;
        mContextMenuView = v;
        resume();
    }

    public View getContextMenuView() {
        return mContextMenuView;
    }

    public View onCreateView() {
        return null;
    }

    /**
     * Draws nothing, because the menu is a child view of the map, not canvas content.
     */
    @Override
    protected void draw(final Canvas canvas, final MapView mapView,
                        final boolean shadow) {
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event,
                                        final MapView mapView) {
        final int action = event.getAction();
        // A down event with no current point is passed to onSingleTapUp. One with a current point
        // is consumed and tells the listener whether it fell on the menu view or outside it.
        // Other actions go to onSingleTapConfirmed.
        if (action == MotionEvent.ACTION_DOWN) {
            if (mCurPoint == null) {
                return super.onSingleTapUp(event, mapView);
            } else {
                float x = event.getX();
                float y = event.getY();
                if (mContextMenuSingleTapConfirmedListener != null) {
                    // Edges are inclusive. The position is the touch point set in onLongPress, and
                    // the size is the measurement taken then.
                    if (mContextMenuView != null
                            && x >= mContextMenuView.getX() && x <= mContextMenuView.getX() + mContextMenuViewWidth
                            && y >= mContextMenuView.getY() && y <= mContextMenuView.getY() + mContextMenuViewHeight) {
                        mContextMenuSingleTapConfirmedListener.SingleTapOnView(mCurPoint);
                    } else {
                        mContextMenuSingleTapConfirmedListener.SingleTapOutSideView(mCurPoint);
                    }
                }
                // The event is consumed even without a listener, so the superclass never sees it.
                return true;
            }
        } else {
            return super.onSingleTapConfirmed(event, mapView);
        }
    }

    @Override
    public boolean onLongPress(final MotionEvent event, final MapView mapView) {
        float x = event.getX();
        float y = event.getY();
        // This branch runs only while no point is held; it takes the pressed point as the current
        // one and hands it to the listener.
        if (mCurPoint == null) {
            if (mContextMenuView != null) {
                // Detaching any earlier copy first keeps the view from being added to the map
                // twice.
                mapView.removeView(mContextMenuView);
            }
            mCurPoint = MapboomUtils.getInstance().fromScreenLocation(MapboomUtils.getInstance().getmMapboxMap(), x, y);
            if (mLongPressChangedListener != null) {
                mLongPressChangedListener.longPressChanged(mCurPoint);
            }
            if (mContextMenuView != null) {
                // Unspecified measure specs let the view report its natural size. That size
                // becomes both its layout size and its hit box.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mContextMenuView.measure(w, h);
                mContextMenuViewWidth = mContextMenuView
                        .getMeasuredWidth();
                mContextMenuViewHeight = mContextMenuView
                        .getMeasuredHeight();
                // The view's top-left corner sits at the touch point.
                mContextMenuView.setX(x);
                mContextMenuView.setY(y);
                mapView.addView(mContextMenuView, mContextMenuViewWidth,
                        mContextMenuViewHeight);
            }

            if (mMapViewProvider != null
                    && mMapViewProvider.getMapView() != null) {
                mMapViewProvider.getMapView().invalidate();
            }
            return true;
        } else {
            return super.onLongPress(event, mapView);
        }
    }

    /**
     * Only sets the flag once a map view exists. It is called from both constructors.
     */
    public void resume() {
        if (mMapViewProvider == null || mMapViewProvider.getMapView() == null) {
        } else {
            if (!isAddContextMenuOverlay) {
                isAddContextMenuOverlay = true;
            }
        }
    }

    /**
     * Does nothing until the provider returns a map view. Otherwise it clears the flag and removes
     * the menu.
     */
    public void destroy() {
        if (mMapViewProvider == null || mMapViewProvider.getMapView() == null) {
        } else {
            isAddContextMenuOverlay = false;

            removeView();
        }
    }

    /**
     * Detaches the view and clears mCurPoint, which lets onLongPress open a menu again. This
     * happens only when a menu view exists.
     */
    public void removeView() {
        if (mContextMenuView != null) {
            mMapViewProvider.getMapView().removeView(mContextMenuView);
            mCurPoint = null;
        }
    }

    public void setOnContextMenuLongPressChangedListener(
            OnContextMenuLongPressChangedListener l) {
        mLongPressChangedListener = l;
    }

    public void setContextMenuSingleTapConfirmedListener(
            ContextMenuSingleTapConfirmedListener l) {
        mContextMenuSingleTapConfirmedListener = l;
    }

    public interface OnContextMenuLongPressChangedListener {
        public void longPressChanged(CustomPoint p);
    }

    public interface ContextMenuSingleTapConfirmedListener {
        public void SingleTapOnView(CustomPoint p);

        public void SingleTapOutSideView(CustomPoint p);
    }
}
