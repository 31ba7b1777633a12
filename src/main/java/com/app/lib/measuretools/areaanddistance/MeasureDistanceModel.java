/*
 * Drives distance measuring along the same lifecycle as the area model. start pushes a
 * MapMeasureDistanceModelUpperLayout, creates a PATH MeasureGraphicsOverlay that reports through
 * getMeasureResult, and makes that overlay the layout's adjust listener. It then takes the display
 * views from the layout's static map and writes into them. The layout's buttons call back into
 * this model to switch the path type, recompute, remove points or exit, and each of these
 * delegates to the overlay. stop restores the tool state, pops the view, notifies the close
 * listener and then drops the overlay.
 */
package com.app.lib.measuretools.areaanddistance;

import android.content.Context;
import android.util.Log;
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

public class MeasureDistanceModel extends BaseModel implements IMeasureResultReceiver {
    public static final String ID = "starmap.measure.distance";
    public static final String SHOW_ADJUST = "showadjust";

    private LinearLayout mShowDistanceAreaLayout;
    private LinearLayout mShowPlaneDistanceLayout;
    private TextView mDistanceAreaResult;
    private TextView mDistanceUnit;
    private TextView mTitleName;
    private LinearLayout mAdjustZone;
    private HashMap<Integer, View> mViews;
    private View mTopView;
    private View mBottomView;

    /**
     * Static and shared by every instance; it is set in start and nulled at the end of stop, so
     * the delegating methods below need a started model.
     */
    private static MeasureGraphicsOverlay mMarkerOverlay;
    private OnModelCloseListener mModelCloseListener;

    private final DecimalFormat dfDigital = new DecimalFormat("#.00");

    @Override
    public void start(Context context) {


        // Top and bottom views supplied through the setters are forwarded before the push; unset
        // ones are skipped.
        MapMeasureDistanceModelUpperLayout mapMeasureFunctionUpperLayout = new MapMeasureDistanceModelUpperLayout(
                context, this.getClass().getName(), null);
		if (mTopView != null) {
			mapMeasureFunctionUpperLayout.setTopView(mTopView);
		}
		if (mBottomView != null) {
			mapMeasureFunctionUpperLayout.setBottomView(mBottomView);
		}
		OverViewManager.getIntance().push(mapMeasureFunctionUpperLayout);
        // PATH mode measures lengths. The overlay both reports results back to this model and
        // receives the layout's direction and redraw calls.
        mMarkerOverlay = new MeasureGraphicsOverlay(MeasureGraphicsOverlay.MarkLayerType.PATH, context);
        mMarkerOverlay.setMeasureResultReceiver(this);
        mapMeasureFunctionUpperLayout.setAdjustListener(mMarkerOverlay);
        // These lookups read views that MapMeasureDistanceModelUpperLayout.putViews stored under
        // the same resource ids.
        mViews = MapMeasureDistanceModelUpperLayout.getViews();
        mShowDistanceAreaLayout = (LinearLayout) mViews.get(R.id.ll_show_distance_or_area_view);
        mDistanceUnit = (TextView) mViews.get(R.id.tv_distance_unit);
        mDistanceAreaResult = (TextView) mViews.get(R.id.tv_distance_or_area_result);
        mTitleName = (TextView) mViews.get(R.id.title_text_name);
        mTitleName.setText(R.string.measure_distance);
        mAdjustZone = (LinearLayout) mViews.get(R.id.adjust_zone);
    }

    @Override
    public void stop(Context context) {
    	MeasureUtil.showAssignTool();
    	MeasureToolsUtil.getInstance().setMeasureBack();
        MeasureToolsUtil.isMesure = false;
        // Clears points while the overlay is still referenced, then pops the view and notifies the
        // listener, and only after super.stop drops the overlay.
        mMarkerOverlay.clearPoints();
        OverViewManager.getIntance().pop();
        if (mModelCloseListener != null) {
            mModelCloseListener.onClose(getClasspath());
        }
        super.stop(context);
        mMarkerOverlay = null;
    }

    /**
     * Only stores the type; MapMeasureDistanceModelUpperLayout calls bigCircleMeasure or
     * planeMeasure right after, so the result is recomputed.
     */
    public void setPathType(int type) {
        mMarkerOverlay.setPathType(type);
    }

    public void bigCircleMeasure() {
        mMarkerOverlay.bigCircleMeasure();
    }

    public void planeMeasure() {
        mMarkerOverlay.planeMeasure();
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
     * Zero shows measure_result with an empty value. Below 1000 the value is shown in meters,
     * rounded half up: 742.6 becomes 743. From 1000 upward it is shown in km with two decimals:
     * 1534 becomes 1.53.
     */
    @Override
    public void getMeasureResult(double result) {
        if (result == 0) {
            mDistanceUnit.setText(R.string.measure_result);
            mDistanceAreaResult.setText("");

        } else if (result < 1000) {
            mDistanceUnit.setText(R.string.meter);
            mDistanceAreaResult.setText(String.valueOf((int) (result + 0.5)));
        } else {
            mDistanceUnit.setText(R.string.km);
            // Since result is at least 1000 here, the scaled value is at least 1 and "#.00" always
            // prints a leading digit.
            mDistanceAreaResult.setText(dfDigital.format(0.001 * result));
        }

        Log.e("<<<<----", "测试距离为："+mDistanceAreaResult.getText());
    }

    @Override
    public void toggleAdjustView(boolean visible) {
        if (visible) {
            mAdjustZone.setVisibility(View.GONE);
        } else {
            mAdjustZone.setVisibility(View.GONE);
        }
    }

    @Override
    public void toggleResultView(boolean visible) {
        // VISIBLE or GONE; GONE also frees the bar's layout space.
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
     * Used as the key when popping this model from ModelManager in exitMark, which the layout
     * reaches through its exit and back-key handling.
     */
    public static String getClassPath() {
        return MeasureDistanceModel.class.getName();
    }

    public void setModelCloseListener(OnModelCloseListener listener) {
        this.mModelCloseListener = listener;
    }
}
