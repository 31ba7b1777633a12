/*
 * Drives area measuring. start creates the area upper layout, pushes it onto OverViewManager,
 * creates an AREA MeasureGraphicsOverlay that reports back through getMeasureResult, and makes
 * that overlay the layout's adjust listener. It then reads the result, unit, title and adjust
 * views from the layout's static view map by resource id and writes into them as results arrive.
 * stop restores the tool state, clears the points, pops the overlay view and notifies the close
 * listener, and only then drops the overlay. The point-editing methods delegate to the overlay, so
 * they need a model that has been started.
 */
package com.app.lib.measuretools.areaanddistance;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.listener.OnModelCloseListener;
import com.app.lib.measuretools.util.MeasureUtil;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.model.BaseModel;
import com.zalnefen.app.model.ModelManager;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MeasureAreaModel extends BaseModel implements IMeasureResultReceiver {
    public static final String ID = "starmap.measure.area";
    public static final String SHOW_ADJUST = "showadjust";

    private LinearLayout mShowDistanceAreaLayout;
    private TextView mDistanceUnit;
    private TextView mDistanceAreaResult;
    private TextView mTitleName;
    private LinearLayout mAdjustZone;
    private View mTopView;
    private View mBottomView;
    private OnModelCloseListener mModelCloseListener;
    private Context mContext;

    /**
     * Static, so it is shared by every instance; it is set in start and cleared at the end of
     * stop.
     */
    private static MeasureGraphicsOverlay mMarkerOverlay;

    /**
     * Each formatted value is at least 1 by the time it is formatted, so "#.00" never prints a
     * bare leading dot.
     */
    private final DecimalFormat dfDigital = new DecimalFormat("#.00");

    private HashMap<Integer, View> mViews;

    @Override
    public void start(Context context) {
        mContext = context;
        // Top and bottom views are forwarded only when set, so the layout keeps its own defaults
        // otherwise.
        MapMeasureAreaModelUpperLayout mapMeasureAreaModelUpperLayout = new MapMeasureAreaModelUpperLayout(context,
                this.getClass().getName(), null);
		if (mTopView != null) {
			mapMeasureAreaModelUpperLayout.setTopView(mTopView);
		}
		if (mBottomView != null) {
			mapMeasureAreaModelUpperLayout.setBottomView(mBottomView);
		}
		OverViewManager.getIntance().push(mapMeasureAreaModelUpperLayout);

        mMarkerOverlay = new MeasureGraphicsOverlay(MeasureGraphicsOverlay.MarkLayerType.AREA, context);
        mMarkerOverlay.setMeasureResultReceiver(this);
        mapMeasureAreaModelUpperLayout.setAdjustListener(mMarkerOverlay);

        // The views come from the shared static map, so these lookups return what the pushed
        // layout registered there.
        mViews = MapMeasureAreaModelUpperLayout.getViews();
        mShowDistanceAreaLayout = (LinearLayout) mViews.get(R.id.ll_show_distance_or_area_view);
        mDistanceUnit = (TextView) mViews.get(R.id.tv_distance_unit);
        mDistanceAreaResult = (TextView) mViews.get(R.id.tv_distance_or_area_result);
        mTitleName = (TextView) mViews.get(R.id.title_text_name);
        mTitleName.setText(R.string.measure_area);
        mAdjustZone = (LinearLayout)mViews.get(R.id.adjust_zone);
    }

    @Override
    public void stop(Context context) {
    	MeasureUtil.showAssignTool();
    	MeasureToolsUtil.getInstance().setMeasureBack();
        MeasureToolsUtil.getInstance().clearAllPointPolyline();
        MeasureToolsUtil.getInstance().clearAllProfilePointPolyline();
        MeasureToolsUtil.getInstance().clearAllProfile();
        MeasureToolsUtil.isMesure = false;
        // Clears points before the overlay reference is nulled at the end of this method; after
        // that, cleanLastPoint and cleanAllPoint have no overlay to use.
        mMarkerOverlay.clearPoints();
        OverViewManager.getIntance().pop();
        // The close listener receives the class path so a caller can tell which model closed.
        if (mModelCloseListener != null) {
            mModelCloseListener.onClose(getClasspath());
        }
        super.stop(context);
        mMarkerOverlay = null;
    }

    public void cleanLastPoint() {
        mMarkerOverlay.removeLast();
    }

    public void cleanAllPoint() {
        mMarkerOverlay.clearPoints();

    }

    public void exitMark(Context context) {
        ModelManager.getInstance().pop(context, getClassPath());
    }

    /**
     * Picks the unit by magnitude and prefixes the value with the R.string.yue text; zero shows
     * measure_result with an empty value. Examples: 0.0042 is below 0.01 and gives 4200 with
     * square_meter (1000000·x rounded half up); 0.37 gives 37.00 with wan_square_meters; 12.3
     * gives 12.30 with square_kilometers; 25000 gives 2.50 with wan_square_kilometers.
     */
    @Override
    public void getMeasureResult(double result) {
    	String yue = mContext.getString(R.string.yue);
        if (result == 0) {
            mDistanceUnit.setText(R.string.measure_result);
            mDistanceAreaResult.setText("");
        } else if (result < 0.01) {
            mDistanceUnit.setText(R.string.square_meter);
            mDistanceAreaResult.setText(yue + String.valueOf((int) (1000000 * result + 0.5)));
        } else if (result < 1) {
            mDistanceUnit.setText(R.string.wan_square_meters);
            mDistanceAreaResult.setText(yue + dfDigital.format(100 * result));
        } else if (result < 10000) {
            mDistanceUnit.setText(R.string.square_kilometers);
            mDistanceAreaResult.setText(yue + dfDigital.format(result));
        } else {
            mDistanceUnit.setText(R.string.wan_square_kilometers);
            mDistanceAreaResult.setText(yue + dfDigital.format(0.0001 * result));
        }

    }

    @Override
    public void toggleAdjustView(boolean visible) {
    	mAdjustZone.setVisibility(View.GONE);
    }

    /**
     * VISIBLE or GONE; GONE also frees the bar's layout space.
     */
    @Override
    public void toggleResultView(boolean visible) {
        if (visible) {
            mShowDistanceAreaLayout.setVisibility(View.VISIBLE);
        } else {
            mShowDistanceAreaLayout.setVisibility(View.GONE);
        }
    }

    public void setTopView(View topView) {
        this.mTopView = topView;
    }

    public void setBottomView(View bottomView) {
        this.mBottomView = bottomView;

    }

    /**
     * Used as the key when popping this model from ModelManager in exitMark.
     */
    public static String getClassPath() {
        return MeasureAreaModel.class.getName();
    }

    public void setModelCloseListener(OnModelCloseListener listener) {
        this.mModelCloseListener = listener;
    }

}
