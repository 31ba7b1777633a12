/*
 * Routes each touch on the map-comparison screen according to a mode set by setModeMapbox: mode 10
 * lets a Seperator be dragged between the two maps, mode 20 echoes touches to a TwinPointerLayer,
 * and mode 30 leaves a transparency SeekBar its own touches. Before handing an event to the left
 * map view, it points one shared MapboxChangeListener at an active and a passive map and attaches
 * it to the left map's camera moves. Until setModeMapbox has run, touches take the default
 * FrameLayout path. In mode 30 the SeekBar also sets the opacity of a raster layer on the left
 * map.
 */
package com.zentalix.worldmap.act.home.compare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.CompareThemeFragment;
import com.zentalix.worldmap.act.home.compare.MapboxChangeListener;

public class BaseLayer extends FrameLayout {
    private static final String TAG = "BaseLayer";
    /**
     * Only 10, 20 and 30 get special routing; any other value takes the default dispatch.
     */
    private int mMode;
    private MapboxMap mLeftMapboxMap, mRightMapboxMap;
    private MapView mLeftMapView, mRightMapView;
    private float mS;
    /**
     * Last touch point, and the transparency bar's corners in this layout's coordinates: ltX/ltY
     * is the top-left and rbX/rbY the bottom-right.
     */
    private float mX, mY, ltX, ltY, rbX, rbY;
    private RelativeLayout mBaseLayout;
    private LinearLayout ll_transparency;
    /**
     * Replaced on each setModeMapbox call; while it is null, dispatchTouchEvent uses the default
     * path.
     */
    private MapboxChangeListener mListener;

    public BaseLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMode = 30;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mX = ev.getX();
        mY = ev.getY();
        if (mLeftMapView == null || mRightMapView == null
                || mLeftMapboxMap == null || mRightMapboxMap == null || mListener == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (mMode) {
            case 10:
                if (mBaseLayout == null) {
                    mBaseLayout = findViewById(R.id.base_map_layout);
                }
                // Reread on every touch because the Seperator resizes this layout while dragging,
                // which moves the line.
                mS = mBaseLayout.getLayoutParams().width;
                Seperator seperator = findViewById(R.id.seperate);  // 拿到分割线的引用
                // Once ACTION_DOWN has started a drag, every event up to ACTION_UP goes to the
                // separator, wherever the finger is.
                if (seperator.isMoving()) { // 开始滑动
                    return seperator.move(ev);
                }

                Log.i(TAG, "dispatchTouchEvent: mx=" + mX + "ms=" + mS);
                // A touch up to 40 px right of the line grabs the separator. For example, with mS
                // = 500, x = 530 starts a drag, while x = 560 or x = 450 goes to the left map
                // view.
                if (mX > mS) //判断是哪侧活动
                {
                    Log.i("<<<---", "mX >= mS , ..........50");
                    if (mX <= mS + 40)//判断是否为距离图层分割线比较近 的情况下 40
                    {
                        Log.i("<<<---", "mX <= mS + 20, mLeftMap 为ActiveMap.....52");
                        mListener.setActiveMap(mLeftMapView);
                        mListener.setPassiveMap(mRightMapView);
                        mListener.setmActiveMapboxMap(mLeftMapboxMap);
                        mListener.setmPassiveMapboxMap(mRightMapboxMap);
                        // Removing before adding keeps the listener registered only once on the
                        // left map, however often this runs. Removing it from the right map leaves
                        // it attached to the left map alone.
                        mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                        mLeftMapboxMap.addOnCameraMoveListener(mListener);
                        mRightMapboxMap.removeOnCameraMoveListener(mListener);
                        // The separator needs the layout to resize and both maps to recenter, so
                        // they are set before the event is passed.
                        seperator.setLayout(mBaseLayout);
                        seperator.setActiveMap(mLeftMapView);
                        seperator.setmActiveMapboxMap(mLeftMapboxMap);
                        seperator.setmPassiveMap(mRightMapView);
                        seperator.setmPassiveMapboxMap(mRightMapboxMap);
                        return seperator.move(ev);  // 调用move方法
                    }

                    return mLeftMapView.dispatchTouchEvent(ev);
                } else {
                    Log.i("<<<---", "mX < mS , <<<<<<<<<<.....80");
                    if (mLeftMapboxMap != null) {
                        mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                    }
                    if (mLeftMapView != null && mRightMapboxMap != null && mLeftMapboxMap != null && mRightMapboxMap != null) {
                        Log.i("<<<---", "mLeftMap.getMapChangeListenerCount() > 0, mLeftMap 为ActiveMap.....82");
                        mListener.setActiveMap(mLeftMapView);
                        mListener.setPassiveMap(mRightMapView);
                        mListener.setmActiveMapboxMap(mLeftMapboxMap);
                        mListener.setmPassiveMapboxMap(mRightMapboxMap);
                        mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                        mLeftMapboxMap.addOnCameraMoveListener(mListener);
                        mRightMapboxMap.removeOnCameraMoveListener(mListener);
                        return mLeftMapView.dispatchTouchEvent(ev);
                    } else {
                        Log.i("<<<---", "mLeftMap.getMapChangeListenerCount() < 0, mRightMap 取消MapChangeListener.......91");
                        if (mLeftMapView != null && mRightMapboxMap != null) {
                            mRightMapboxMap.removeOnCameraMoveListener(mListener);
                            return mLeftMapView.dispatchTouchEvent(ev);
                        }
                    }
                }
                // 未处理时继续按下面的方式分发
            case 20:
                TwinPointerLayer layer = findViewById(R.id.pointer_layout);

                if (mLeftMapView != null) {
                    mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                }
                if (mLeftMapView != null && mRightMapboxMap != null && mLeftMapboxMap != null && mRightMapboxMap != null) {
                    // Mode 20 records the right map as active and the left as passive, while the
                    // listener is still attached to the left map's camera moves.
                    mListener.setActiveMap(mRightMapView);
                    mListener.setPassiveMap(mLeftMapView);
                    mListener.setmActiveMapboxMap(mRightMapboxMap);
                    mListener.setmPassiveMapboxMap(mLeftMapboxMap);
                    mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                    mLeftMapboxMap.addOnCameraMoveListener(mListener);
                    mRightMapboxMap.removeOnCameraMoveListener(mListener);
                } else {
                    if (mRightMapboxMap != null) {
                        mRightMapboxMap.removeOnCameraMoveListener(mListener);
                    }
                }

                // The pointer layer's return value is ignored; the left map view's result is what
                // gets returned.
                layer.dispatchTouchEvent(ev);
                return mLeftMapView.dispatchTouchEvent(ev);
            case 30:  //透明度模式
                /**
                 * 1. 判断ev的point是否在滑动条上
                 * 2. 否则 可以进行处理地图
                 */
                if (ll_transparency == null) {
                    // Bounds are cached on first use and are not recomputed if the bar later moves
                    // or resizes.
                    ll_transparency = findViewById(R.id.ll_transparency);
                    ltX = ll_transparency.getX();
                    ltY = ll_transparency.getY();
                    rbX = ltX + ll_transparency.getWidth();
                    rbY = ltY + ll_transparency.getHeight();
                }

                // Strict comparisons count a point on the bar's edge as outside. For example, a
                // bar at (100, 1500) sized 800x120 claims x in (100, 900) and y in (1500, 1620).
                if (!(mX > ltX && mX < rbX && mY > ltY && mY < rbY)) {
                    if (mLeftMapView != null && mRightMapboxMap != null && mLeftMapboxMap != null && mRightMapboxMap != null) {
                        mListener.setActiveMap(mRightMapView);
                        mListener.setPassiveMap(mLeftMapView);
                        mListener.setmActiveMapboxMap(mRightMapboxMap);
                        mListener.setmPassiveMapboxMap(mLeftMapboxMap);
                        mLeftMapboxMap.removeOnCameraMoveListener(mListener);
                        mLeftMapboxMap.addOnCameraMoveListener(mListener);
                        mRightMapboxMap.removeOnCameraMoveListener(mListener);
                        return mLeftMapView.dispatchTouchEvent(ev);
                    }
                } else {
                    // Inside the bar the normal child dispatch runs, so the SeekBar gets the drag.
                    return super.dispatchTouchEvent(ev);
                }
                break;
            default:
                return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getMode() {
        return mMode;
    }

    /**
     * 设置控制模式
     */
    public void setModeMapbox(int mode, MapboxMap lMap, MapboxMap rMap) {
        this.mMode = mode;
        // The old listener is detached from the previous left map before being replaced, or it
        // would keep reacting to that map's camera moves.
        if (mListener != null && mLeftMapboxMap != null) {
            mLeftMapboxMap.removeOnCameraMoveListener(mListener);
        }
        // The map views are looked up by the fixed ids 10001 and 10002 among this layout's
        // descendants; a missing view keeps touches on the default path.
        mLeftMapView = findViewById(10001);
        mRightMapView = findViewById(10002);
        mLeftMapboxMap = lMap;
        mRightMapboxMap = rMap;
        mListener = new MapboxChangeListener(mLeftMapView, mRightMapView, mLeftMapboxMap, mRightMapboxMap, mMode);  // 地图操作数据监听实例

        /**
         * 透明度模式设置
         */
        if (30 == mMode) {
            SeekBar transparencySeekBar = findViewById(R.id.transparency);
            transparencySeekBar.setMax(100);  // 设置透明度的最大值
            if (mLeftMapboxMap != null && mLeftMapView != null) {
                // This runs before this call's change listener is attached, so that listener never
                // sees it; the listener's own starting value of 50 matches it.
                transparencySeekBar.setProgress(50);  // 设置默认值
                mLeftMapView.getAlpha();
                mLeftMapboxMap.getLayer(CompareThemeFragment.mRightRasterLayerId);
            }

            transparencySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Last applied progress; a callback with the same value is skipped.
                private int transparency = 50;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mLeftMapboxMap != null && mLeftMapboxMap != null && progress != transparency) {
                        transparency = progress;
                        //change alpha of raster layer on comparing
                        Layer layer = mLeftMapboxMap.getLayer(CompareThemeFragment.mRightRasterLayerId);
                        // Progress 35, for example, sets opacity 0.35 on the layer named by
                        // CompareThemeFragment.mRightRasterLayerId in the left map.
                        layer.setProperties(PropertyFactory.rasterOpacity(transparency / 100f));
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_BaseLayer_setModeMapbox_onProgressChanged","mRightRasterLayerId:"+CompareThemeFragment.mRightRasterLayerId);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }
}
