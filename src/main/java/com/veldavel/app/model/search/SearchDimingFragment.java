/*
 * Runs place-name searches and shows their results in a list inside a sliding panel. A search
 * starts locally through the shared SearchModel; when the local result is missing, empty or has
 * status 7, the same key goes to OnlineSearch, and OnlineSearch.searchType records which source
 * filled the list. Paging, second-level area clicks and region lookups all choose local or online
 * calls by that flag. Each shown result is cached in mSearchResultList so the back key can step to
 * the previous result. Search history is read and cleared through DBManager. Preset place buttons,
 * history rows and area choices pass their words up through CommunicationListener.
 */
package com.veldavel.app.model.search;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.ModelManager;
import com.telriza.search.SearchAreaObject;
import com.veldavel.app.model.search.views.SearchVerticalSlidingView;
import com.zalvatro.common.MatchedAreaObject;
import com.zalvatro.common.MoreFetchTaskListener;
import com.zalvatro.common.POIObject;
import com.zalvatro.common.SearchResult;
import com.zalvatro.common.SearchServer;
import com.zalvatro.common.SearchTaskListener;
import com.zalvatro.onlinesearch.OnlineSearch;

import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

/** 地名地址 **/
public class SearchDimingFragment extends Fragment implements View.OnClickListener {

	// Model 控制器
	private static SearchModel mSearchModel;
	private Context mContext;
	// View
	private TextView mSearchCountText;
	private TextView mSearchCountText_2;
	private TextView mSearchCountText_3;
	private TextView mNoResult;
	private ProgressBar mProgressBar;
	private ListView mListView;
	private SearchVerticalSlidingView mVerticalSlidingView;
	// 搜索结果 Adapter
	private SearchPOIAdapter mPOIAdapter;
	private SearchMatchedAreaAdapter mMatchedAreaAdapter;
	private FooterView mFooterView;
	// 页面通信
	private CommunicationListener mCommunicationListener;

	// 历史记录
	private ListView mHistoryListView;
	private SearchHistoryAdapter mHistoryAdapter;
	private HistoryFooterView mHistoryFooterView;
	// Pac
	private PacDialog mPacDialog;

	// 缓存搜索结果，实现返回上一页添加的参数
	private List<SearchResult> mSearchResultList = new ArrayList<SearchResult>();

	// 消息
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				List<SearchAreaObject> areaList = (List<SearchAreaObject>) msg.obj;
				// The keyboard is hidden first so the area dialog is not covered by the soft
				// input.
				hideoftKeyboard();
				if (mPacDialog != null) {
					if (mPacDialog.isShowing()) {
						mPacDialog.dismiss();
					}
					mPacDialog = null;
				}
				// The fragment may already be detached when the message arrives; without an
				// activity no dialog is built.
				if (getActivity() != null) {
					mPacDialog = new PacDialog(getActivity(), areaList);
					mPacDialog.show();
				}

				break;
			case 1:
				Toast.makeText(getActivity(),
						getString(R.string.no_search_result), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	// 第二级列表点击
	private AdapterItemOnClickListener mAdapterItemOnClickListener = new AdapterItemOnClickListener() {
		@Override
		public void onClick(View v, MatchedAreaObject mao) {
			// searchType 0 means the current list came from the local search, so the follow-up
			// search stays local; otherwise it is decoded online and answered through
			// mSearchNetWorkCallback.
			if(OnlineSearch.getInstance().searchType == 0){
				mSearchModel = (SearchModel) ModelManager.getInstance()
						.getRecordedModel(SearchModel.getClassPath());
				if (mSearchModel != null) {
					mSearchModel.startSearchTask(getActivity(),
							mao.residueAddrName, mao.pac);
				}
			}else{
				OnlineSearch.getInstance().decodeAddressQueryObject(
						mao.residueAddrName, mao.pac,
						mSearchNetWorkCallback);
				// The area code is also stored on OnlineSearch after the request is made.
				OnlineSearch.getInstance().mPac = mao.pac;
			}

		}
	};

	private SearchTaskListener mSearthTaskListener = new SearchTaskListener() {
		@Override
		public void onPreExecute() {
			// 点击搜索结果，再次搜索后，恢复原来状态
			if (mFooterView != null && mListView.getFooterViewsCount() > 0) {
				mListView.removeFooterView(mFooterView);
			}
			mProgressBar.setVisibility(View.VISIBLE);
			mNoResult.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		}

		@Override
		public void doInBackground(String param) {
			// History is written only for the key given to startSearch; a second-level search
			// whose key is the remaining address text, for example, does not match mSearchKey and
			// is not recorded.
			if (mSearchKey.equals(param)) {
				SearchHistoryObject object = new SearchHistoryObject();
				object.name = param;
				object.time = System.currentTimeMillis();
				if (getActivity() != null) {
					DBManager.getInstance().insert(getActivity(), object);
				}
			}
		}

		@Override
		public void onPostExecute(SearchResult sr) {

			// 本地无结果时，再次从网络搜索
			if(sr == null || sr.resultCount == 0 || sr.status == 7){
				netWordSearch(getmSearchKey());
			}else{
				// Marks the list as locally sourced so paging and area clicks use SearchModel.
				OnlineSearch.getInstance().searchType = 0;
				refreshListData(sr);
			}

		}

		@Override
		public void onFailed(int errorCode) {

			// Error code 7 and any other code only change the log text; both cases go on to the
			// network search below.
			if(errorCode != 7){

				LogUtils.e(LogUtils.FROM_XQ,"SearchResult" , "onFailed: 未搜索到相关数据");
			}else{
				//网络异常时，重新搜索提示
				LogUtils.e(LogUtils.FROM_XQ,"SearchResult" , "onFailed: 请链接网络后重试");
			}

			// 联网
			netWordSearch(getmSearchKey());
		}

		@Override
		public void onCancelled() {
			mProgressBar.setVisibility(View.GONE);
		}
	};

	private OnlineSearch.SearchNetWorkCallback mSearchNetWorkCallback = new OnlineSearch.SearchNetWorkCallback() {
		@Override
		public void SearchNetSuccecc(SearchResult sr) {
			refreshListShow(sr);
			mSearchResultList.add(sr);
		}

		@Override
		public void SearchNetFail(String error) {
			mProgressBar.setVisibility(View.GONE);

			// A fresh SearchResult is rendered in place of the failed one so the panel leaves the
			// loading state.
			refreshListShow(new SearchResult());
		}
	};

	private MoreFetchTaskListener mMoreFetchTaskListener = new MoreFetchTaskListener() {
		@Override
		public void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPostExecute(List<POIObject> poiList) {
			mProgressBar.setVisibility(View.GONE);
			if (poiList != null && poiList.size() > 0) {
				LogUtils.e(LogUtils.FROM_XQ, "search", "个数 = "+poiList.size());
				mPOIAdapter.clear();
				mPOIAdapter.addSonList(poiList);
				mPOIAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				// The caller's list is emptied after it has been handed to the adapter.
				poiList.clear();
			}
		}

		@Override
		public void onCancelled() {
			mProgressBar.setVisibility(View.GONE);
		}
	};
	//保存
	private String mSearchKey = "";

	public SearchDimingFragment() {
	}

	/**
	 * The listener receives every word this fragment sends upward; with the no-argument
	 * constructor it stays null and taps send nothing.
	 */
	public SearchDimingFragment(CommunicationListener listener) {
		this.mCommunicationListener = listener;
	}
	/**
	 * Separate from mSearchKey: this one is set only through setmSearchKey and is the key used for
	 * the online fallback.
	 */
	private String searchKeyWord;

	public String getmSearchKey() {
		return searchKeyWord;
	}

	public void setmSearchKey(String searchKeyWord) {
		this.searchKeyWord = searchKeyWord;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout holds one preset-place button per listener below, each routed to onClick,
		// plus the result panel and the history list.
		View v = inflater.inflate(R.layout.search_diming_choose, null);
		v.findViewById(R.id.btn_search_yinhang).setOnClickListener(this);
		v.findViewById(R.id.btn_search_yiyuan).setOnClickListener(this);
		v.findViewById(R.id.btn_search_xuexiao).setOnClickListener(this);
		v.findViewById(R.id.btn_search_jiayouzhan).setOnClickListener(this);
		v.findViewById(R.id.btn_search_cesuo).setOnClickListener(this);
		v.findViewById(R.id.btn_search_chaoshi).setOnClickListener(this);
		v.findViewById(R.id.btn_search_hangzhou).setOnClickListener(this);
		v.findViewById(R.id.btn_search_guangzhou).setOnClickListener(this);
		v.findViewById(R.id.btn_search_wuhan).setOnClickListener(this);
		v.findViewById(R.id.btn_search_chengdu).setOnClickListener(this);
		v.findViewById(R.id.btn_search_qingdao).setOnClickListener(this);
		v.findViewById(R.id.btn_search_nanchang).setOnClickListener(this);
		v.findViewById(R.id.btn_search_lundun).setOnClickListener(this);
		v.findViewById(R.id.btn_search_niuyue).setOnClickListener(this);
		v.findViewById(R.id.btn_search_bali).setOnClickListener(this);
		v.findViewById(R.id.btn_search_dibai).setOnClickListener(this);
		v.findViewById(R.id.btn_search_milan).setOnClickListener(this);
		v.findViewById(R.id.btn_search_shouer).setOnClickListener(this);
		v.findViewById(R.id.btn_search_duolunduo).setOnClickListener(this);
		v.findViewById(R.id.btn_search_madeli).setOnClickListener(this);
		v.findViewById(R.id.btn_search_mengmai).setOnClickListener(this);
		v.findViewById(R.id.btn_search_mosike).setOnClickListener(this);
		v.findViewById(R.id.btn_search_jilongpo).setOnClickListener(this);
		v.findViewById(R.id.btn_search_jiujinshan).setOnClickListener(this);
		v.findViewById(R.id.btn_search_jiangzixian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_lasashi).setOnClickListener(this);
		v.findViewById(R.id.btn_search_rikazeshi).setOnClickListener(this);
		v.findViewById(R.id.btn_search_bomixian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_basuxian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_changdu).setOnClickListener(this);
		v.findViewById(R.id.btn_search_baoshanshi).setOnClickListener(this);
		v.findViewById(R.id.btn_search_linzhixian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_yadongxian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_cuonaxian).setOnClickListener(this);
		v.findViewById(R.id.btn_search_mangshi).setOnClickListener(this);
		v.findViewById(R.id.btn_search_ruilishi).setOnClickListener(this);

		// The count texts live in the panel's title view while the progress bar, no-result text
		// and result list live in its body view.
		mVerticalSlidingView = v
				.findViewById(R.id.vlv_search_diming_choose);
		mSearchCountText = mVerticalSlidingView.getTitleView()
				.findViewById(R.id.tv_search_count_txt);
		mSearchCountText_2 = mVerticalSlidingView.getTitleView()
				.findViewById(R.id.tv_search_count_txt_2);
		mSearchCountText_3 = mVerticalSlidingView.getTitleView()
				.findViewById(R.id.tv_search_count_txt_3);
		mNoResult = mVerticalSlidingView.getBodyView().findViewById(
				R.id.tv_no_search_result);
		mProgressBar = mVerticalSlidingView.getBodyView()
				.findViewById(R.id.pb_ing_result);
		mListView = mVerticalSlidingView.getBodyView()
				.findViewById(R.id.lv_search_diming_result);
		mPOIAdapter = new SearchPOIAdapter(getActivity());
		mMatchedAreaAdapter = new SearchMatchedAreaAdapter(getActivity());
		// 接口监听
		mMatchedAreaAdapter.setAdapterItemOnClickListener(mAdapterItemOnClickListener);
		// The result panel stays hidden until setVerticalSlidingViewVisibile is called for a
		// search.
		mVerticalSlidingView.setVisibility(View.GONE);

		// 历史记录
		mHistoryListView = v
				.findViewById(R.id.lv_search_diming_history);
		mHistoryAdapter = new SearchHistoryAdapter(getActivity());
		// 查询历史
		queryHistory();
		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.e(LogUtils.FROM_XQ, "GifHeaderParser", "onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers both listeners as soon as the activity exists, so results from a search
		// started right away reach this fragment.
		mSearchModel = (SearchModel) ModelManager.getInstance().getRecordedModel(SearchModel.getClassPath());
		if (mSearchModel != null) {
			mSearchModel.setSearchTaskListener(getActivity(), mSearthTaskListener);
			// 将更多的加载功能加进去
			mSearchModel.setMoreFetchTaskListener(getActivity(), mMoreFetchTaskListener);

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Registration is repeated on resume so the recorded model reports to this fragment again
		// after another screen has used it.
		mSearchModel = (SearchModel) ModelManager.getInstance()
				.getRecordedModel(SearchModel.getClassPath());
		if (mSearchModel != null) {
			mSearchModel.setSearchTaskListener(getActivity(), mSearthTaskListener);
			//将更多的加载功能加进去
			mSearchModel.setMoreFetchTaskListener(getActivity(), mMoreFetchTaskListener);
		}
	}

	public void netWordSearch(String key) {
		// searchType is set to 1 before the request so that paging and area clicks made while the
		// result loads already take the online path.
		OnlineSearch.getInstance().searchType = 1;
		OnlineSearch.getInstance().getSearchResult(key, mSearchNetWorkCallback);
	}

	/**
	 * Shows a local result, caches it, and reloads history because the search may just have added
	 * a row.
	 */
	public void refreshListData(SearchResult sr) {

		refreshListShow(sr);
		mSearchResultList.add(sr);
		// 更新搜索记录
		queryHistory();
	}

	private void refreshListShow(SearchResult sr) {
		mProgressBar.setVisibility(View.GONE);
		// Counts of 1000 or more are shown as a fixed 1000 with a different label; 37 results, for
		// example, show as "  37   " with the total label.
		if(sr.resultCount >=1000) {
			mSearchCountText.setText(getString(R.string.search_results_greater_than));
			mSearchCountText_2.setText("  1000  ");
			mSearchCountText_3.setText(getString(R.string.article));
		}else{

			mSearchCountText.setText(getString(R.string.total_search));
			mSearchCountText_2.setText("  " + sr.resultCount + "   ");
			mSearchCountText_3.setText(getString(R.string.article_data));
		}
		if (sr.POIResultList != null && sr.POIResultList.size() > 0) {
			// status 为 7 时先补全区域信息
			if(sr.status == 7){
				addRegionResult(sr);
			}else{
				// A footer with page buttons is added only when the total exceeds one page; with a
				// page size of 10, 25 results add a footer and 8 do not.
				if (sr.resultCount > SearchModel.getPageCount()) {
					mFooterView = new FooterView(BasicApplication.getInstance()
							.getApplicationContext());

					mListView.addFooterView(mFooterView);
				}
				mListView.setVisibility(View.VISIBLE);
				mPOIAdapter.clear();
				mPOIAdapter.addSonList(sr.POIResultList);
				mListView.setAdapter(mPOIAdapter);
				// After this the result no longer holds its POI list, so a later call with the
				// same SearchResult finds no POIs.
				sr.POIResultList.clear();
				sr.POIResultList = null;
			}

		} else if (sr.matchedAreaResultList != null
				&& sr.matchedAreaResultList.size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mMatchedAreaAdapter.clear();
			mMatchedAreaAdapter.addSonList(sr.matchedAreaResultList);
			mListView.setAdapter(mMatchedAreaAdapter);
			mProgressBar.setVisibility(View.GONE);
		} else {
			// Neither list present: the list is hidden, the title shows the not-found text and the
			// count texts are emptied.
			mListView.setVisibility(View.GONE);
			mSearchCountText.setText(R.string.no_found_information);
			mSearchCountText_2.setText("");
			mSearchCountText_3.setText("");
			mNoResult.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}

		// 清除页码
		SearchServer.getInstance(getActivity()).clearPageNum();

		// The tracked count is read back from the shown text: "  1000  " trims to 1000 and "  37
		// " to 37, while a visible no-result text forces 0.
		String resultCount = mSearchCountText_2.getText().toString();
		int count = 0;
		if (mNoResult.getVisibility() == View.VISIBLE) {
			count = 0;
		} else {
			try {
				count = Integer.parseInt(resultCount.trim());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		TrackHelper.track().search(mSearchKey).category("地名搜索")
				.count(count).with(BasicApplication.getInstance().getTracker());
	}

	/**
	 * Adds a region to every POI before the list is shown. A count of this call's own starts at the
	 * list size and drops by one per callback, success or failure. The list is shown only when the last callback
	 * arrives: with 5 POIs, the fifth callback fills the adapter. Callers only get here with a
	 * non-empty POI list, so the count never starts at zero.
	 */
	private void addRegionResult(SearchResult result) {
		// A one-element array lets the anonymous callbacks decrement a counter captured as final.
		final int[] pending = {result.POIResultList.size()};
		for(int i = 0;i < result.POIResultList.size();i++){
			final POIObject poiObject = result.POIResultList.get(i);
			OnlineSearch.getInstance().getNearRegionInfo(poiObject, new OnlineSearch.SearchNetWorkRegionCallback() {
				@Override
				public void SearchNetRegionSuccecc(String region) {
					// Success and failure end the same way; failure only stores an empty region
					// for that POI.
					poiObject.region = region;
					pending[0]--;
					if(pending[0]==0){
						if (result.resultCount > SearchModel.getPageCount()) {
							mFooterView = new FooterView(BasicApplication.getInstance()
									.getApplicationContext());

							mListView.addFooterView(mFooterView);
						}
						mListView.setVisibility(View.VISIBLE);

						mPOIAdapter.clear();
						mPOIAdapter.addSonList(result.POIResultList);
						mListView.setAdapter(mPOIAdapter);
						result.POIResultList.clear();
						result.POIResultList = null;
						mProgressBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void SearchNetRegionFail(String error) {
					poiObject.region = "";
					pending[0]--;
					if(pending[0]==0){
						if (result.resultCount > SearchModel.getPageCount()) {
							mFooterView = new FooterView(BasicApplication.getInstance()
									.getApplicationContext());

							mListView.addFooterView(mFooterView);
						}
						mListView.setVisibility(View.VISIBLE);

						mPOIAdapter.clear();
						mPOIAdapter.addSonList(result.POIResultList);
						mListView.setAdapter(mPOIAdapter);
						result.POIResultList.clear();
						result.POIResultList = null;
						mProgressBar.setVisibility(View.GONE);
					}

				}
			});
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending dialog messages are dropped so none opens a dialog after destruction.
		mHandler.removeMessages(0);
		if (mPacDialog != null) {
			if (mPacDialog.isShowing()) {
				mPacDialog.dismiss();
			}
			mPacDialog = null;
		}
		if (mSearchModel != null) {
			// Cancels any running model search so its listener does not touch views being torn
			// down.
			mSearchModel.cancleSearchTask(getActivity());
		}
	}

	/**
	 * 设置顶点不可见
	 */
	public void setVerticalSlidingViewGone(Context context) {
		// Pulls the panel back before hiding it and cancels the running search, since its results
		// would no longer be seen.
		mVerticalSlidingView.pull();
		mVerticalSlidingView.setVisibility(View.GONE);
		if (mSearchModel != null) {
			mSearchModel.cancleSearchTask(context);
		}
	}

	/**
	 * 设置顶点可见
	 */
	public void setVerticalSlidingViewVisibile() {
		// Shows and pushes the panel, resets the title to the searching text and empties the POI
		// list so old rows are not shown while a new search runs.
		mVerticalSlidingView.setVisibility(View.VISIBLE);
		mVerticalSlidingView.push();
		mSearchCountText.setText(R.string.searching);
		mSearchCountText_2.setText("");
		mSearchCountText_3.setText("");
		mPOIAdapter.clear();
		mPOIAdapter.notifyDataSetChanged();
	}

	/**
	 * Pushes the panel without resetting its texts or list.
	 */
	public void pushVerticalSlidingView() {
		mVerticalSlidingView.push();
	}

	@Override
	public void onClick(View v) {
		CommunicationListener listener = null;
		String word = "";

		if (v.getId() == R.id.btn_search_yinhang) {
			word = "北京市";
		} else if (v.getId() == R.id.btn_search_jiayouzhan) {
			word = "重庆市";
		} else if (v.getId() == R.id.btn_search_cesuo) {
			word = "深圳市";
		} else if (v.getId() == R.id.btn_search_yiyuan) {
			word = "天津市";
		} else if (v.getId() == R.id.btn_search_xuexiao) {
			word = "上海市";
		} else if (v.getId() == R.id.btn_search_chaoshi) {
			word = "西安市";
		} else if (v.getId() == R.id.btn_search_hangzhou) {
			word = "杭州市";
		} else if (v.getId() == R.id.btn_search_duolunduo) {
			word = "加拿大多伦多";
		} else if (v.getId() == R.id.btn_search_madeli) {
			word = "马德里";
		} else if (v.getId() == R.id.btn_search_guangzhou) {
			word = "广东省广州市";
		} else if (v.getId() == R.id.btn_search_wuhan) {
			word = "武汉市";
		} else if (v.getId() == R.id.btn_search_chengdu) {
			word = "成都市";
		} else if (v.getId() == R.id.btn_search_qingdao) {
			word = "山东省青岛市";
		} else if (v.getId() == R.id.btn_search_nanchang) {
			word = "南昌市";
		} else if (v.getId() == R.id.btn_search_lundun) {
			word = "伦敦";
		} else if (v.getId() == R.id.btn_search_niuyue) {
			word = "纽约";
		} else if (v.getId() == R.id.btn_search_bali) {
			word = "巴黎";
		} else if (v.getId() == R.id.btn_search_dibai) {
			word = "柏林";
		} else if (v.getId() == R.id.btn_search_milan) {
			word = "意大利米兰";
		} else if (v.getId() == R.id.btn_search_shouer) {
			word = "首尔";
		} else if (v.getId() == R.id.btn_search_mengmai) {
			word = "孟买";
		} else if (v.getId() == R.id.btn_search_mosike) {
			word = "俄罗斯莫斯科";
		} else if (v.getId() == R.id.btn_search_jilongpo) {
			word = "吉隆坡";
		} else if (v.getId() == R.id.btn_search_jiujinshan) {
			word = "日本东京";
		} else if (v.getId() == R.id.btn_search_jiangzixian) {
			word = "江孜县";
		} else if (v.getId() == R.id.btn_search_lasashi) {
			word = "拉萨市";
		} else if (v.getId() == R.id.btn_search_rikazeshi) {
			word = "日喀则市";
		} else if (v.getId() == R.id.btn_search_bomixian) {
			word = "波密县";
		} else if (v.getId() == R.id.btn_search_basuxian) {
			word = "八宿县";
		} else if (v.getId() == R.id.btn_search_changdu) {
			word = "昌都";
		} else if (v.getId() == R.id.btn_search_baoshanshi) {
			word = "保山市";
		} else if (v.getId() == R.id.btn_search_linzhixian) {
			word = "林芝县";
		} else if (v.getId() == R.id.btn_search_yadongxian) {
			word = "亚东县";
		} else if (v.getId() == R.id.btn_search_cuonaxian) {
			word = "错那县";
		} else if (v.getId() == R.id.btn_search_mangshi) {
			word = "芒市";
		} else if (v.getId() == R.id.btn_search_ruilishi) {
			word = "瑞丽市";
		}

		// The word is only sent up; the parent decides whether and how to search with it.
		listener = mCommunicationListener;

		if (listener != null) {
			listener.communicate(SearchUpperlayerView.SEARCH_DIMING, word);
		}
	}

	/**
	 * Page buttons added under the result list when a result spans more than one page.
	 */
	class FooterView extends LinearLayout implements View.OnClickListener{

		private Button mPre,mNext;
		public FooterView(Context context) {
			super(context);
			View v = LayoutInflater.from(context).inflate(R.layout.search_footer_view_layout, this);
			mPre = v.findViewById(R.id.btn_search_pre_page);
			mNext = v.findViewById(R.id.btn_search_next_page);
			mPre.setOnClickListener(this);
			mNext.setOnClickListener(this);
			setBackgroundResource(R.color.transparent);
		}

		private OnlineSearch.SearchNetWorkChangePageCallback changePageCallback = new OnlineSearch.SearchNetWorkChangePageCallback() {
			@Override
			public void chagePageSuccess(Pair<Integer, ArrayList<POIObject>> resultMap) {
				// Only the list part of the pair is used; a null or empty page changes nothing on
				// screen.
				ArrayList<POIObject> newList = resultMap.second;
				if(newList!=null&&newList.size()>0){

					LogUtils.e(LogUtils.FROM_XQ, "search", "个数 = "+newList.size());

					// Online pages get their regions filled before being shown, as in the first
					// page.
					addRegionResultChangePage(newList);
				}
			}

			@Override
			public void chagePageFail(String errormsg) {
				LogUtils.e(LogUtils.FROM_XQ, "SearchChangePage", "chagePageFail: "+errormsg);
			}
		};

		@Override
		public void onClick(View v) {
			// Each button picks local or online paging by searchType; a false return means there
			// is no page in that direction and only a toast is shown.
			if (v.getId() == R.id.btn_search_pre_page) {
				// 上一页
				boolean isPreResult;
				if(OnlineSearch.getInstance().searchType == 0){
					// Local paging uses mSearchModel directly, so it must already be set; its
					// result arrives through the registered more-fetch listener.
					isPreResult = mSearchModel.doSearchForPrePage(v.getContext());
					if (!isPreResult) {
						Toast.makeText(v.getContext(),
								R.string.current_page_first, Toast.LENGTH_SHORT)
								.show();
					}
				}else{
					// Online paging answers through changePageCallback, which fills regions before
					// replacing the rows.
					isPreResult = OnlineSearch.getInstance().onLineForPrePage(changePageCallback);
					if (!isPreResult) {
						Toast.makeText(v.getContext(),
								R.string.current_page_first, Toast.LENGTH_SHORT)
								.show();
					}
				}

			} else if (v.getId() == R.id.btn_search_next_page) {
				// 下一页
				boolean isNext;
				if(OnlineSearch.getInstance().searchType == 0){
					isNext = mSearchModel.doSearchForNextPage(v
							.getContext());
					if (!isNext) {
						Toast.makeText(v.getContext(),
								R.string.current_page_last, Toast.LENGTH_SHORT)
								.show();
					}
				}else{
					isNext = OnlineSearch.getInstance().onLineSearchForNextPage(changePageCallback);
					if (!isNext) {
						Toast.makeText(v.getContext(),
								R.string.current_page_last, Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}

	}

	public void startSearch(Context context, String key) {
		// Sets the key used for history and tracking, and tells the POI adapter the searched name.
		mSearchKey = key;
		mPOIAdapter.setSearchName(mSearchKey);
		// Page 0 starts a new search; the back-navigation cache is emptied after the task is
		// started.
		mSearchModel.startSearchTask(context, key, 0);
		//一搜索就清空上次的
		mSearchResultList.clear();
	}

	/**
	 * Starts a search at the given page without clearing the back-navigation cache.
	 */
	public void startSearch(Context context, String key, int page) {
		mSearchKey = key;
		mPOIAdapter.setSearchName(mSearchKey);
		mSearchModel.startSearchTask(context, key, page);
	}

	/**
	 * Countdown of region lookups still pending for the current page; unlike addRegionResult it is
	 * a field, shared by every page request.
	 */
	private int regionCountPage = 0;
	private void addRegionResultChangePage(final ArrayList<POIObject> result) {
		// The counter starts at the page size; each success or failure subtracts one, and the page
		// is shown on the call that reaches 0, so 10 POIs are shown after the tenth callback.
		regionCountPage = result.size();
		for(int i = 0;i < result.size();i++){
			final POIObject poiObject = result.get(i);
			OnlineSearch.getInstance().getNearRegionInfo(poiObject, new OnlineSearch.SearchNetWorkRegionCallback() {
				@Override
				public void SearchNetRegionSuccecc(String region) {
					poiObject.region = region;
					regionCountPage--;
					if(regionCountPage==0){
						mPOIAdapter.clear();
						mPOIAdapter.addSonList(result);
						mPOIAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
						// The page list is emptied after the adapter has been filled from it.
						result.clear();
					}
				}

				@Override
				public void SearchNetRegionFail(String error) {
					poiObject.region = "";
					regionCountPage--;
					if(regionCountPage==0){
						mPOIAdapter.clear();
						mPOIAdapter.addSonList(result);
						mPOIAdapter.notifyDataSetChanged();
						mListView.setSelection(0);
						result.clear();
					}
				}
			});
		}
	}

	private void hideoftKeyboard() {
		if (getActivity() != null && getActivity().getWindow() != null) {
			View view = getActivity().getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the decor view's window token; if the window has no decor view yet, nothing
				// is hidden.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * Lists candidate areas with their match counts and, on a pick, asks the parent to search
	 * within that area.
	 */
	public class PacDialog extends AlertDialog {
		private ListView mListView;
		private MyAdapter mAdapter;
		private List<SearchAreaObject> mPacMap;

		protected PacDialog(Context context, List<SearchAreaObject> pacMap) {
			super(context);
			mPacMap = pacMap;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.search_pac_list_layout);

			mListView = findViewById(R.id.lv_pac);
			mAdapter = new MyAdapter(getContext());
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					//对选择的pac和地点进行搜索
					if (mCommunicationListener != null) {
						// The request text is the area name, a space, then the model's current
						// search key, for example "Area Key"; it is sent with
						// SEARCH_BY_AREA_CHOOSE.
						mCommunicationListener.communicate(SearchUpperlayerView.SEARCH_BY_AREA_CHOOSE, mAdapter.getItem(i).name
								+ " " + mSearchModel.getSearchKey(getActivity()));
					}
					dismiss();
				}
			});
			// Rows are added after the adapter is attached, followed by a single refresh.
			for (SearchAreaObject pa : mPacMap) {
				mAdapter.add(pa);
			}
			mAdapter.notifyDataSetChanged();
		}

		class ViewHolder {
			TextView tv;
		}

		class MyAdapter extends BasicAdapter<SearchAreaObject> {
			private LayoutInflater mInflater;

			public MyAdapter(Context context) {
				super(context);
				mInflater = LayoutInflater.from(context);
			}

			@Override
			public View getConvertView(int position, View convertView,
									   ViewGroup parent) {
				SearchAreaObject areaInfo = getItem(position);
				ViewHolder vh = null;
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.search_textview_layout, null);
					vh = new ViewHolder();
					vh.tv = convertView.findViewById(R.id.tv_text);
					convertView.setTag(vh);
				} else {
					vh = (ViewHolder) convertView.getTag();
				}
				vh.tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
				// Each row shows country and name joined, followed by the count in parentheses.
				vh.tv.setText(areaInfo.country + areaInfo.name + "(" + areaInfo.count + ")");

				return convertView;
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Same cleanup as onDestroy except that the search task keeps running across a pause.
		mHandler.removeMessages(0);
		if (mPacDialog != null) {
			if (mPacDialog.isShowing()) {
				mPacDialog.dismiss();
			}
			mPacDialog = null;
		}
	}

	class SearchHistoryAdapter extends BasicAdapter<SearchHistoryObject> {

		public SearchHistoryAdapter(Context context) {
			super(context);
		}

		@Override
		public View getConvertView(int position, View convertView,
				ViewGroup parent) {

			// Final so the row's click listener sends the name of the item bound at this position.
			final SearchHistoryObject mCurr = getItem(position);
			ViewHolder vh = null;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_history_item, null);
				vh.name = convertView
						.findViewById(R.id.tv_history_name_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.name.setText(mCurr.name);
			// A new listener is set on every bind, so a recycled row sends the name of its current
			// item.
			vh.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mCommunicationListener != null) {
						mCommunicationListener.communicate(SearchUpperlayerView.SEARCH_DIMING, mCurr.name);
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView name;
		}

	}

	/**
	 * Footer of the history list whose tap deletes all stored history.
	 */
	class HistoryFooterView extends LinearLayout {

		public HistoryFooterView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(
					R.layout.searchhistoryfooterview_layout, this)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Posted through the fragment handler, so the delete and the list
							// update run on the handler's thread after the click returns.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									int result = DBManager.getInstance().clear(
											getContext());
									// A non-negative result from DBManager.clear is taken as
									// success; the list is emptied and the footer removed.
									if (result >= 0) {
										mHistoryAdapter.clear();
										if (mHistoryFooterView != null
												&& mHistoryListView
														.getFooterViewsCount() > 0) {
											mHistoryListView
													.removeFooterView(mHistoryFooterView);
										}
										mHistoryAdapter.notifyDataSetChanged();
									}
								}
							});
						}
					});
		}
	}

	/**
	 * 实现返回上一页
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Needs at least two cached results: the newest is dropped and the one before it is
			// shown, so with three results the third is removed and the second is shown. With one
			// or none the key is not consumed.
			if (mSearchResultList != null && mSearchResultList.size() > 1) {
				if (mFooterView != null && mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mFooterView);
				}
				// The panel is first put into the loading state, as for a new search, so stale
				// rows and the no-result text do not stay visible.
				mProgressBar.setVisibility(View.VISIBLE);
				mNoResult.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mSearchResultList.remove(mSearchResultList.size() - 1);
				refreshListShow(mSearchResultList
						.get(mSearchResultList.size() - 1));
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public void queryHistory() {
		// A running history query is cancelled before a new one is started, so an older result
		// does not overwrite the newer one.
		if (mQueryHistoryTask != null) {
			if (!mQueryHistoryTask.isCancelled()) {
				mQueryHistoryTask.cancel(true);
			}
			mQueryHistoryTask = null;
		}
		mQueryHistoryTask = new QueryHistoryTask();
		// The empty key makes the task read all history rather than filtering by key.
		mQueryHistoryTask.execute("");
	}

	private QueryHistoryTask mQueryHistoryTask = null;

	class QueryHistoryTask extends AsyncTask<String, Void, List<SearchHistoryObject>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<SearchHistoryObject> doInBackground(String... keys) {
			String key = keys[0];
			// An empty key reads every history row; any other key filters by it.
			if (TextUtils.isEmpty(key)) {
				return DBManager.getInstance().query(getActivity());
			} else {
				return DBManager.getInstance().queryWithKey(getActivity(), key);
			}
		}

		@Override
		protected void onPostExecute(List<SearchHistoryObject> result) {
			if (result != null && result.size() > 0) {
				mHistoryAdapter.clear();
				// The clear-history footer is added only if the list has none, so repeated queries
				// do not stack footers.
				if (mHistoryListView.getFooterViewsCount() == 0) {
					// add footerview
					mHistoryFooterView = new HistoryFooterView(getActivity());
					mHistoryListView.addFooterView(mHistoryFooterView);
				}
				mHistoryAdapter.addSonList(result);
				mHistoryListView.setAdapter(mHistoryAdapter);
			} else {
				// An empty or null result clears the list and removes its footer, since there is
				// nothing left to clear.
				mHistoryAdapter.clear();
				if (mHistoryFooterView != null
						&& mHistoryListView.getFooterViewsCount() > 0) {
					mHistoryListView.removeFooterView(mHistoryFooterView);
				}
				mHistoryListView.setAdapter(mHistoryAdapter);
			}
		}
	}


}
