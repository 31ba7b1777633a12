/*
 * Shows the stored search history in a list, loading it off the main thread from DBManager: all
 * entries when the keyword is null or empty, otherwise the entries matching it. onResume starts an
 * unfiltered query, and onPause and onDestroy cancel it. startQuery replaces any running task, so
 * only the newest query reaches onPostExecute. That method switches between the empty-state text
 * and the list, which carries a footer whose click clears the database and restores the empty
 * state. Tapping a row passes its name to the CommunicationListener, tagged SEARCH_HISTORY.
 */
package com.veldavel.app.model.search;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnefen.app.basic.BasicAdapter;

import java.util.List;

public class SearchHistoryFragment extends Fragment {
	
	
	/**
	 * Set only by the one-argument constructor; with the no-argument constructor it stays null and
	 * row clicks do nothing.
	 */
	private CommunicationListener mCommunicationListener;
	
	/**
	 * Bound to the thread that builds the fragment; the footer uses it to post the clear as a
	 * later step.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * The query task in flight, or null when none has started or it has been stopped.
	 */
	private QueryHistoryTask mQueryHistoryTask = null;
	
	/**
	 * Created on the first non-empty result; it stays null until then, so the removal paths check
	 * it before use.
	 */
	private FooterView mFooterView;
	
	private TextView mNoHistoryTV;
	
	private ListView mListView;
	
	private SearchHistoryAdapter mAdapter;
	
	public SearchHistoryFragment() {
	}
	
	public SearchHistoryFragment(CommunicationListener mCommunicationListener) {
		this.mCommunicationListener = mCommunicationListener;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.search_history_layout, null);
		mNoHistoryTV = mView.findViewById(R.id.tv_searchhistory_no);
		mListView = mView.findViewById(R.id.lv_search_history);
		mAdapter = new SearchHistoryAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		return mView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Passing null selects the full-history branch, since TextUtils.isEmpty(null) is true.
		startQuery(null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		stopQuery();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopQuery();
	}
	
	
	/**
	 * A cancelled AsyncTask gets onCancelled instead of onPostExecute, so cancelling the old task
	 * stops stale results from overwriting the newer query's list.
	 */
	public void startQuery(String keyword) {
		if (mQueryHistoryTask != null) {
			if (!mQueryHistoryTask.isCancelled()) {
				mQueryHistoryTask.cancel(true);
			}
			mQueryHistoryTask = null;
		}
		
		mQueryHistoryTask = new QueryHistoryTask();
		mQueryHistoryTask.execute(keyword);
	}
	
	public void stopQuery() {
		if (mQueryHistoryTask != null) {
			if (!mQueryHistoryTask.isCancelled()) {
				mQueryHistoryTask.cancel(true);
			}
			mQueryHistoryTask = null;
		}
	}
	
	class QueryHistoryTask extends AsyncTask<String, Void, List<SearchHistoryObject>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected List<SearchHistoryObject> doInBackground(String... params) {
			// Exactly one argument is passed by startQuery, so params[0] is the keyword, possibly
			// null.
			String keyword = params[0];
			if (TextUtils.isEmpty(keyword)) {
				return DBManager.getInstance().query(getActivity());
			}
			
			return DBManager.getInstance().queryWithKey(getActivity(), keyword);
		}
		
		@Override
		protected void onPostExecute(List<SearchHistoryObject> result) {
			// With no rows the footer is removed, so the clear action only shows when there is
			// something to clear.
			if (result == null || result.size() <= 0) {
				mAdapter.clear();
				if (mFooterView != null && mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mFooterView);
				}
				
				// Attaching the adapter again makes the list rebuild after the footer change.
				mListView.setAdapter(mAdapter);
				mNoHistoryTV.setVisibility(View.VISIBLE);
			} else {
				mNoHistoryTV.setVisibility(View.GONE);
				mAdapter.clear();
				// The footer is added only when none is attached, so repeated results do not stack
				// several footers.
				if (mListView.getFooterViewsCount() == 0) {
					mFooterView = new FooterView(getActivity());
					mListView.addFooterView(mFooterView);
				}
				
				mAdapter.addSonList(result);
				mListView.setAdapter(mAdapter);
			}
		}
	}
	
	class FooterView extends LinearLayout {
		
		public FooterView(Context context) {
			super(context);
			// With a non-null root, inflate returns that root, so the click listener covers the
			// whole FooterView.
			LayoutInflater.from(context).inflate(R.layout.searchhistoryfooterview_layout, this).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							// A result of zero or more counts as success; a negative result leaves
							// the list as it is.
							if (DBManager.getInstance().clear(getContext()) >= 0) {
								mAdapter.clear();
								if (mFooterView != null && mListView.getFooterViewsCount() > 0) {
									mListView.removeFooterView(mFooterView);
								}
								
								mListView.setAdapter(mAdapter);
								mNoHistoryTV.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			});
		}
	}
	
	class SearchHistoryAdapter extends BasicAdapter<SearchHistoryObject> {
		
		public SearchHistoryAdapter(Context context) {
			super(context);
		}
		
		@Override
		public View getConvertView(int position, View convertView, ViewGroup parent) {
			// Final so the click listener can capture it; the listener is set again on every bind,
			// so a recycled row forwards its current item's name.
			final SearchHistoryObject mCurr = getItem(position);
			ViewHolder mViewHolder = null;
			View view = null;
			
			// A new row gets a ViewHolder stored in its tag; a recycled row reads the holder back
			// instead of searching the views again.
			if (convertView == null) {
				mViewHolder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_item, null);
				mViewHolder.name = view.findViewById(R.id.tv_history_name_item);
				view.setTag(mViewHolder);
			} else {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();
			}
			
			mViewHolder.name.setText(mCurr.name);
			mViewHolder.name.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mCommunicationListener != null) {
						mCommunicationListener.communicate(SearchUpperlayerView.SEARCH_HISTORY, mCurr.name);
					}
				}
			});
			
			return view;
		}
		
		class ViewHolder {
			TextView name;
		}
		
	}
}
