// Stand-in for the Mapbox Maps SDK (renderer): the map's Android view, a FrameLayout that draws
// no map (the native renderer can't run on the JVM). It owns one MapboxMap, hands it to
// getMapAsync callbacks once onCreate has run (then reports the first camera idle), follows the
// lifecycle calls, turns finger input into map events (tap: marker info window or map click;
// long press: long click; drag: camera pan; fling: fling listener) and shows the selected
// marker's info window view above it.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private boolean created;
    private boolean firstIdleSent;
    private boolean destroyed;

    private Marker infoWindowMarker;
    private View infoWindowView;

    public MapView(Context context) {
        this(context, null, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public MapView(Context context, MapboxMapOptions options) {
        this(context, null, options);
    }

    private MapView(Context context, AttributeSet attrs, MapboxMapOptions options) {
        super(context, attrs);
        mapboxMap = new MapboxMap(this, options != null ? options.getStyleUrl() : null);
        gestureDetector = new GestureDetector(context, new Gestures());
        setWillNotDraw(true);
    }

    // ---- lifecycle ----

    public void onCreate(Bundle savedInstanceState) {
        created = true;
        deliverMap();
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        destroyed = true;
        pendingCallbacks.clear();
    }

    // ---- map ----

    /** The callback gets the map once the main thread is free, after onCreate has run. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (destroyed) {
            return;
        }
        pendingCallbacks.add(callback);
        if (created) {
            deliverMap();
        }
    }

    private void deliverMap() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
                pendingCallbacks.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    if (!destroyed) {
                        callback.onMapReady(mapboxMap);
                    }
                }
                // The first frame of the map settles the camera: idle listeners registered by
                // then hear it once.
                if (!firstIdleSent && !destroyed) {
                    firstIdleSent = true;
                    mapboxMap.postCameraIdle();
                }
            }
        });
    }

    public void setStyleUrl(String url) {
        mapboxMap.setStyleUrl(url);
    }

    // ---- info window ----

    void showInfoWindow(Marker marker, View view) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        infoWindowMarker = view != null ? marker : null;
        infoWindowView = view;
        if (view == null) {
            return;
        }
        final Marker shown = marker;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mapboxMap.onInfoWindowClick(shown);
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mapboxMap.onInfoWindowLongClick(shown);
                return true;
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    /** Keeps the info window above its marker after camera or marker changes and layout. */
    void onCameraChanged() {
        placeInfoWindow();
    }

    private void placeInfoWindow() {
        if (infoWindowView == null || infoWindowMarker == null || infoWindowMarker.getPosition() == null) {
            return;
        }
        PointF anchor = mapboxMap.getProjection().toScreenLocation(infoWindowMarker.getPosition());
        float iconHeight = 0;
        if (infoWindowMarker.getIcon() != null && infoWindowMarker.getIcon().getBitmap() != null) {
            iconHeight = infoWindowMarker.getIcon().getBitmap().getHeight();
        }
        infoWindowView.setX(anchor.x - infoWindowView.getMeasuredWidth() / 2f);
        infoWindowView.setY(anchor.y - iconHeight - infoWindowView.getMeasuredHeight());
    }

    /** Like the real view's render surface, the map takes all the room its parent offers. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
    }

    private static int fill(int spec) {
        if (MeasureSpec.getMode(spec) != MeasureSpec.AT_MOST) {
            return spec;
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeInfoWindow();
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mapboxMap.onTap(new PointF(e.getX(), e.getY()));
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mapboxMap.onLongPress(new PointF(e.getX(), e.getY()));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            mapboxMap.moveByGesture(CameraUpdateFactory.scrollBy(distanceX, distanceY));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            mapboxMap.notifyFling();
            return true;
        }
    }
}
