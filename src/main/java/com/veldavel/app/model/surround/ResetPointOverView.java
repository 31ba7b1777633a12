/*
 * Lets the user type a place name, shows matching points or matched areas in one list, and hands
 * the tapped point to listeners before closing. Each text change runs a local search through
 * SearchServer, and mSurroundTaskListener either shows a usable local result or passes the same
 * keyword to OnlineSearch, whose callback also feeds refreshListData. Results with status 7 first
 * get a region lookup for each point before the list is drawn. Each result passed to
 * refreshListData is appended to mSearchResultList, so the back key can step through earlier
 * result sets. The type value 0 or 1, held on OnlineSearch and on the area adapter, records which
 * engine produced the list.
 */
package com.veldavel.app.model.surround;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.logging.LogUtils;
import com.veldavel.app.model.search.R;
import com.zalvatro.common.MatchedAreaObject;
import com.zalvatro.common.MoreFetchTaskListener;
import com.zalvatro.common.SearchResult;
import com.zalvatro.common.SearchServer;
import com.zalvatro.common.SearchTaskListener;
import com.zalvatro.onlinesearch.OnlineSearch;

import java.util.ArrayList;
import java.util.List;

public class ResetPointOverView extends OverView {

	/**
	 * Bundle keys read by result listeners: the chosen CustomPoint, its name, and the address
	 * string taken from mPoiPy.
	 */
	public static final String NEW_LOCATION="resetlocation";
	public static final String NEW_LOCATION_NAME="resetlocationname";
	public static final String NEW_LOCATION_ADDRESS="resetlocationaddress";
	
	private ListView mListView;
	private EditText mSearchEditText;
	private ImageButton mClearEdit;

	private ResetSearchResultAdapter mAdapter;
	private SearchMatchedAreaAdapter mMatchedAreaAdapter;
	private ProgressBar mProgressBar;
	private TextView mNoSearch;
	private FooterView mFooterView;
	private RelativeLayout mTitle;
	
	/**
	 * Listeners told through setResult when a point is picked; the list starts non-null, yet the
	 * add, remove and notify methods still check for null.
	 */
	private List<OnPointResultListener> pointResultListeners=new ArrayList<OnPointResultListener>();
	
	public interface OnPointResultListener{
		public void onPointChangeResult(Bundle bundle);
	}
	
	private CustomPoint mResetPoint;
	private String mPoiName,mPoiPy;
	private com.zalvatro.common.POIObject mPreSearchContent;
	/**
	 * Last non-empty text typed in the search box, kept so the online fallback can run with the
	 * same keyword when the local search gives nothing.
	 */
	private String searchKeyWord="";
	/**
	 * Online search callback, shared by netWordSearch and by the online branch of matched-area
	 * taps. On failure it pushes an empty SearchResult through refreshListData so the list is
	 * redrawn, then shows a toast and logs the error code.
	 */
	private OnlineSearch.SearchNetWorkCallback mSearchNetWorkCallback=new OnlineSearch.SearchNetWorkCallback() {
		
		@Override
		public void SearchNetSuccecc(SearchResult searchResult) {

			refreshListData(searchResult);
		}
		
		@Override
		public void SearchNetFail(String errorCode) {
			mProgressBar.setVisibility(View.GONE);
			refreshListData(new SearchResult());
			Toast.makeText(getContext(), getContext().getString(R.string.search_failure), Toast.LENGTH_SHORT).show();
			LogUtils.e("searchfail", String.format("搜索失败编号：%s", errorCode));
		}
	};

	/**
	 * Local search listener; onPreExecute puts the view into a loading state and drops the footer
	 * of the last result, so a new one can be added later.
	 */
	private SearchTaskListener mSurroundTaskListener=new SearchTaskListener() {

		@Override
		public void onPreExecute() {
			mListView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			mNoSearch.setVisibility(View.GONE);
			if (mFooterView!=null&&mListView.getFooterViewsCount()>0) {
				mListView.removeFooterView(mFooterView);
			}
		}

		@Override
		public void onPostExecute(SearchResult searchResult) {
			// A local result is used only if it is non-null, has a nonzero resultCount and a
			// status other than 7; otherwise, and also on failure, the same keyword goes to the
			// online search. The type 0 set here makes matched-area taps re-run the local search.
			if (searchResult!=null&&searchResult.resultCount!=0&&searchResult.status!=7) {	
				OnlineSearch.getInstance().searchType=0;
				mMatchedAreaAdapter.setType(0);
				refreshListData(searchResult);
			}else{
				netWordSearch(searchKeyWord);
			}
		}

		@Override
		public void onFailed(int errorCode) {
			netWordSearch(searchKeyWord);
		}

		@Override
		public void onCancelled() {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public void doInBackground(String value) {}
	};
	/**
	 * Listener for page fetches: it replaces the adapter's rows with the new page, while a null or
	 * empty page leaves the current rows in place.
	 */
	private MoreFetchTaskListener mMoreFetchTaskListener=new MoreFetchTaskListener() {
		
		@Override
		public void onPreExecute() {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPostExecute(List<com.zalvatro.common.POIObject> POIresultList) {
			mProgressBar.setVisibility(View.GONE);
			if (POIresultList != null && POIresultList.size() > 0) {
				mAdapter.clear();
				mAdapter.addSonList(POIresultList);
				mAdapter.notifyDataSetChanged();
				POIresultList.clear();
			}
		}
		@Override
		public void onCancelled() {}
	};
	
	private String mCurrPOIName="";
	/**
	 * Result sets, one entry per refreshListData call since the last doSearch; the back key pops
	 * them one at a time.
	 */
	private List<SearchResult> mSearchResultList=new ArrayList<SearchResult>();
	
	public ResetPointOverView(Context context, String titleName, Bundle arguments) {
		super(context, titleName, arguments);
		
		// Registers this view's listeners with the SearchServer instance for the context; the
		// listener fields are initialised before the constructor body runs, so neither is null
		// here.
		SearchServer.getInstance(context).setSearchTaskListener(mSurroundTaskListener);
		SearchServer.getInstance(context).setMoreFetchTaskListener(mMoreFetchTaskListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflates the layout and wires the back button, search box and clear button; the adapters
		// that the registered listeners use are created at the end.
		View view = inflater.inflate(R.layout.surround_reset_record_point, container);
		mTitle=view.findViewById(R.id.rl_reset_record_point_title);
		view.findViewById(R.id.btn_reset_record_point_goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OverViewManager.getIntance().pop();
			}
		});
		
		mSearchEditText = view.findViewById(R.id.edt_reset_record_point);
		// beforeTextChanged stores the old length for the check in afterTextChanged; non-empty
		// text starts doSearch, while empty text, including text cleared by the clear button or
		// the back key, calls noSearch.
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			int lastLength = 0;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lastLength = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.length() > 0 && (lastLength != text.length() || !text.equals(mPreSearchContent))) {
					searchKeyWord=text;
					doSearch(text);
				}else if (text.length()==0) {
					noSearch();
				}
			}

		});

		mClearEdit = view.findViewById(R.id.btn_reset_record_point_search);
		mClearEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// setText fires the watcher, which already calls noSearch, so the explicit call
				// below repeats the reset.
				mSearchEditText.setText("");
				mSearchEditText.setSelection(0);
				
				noSearch();
			}
		});
		
		mListView = view.findViewById(R.id.lv_reset_record_point_result);
		mProgressBar = view.findViewById(R.id.pb_reset_record_point_result);
		mNoSearch = view.findViewById(R.id.tv_reset_record_point_no_search_result);
		
		mAdapter = new ResetSearchResultAdapter(view.getContext());
		mMatchedAreaAdapter = new SearchMatchedAreaAdapter(view.getContext());
		
		return view;
	}
	/**
	 * Switches to online mode: type 1 on both OnlineSearch and the area adapter makes later
	 * matched-area taps decode addresses online instead of re-running the local search.
	 */
	public void netWordSearch(String searchKeyWord){
		OnlineSearch.getInstance().searchType=1;
		mMatchedAreaAdapter.setType(1);
		OnlineSearch.getInstance().getSearchResult(searchKeyWord, mSearchNetWorkCallback);
	}
	/**
	 * Draws the result, then appends it to mSearchResultList for back-key navigation.
	 */
	public void refreshListData(SearchResult searchResult){
        refreshListShow(searchResult);
        mSearchResultList.add(searchResult);
    }
	
	/**
	 * Picks what to show: a non-empty point list, with status 7 going through region lookup first,
	 * else a non-empty matched-area list, else the no-result text. Point lists are cleared and
	 * nulled once drawn, and the SearchServer page counter is reset at the end in every case.
	 */
	private void refreshListShow(final SearchResult searchResult){
		mProgressBar.setVisibility(View.GONE);
		if (searchResult.POIResultList!=null&&searchResult.POIResultList.size()>0) {
			if (searchResult.status==7) {
				addRegionResult(searchResult);
			}else{
				// More than 10 results, for example 25, adds the previous and next paging buttons
				// under the list.
				if (searchResult.resultCount>10) {
					mFooterView=new FooterView(getContext());
					mListView.addFooterView(mFooterView);
				}
				mListView.setVisibility(View.VISIBLE);
				mAdapter.clear();
				mAdapter.addSonList(searchResult.POIResultList);
				mListView.setAdapter(mAdapter);
				searchResult.POIResultList.clear();
				searchResult.POIResultList=null;
			}
		}
		
		else {
			if (searchResult.matchedAreaResultList!=null&&searchResult.matchedAreaResultList.size()>0) {
				mListView.setVisibility(View.VISIBLE);
				mMatchedAreaAdapter.clear();
				mMatchedAreaAdapter.addSonList(searchResult.matchedAreaResultList);
				mListView.setAdapter(mMatchedAreaAdapter);
				mProgressBar.setVisibility(View.GONE);
			}else {
				mListView.setVisibility(View.GONE);
				mNoSearch.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
		}
		SearchServer.getInstance(getContext()).clearPageNum();
	}
	/**
	 * Looks up a region for each point and draws the list only after the last lookup returns.
	 * pending is a one-element array so the anonymous callbacks can decrement it; with 3 points it
	 * goes 3, 2, 1, 0, and the draw runs on the last reply, whether it succeeded or failed.
	 */
	private void addRegionResult(final SearchResult searchResult){
		final int[] pending={searchResult.POIResultList.size()};
        for (int i=0;i<searchResult.POIResultList.size();i++){
            final com.zalvatro.common.POIObject poiObject=searchResult.POIResultList.get(i);
            OnlineSearch.getInstance().getNearRegionInfo(poiObject, new OnlineSearch.SearchNetWorkRegionCallback() {
                @Override
                public void SearchNetRegionSuccecc(String region){
                    poiObject.region=region;
                    pending[0]=pending[0]-1;
                    if (pending[0]==0){

                        if (searchResult.resultCount>10) {
                            mFooterView=new FooterView(getContext());
                            mListView.addFooterView(mFooterView);
                        }
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.clear();
                        mAdapter.addSonList(searchResult.POIResultList);
                        mListView.setAdapter(mAdapter);
                        searchResult.POIResultList.clear();
                        searchResult.POIResultList=null;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void SearchNetRegionFail(String errorNo) {
                    // A failed lookup still counts down so the list gets drawn; the empty region
                    // hides the info line in ResetSearchResultAdapter.
                    poiObject.region="";
                    pending[0]=pending[0]-1;
                    if (pending[0]==0){
                        if (searchResult.resultCount>10) {
                            mFooterView=new FooterView(getContext());
                            mListView.addFooterView(mFooterView);
                        }
                        mListView.setVisibility(View.VISIBLE);
                        mAdapter.clear();
                        mAdapter.addSonList(searchResult.POIResultList);
                        mListView.setAdapter(mAdapter);
                        searchResult.POIResultList.clear();

                        searchResult.POIResultList=null;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        }

	}
	/**
	 * Stops SearchServer work and returns the screen to its empty state: footer removed, both
	 * adapters emptied, and the list, no-result text and spinner hidden. mSearchResultList is left
	 * unchanged.
	 */
	protected void noSearch() {
		SearchServer.getInstance(getContext()).clear();
		
		if (mFooterView!=null&&mListView.getFooterViewsCount()>0) {
			mListView.removeFooterView(mFooterView);
		}
		mAdapter.clear();
		mAdapter.notifyDataSetChanged();
		
		mMatchedAreaAdapter.clear();
		mMatchedAreaAdapter.notifyDataSetChanged();
		
		mListView.setVisibility(View.GONE);
		mNoSearch.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Starts a local search for the keyword, with 0 in the slot a matched-area tap fills with its
	 * pac, and begins a fresh result history.
	 */
	private void doSearch(final String keyWord){
		SearchServer.getInstance(getContext()).doSearchTask(getContext(), keyWord, 0);
		mSearchResultList.clear();
	}

	@Override
	public View setTitleView() {
		return mTitle;
	}
	
	@Override
	public int setBottomViewHeight() {
		return 0;
	}
	
	/**
	 * Leaving the view stops SearchServer work, and onDestory does the same.
	 */
	@Override
	public void onPause() {
		super.onPause();
		SearchServer.getInstance(getContext()).clear();
	}
	@Override
	public void onDestory() {
		super.onDestory();
		SearchServer.getInstance(getContext()).clear();
	}

	/**
	 * Null listeners are ignored, and a listener added twice is called twice.
	 */
	public void addOnPointResultListener(OnPointResultListener listener){
		if (pointResultListeners==null) {
			pointResultListeners=new ArrayList<ResetPointOverView.OnPointResultListener>();
		}
		if (listener!=null) {
			pointResultListeners.add(listener);
		}
	}

	public void removeOnPointResultListener(OnPointResultListener listener){
		if (pointResultListeners!=null&&listener!=null) {
			pointResultListeners.remove(listener);
		}
	}
	public void removeAllOnPointResultListener(){
		if (pointResultListeners!=null) {
			pointResultListeners.clear();
		}
	}

	/**
	 * After the base class handles the result, each registered listener gets the same bundle, in
	 * the order the listeners were added.
	 */
	@Override
	public void setResult(Bundle bundle) {
		super.setResult(bundle);
		if (pointResultListeners!=null) {
			for (final OnPointResultListener listener:pointResultListeners) {
				listener.onPointChangeResult(bundle);
			}
		}
	}
	
	/**
	 * Adapter for matched areas; type mirrors OnlineSearch.searchType and decides, at tap time,
	 * which engine searches the tapped area.
	 */
	class SearchMatchedAreaAdapter extends BasicAdapter<MatchedAreaObject> {
		private LayoutInflater mLayoutInflater;
		private int type=0;
		
		public SearchMatchedAreaAdapter(Context context) {
			super(context);

			mLayoutInflater = LayoutInflater.from(context);
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		
		@Override
		public View getConvertView(final int position, View convertView, ViewGroup parent) {
			final MatchedAreaObject curMatchedAreaObject = getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.reset_point_search_matched_area_item_layout, null);
				holder = new ViewHolder();

				holder.container = convertView.findViewById(R.id.ll_reset_point_search_matched_area_item_container);
				holder.name = convertView.findViewById(R.id.tv_reset_point_search_matched_area_item_name);
				holder.count = convertView.findViewById(R.id.tv_reset_point_search_matched_area_item_count);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(curMatchedAreaObject.name);
			// The count is shown in full-width parentheses, so 12 becomes （12）.
			holder.count.setText(String.format("（%d）", curMatchedAreaObject.count));
			
			// The listener is set on every bind, so a reused row acts on the item now at its
			// position.
			holder.container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type 0 re-runs the local search with the remaining address name and pac;
					// otherwise the online engine decodes them and replies through
					// mSearchNetWorkCallback.
					if (type==0) {
						SearchServer.getInstance(v.getContext()).doSearchTask(v.getContext(), curMatchedAreaObject.residueAddrName, curMatchedAreaObject.pac);
					}
					else {
						OnlineSearch.getInstance().decodeAddressQueryObject(curMatchedAreaObject.residueAddrName, curMatchedAreaObject.pac, mSearchNetWorkCallback);
					}
					
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			LinearLayout container;
			TextView name;
			TextView count;
		}
		
	}
	
	/**
	 * Adapter for point rows; tapping a row returns that point to the listeners.
	 */
	class ResetSearchResultAdapter extends BasicAdapter<com.zalvatro.common.POIObject> {
		public ResetSearchResultAdapter(Context context) {
			super(context);
		}

		@Override
		public View getConvertView(final int position, View convertView, ViewGroup parent) {
			final com.zalvatro.common.POIObject currentPOIInfo = mDatas.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.surround_in_main_item_layout, null);
				holder = new ViewHolder();

				holder.container = convertView.findViewById(R.id.ll_search_in_main_item_container);
				holder.name = convertView.findViewById(R.id.tv_search_in_main_item_name);
				holder.info = convertView.findViewById(R.id.tv_search_in_main_item_info);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(currentPOIInfo.cn);
			StringBuffer stringBuffer=new StringBuffer();
			// The info line shows only the region, and a null or empty region hides it.
			if (currentPOIInfo.region != null) {
				stringBuffer.append(currentPOIInfo.region);
			}
			if (TextUtils.isEmpty(stringBuffer.toString())) {
				holder.info.setVisibility(View.GONE);
			}else {
				holder.info.setVisibility(View.VISIBLE);
				holder.info.setText(stringBuffer.toString());
			}

			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds the result bundle from the tapped point's coordinates and name,
					// cancels the running SearchServer task, notifies the listeners through
					// setResult, then closes this view.
					mResetPoint = new CustomPoint(currentPOIInfo.lat, currentPOIInfo.lon);
					mPoiName = currentPOIInfo.cn;
                    SearchServer.getInstance(ResetPointOverView.this.getContext()).cancleTask();
                    Bundle bundle=new Bundle();
					bundle.putSerializable(NEW_LOCATION, mResetPoint);
					bundle.putString(NEW_LOCATION_NAME, mPoiName);
					bundle.putString(NEW_LOCATION_ADDRESS, mPoiPy);
					ResetPointOverView.this.setResult(bundle);
					OverViewManager.getIntance().pop();
				}
			});
			return convertView;
		}

		class ViewHolder {
			LinearLayout container;
			TextView name;
			TextView info;
		}
	}
	
	/**
	 * Paging buttons, added when a result has more than 10 entries; when SearchServer reports no
	 * page in the chosen direction by returning false, a toast tells the user.
	 */
	class FooterView extends LinearLayout implements View.OnClickListener {
		private Button mPre, mNext;

		public FooterView(Context context) {
			super(context);

			LayoutInflater inflater = LayoutInflater.from(context);
			View mSearchFooterView = inflater.inflate(R.layout.surround_footer_view_layout, this);

			mPre = mSearchFooterView.findViewById(R.id.btn_search_pre_page);
			mNext = mSearchFooterView.findViewById(R.id.btn_search_next_page);
			mPre.setOnClickListener(this);
			mNext.setOnClickListener(this);
			
			setBackgroundResource(R.color.transparent);
		}

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_search_pre_page) {
				if (!SearchServer.getInstance(getContext()).doSearchForPrePage(v.getContext(),false))
					Toast.makeText(v.getContext(), R.string.current_page_first, Toast.LENGTH_SHORT).show();
			} else if (v.getId() == R.id.btn_search_next_page) {
				if (!SearchServer.getInstance(getContext()).doSearchForNextPage(v.getContext(),false))
					Toast.makeText(v.getContext(), R.string.current_page_last, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN) {
			// Step back to the previous result set, or clear the search on the first one
			if (mSearchResultList!=null&&mSearchResultList.size()>1) {
				if (mFooterView!=null&&mListView.getFooterViewsCount()>0) {
					mListView.removeFooterView(mFooterView);
				}
				mProgressBar.setVisibility(View.VISIBLE);
				mNoSearch.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				
				mSearchResultList.remove(mSearchResultList.size()-1);
				refreshListShow(mSearchResultList.get(mSearchResultList.size()-1));
			
				return true;
			}else if(mSearchResultList!=null&&mSearchResultList.size()==1){
				mSearchResultList.clear();
				mSearchEditText.setText("");
				return true;
			}
		}
		return false;
	}
}
