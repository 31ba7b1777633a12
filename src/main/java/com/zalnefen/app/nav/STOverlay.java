/*
 * Base for overlays drawn on a MapView that keeps the Context given at construction. Subclasses
 * must implement draw and can handle single-tap, tap-up or long-press by overriding the matching
 * method; handlers left alone report the event as unhandled.
 */
package com.zalnefen.app.nav;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * 地图覆盖层基类：在地图上绘制并处理手势。手势回调返回 true 表示已处理，默认不处理。
 */
public abstract class STOverlay {
    protected final Context mContext;

    public STOverlay(Context context) {
        mContext = context;
    }

    /**
     * 绘制覆盖层。
     *
     * @param shadow 为 true 时绘制阴影层
     */
    protected abstract void draw(Canvas canvas, MapView mapView, boolean shadow);

    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onSingleTapUp(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }
}
