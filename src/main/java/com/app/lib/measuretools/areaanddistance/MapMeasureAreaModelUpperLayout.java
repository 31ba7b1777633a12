/*
 * Builds the overlay for measuring distance or area on the map: it inflates the measure layout,
 * binds the buttons to one click handler and drives the MeasureAreaModel taken from ModelManager.
 * Key views are published in a static map keyed by resource id, so other code can reach them
 * through getViews(). Entries are added when the view is created and again on attach, and removed
 * on detach. The four adjust buttons validate the typed offset and pass it to the
 * IMeasureAdjustListener. Back, clear-all and exit act on the model only when it was found.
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
import android.view.View.OnClickListener;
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
 * 两次或多次测量距离或者面积的地图覆盖物。
 */
public class MapMeasureAreaModelUpperLayout extends OverView implements OnClickListener {
	/**地图上面的面积和距离view的集合*/
	private static HashMap<Integer, View> mViewList = new HashMap<Integer, View>();

	/**显示结果内容的view**/
	private TextView mDistanceAreaResult;
	/**测量距离或者面积链接数据模型**/
	private MeasureAreaModel mMeasureAreaModel;
	/**底部返回或者退出控件**/
	private ImageButton mDistanceAreaBack;
	private ImageButton mDistancAreaDelete;
	private ImageButton mDistanceAreaExit;

	/**单位**/
	private TextView mDistanceUnit;
	/**
	 * Holds the result and unit; hidden on clear-all and used as the default title view.
	 */
	private LinearLayout mShowDistanceAreaLayout;
	// 顶部View
	private View mTView;
	// 底部View
	private View mBView;
	private TextView mTitleName;
	/** 测量工具微调组件 **/
	private LinearLayout mAdjustZone;
	/** 微调组件移动偏移量编辑 **/
	private EditText mAdjustOffsetET;
	/** 微调判断监听接口 **/
	private IMeasureAdjustListener mAdjustListener;
	/**
	 * Inclusive upper bound: "500" passes, "501" is rejected by checkAdjustOffset.
	 */
	private static final int MAX_ADJUST_OFFSET = 500;
	private ImageButton mAdjustTopBT;
	private ImageButton mAdjustLeftBT;
	private ImageButton mAdjustRightBT;
	private ImageButton mAdjustBottomBT;
	/**
	 * Created lazily on the first tip click, then reused.
	 */
	private TippopWindow tippopWindow=null;

	public MapMeasureAreaModelUpperLayout(Context context, String position, Bundle extras) {
		super(context, position, extras);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		// With a non-null group, inflate attaches the layout to it and returns the group, so the
		// lookups below search the whole group.
		View v = inflater.inflate(R.layout.map_measure_layout, group);

		mShowDistanceAreaLayout = v.findViewById(R.id.ll_show_distance_or_area_view);
		mDistanceAreaResult = v.findViewById(R.id.tv_distance_or_area_result);
		mDistanceUnit = v.findViewById(R.id.tv_distance_unit);
		mDistanceAreaBack = v.findViewById(R.id.ib_measure_mark_back);
		mDistancAreaDelete = v.findViewById(R.id.ib_measure_mark_gc);
		mDistanceAreaExit = v.findViewById(R.id.title_btn_right);
		mTitleName = v.findViewById(R.id.title_text_name);
		// May be null; every branch that touches the model checks for null first.
		mMeasureAreaModel = (MeasureAreaModel) ModelManager.getInstance().getModel(MeasureAreaModel.class.getName());
		v.findViewById(R.id.measure_way_radiogroup).setVisibility(View.GONE);

		// 初始化微调组件
		mAdjustZone = v.findViewById(R.id.adjust_zone);
		mAdjustTopBT = v.findViewById(R.id.adjust_top_bt);
		mAdjustLeftBT = v.findViewById(R.id.adjust_left_bt);
		mAdjustRightBT = v.findViewById(R.id.adjust_right_bt);
		mAdjustBottomBT = v.findViewById(R.id.adjust_bottom_bt);
		mAdjustOffsetET = v.findViewById(R.id.adjust_offset_et);

		// Filled now so the map is usable before attach; the listener re-adds entries on each
		// attach and drops them on detach.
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

		setViewsListener();
		v.findViewById(R.id.btn_tip_pop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tippopWindow==null) {
					tippopWindow=new TippopWindow(getContext(),3);
				}
				tippopWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				
			}
		});
		return v;
	}

	private void putViews() {
		// The map is static, so a second instance overwrites these ids with its own views.
		mViewList.put(R.id.ll_show_distance_or_area_view, mShowDistanceAreaLayout);
		mViewList.put(R.id.tv_distance_unit, mDistanceUnit);
		mViewList.put(R.id.tv_distance_or_area_result, mDistanceAreaResult);
		mViewList.put(R.id.title_text_name, mTitleName);
		mViewList.put(R.id.adjust_zone, mAdjustZone);
	}

	private void removeViews() {
		// Removes by value rather than by key, so entries another instance has since stored under
		// the same ids stay in place.
		mViewList.values().removeAll(Arrays.asList(mShowDistanceAreaLayout, mDistanceUnit,
				mDistanceAreaResult, mTitleName, mAdjustZone));
	}

	private void setViewsListener() {
		mAdjustOffsetET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit so the error shows while typing; the boolean result is
				// ignored here.
				checkAdjustOffset(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Setting even a null listener makes the zone clickable, so taps on it are consumed
		// instead of reaching the views beneath.
		mAdjustZone.setOnClickListener(null);
		mAdjustTopBT.setOnClickListener(this);
		mAdjustLeftBT.setOnClickListener(this);
		mAdjustRightBT.setOnClickListener(this);
		mAdjustBottomBT.setOnClickListener(this);
		mDistanceAreaResult.setOnClickListener(this);
		mDistanceUnit.setOnClickListener(this);
		mDistanceAreaBack.setOnClickListener(this);
		mDistancAreaDelete.setOnClickListener(this);
		mDistanceAreaExit.setOnClickListener(this);
	}

	@Override
	public Bundle setCreateCallbackData() {
		// No data is passed back on creation.
		return null;
	}

	/**
	 * Returns the live shared map, so callers see later additions and removals.
	 */
	public static HashMap<Integer, View> getViews() {
		return mViewList;
	}

	public void setBottomView(View view) {
		this.mBView = view;
	}

	public void setTopView(View view) {
		this.mTView = view;
	}

	@Override
	public View setBottomView() {
		return this.mBView;
	}

	@Override
	public View setTitleView() {
		// Falls back to the result layout when no top view was set.
		return (this.mTView != null) ? this.mTView : mShowDistanceAreaLayout;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_measure_mark_back) {// 返回点
			if (mMeasureAreaModel != null)
				mMeasureAreaModel.cleanLastPoint();
		} else if (id == R.id.ib_measure_mark_gc) {// 清除所有点
			if (mMeasureAreaModel != null) {
				mMeasureAreaModel.cleanAllPoint();
				mShowDistanceAreaLayout.setVisibility(View.INVISIBLE);
				// 清除所有Point
				MeasureToolsUtil.getInstance().clearAllPointPolyline();
				// 清除所有剖面点
				MeasureToolsUtil.getInstance().clearAllProfilePointPolyline();
				// 清除剖面
				MeasureToolsUtil.getInstance().clearAllProfile();
			}
		} else if (id == R.id.title_btn_right) {// 退出
			// Exit leaves marking on the model, then closes the measure model and resets the
			// shared measuring flag.
			if (mMeasureAreaModel != null) {
				stopMeasureAreaModel();
				MeasureUtil.closeMeasureModel();
				MeasureToolsUtil.isMesure = false;
				MeasureToolsUtil.getInstance().setMeasureBack();
			}
		} else if (id == R.id.adjust_top_bt) {
			// 向上
			final String adjuctOffsetForUp = mAdjustOffsetET.getText().toString();
			// Each direction reads the same field, validates it, then parses and forwards it; for
			// example "120" calls onUp(120), while "050" or "600" sets an error and returns.
			if (!checkAdjustOffset(adjuctOffsetForUp)) {
				return;
			}
			final int adjustOffsetY = Integer.parseInt(adjuctOffsetForUp);
			// The listener must be set through setAdjustListener before the adjust buttons are
			// used, since it is called here without a null check.
			mAdjustListener.onUp(adjustOffsetY);

		} else if (id == R.id.adjust_left_bt) {
			// 向左
			final String adjuctOffsetForLeft = mAdjustOffsetET.getText().toString();
			if (!checkAdjustOffset(adjuctOffsetForLeft)) {
				return;
			}
			final int adjustOffsetX = Integer.parseInt(adjuctOffsetForLeft);
			mAdjustListener.onLeft(adjustOffsetX);

		} else if (id == R.id.adjust_right_bt) {
			// 向右
			final String adjuctOffsetForRight = mAdjustOffsetET.getText().toString();
			if (!checkAdjustOffset(adjuctOffsetForRight)) {
				return;
			}
			final int adjuctOffsetX = Integer.parseInt(adjuctOffsetForRight);
			mAdjustListener.onRight(adjuctOffsetX);

		} else if (id == R.id.adjust_bottom_bt) {
			// 向下
			final String adjuctOffsetForDown = mAdjustOffsetET.getText().toString();
			if (!checkAdjustOffset(adjuctOffsetForDown)) {
				return;
			}
			final int adjustOffsetY2 = Integer.parseInt(adjuctOffsetForDown);
			mAdjustListener.onDown(adjustOffsetY2);

		}
	}

	/**
	 * Order matters: the empty check runs first so parseInt never sees "", the leading-zero rule
	 * then rejects "0" and "007", and the last check rejects values above 500; each failure shows
	 * an error on the field.
	 */
	private boolean checkAdjustOffset(final String adjuctOffset) {
		if (TextUtils.isEmpty(adjuctOffset)) {
			mAdjustOffsetET.setError(getContext().getString(R.string.can_not_empty));
			return false;
		} else if (adjuctOffset.startsWith("0")) {
			mAdjustOffsetET.setError(getContext().getString(R.string.enter_legal_distance));
			return false;
		} else if (Integer.parseInt(adjuctOffset) > MAX_ADJUST_OFFSET) {
			mAdjustOffsetET.setError(getContext().getString(R.string.over_max_distance_500));
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's ACTION_DOWN stops the model, and it calls exitMark alone, without
		// the extra cleanup the exit button performs.
		if ((mMeasureAreaModel != null) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (KeyEvent.KEYCODE_BACK == keyCode)
				stopMeasureAreaModel();
		}
		// Returns true for every key, so all key events are reported as handled.
		return true;
	}

	private void stopMeasureAreaModel() {
		mMeasureAreaModel.exitMark(getContext());
	}

	public IMeasureAdjustListener getAdjustListener() {
		return mAdjustListener;
	}

	/**
	 * Replaces any previous listener; the adjust branches in onClick read this field on each
	 * click.
	 */
	public void setAdjustListener(IMeasureAdjustListener _listener) {
		this.mAdjustListener = _listener;
	}

}
