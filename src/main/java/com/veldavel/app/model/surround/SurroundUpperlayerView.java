/*
 * Provides the search screen for places around a center point, which keeps the center's longitude,
 * latitude and display name and can reset them from the device location or a picked point. A
 * search starts from a fixed category button, from a child row in the full-screen "more" list
 * built from the `surround.json` asset, or from typed text that is checked and searched one second
 * after typing stops. Each search stores its keyword and theme id in the `OnlineSearch` singleton
 * and pushes a new result view built from the current center. The popups are chained (reset
 * options, then center-point or radius), and every popup button routes back into the same
 * `onClick` dispatcher. Shared state such as `mLon`, `mLat`, `mPreSearchContent` and the static
 * `isMore` flag is read and written across these paths.
 */
package com.veldavel.app.model.surround;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.MyExpandableAdpater;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.ToolUtils;
import com.zalnefen.signal.SignalManager;
import com.zentalix.common.utils.ScreenUtils;
import com.veldavel.app.model.search.R;
import com.veldavel.app.model.surround.constant.ConstantValues;
import com.zalvatro.onlinesearch.OnlineSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own layout and for all three inner popups, so any new popup
 * button must also get a branch in `onClick`.
 */
public class SurroundUpperlayerView extends OverView implements
		View.OnClickListener {

	/**
	 * Upper bound passed with a lower bound of 0 to `ToolUtils.isInputCountCorrect` when
	 * validating typed keywords.
	 */
	public final static int DEFAULT_MAX_NUM = 40;

	private ImageButton mCloseBtn;

	private TextView mSurroundCenterNameTextView;
	
	private Button mResetButton;

	/**
	 * Reset-options popup, created lazily on the first reset or distance-row click and reused
	 * afterwards.
	 */
	private SurroundResetPopup pop;

	private SurroundResetPointPopup mResetPointPop;

	private SurroundResetRadiusPopup mResetRadiusPop;

	private SurroundMorePopup mSurroundMorePop;

	/**
	 * Set by `setSurroundCenter`, by the my-location reset and by `onOverViewResult`, and shown in
	 * `mSurroundCenterNameTextView`.
	 */
	private String mSurroundCenterPointName;

	// 数据类型定义
	private int mThemeId = -1;

	/**
	 * Holds the keyword of the last category button pressed; typed and "more" searches do not
	 * update it.
	 */
	private String mSearchString;

	/**
	 * Center longitude put into each search bundle; stays 0 until `setSurroundCenter` or a reset
	 * assigns it.
	 */
	private double mLon;

	private double mLat;
	
	private TextView tv_search_distance;
	
	private LinearLayout ll_search_area_distance;

	
	/* 输入框相关变量 */
	private EditText mEditText;
	private ImageButton mEditClearButton;

	/**
	 * Last typed text that actually triggered a search; `afterTextChanged` schedules nothing when
	 * the trimmed text equals it, so restoring the same text does not search twice.
	 */
	private String mPreSearchContent = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
			{
				String content = (String) msg.obj;
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(getContext(),
							R.string.search_data_not_empty,
							Toast.LENGTH_SHORT).show();
				} else {
					if (!ToolUtils.isInputCountCorrect(content, 0,
							DEFAULT_MAX_NUM)) {
						Toast.makeText(getContext(),
								R.string.keywords_not_exceed_40,
								Toast.LENGTH_SHORT).show();
					} else {
						if (!ToolUtils.isInputTypeCorrent(content)) {
							Toast.makeText(getContext(),
									R.string.keywords_not_contain_special_char,
									Toast.LENGTH_SHORT).show();
						} else {
							if (content.length() <= 1) {
								Toast.makeText(getContext(),
										R.string.single_char_search_not,
										Toast.LENGTH_SHORT).show();
							} else {
								// The content is recorded only after the search is started, so a
								// rejected input can be retyped and checked again.
								doSearch(content, -1);
								mPreSearchContent = content;
							}
						}
					}

				}
			}
				break;

			}
		}
	};

	public SurroundUpperlayerView(Context context, String whichModel,
			Bundle params) {
		super(context, whichModel, params);
	}

	/**
	 * Static, so shared by all instances: `doSearch` resets it to false, and the "more" child
	 * click sets it to true after `doSearch` returns, leaving it true only for searches from that
	 * list.
	 */
	public static boolean isMore = false;

	@Override
	public int setBottomViewHeight() {
		return 0;
	}

	@Override
	public View setTitleView() {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a non-null container, `inflate` attaches the layout to the container and returns
		// the container itself.
		View view = inflater.inflate(R.layout.surround_data_layout, container);

		// Setting even a null listener makes the view clickable, so taps on empty areas stop at
		// this layer instead of reaching views beneath.
		view.setOnClickListener(null);

		mCloseBtn = view.findViewById(R.id.ibtn_surround_close);
		mCloseBtn.setOnClickListener(this);

		mSurroundCenterNameTextView = view
				.findViewById(R.id.tv_surround_center_info);

		mResetButton = view.findViewById(R.id.btn_surround_reset);
		mResetButton.setOnClickListener(this);
		
		tv_search_distance = view.findViewById(R.id.tv_search_distance);
		ll_search_area_distance = view
				.findViewById(R.id.ll_search_area_distance);
		ll_search_area_distance.setOnClickListener(this);
		// Reads the stored radius from the default preferences, falling back to
		// `SurroundModel.DEFAULT_RADIUS`, and shows it as a bare number.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getContext());
		int surroundradius = sp.getInt("sourroundradius", SurroundModel.DEFAULT_RADIUS);
		tv_search_distance.setText(""+surroundradius);

		// Each category button is handled in `onClick`, which pairs it with a fixed keyword and
		// theme id.
		view.findViewById(R.id.btn_surround_jiayouzhan).setOnClickListener(this);
		view.findViewById(R.id.btn_surround_tingchechang)
				.setOnClickListener(this);
		view.findViewById(R.id.btn_surround_qiaoliang).setOnClickListener(this);
		view.findViewById(R.id.btn_surround_jiaotongshuniu).setOnClickListener(
				this);

		view.findViewById(R.id.btn_surround_jumindian).setOnClickListener(this);
		view.findViewById(R.id.btn_surround_lvyouqu).setOnClickListener(this);
		view.findViewById(R.id.btn_surround_jiguantuanti).setOnClickListener(
				this);
		view.findViewById(R.id.btn_surround_qishiyedanwei).setOnClickListener(
				this);

		view.findViewById(R.id.btn_surround_more).setOnClickListener(this);

		/* 输入框相关逻辑 */

		mEditText = view.findViewById(R.id.edt_edit);
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// Every edit first cancels any pending message, so only the last edit within one
			// second fires. For example, typing "ab" at 0 s and "abc" at 0.5 s cancels the first
			// message and checks "abc" at 1.5 s.
			public void afterTextChanged(Editable s) {
				String content = s.toString().trim();
				// The removal runs before the equality check, so reverting to the last searched
				// text also cancels a search still pending for other text.
				mHandler.removeMessages(0);
				if (!content.equals(mPreSearchContent)) {

					// Clearing the field forgets the last search, so the same text typed again is
					// searched anew.
					if (TextUtils.isEmpty(content)) {
						mPreSearchContent = "";
						mHandler.removeMessages(0);
						InputMethodManager manager = ((InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE));

						// 隐藏软键盘
						manager.hideSoftInputFromWindow(mEditText.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} else {

						// 输入停止1秒后再执行搜索
						mHandler.removeMessages(0);
						Message msg = mHandler.obtainMessage(0,
								content);
						// Delays the search by 1000 ms; the handler performs validation only when
						// the message arrives.
						mHandler.sendMessageDelayed(msg, 1000L);
					}

				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
		});

		// Handled in `onClick`, which clears the text, cancels any pending search and hides the
		// keyboard.
		mEditClearButton = view.findViewById(R.id.btn_edit_clear);
		mEditClearButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 横竖屏切换时,关闭重置选项弹窗
		if(pop != null && pop.isShowing()) {
			pop.dismiss();
		}

	}

	/**
	 * A zero longitude or latitude is replaced independently of the other, either by the device
	 * fix or by the default constant. For example, (0, 30) keeps latitude 30 and takes longitude
	 * from the fix. The name is shown as given.
	 */
	public void setSurroundCenter(String pointName, double lon, double lat) {

		mSurroundCenterPointName = pointName;
		mLon = lon == 0 ? getSurroundCenterLon() : lon;
		mLat = lat == 0 ? getSurroundCenterLat() : lat;

		mSurroundCenterNameTextView.setText(mSurroundCenterPointName);
	}

	/**
	 * Queries `SignalManager` on every call, so the longitude and latitude lookups in
	 * `setSurroundCenter` may read different fixes.
	 */
	private double getSurroundCenterLon() {

		double lon = 0;
		Location location = SignalManager.getInstance().getValidLocation();
		if (location != null) {
			lon = location.getLongitude();
		} else {
			lon = ConstantValues.DEFAULT_LON;
		}

		return lon;
	}

	private double getSurroundCenterLat() {

		double lat = 0;
		Location location = SignalManager.getInstance().getValidLocation();
		if (location != null) {
			lat = location.getLatitude();
		} else {
			lat = ConstantValues.DEFAULT_LAT;
		}

		return lat;
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id for the main layout and the popups alike; ids that match no branch
		// are ignored.
		if (v.getId() == R.id.ibtn_surround_close) {

			ModelManager.getInstance().pop(getContext(),
					SurroundModel.class.getName());

		} else if (v.getId() == R.id.ll_search_area_distance){
			// The reset popup is created here only so it can be dismissed before the radius popup
			// opens at the bottom of the reset button.
			if (pop == null) {
				pop = new SurroundResetPopup(getContext());
			}
			pop.dismiss();
			
			if (mResetRadiusPop == null)
			{
				mResetRadiusPop = new SurroundResetRadiusPopup(getContext(),radiusListener);
			}
			mResetRadiusPop.showAtLocation(mResetButton, Gravity.BOTTOM, 0, 0);
			
		}
		else if (v.getId() == R.id.btn_surround_reset) {

			if (pop == null) {
				pop = new SurroundResetPopup(getContext());
			}

			pop.showAtLocation(mResetButton, Gravity.BOTTOM, 0, 0);


		} else if (v.getId() == R.id.btn_reset_surround_center_point) {

			pop.dismiss();

			if (mResetPointPop == null) {
				mResetPointPop = new SurroundResetPointPopup(getContext());
			}
			mResetPointPop.showAtLocation(mResetButton, Gravity.BOTTOM, 0, 0);

		} else if (v.getId() == R.id.btn_reset_surround_radius) {

			pop.dismiss();

			if (mResetRadiusPop == null) {
				mResetRadiusPop = new SurroundResetRadiusPopup(getContext(),radiusListener);
			}
			mResetRadiusPop.showAtLocation(mResetButton, Gravity.BOTTOM, 0, 0);

		}
		else if (v.getId() == R.id.btn_reset_to_mylocation) {

			if (mResetPointPop != null) {
				mResetPointPop.dismiss();
			}

			Location myLocation = SignalManager.getInstance()
					.getValidLocation();
			if (myLocation == null) {
				Toast.makeText(getContext(), R.string.unable_get_curr_location,
						Toast.LENGTH_SHORT).show();
			} else {

				mLon = myLocation.getLongitude();
				mLat = myLocation.getLatitude();

				mSurroundCenterPointName = getContext().getString(
						R.string.my_location);
				mSurroundCenterNameTextView.setText(mSurroundCenterPointName);
			}

		} else if (v.getId() == R.id.btn_reset_with_others) {

			if (mResetPointPop != null) {
				mResetPointPop.dismiss();
			}

			Toast.makeText(getContext(), R.string.curr_map_not_available,
					Toast.LENGTH_SHORT).show();

		}
		else if (v.getId() == R.id.btn_surround_jiayouzhan) {
			mSearchString = "加油站";
			mThemeId = 14;

			doSearch(mSearchString,mThemeId);

		} else if (v.getId() == R.id.btn_surround_tingchechang) {
			mSearchString = "停车场";
			mThemeId = 16;

			doSearch(mSearchString,mThemeId);
		} else if (v.getId() == R.id.btn_surround_qiaoliang) {
			mSearchString = "桥梁";
			mThemeId = 12;

			doSearch(mSearchString,mThemeId);
		} else if (v.getId() == R.id.btn_surround_jiaotongshuniu) {
			mSearchString = "交通枢纽";
			mThemeId = 11;

			doSearch(mSearchString,mThemeId);
		} 
		else if (v.getId() == R.id.btn_surround_jumindian) {
			mSearchString = "居民点";
			mThemeId = 51;

			doSearch(mSearchString,mThemeId);
		}
		else if (v.getId() == R.id.btn_surround_lvyouqu) {
			mSearchString = "旅游区";
			mThemeId = 62;

			doSearch(mSearchString,mThemeId);
		} 
		else if (v.getId() == R.id.btn_surround_jiguantuanti) {
			mSearchString = "机关团体";
			mThemeId = 42;

			doSearch(mSearchString,mThemeId);
		} 
		else if (v.getId() == R.id.btn_surround_qishiyedanwei) {
			mSearchString = "企事业单位";
			mThemeId = 43;

			doSearch(mSearchString,mThemeId);
		}
		else if (v.getId() == R.id.btn_surround_more) {

			if (mSurroundMorePop == null)
			{
				mSurroundMorePop = new SurroundMorePopup(getContext());
			}

			mSurroundMorePop.showAtLocation(mResetButton, 0, 0,
					ScreenUtils.getStatusBarHeight(getContext()));
		}
		else if (v.getId() == R.id.ibtn_surround_more_close)
		{
			if (mSurroundMorePop != null)
			{
				mSurroundMorePop.dismiss();
			}
		}

		/* 输入框清空按钮 */
		else if (v.getId() == R.id.btn_edit_clear) {
			mEditText.setText("");
			mPreSearchContent = "";
			mHandler.removeMessages(0);

			InputMethodManager manager = ((InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE));


			// 隐藏软键盘
			manager.hideSoftInputFromWindow(mEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	
	/**
	 * Only updates the radius label with the string the popup reports.
	 */
	private SurroundResetRadiusPopup.OnClickResetRadiusListener radiusListener = new SurroundResetRadiusPopup.OnClickResetRadiusListener() {
		
		@Override
		public void onClickRadius(String distanceRadius) {
			tv_search_distance.setText(distanceRadius);
		}
	};

	@Override
	public void onOverViewResult(Bundle args) {
		super.onOverViewResult(args);
		if (args != null) {

			// 获取所选的位置
			CustomPoint point = (CustomPoint) args
					.getSerializable("resetlocation");
			if (point == null) {
				Toast.makeText(getContext(), R.string.reselect_point_failed,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// 获取所选的名称
			String name = args
					.getString("resetlocationname");
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getContext(), R.string.reselect_point_failed,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// The coordinates and name are assigned together only after both checks pass, so a
			// partial result never moves the center.
			mLon = point.getLongitude();
			mLat = point.getLatitude();

			mSurroundCenterPointName = name;
			mSurroundCenterNameTextView.setText(mSurroundCenterPointName);

		}

	}

	/**
	 * Publishes the keyword and theme id to `OnlineSearch`, builds a bundle with the current
	 * center, pushes a new result view and starts its task. Typed searches pass -1 as the theme
	 * id.
	 */
	public void doSearch(String searchString, int themeid) {
		OnlineSearch.getInstance().setOnlineSurroundName(searchString);
		OnlineSearch.getInstance().setOnlinethemeSurroundId(themeid);

		Bundle it = new Bundle();
		it.putDouble("lon", mLon);
		it.putDouble("lat", mLat);

		SurroundResultUpperlayerView mSurroundResultUpperlayerView = new SurroundResultUpperlayerView(
				getContext(), SurroundModel.class.getName(), it);
		// The result view is pushed before its task starts, so the view is already on the stack
		// when `startSurroundTask` runs.
		OverViewManager.getIntance().push(mSurroundResultUpperlayerView);

		
		mSurroundResultUpperlayerView.startSurroundTask(searchString, themeid);
		isMore = false;

		// When the user asks for "more" from the results, the more popup reopens on this view and
		// is created if it does not exist yet.
		mSurroundResultUpperlayerView
				.setClickSurroundMoreBack(new SurroundResultUpperlayerView.ClickSurroundMoreBack() {

					@Override
					public void clickSurroundMoreBack() {
						if (mSurroundMorePop == null) {
							mSurroundMorePop = new SurroundMorePopup(
									getContext());
						}

						mSurroundMorePop.showAtLocation(mResetButton, 0, 0,
								ScreenUtils.getStatusBarHeight(getContext()));
					}
				});



	}

	/**
	 * Two-button popup whose clicks go to the outer `onClick`, which dismisses it and opens the
	 * center-point or radius popup.
	 */
	class SurroundResetPopup extends PopupWindow {

		private Button mResetSurroundCenterPoint;

		private Button mResetSurroundRadius;

		public SurroundResetPopup(Context context) {

			// 加载popup window的布局样式
			View view = View.inflate(context, R.layout.surround_type_layout,
					null);

			// 为重置按钮注册click监听
			mResetSurroundCenterPoint = view
					.findViewById(R.id.btn_reset_surround_center_point);
			// The outer view is the listener, so `onClick`'s `btn_reset_surround_center_point` and
			// `btn_reset_surround_radius` branches handle these buttons.
			mResetSurroundCenterPoint.setOnClickListener(SurroundUpperlayerView.this);

			mResetSurroundRadius = view
					.findViewById(R.id.btn_reset_surround_radius);
			mResetSurroundRadius.setOnClickListener(SurroundUpperlayerView.this);

			// 设置弹出窗体的View
			this.setContentView(view);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.SurroundDialogAnimation);
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体的消失监听
			this.setOnDismissListener(new OnDismissListener() {

				public void onDismiss() {
				}
			});
		}

	}

	/**
	 * Offers "my location" and "other point"; both buttons are handled by the outer `onClick`,
	 * which dismisses this popup first.
	 */
	public class SurroundResetPointPopup extends PopupWindow {

		public SurroundResetPointPopup(Context context) {

			// 加载popup window的布局样式
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.surround_reset_surround_center, null);

			// 为重置中心点按钮注册click监听
			view.findViewById(R.id.btn_reset_to_mylocation).setOnClickListener(
					SurroundUpperlayerView.this);

			view.findViewById(R.id.btn_reset_with_others).setOnClickListener(
					SurroundUpperlayerView.this);

			// 设置弹出窗体的View
			this.setContentView(view);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.SurroundDialogAnimation);
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体的消失监听
			this.setOnDismissListener(new OnDismissListener() {

				public void onDismiss() {
				}
			});
		}
	}

	@Override
	public void onPause() {
		// Hides the soft keyboard before pausing so it does not stay open over the next screen.
		InputMethodManager manager = ((InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));

		// 隐藏软键盘
		manager.hideSoftInputFromWindow(mEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onPause();
	}

	@Override
	public void onDestory() {
		// Cancels any pending typed search so none is pushed after this view is destroyed.
		mHandler.removeMessages(0);
		// Passes an "immediate" value of 3 through `immediateCall` to the base view.
		Bundle b1 = new Bundle();
		b1.putInt("immediate", 3);
		immediateCall(b1);

		InputMethodManager manager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 隐藏软键盘
		manager.hideSoftInputFromWindow(
				mEditText.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		super.onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key-down by popping the whole model, and `true` stops further
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			ModelManager.getInstance().pop(getContext(),
					SurroundModel.class.getName());

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Full-screen expandable list: groups are the top-level entries decoded from `surround.json`,
	 * and each group's children are that entry's `sons`. A child click closes the popup and
	 * searches by the child's name and numeric id.
	 */
	class SurroundMorePopup extends PopupWindow implements
			MyExpandableAdpater.ExpandableAdapterView<POIObject, POIObject> {

		private ExpandableListView mExpandableListView;
		private MyExpandableAdpater<POIObject, POIObject> mAdapter;

		public SurroundMorePopup(Context context) {

			// 加载popup window的布局样式
			View view = View.inflate(context, R.layout.surround_more, null);

			view.findViewById(R.id.ibtn_surround_more_close)
					.setOnClickListener(SurroundUpperlayerView.this);

			mExpandableListView = view
					.findViewById(R.id.elv_surround_more);
			mExpandableListView.setGroupIndicator(null);
			mExpandableListView
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						@Override
						public boolean onGroupClick(ExpandableListView parent,
								View v, int groupPosition, long id) {

							// The icon follows the state before the toggle: an expanded group,
							// about to collapse, gets the down icon. Returning false lets the list
							// expand or collapse as usual.
							ImageView iv = v
									.findViewById(R.id.iv_textview_imageview_image);

							// 组开合
							if (parent.isGroupExpanded(groupPosition)) {

								iv.setImageResource(R.drawable.down_icon);

							} else {

								iv.setImageResource(R.drawable.up_icon);
							}

							return false;
						}
					});

			mExpandableListView
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							// Closes the popup before the result view is pushed by `doSearch`.
							dismiss();

							POIObject srd = (POIObject) parent
									.getExpandableListAdapter().getChild(
											groupPosition, childPosition);

							if (srd != null) {

								mThemeId = Integer.valueOf(srd.id);

								doSearch(srd.name,mThemeId);
								// Set after `doSearch` has reset it, so it stays true for this
								// search.
								isMore = true;

							}
							return true;
						}
					});

			// 数据绑定
			mAdapter = new MyExpandableAdpater<POIObject, POIObject>(
					getContext());
			mAdapter.setExpandableAdapterView(SurroundMorePopup.this);
			mExpandableListView.setAdapter(mAdapter);

			List<POIObject> datas = POIObject.decode(getContext(),
					"surround.json");
			if (datas != null) {

				// Child lists are kept parallel to `datas`: index i holds the `sons` of group i,
				// as the adapter expects.
				List srdlist = new ArrayList();
				int size = datas.size();
				for (int i = 0; i < size; i++) {

					srdlist.add(datas.get(i).sons);
				}
				mAdapter.setDatas(datas, srdlist);
			}

			// Disabling clipping lets the popup's screen-minus-status-bar height be placed at the
			// status-bar offset used by `showAtLocation`.
			this.setClippingEnabled(false);
			// 设置弹出窗体的View
			this.setContentView(view);
			// 设置弹出窗体的宽
			this.setWidth(LayoutParams.FILL_PARENT);
			// 设置弹出窗体的高
			this.setHeight(ScreenUtils.getScreenHeight(context)
					- ScreenUtils.getStatusBarHeight(context));
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 实例化一个透明的ColorDrawable
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体的消失监听
			this.setOnDismissListener(new OnDismissListener() {

				public void onDismiss() {
				}
			});
		}

		@Override
		public View groupView(int position, boolean isExpand,
				View convertView, ViewGroup parent, POIObject data) {

			GroupViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.surround_textview_imageview_layout, null);
				holder = new GroupViewHolder();
				holder.tv = convertView
						.findViewById(R.id.tv_textview_imageview_text);
				holder.iv = convertView
						.findViewById(R.id.iv_textview_imageview_image);

				convertView.setTag(holder);

			} else {

				holder = (GroupViewHolder) convertView.getTag();
			}

			// 设置名称
			holder.tv.setText(data.name);

			return convertView;
		}

		class GroupViewHolder {

			TextView tv;
			ImageView iv;
		}

		@Override
		public View childView(int groupPosition, int childPosition,
				boolean isLast, View convertView, ViewGroup parent,
				POIObject data) {

			ChildViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.surround_textview_layout, null);
				holder = new ChildViewHolder();
				holder.tv = convertView.findViewById(R.id.tv_text);

				convertView.setTag(holder);

			} else {

				holder = (ChildViewHolder) convertView.getTag();
			}

			// 设置名称
			holder.tv.setText(data.name);
			// Padding is applied on every bind, so recycled rows always keep the 30 dp indent.
			holder.tv.setPadding((int) ToolUtils.convertDpToPixel(30,
					getContext()), 0, 0, 0);

			return convertView;
		}

		class ChildViewHolder {

			TextView tv;
		}

	}

}
