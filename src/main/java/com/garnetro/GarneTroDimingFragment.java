/*
 * Shows place-name search history and results in a fragment, and drives the search through a
 * GarneTroModel looked up from ModelManager. The history list is loaded from DBManager in a
 * background task as soon as the view is built, and tapping an entry forwards its name to the
 * CommunicationListener. A caller opens the results panel with setVerticalSlidingViewVisibile and
 * then runs startSearch. Results come back through dataCallBack into refreshListShow, which fills
 * the list, writes the count header and reports the search to Matomo. startSearch needs the views,
 * the adapters and the model, so it only works after onCreateView and onActivityCreated.
 */
package com.garnetro;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.basic.BasicAdapter;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.ModelManager;
import com.veldavel.app.model.search.CommunicationListener;
import com.veldavel.app.model.search.DBManager;
import com.veldavel.app.model.search.R;
import com.veldavel.app.model.search.SearchHistoryObject;
import com.veldavel.app.model.search.views.SearchVerticalSlidingView;

import java.util.ArrayList;
import java.util.List;

import org.matomo.sdk.extra.TrackHelper;

/**
 * 地名模糊搜索 数据展示
 */
public class GarneTroDimingFragment extends Fragment {
    private Context mContext;
    private List<OsmResultBean> mSearchResultList = new ArrayList<>();
    /**
     * Static, so every instance of the fragment shares it. It is re-read from ModelManager in
     * onActivityCreated and again in onResume.
     */
    private static GarneTroModel mGarneTroModel;

    private TextView mSearchCountText;
    private TextView mSearchCountText_2;
    private TextView mSearchCountText_3;
    private TextView mNoResult;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private GarneTroPOIAdapter mPOIAdapter;
    private SearchVerticalSlidingView mVerticalSlidingView;
    /**
     * Bound to the looper of the thread that constructs the fragment. what 0 hides the soft
     * keyboard and what 1 shows the no-result toast. Pending what-0 messages are dropped in
     * onPause and onDestroy so the keyboard is not touched after the fragment leaves the screen.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    hideoftKeyboard();
                    break;
                case 1:
                    Toast.makeText(getActivity(), getString(R.string.no_search_result), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private ListView mHistoryListView;
    private SearchHistoryAdapter mHistoryAdapter;
    private HistoryFooterView mHistoryFooterView;
    private String mSearchKey = "";
    private String searchKeyWord;
    /**
     * Success replaces the held results with the new list and failure empties them. Either way
     * refreshListShow redraws from mSearchResultList and hides the progress bar.
     */
    GarneTro.GarneTroNetWorkCallback dataCallBack = new GarneTro.GarneTroNetWorkCallback() {


        @Override
        public void SearchNetSuccecc(List<OsmResultBean> lstResult) {
            mSearchResultList.clear();
            mSearchResultList.addAll(lstResult);
            refreshListShow(mSearchResultList);
        }

        @Override
        public void SearchNetFail(String errorMsg) {
            mProgressBar.setVisibility(View.GONE);
            mSearchResultList.clear();
            refreshListShow(mSearchResultList);
        }
    };
    private CommunicationListener mCommunicationListener;
    private QueryHistoryTask mQueryHistoryTask = null;

    public GarneTroDimingFragment() {
    }

    /**
     * Only this constructor sets mCommunicationListener, which the history item click uses.
     */
    public GarneTroDimingFragment(CommunicationListener mCommunicationListener) {
        this.mCommunicationListener = mCommunicationListener;
    }

    /**
     * These accessors read and write searchKeyWord. mSearchKey, which startSearch sets and the
     * tracker reports, is a separate field.
     */
    public String getmSearchKey() {
        return searchKeyWord;
    }

    public void setmSearchKey(String mSearchKey) {
        this.searchKeyWord = mSearchKey;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The results panel starts hidden and history loading begins at
        // once, so the history list fills in when the background query finishes.
        View view = inflater.inflate(R.layout.osm_search_diming_choose, null);

        mVerticalSlidingView = view.findViewById(R.id.vlv_search_diming_choose);
        mSearchCountText = mVerticalSlidingView.getTitleView().findViewById(R.id.tv_search_count_txt);
        mSearchCountText_2 = mVerticalSlidingView.getTitleView().findViewById(R.id.tv_search_count_txt_2);
        mSearchCountText_3 = mVerticalSlidingView.getTitleView().findViewById(R.id.tv_search_count_txt_3);
        mNoResult = mVerticalSlidingView.getBodyView().findViewById(R.id.tv_no_search_result);
        mProgressBar = mVerticalSlidingView.getBodyView().findViewById(R.id.pb_ing_result);
        mListView = mVerticalSlidingView.getBodyView().findViewById(R.id.lv_search_diming_result);

        mPOIAdapter = new GarneTroPOIAdapter(getActivity());
        mVerticalSlidingView.setVisibility(View.GONE);

        mHistoryListView = view.findViewById(R.id.lv_search_diming_history);
        mHistoryAdapter = new SearchHistoryAdapter(getActivity());
        queryHistory();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e(LogUtils.FROM_XQ, "GifHeaderParser", "onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGarneTroModel = (GarneTroModel) ModelManager.getInstance().getRecordedModel(GarneTroModel.getClassPath());
    }

    @Override
    public void onResume() {
        super.onResume();
        mGarneTroModel = (GarneTroModel) ModelManager.getInstance().getRecordedModel(GarneTroModel.getClassPath());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeMessages(0);
    }

    /**
     * A list of 1000 or more entries shows the fixed count 1000 with the greater-than wording, and
     * a smaller list shows its exact size. An empty list instead clears the count texts and shows
     * the no-result view.
     */
    private void refreshListShow(List<OsmResultBean> lstSearchResult) {
        mProgressBar.setVisibility(View.GONE);
        if (lstSearchResult.size() >= 1000) {
            mSearchCountText.setText(R.string.search_results_greater_than);
            mSearchCountText_2.setText("  " + 1000 + "  ");
            mSearchCountText_3.setText(R.string.article);
        } else {
            mSearchCountText.setText(R.string.total_search);
            mSearchCountText_2.setText("  " + lstSearchResult.size() + "   ");
            mSearchCountText_3.setText(R.string.article_data);
        }
        if (lstSearchResult.size() > 0) {
            mNoResult.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mPOIAdapter.clear();
            mPOIAdapter.addSonList(lstSearchResult);
            mListView.setAdapter(mPOIAdapter);
        } else {
            mListView.setVisibility(View.GONE);
            mSearchCountText.setText(R.string.no_found_information);
            mSearchCountText_2.setText("");
            mSearchCountText_3.setText("");
            mNoResult.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
        // Reads the count back from the header text: "  37   " trims to "37" and parses to 37, and
        // a list of 1200 entries yields 1000. While the no-result view is visible the parse is
        // skipped and 0 is reported.
        int searchCount = 0;
        String numberStr = mSearchCountText_2.getText().toString().trim();
        if (mNoResult.getVisibility() != View.VISIBLE) {
            try {
                searchCount = Integer.parseInt(numberStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Sends a Matomo search event with the last key passed to startSearch and the count worked
        // out above. This runs on every refresh, failures included.
        TrackHelper.track()
                .search(mSearchKey)
                .category("地名搜索")
                .count(searchCount)
                .with(BasicApplication.getInstance().getTracker());
    }

    /**
     * Needs mPOIAdapter from onCreateView and a model loaded in onActivityCreated or onResume. The
     * mSearchKey set here is the key refreshListShow reports to the tracker.
     */
    public void startSearch(String str) {
        mSearchKey = str;
        mPOIAdapter.setSearchName(mSearchKey);
        mGarneTroModel.startSearchTask(str, dataCallBack);
        mSearchResultList.clear();
    }

    /**
     * 开始搜索.
     */
    public void setVerticalSlidingViewVisibile() {
        // Resets the panel to its searching state. It shows and pushes the sliding view, puts the
        // searching text in the count header and empties the adapter so old rows vanish until
        // results arrive.
        mVerticalSlidingView.setVisibility(View.VISIBLE);
        mVerticalSlidingView.push();
        mSearchCountText.setText(getString(R.string.searching));
        mSearchCountText_2.setText("");
        mSearchCountText_3.setText("");
        mPOIAdapter.clear();
        mPOIAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the fragment has no activity, the activity has no window, or the window
     * has no decor view yet.
     */
    private void hideoftKeyboard() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Not a Fragment callback, so the host must forward key events to it. A back press is consumed
     * only while more than one result is held: it shows the progress bar, hides both result views
     * and drops the last result. With zero or one result it returns false and the host handles
     * back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && mSearchResultList != null && mSearchResultList.size() > 1) {
            mProgressBar.setVisibility(View.VISIBLE);
            mNoResult.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mSearchResultList.remove(mSearchResultList.size() - 1);
            return true;
        }
        return false;
    }

    /**
     * Cancels any running history task before starting a new one, so only the latest query's
     * result reaches the list. The empty key makes doInBackground load the full history.
     */
    public void queryHistory() {
        if (mQueryHistoryTask != null) {
            if (!mQueryHistoryTask.isCancelled()) {
                mQueryHistoryTask.cancel(true);
            }
            mQueryHistoryTask = null;
        }
        mQueryHistoryTask = new QueryHistoryTask();
        mQueryHistoryTask.execute("");
    }


    class QueryHistoryTask extends AsyncTask<String, Void, List<SearchHistoryObject>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<SearchHistoryObject> doInBackground(String... params) {
            // An empty or null key loads all history; any other key goes to queryWithKey.
            final String key = params[0];
            if (TextUtils.isEmpty(key)) {
                return DBManager.getInstance().query(getActivity());
            } else {
                return DBManager.getInstance().queryWithKey(getActivity(), key);
            }
        }

        @Override
        protected void onPostExecute(List<SearchHistoryObject> result) {

            // When there are entries, the clear-all footer is added only if the list has none, so
            // repeated queries never stack footers. When there are none, the footer is removed.
            // The adapter is reset in both branches.
            if (result != null && result.size() > 0) {

                mHistoryAdapter.clear();
                if (mHistoryListView.getFooterViewsCount() == 0) {
                    mHistoryFooterView = new HistoryFooterView(getActivity());
                    mHistoryListView.addFooterView(mHistoryFooterView);
                }
                mHistoryAdapter.addSonList(result);
                mHistoryListView.setAdapter(mHistoryAdapter);
            } else {

                mHistoryAdapter.clear();
                if (mHistoryFooterView != null && mHistoryListView.getFooterViewsCount() > 0) {
                    mHistoryListView.removeFooterView(mHistoryFooterView);
                }

                mHistoryListView.setAdapter(mHistoryAdapter);
            }
        }
    }

    class SearchHistoryAdapter extends BasicAdapter<SearchHistoryObject> {

        public SearchHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        public View getConvertView(final int position, View view, ViewGroup parent) {

            ViewHolder holder;
            // Row views are reused through the ViewHolder tag. The click listener is reattached on
            // every bind so it always carries the current row's item.
            final SearchHistoryObject mCurr = getItem(position);
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.search_history_item, null);
                holder.name = view.findViewById(R.id.tv_history_name_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(mCurr.name);
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the tapped history name, tagged SEARCH_DIMING, to the listener
                    // given to the constructor.
                    mCommunicationListener.communicate(GarneTroUpperlayerView.SEARCH_DIMING, mCurr.name);
                }
            });

            return view;
        }

        class ViewHolder {
            TextView name;

        }
    }

    class HistoryFooterView extends LinearLayout {
        public HistoryFooterView(Context context) {
            super(context);
            // inflate with a root attaches the layout to this view and returns this view, so the
            // click listener covers the whole footer.
            LayoutInflater.from(context).inflate(R.layout.searchhistoryfooterview_layout, this)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted to mHandler, so the delete runs on that handler's
                                    // thread. The list is emptied and the footer removed only when
                                    // clear returns a count of zero or more.
                                    if (DBManager.getInstance().clear(getContext()) >= 0) {
                                        mHistoryAdapter.clear();
                                        if (mHistoryFooterView != null && mHistoryListView.getFooterViewsCount() > 0) {
                                            mHistoryListView.removeFooterView(mHistoryFooterView);
                                        }
                                        mHistoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
        }
    }
}
