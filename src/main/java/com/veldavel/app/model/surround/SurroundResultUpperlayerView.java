/*
 * Shows the points of interest found around a location for a query. It first runs the recorded
 * SurroundModel's task and, when that returns nothing or fails, falls back to an online search.
 * startSurroundTask registers this view's listeners on the model before starting it. Online
 * results each get a region lookup, and the list is refreshed only after every lookup has
 * answered. FooterView pages through either the model or OnlineSearch, chosen by the shared
 * OnlineSearch.surroundType flag (0 for model results, 1 for online). onCreateView must run before
 * startSurroundTask, because the title and list views are bound there.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.search.R;
import com.veldavel.app.model.surround.constant.ConstantValues;
import com.zalvatro.common.MoreFetchTaskListener;
import com.zalvatro.common.POIObject;
import com.zalvatro.common.SearchServer;
import com.zalvatro.common.SurroundResult;
import com.zalvatro.common.SurroundTaskListener;
import com.zalvatro.onlinesearch.OnlineSearch;

import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

public class SurroundResultUpperlayerView extends OverView {
	private TextView mNoResult;// 无结果提示
	private ProgressBar mProgressBar;// 搜索结果进度条
	private ImageButton mGoBack;
	private ListView mResultListView;// poi列表
	private FooterView mFooterView;// 尾部视图
	private SurroundResultAdapter mAdapter;
	private TextView mTitleName;
	/**
	 * Centre of the search, read in onCreateView; without an intent bundle both stay 0.0. They are
	 * passed to the adapter and to every online request.
	 */
	private double mLon, mLat;

	/**
	 * Set by startSurroundTask and used for the title, the adapter and the tracking event; empty
	 * until the first search.
	 */
	private String mSearchName = "";

	public SurroundResultUpperlayerView(Context context, String backtag,
			Bundle data) { // 构造函数
		super(context, backtag, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle intentData) {

		if (intentData != null) {

			mLon = intentData.getDouble("lon", ConstantValues.DEFAULT_LON);
			mLat = intentData.getDouble("lat", ConstantValues.DEFAULT_LAT);
			LogUtils.e(LogUtils.FROM_XQ, "View", "Lon = " + mLon
					+ "    Lat = " + mLat);
		}

		// With a non-null container the layout is attached to it and the container itself is
		// returned, so the lookups below search the container.
		View view = inflater.inflate(R.layout.surround_result_layout, container);

		/**
		 * 设置禁止穿透点击
		 */
		view.setOnClickListener(null);
		view.findViewById(R.id.ll_search_result_title).setOnClickListener(null);

		mTitleName = view.findViewById(R.id.surround_result_title_name);
		mGoBack = view.findViewById(R.id.btn_surround_result_goback);
		mGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When SurroundUpperlayerView.isMore is set, the back callback must already have
				// been given through setClickSurroundMoreBack, since it is called without a null
				// check.
				if (SurroundUpperlayerView.isMore) {
					mClickSurroundMoreBack.clickSurroundMoreBack();
				}
				OverViewManager.getIntance().pop();
			}
		});
		mNoResult = view.findViewById(R.id.tv_no_surround_result);
		mProgressBar = view.findViewById(R.id.pb_searching_result);
		mResultListView = view.findViewById(R.id.lv_surround_result);

		// The adapter receives the coordinates once, here, so they have to be read from the bundle
		// before this line.
		mAdapter = new SurroundResultAdapter(view.getContext(), mLon, mLat);

		mResultListView.setAdapter(mAdapter);

		return view;
	}

	public interface ClickSurroundMoreBack {
		public void clickSurroundMoreBack();
	}

	public ClickSurroundMoreBack mClickSurroundMoreBack;

	public void setClickSurroundMoreBack(ClickSurroundMoreBack clickSurroundMoreBack) {
		this.mClickSurroundMoreBack = clickSurroundMoreBack;
	}

	/**
	 * Does nothing beyond setting the title when no SurroundModel is recorded. The listeners are
	 * set before the task starts so its callbacks reach this view.
	 */
	public void startSurroundTask(String query, int themeId) {
		mSearchName = query;
		mTitleName.setText(query);
		SurroundModel model = (SurroundModel) ModelManager.getInstance()
				.getRecordedModel(SurroundModel.class.getName());
		if (model != null) {
			model.setSurroundTaskListener(getContext(), mSurroundTaskListener);
			model.setMoreFetchTaskListener(getContext(), mMoreFetchTaskListener);
			model.startSurroundTask(getContext(), query, themeId, mLon, mLat);
		}
	}

	private SurroundTaskListener mSurroundTaskListener = new SurroundTaskListener() {

		@Override
		public void onPreExecute() {// 开始执行的处理
			// 移除掉
			if (mFooterView != null
					&& mResultListView.getFooterViewsCount() > 0) {
				mResultListView.removeFooterView(mFooterView);
			}

			mNoResult.setVisibility(View.GONE);// 暂时不显示无结果提示
			mProgressBar.setVisibility(View.VISIBLE);// 搜索过程中出现旋转的滚动条
		}

		@Override
		public void onPostExecute(SurroundResult result) {// 执行成功的处理
			mProgressBar.setVisibility(View.GONE);// 结果加载完，去除正在加载的滚动条
			// A null or empty list counts as no result and triggers the online fallback.
			// surroundType 0 makes the footer page through the model.
			if (result.POIResultList != null
					&& result.POIResultList.size() > 0) {
				OnlineSearch.getInstance().surroundType = 0;
				refreshListResult(result);
			} else {
				netWorkSurround();
			}
		}

		@Override
		public void onCancelled() {
			mProgressBar.setVisibility(View.GONE);// 结果加载完，去除正在加载的滚动条
		}

		@Override
		public void doInBackground(String url, int responseCode) {

		}

		@Override
		public void onFailed(int errorCode) {
			// 7: 无网络
			if (errorCode != 7) {
				LogUtils.e(LogUtils.FROM_XQ, "SurroudSearch", "SurroudSearchFail: 未搜索到相关数据");
			} else {
				LogUtils.e(LogUtils.FROM_XQ, "SurroudSearch", "SurroudSearchFail: 请链接网络后重试");
			}
			netWorkSurround();
		}

	};

	private OnlineSearch.SurroudSearchNetWorkCallback surroundSearchNetWorkCallback = new OnlineSearch.SurroudSearchNetWorkCallback() {

		@Override
		public void SurroudSearchSuccess(SurroundResult object) {
			// Preset here, although addRegionResult sets the same count again before starting the
			// lookups.
			regionCount = object.POIResultList != null ? object.POIResultList.size() : 0;
			if (object.POIResultList != null && object.POIResultList.size() > 0) {
				addRegionResult(object);
			} else {
				// With nothing found, the hint is made visible before surroundStatistics runs, so
				// the reported count is 0.
				mNoResult.setVisibility(View.VISIBLE);// 显示无结果提示
				mResultListView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);// 结果加载完，去除正在加载的滚动条
				surroundStatistics();
			}
		}

		@Override
		public void SurroudSearchFail(String msg) {

			mProgressBar.setVisibility(View.GONE);// 结果加载完，去除正在加载的滚动条

			mNoResult.setVisibility(View.VISIBLE);// 显示无结果提示
			mResultListView.setVisibility(View.GONE);
			LogUtils.e(LogUtils.FROM_XQ, "SurroudSearch", "SurroudSearchFail: " + msg);
			surroundStatistics();
		}
	};

	/**
	 * 联网搜索
	 */
	private void netWorkSurround() {
		OnlineSearch onLineSearchInstance = OnlineSearch.getInstance();
		// Marks the results as online so FooterView pages through OnlineSearch. The query name and
		// theme id come from OnlineSearch's own state, not from mSearchName.
		onLineSearchInstance.surroundType = 1;
		int range = onLineSearchInstance.getOnlineSurroundSearchrange(getContext());
		onLineSearchInstance.getSurroundResult(onLineSearchInstance.getOnlineSurroundName(),
				onLineSearchInstance.getOnlinethemeSurroundId(),
				new CustomPoint(mLat, mLon), null, null, range, surroundSearchNetWorkCallback);
	}

	/**
	 * Number of region lookups still outstanding for the current online result batch.
	 */
	int regionCount = 0;

	/**
	 * Starts one region lookup per POI. Each answer stores the region (an empty string on failure)
	 * and counts down, and only the answer that reaches zero refreshes the list. For example, with
	 * 3 POIs the count goes 3, 2, 1, 0, and the list is shown once. The counter is a single field,
	 * so it assumes one batch at a time.
	 */
	private void addRegionResult(final SurroundResult surroundResult) {
		regionCount = surroundResult.POIResultList.size();
		for (int i = 0; i < surroundResult.POIResultList.size(); i++) {
			final POIObject poiObject = surroundResult.POIResultList.get(i);
			OnlineSearch.getInstance().getNearRegionInfo(poiObject,
					new OnlineSearch.SearchNetWorkRegionCallback() {

						@Override
						public void SearchNetRegionSuccecc(String regionJson) {
							poiObject.region = regionJson;
							regionCount = regionCount - 1;
							if (regionCount == 0) {
								refreshListResult(surroundResult);
								mProgressBar.setVisibility(View.GONE);
							}

						}

						@Override
						public void SearchNetRegionFail(String msg) {
							poiObject.region = "";
							regionCount = regionCount - 1;
							if (regionCount == 0) {
								refreshListResult(surroundResult);
								mProgressBar.setVisibility(View.GONE);
							}
						}
					});
		}
	}

	/**
	 * 刷新结果列表
	 */
	private void refreshListResult(SurroundResult result) {

		mResultListView.setVisibility(View.VISIBLE);

		// The footer depends on SearchServer's page count, whichever source produced the results.
		if (SearchServer.getInstance(getContext()).getPageCount() > 1) {
			mFooterView = new FooterView(getContext());
			mResultListView.addFooterView(mFooterView);
		}
		mAdapter.clear();// 清空adapter中的集合
		mAdapter.addSonList(result.POIResultList);// 将新的结果填充到adapter中结果集合中
		mAdapter.setSearchName(mSearchName);
		mResultListView.setAdapter(mAdapter);// adapter中数据发生了变化，重新绑定列表
		// The result's list is emptied and set to null after being handed over. Passing the same
		// SurroundResult here again would dereference a null list.
		result.POIResultList.clear();// 清空新数据集合
		result.POIResultList = null;
		surroundStatistics();
	}

	@Override
	public void onDestory() {
		SurroundModel model = (SurroundModel) ModelManager.getInstance()
				.getRecordedModel(SurroundModel.class.getName());
		if (model != null) {
			model.cancleSearchTask(getContext());
		}
	}

	/**
	 * Countdown for a page change's region lookups, kept apart from regionCount.
	 */
	private int regionCountPage = 0;// 计数区域结果数量
	private MoreFetchTaskListener mMoreFetchTaskListener = new MoreFetchTaskListener() {

		@Override
		public void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(final List<POIObject> results) {
			mProgressBar.setVisibility(View.GONE);
			if (results != null && results.size() > 0) {
				mAdapter.clear();
				mAdapter.addSonList(results);
				mAdapter.notifyDataSetChanged();
				mResultListView.setSelection(0);
				results.clear();
			}
		}

		@Override
		public void onCancelled() {
		}
	};

	/**
	 * Previous/next buttons below the list. Each press goes to the model or to OnlineSearch,
	 * depending on where the shown results came from.
	 */
	class FooterView extends LinearLayout implements View.OnClickListener {

		private Button mPre, mNext;

		public FooterView(Context context) {
			super(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.surround_footer_view_layout,
					this);
			mPre = view.findViewById(R.id.btn_search_pre_page);
			mNext = view.findViewById(R.id.btn_search_next_page);
			mPre.setOnClickListener(this);
			mNext.setOnClickListener(this);
			setBackgroundResource(R.color.transparent);
		}

		@Override
		public void onClick(View v) {
			SurroundModel model = (SurroundModel) ModelManager.getInstance()
					.getRecordedModel(SurroundModel.class.getName());
			if (model == null) {
				return;
			}
			// A false return means there is no such page, so the user gets a first-page or
			// last-page toast instead.
			if (v.getId() == R.id.btn_search_pre_page) {
				if (OnlineSearch.getInstance().surroundType == 0) {
					if (!model.doSearchForPrePage(v.getContext())) {
						Toast.makeText(v.getContext(), R.string.current_page_first,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (!OnlineSearch.getInstance().onLineForSurroundPrePage(
							new CustomPoint(mLat, mLon), getContext(), changePageCallback)) {
						Toast.makeText(v.getContext(), R.string.current_page_first,
								Toast.LENGTH_SHORT).show();
					}
				}

			} else if (v.getId() == R.id.btn_search_next_page) {
				if (OnlineSearch.getInstance().surroundType == 0) {
					if (!model.doSearchForNextPage(v.getContext())) {
						Toast.makeText(v.getContext(), R.string.current_page_last,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (!OnlineSearch.getInstance().onLineSearchSurroundForNextPage(
							new CustomPoint(mLat, mLon), getContext(), changePageCallback)) {
						Toast.makeText(v.getContext(), R.string.current_page_last,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		/**
		 * A non-empty page goes through the region lookups, and an empty one only hides the
		 * progress bar. A failure is only logged and leaves the list as it was.
		 */
		private OnlineSearch.SearchSurroundNetWorkChangePageCallback changePageCallback = new OnlineSearch.SearchSurroundNetWorkChangePageCallback() {

			@Override
			public void chagePageSurroundSuccess(Pair<Integer, ArrayList<POIObject>> resultList) {
				final ArrayList<POIObject> results = resultList.second;
				if (results != null && results.size() > 0) {
					addRegionResultChangePage(results);
				} else {
					mProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void chagePageSurroundFail(String msg) {
				LogUtils.e(LogUtils.FROM_XQ, "SurroundChangePage", "chagePageFail: " + msg);
			}
		};

	}

	/**
	 * Uses the same countdown as addRegionResult but updates the adapter in place. Because of
	 * that, no footer is re-added and no tracking event is sent for the new page.
	 */
	private void addRegionResultChangePage(final ArrayList<POIObject> results) {
		regionCountPage = results.size();
		for (int i = 0; i < results.size(); i++) {
			final POIObject poiObject = results.get(i);
			OnlineSearch.getInstance().getNearRegionInfo(poiObject,
					new OnlineSearch.SearchNetWorkRegionCallback() {

						@Override
						public void SearchNetRegionSuccecc(String regionJson) {
							poiObject.region = regionJson;
							regionCountPage = regionCountPage - 1;
							if (regionCountPage == 0) {
								mAdapter.clear();
								mAdapter.addSonList(results);
								mAdapter.notifyDataSetChanged();
								mResultListView.setSelection(0);
								results.clear();
								mProgressBar.setVisibility(View.GONE);

							}

						}

						@Override
						public void SearchNetRegionFail(String msg) {
							poiObject.region = "";
							regionCountPage = regionCountPage - 1;
							if (regionCountPage == 0) {
								mAdapter.clear();
								mAdapter.addSonList(results);
								mAdapter.notifyDataSetChanged();
								mResultListView.setSelection(0);
								results.clear();
								mProgressBar.setVisibility(View.GONE);
							}

						}
					});
		}
	}

	/**
	 * Reports the search to the tracker. The count is the adapter's item count while the no-result
	 * hint is hidden, and 0 otherwise.
	 */
	public void surroundStatistics() {
		int count = 0;
		if (mNoResult.getVisibility() != View.VISIBLE && mAdapter != null) {
			count = mAdapter.getCount();
		}
		TrackHelper.track().search(mSearchName).category("周边搜索")
				.count(count).with(BasicApplication.getInstance().getTracker());
	}
}
