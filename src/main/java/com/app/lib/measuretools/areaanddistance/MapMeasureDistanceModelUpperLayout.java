/*
 * Builds the upper overlay for distance measuring by inflating map_measure_layout, binding its
 * controls and routing clicks either to the MeasureDistanceModel fetched from ModelManager or to
 * an IMeasureAdjustListener. Five display views are published in a static map keyed by resource
 * id, which MeasureDistanceModel reads through getViews to write results, the title and
 * visibility. The measure-way buttons switch the model's path type and then ask the listener to
 * redraw. The four adjust buttons read an offset from the EditText, check it with
 * checkAdjustOffset and pass it to the listener's matching direction method. The map only holds
 * these views once onCreateView has run, and the listener must be set before an adjust button is
 * pressed.
 */
package com.app.lib.measuretools.areaanddistance;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.util.MeasureUtil;
import com.app.lib.measuretools.util.TippopWindow;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.model.ModelManager;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 测距tap上覆盖物
 * 
 */
public class MapMeasureDistanceModelUpperLayout extends OverView implements View.OnClickListener {

    /**
     * Shared by every instance. Each onCreateView overwrites the entries, keyed by resource id;
     * a layout's views leave the map when it is detached from the window.
     */
    private static HashMap<Integer, View> mViewList = new HashMap<Integer, View>();
    private LinearLayout mShowDistanceAreaLayout;
    
    private TextView mDistanceUnit;
    private TextView mDistanceAreaResult;
    
    private ImageButton mDistanceAreaBack;
    private ImageButton mDistancAreaDelete;
    private ImageButton mDistanceAreaExit;
    private TextView mTitleName;
    
    private LinearLayout mAdjustZone;
    private ImageButton mAdjustTopBT;
    private ImageButton mAdjustLeftBT;
    private ImageButton mAdjustRightBT;
    private ImageButton mAdjustBottomBT;
    private EditText mAdjustOffsetET;
    /**
     * Inclusive upper bound for the typed offset, so checkAdjustOffset accepts 1 to 500: 500
     * passes and 501 is rejected.
     */
    private static final int MAX_ADJUST_OFFSET = 500; 
    
    /**
     * Optional views that the owning model supplies before the layout is shown; the no-argument
     * setBottomView and setTitleView overrides return them.
     */
    private View mBView;
    private View mTView;

    /**
     * Looked up by class name in onCreateView and may be null, which is why each handler checks it
     * before use.
     */
    private MeasureDistanceModel mMeasureDistanceModel;
    private IMeasureAdjustListener mAdjustListener;
    
    /**
     * Created on the first tip-button click and reused on later clicks.
     */
    private TippopWindow  tippopWindow=null;

    public MapMeasureDistanceModelUpperLayout(Context context, String metaName, Bundle metaState) {
        super(context, metaName, metaState);
        
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle bundle) {
        // With a non-null root, inflate attaches the layout and returns the root itself, so each
        // findViewById below searches the whole parent.
        View upperLayerView = inflater.inflate(R.layout.map_measure_layout, view);

        
        
        // 初始化图层
        mShowDistanceAreaLayout = upperLayerView.findViewById(R.id.ll_show_distance_or_area_view);
        mDistanceAreaResult = upperLayerView.findViewById(R.id.tv_distance_or_area_result);
        mDistanceUnit = upperLayerView.findViewById(R.id.tv_distance_unit);
        mDistanceAreaBack = upperLayerView.findViewById(R.id.ib_measure_mark_back);
        mDistancAreaDelete = upperLayerView.findViewById(R.id.ib_measure_mark_gc);
        mDistanceAreaExit = upperLayerView.findViewById(R.id.title_btn_right);
        mTitleName = upperLayerView.findViewById(R.id.title_text_name);
        mAdjustZone = upperLayerView.findViewById(R.id.adjust_zone);
        mAdjustTopBT = upperLayerView.findViewById(R.id.adjust_top_bt);
        mAdjustLeftBT = upperLayerView.findViewById(R.id.adjust_left_bt);
        mAdjustRightBT = upperLayerView.findViewById(R.id.adjust_right_bt);
        mAdjustBottomBT = upperLayerView.findViewById(R.id.adjust_bottom_bt);
        mAdjustOffsetET = upperLayerView.findViewById(R.id.adjust_offset_et);

        // 保存图层中控件
        mMeasureDistanceModel = (MeasureDistanceModel) ModelManager.getInstance().getModel(
                MeasureDistanceModel.class.getName());

        // Registers the views at once so a caller of getViews finds them. The attach listener
        // registers them again on every attach and removes them on detach, so the shared map does
        // not keep pointing at a layout that is off screen.
        putViews();
        mShowDistanceAreaLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                putViews();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                removeViews();
            }
        });

        //步骤 显示测量方式
        upperLayerView.findViewById(R.id.measure_way_radiogroup).setVisibility(View.VISIBLE);
        // Sets PATH_TYPE_CIRCLE, has the model recompute with bigCircleMeasure and then asks the
        // adjust listener to redraw. The plane button below does the same with PATH_TYPE_PLANE and
        // planeMeasure.
        upperLayerView.findViewById(R.id.measure_way_bigcircle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mMeasureDistanceModel == null) {
                    return;
                }
                mMeasureDistanceModel.setPathType(MeasureGraphicsOverlay.PATH_TYPE_CIRCLE);
                mMeasureDistanceModel.bigCircleMeasure();
                if (mAdjustListener != null) {
                	//画多义线
                    mAdjustListener.onDraw();
                }
            }
            
        });
        upperLayerView.findViewById(R.id.measure_way_plane).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mMeasureDistanceModel == null) {
                    return;
                }
                mMeasureDistanceModel.setPathType(MeasureGraphicsOverlay.PATH_TYPE_PLANE);
                mMeasureDistanceModel.planeMeasure();
                if (mAdjustListener != null) {
                    mAdjustListener.onDraw();
                }
            }
            
        });
        // Shows the tip window centred on the screen, anchored to the clicked button.
        upperLayerView.findViewById(R.id.btn_tip_pop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(tippopWindow==null){
					tippopWindow=new TippopWindow(getContext(), 2);
				}
				tippopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
        
        // Must run after the findViewById calls above, because it dereferences every bound
        // control.
        setViewsListener();
        return upperLayerView;

    }

    /**
     * Only the five views the model writes to go in the map; the buttons stay private to this
     * layout. A second instance overwrites the same keys.
     */
    private void putViews() {
        mViewList.put(R.id.ll_show_distance_or_area_view, mShowDistanceAreaLayout);
        mViewList.put(R.id.tv_distance_unit, mDistanceUnit);
        mViewList.put(R.id.tv_distance_or_area_result, mDistanceAreaResult);
        mViewList.put(R.id.title_text_name, mTitleName);
        mViewList.put(R.id.adjust_zone, mAdjustZone);
    }

    /**
     * Removes entries by value, so if another instance has already overwritten a key with its own
     * view, that entry stays.
     */
    private void removeViews() {
        mViewList.values().removeAll(Arrays.asList(mShowDistanceAreaLayout, mDistanceUnit,
                mDistanceAreaResult, mTitleName, mAdjustZone));
    }

    private void setViewsListener() {
        mAdjustOffsetET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates on every edit, so the error marker appears while typing and not only
                // when an adjust button is pressed.
                checkAdjustOffset(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mShowDistanceAreaLayout.setOnClickListener(this);
        mDistanceAreaResult.setOnClickListener(this);
        mDistanceUnit.setOnClickListener(this);
        mDistanceAreaBack.setOnClickListener(this);
        mDistancAreaDelete.setOnClickListener(this);
        mDistanceAreaExit.setOnClickListener(this);
        // Even a null listener makes the zone clickable, so taps on its background are consumed
        // instead of reaching the views underneath.
        mAdjustZone.setOnClickListener(null);
        mAdjustTopBT.setOnClickListener(this);
        mAdjustLeftBT.setOnClickListener(this);
        mAdjustRightBT.setOnClickListener(this);
        mAdjustBottomBT.setOnClickListener(this);
    }

    /**
     * Returns the live static map itself, so callers see later puts and removals.
     */
    public static HashMap<Integer, View> getViews() {
        return mViewList;
    }

    public void setBottomView(View view) {
        mBView = view;
    }

    public void setTopView(View view) {
        mTView = view;
    }

    @Override
    public Bundle setCreateCallbackData() {
        return null;
    }

    @Override
    public View setBottomView() {
        return mBView;
    }

    @Override
    public View setTitleView() {
        // Falls back to the result layout when no top view was supplied.
        return mTView != null ? mTView : mShowDistanceAreaLayout;
    }

    @Override
    public void onClick(View v) {
		int resId = v.getId();
		// A single listener serves every button, dispatched on view id. The back button undoes the
		// last point, and the gc button clears all points.
		if (resId == R.id.ib_measure_mark_back) {
			if (mMeasureDistanceModel != null) {
				mMeasureDistanceModel.cleanLastPoint();
			}
		}
		else if (resId == R.id.ib_measure_mark_gc) {
			if (mMeasureDistanceModel != null) {
				mMeasureDistanceModel.cleanAllPoint();
				// INVISIBLE keeps the result bar's space in the layout, unlike GONE, so nothing
				// shifts when the points are cleared.
				mShowDistanceAreaLayout.setVisibility(View.INVISIBLE);
					MeasureToolsUtil.getInstance()
							.clearAllPointPolyline();
					MeasureToolsUtil.getInstance().clearAllProfilePointPolyline();
					MeasureToolsUtil.getInstance().clearAllProfile();
			}
		}else if(resId == R.id.title_btn_right)
		{
			// Exit pops the model, closes the measure mode, resets the shared isMesure flag and
			// clears every polyline and profile drawn by MeasureToolsUtil.
			if (mMeasureDistanceModel != null) {
				stopMeasureDistanceModel();
				MeasureUtil.closeMeasureModel();
				MeasureToolsUtil.isMesure = false;
				MeasureToolsUtil.getInstance().setMeasureBack();
				MeasureToolsUtil
						.getInstance().clearAllPointPolyline();
				MeasureToolsUtil.getInstance().clearAllProfilePointPolyline();
				MeasureToolsUtil.getInstance().clearAllProfile();
			}
		} else if (resId == R.id.adjust_top_bt) {
	        // Each direction button reads the current text, stops when validation fails (the error
	        // is already shown on the field) and passes the parsed offset to the listener method
	        // for that direction.
	        String sOffset = mAdjustOffsetET.getText().toString();
	        if (!checkAdjustOffset(sOffset)) {
	            return;
	        }
	        int offset = Integer.parseInt(sOffset);
	        mAdjustListener.onUp(offset);
        } else if (resId == R.id.adjust_left_bt) {
            String sOffset = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(sOffset)) {
                return;
            }
            int offset = Integer.parseInt(sOffset);
            mAdjustListener.onLeft(offset);
        } else if (resId == R.id.adjust_right_bt) {
            String sOffset = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(sOffset)) {
                return;
            }
            int offset = Integer.parseInt(sOffset);
            mAdjustListener.onRight(offset);
        } else if (resId == R.id.adjust_bottom_bt) {
            String sOffset = mAdjustOffsetET.getText().toString();
            if (!checkAdjustOffset(sOffset)) {
                return;
            }
            int offset = Integer.parseInt(sOffset);
            mAdjustListener.onDown(offset);
        }

    }

    /**
     * Returns true only for a non-empty value without a leading zero that is at most 500, and sets
     * an error on the field otherwise. For example, "" gives can_not_empty, "050" or "0" gives
     * enter_legal_distance, "600" gives over_max_distance_500, and "120" returns true.
     */
    private boolean checkAdjustOffset(String s) {
        boolean result = false;
        if (TextUtils.isEmpty(s)) {
            mAdjustOffsetET.setError(getContext().getString(R.string.can_not_empty));
        } else if (s.startsWith("0")) {
            mAdjustOffsetET.setError(getContext().getString(R.string.enter_legal_distance));
        } else if (Integer.parseInt(s) > MAX_ADJUST_OFFSET) {
            mAdjustOffsetET.setError(getContext().getString(R.string.over_max_distance_500));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Exits measuring on the back key's ACTION_DOWN, and reports every key as handled whether or
     * not it acted.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mMeasureDistanceModel != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                stopMeasureDistanceModel();
            }
        }
        return true;
    }


    /**
     * Delegates to the model, which pops itself from ModelManager by its class path.
     */
    private void stopMeasureDistanceModel() {
        mMeasureDistanceModel.exitMark(getContext());
    }


    public IMeasureAdjustListener getAdjustListener() {
        return mAdjustListener;
    }


    /**
     * MeasureDistanceModel passes in the MeasureGraphicsOverlay it creates, so the direction
     * buttons and redraw calls reach that overlay.
     */
    public void setAdjustListener(IMeasureAdjustListener adjustListener) {
        this.mAdjustListener = adjustListener;
    }

}
