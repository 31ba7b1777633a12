/*
 * Collects points tapped on the map while its overlay is open and shows their bounding extent in
 * two labels. start pushes a SizhiOverView, takes its two result labels, and installs a map click
 * listener. Each tap, and each clear from the overlay's buttons, recomputes the extent from the
 * shared point list and passes it to getResult. stop removes the click listener, pops the overlay
 * and notifies the close listener before the base stop runs.
 */
package com.app.lib.measuretools.sizhi;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.listener.OnModelCloseListener;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 四至模块
 */
public class SizhiModel extends BaseModel implements IResultReceiver{

    /**
     * Set in start and used by getResult to load the label strings, so getResult needs start to
     * have run first.
     */
    private Context mContext;
    private TextView mMaxPoint;
    private TextView mMinPoint;
    /**
     * Points are kept in tap order, and clearLast removes from the end, so removals undo taps
     * newest first.
     */
    private List<LatLng> mPoints = new ArrayList<>();

    private OnModelCloseListener mModelCloseListener;

    @Override
    public void start(Context context) {
        mContext = context;

        SizhiOverView overView = new SizhiOverView(context, getClassPath(), this);
        OverViewManager.getIntance().push(overView);

        // The map is the overview's own and is filled only by its initViews, so a lookup
        // before that has run returns null.
        HashMap<Integer, View> vHashMap = overView.getViews();
        mMaxPoint = (TextView) vHashMap.get(R.id.sizhi_max);
        mMinPoint = (TextView) vHashMap.get(R.id.sizhi_min);

        // While the overlay is open each tap on the map adds a point.
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null) {
            mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    mPoints.add(latLng);
                    showExtent();
                }
            });
        }
    }

    @Override
    public void stop(final Context context) {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null) {
            // Unsetting the listener stops later taps from adding points once the overlay is
            // closed.
            mapboxMap.setOnMapClickListener(null);
        }
        OverViewManager.getIntance().pop();
        if (null != mModelCloseListener) {
            mModelCloseListener.onClose(getClasspath());
        }
        super.stop(context);
    }

    /**退出模块**/
    public void exitModel(Context context) {
        // Asks the model manager to pop this model by its class path; the overlay's close button
        // and back key both lead here.
        ModelManager.getInstance().pop(context, getClassPath());
    }

    /** 返回模块的类路径 */
    public static String getClassPath() {
        return SizhiModel.class.getName();
    }

    public void setModelCloseListener(OnModelCloseListener listener) {
        mModelCloseListener = listener;
    }

    @Override
    public void getResult(double[] points) {
        // The array is {maxLon, maxLat, minLon, minLat}: the first pair fills the top-right label
        // and the second the bottom-left. Null, sent when no points remain, resets both labels to
        // their fixed texts.
        if (null != points) {
            mMaxPoint.setText(mContext.getString(R.string.right_top) + ToolUtils.formatLongitude(points[0]) +
                    "," + ToolUtils.formatLatitude(points[1]) + "]");
            mMinPoint.setText(mContext.getString(R.string.left_bottom) + ToolUtils.formatLongitude(points[2]) +
                    "," + ToolUtils.formatLatitude(points[3]) + "]");
        } else {
            mMaxPoint.setText(R.string.right_bottom);
            mMinPoint.setText(R.string.left_bottom_2);
        }
    }

    public void clearLast(){
        // An empty list is allowed: nothing is removed, but the labels are still reset through
        // showExtent.
        if (!mPoints.isEmpty()) {
            mPoints.remove(mPoints.size() - 1);
        }
        showExtent();
    }

    public void clearAll(){
        mPoints.clear();
        showExtent();
    }

    /** 右上角取最大经纬度，左下角取最小经纬度；没有点时为 null */
    private void showExtent() {
        if (mPoints.isEmpty()) {
            getResult(null);
            return;
        }
        LatLng first = mPoints.get(0);
        // Seeding all four values from the first point avoids sentinel values; e.g. taps (120.1,
        // 30.2) and (120.5, 30.0) as lon, lat give {120.5, 30.2, 120.1, 30.0}.
        double[] extent = {first.getLongitude(), first.getLatitude(), first.getLongitude(), first.getLatitude()};
        for (LatLng point : mPoints) {
            extent[0] = Math.max(extent[0], point.getLongitude());
            extent[1] = Math.max(extent[1], point.getLatitude());
            extent[2] = Math.min(extent[2], point.getLongitude());
            extent[3] = Math.min(extent[3], point.getLatitude());
        }
        getResult(extent);
    }
}
