/*
 * Runs a map search screen with two modes: an editable keyword history list, and a pull-to-refresh
 * list of results that cannot be edited. onCreate picks a data source name from the user locale,
 * binds the views, then wires the history list to the ViewModel's history LiveData and sets up the
 * result list. A history tap, the search button or the result list's reload callback all go
 * through loadSearchInfoData, which switches the UI to result mode and asks the ViewModel for one
 * page. keyword, currPage and totalPage are shared by these callbacks and carry the paging state
 * between requests. Tapping a result sends its tag ids to a recommend request and opens
 * ThemeMapActivity.
 */
package com.zentalix.worldmap.act.home.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.utils.ToolUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.utils.CheckNetworkUtils;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.MapTagsResult;
import com.zentalix.worldmap.utils.IflySpeechUtil;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.PullToRefreshLayout;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.RecommendNetUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索界面
 */
public class SearchMapActivity extends AppCompatActivity {

    private static final String TAG = SearchMapActivity.class.getSimpleName();

    @BindView(R.id.rcly_ac_search_history_list)
    RecyclerView rclyAcSearchHistoryList;

    @BindView(R.id.iv_ac_search_history_delete)
    ImageView ivAcSearchHistoryDelete;

    @BindView(R.id.ll_ac_search_history)
    LinearLayout llAcSearchHistory;

    @BindView(R.id.view_ac_search_title_div)
    View viewAcSearchTitleDiv;

    @BindView(R.id.rcly_ac_search_map_list)
    RecyclerView rclyAcSearchMapList;

    @BindView(R.id.ptrf_ac_search_map_list_refresh)
    PullToRefreshLayout ptrfAcSearchMapListRefresh;

    @BindView(R.id.et_common_search_input)
    EditText etAcSearchInput;

    @BindView(R.id.tv_common_search_input)
    TextView tvAcSearchInput;

    @BindView(R.id.imbt_common_search_del)
    ImageButton imbtSearchDel;

    @BindView(R.id.imbt_common_search_voice)
    ImageButton imSearchVoice;

    @BindView(R.id.tv_ac_search_start)
    TextView tvAcSearchStart;

    private SearchMapViewModel mSearchMapViewModel;

    /**
     * Already set from the activity instance when the field is initialised, so every later use
     * reads the activity as its Context; onCreate assigns the same value again.
     */
    private Context mContext = SearchMapActivity.this;

    private SearchMapRclyAdapter searchMapRclyAdapter;

    /**
     * Holds only the latest page received, not the whole result set; each response replaces it
     * before it is handed to the adapter.
     */
    private List<HomeListInfoResult.DataBean> mData = new ArrayList<>();

    private SearchMapHistoryRclyAdapter searchMapHistoryRclyAdapter;

    private IflySpeechUtil mIflySpeechUtil = null;

    /**
     * keyword is the query reused by refresh, load-more and reload callbacks; currPage is the
     * 1-based page last requested and totalPage the page count from the last response.
     */
    private String keyword = "";
    private int currPage = 1, totalPage = 1;

    private RecommendNetUtils hotNetUtils;

    /**
     * Data source name sent with every search; it stays at its default unless onCreate finds the
     * English locale.
     */
    private String model_name = "platform_data1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        LocaleUtils localeUtils = new LocaleUtils(this);
        // The locale checks below compare against the stored user locale, so any locale other than
        // simplified Chinese or English keeps the default source name.
        localeUtils.changAppLanguage(localeUtils.getUserLocale());
        // 切换地图源
        if (Locale.SIMPLIFIED_CHINESE.equals(localeUtils.getUserLocale())) {
            model_name = "platform_data1";

        } else if (Locale.ENGLISH.equals(localeUtils.getUserLocale())) {
            model_name = "platform_data2";
        }
        hotNetUtils = new RecommendNetUtils();
        setContentView(R.layout.activity_search_map);
        // Must come after setContentView and before the setup calls below, because they use the
        // @BindView fields.
        ButterKnife.bind(SearchMapActivity.this);
        mContext = SearchMapActivity.this;
        // Created before setHistoryRclyListData, which observes this ViewModel's history LiveData
        // straight away.
        mSearchMapViewModel = ViewModelProviders.of(this).get(SearchMapViewModel.class);

        setHistoryRclyListData();
        setRclyBaseSetting();
    }

    /**
     * 切换界面
     *
     * @param isShowSearchMapList true：切换到搜索列表
     *                            false：切换到搜索历史记录
     */
    private void showSearchListUi(boolean isShowSearchMapList) {
        // Result mode puts the keyword in the disabled input and turns the right-hand button into
        // cancel; history mode clears and enables the input. The onClick handler reads this button
        // label to decide between search and cancel.
        if (isShowSearchMapList) {
            // 显示数据列表（切换到该界面后不允许编辑，仅能取消，回到搜索界面）
            imSearchVoice.setVisibility(View.GONE);
            imbtSearchDel.setVisibility(View.VISIBLE);
            tvAcSearchInput.setVisibility(View.GONE);
            etAcSearchInput.setVisibility(View.VISIBLE);
            etAcSearchInput.setEnabled(false);
            etAcSearchInput.setHint(keyword);
            etAcSearchInput.setText(keyword);
            rclyAcSearchHistoryList.setVisibility(View.GONE);
            viewAcSearchTitleDiv.setVisibility(View.VISIBLE);
            ptrfAcSearchMapListRefresh.setVisibility(View.VISIBLE);
            tvAcSearchStart.setText(getStr(R.string.ac_search_cancel_txt));
        } else {
            // 显示历史搜索列表（切换到该界面后可编辑）
            imSearchVoice.setVisibility(View.VISIBLE);
            imSearchVoice.setVisibility(View.VISIBLE);
            imbtSearchDel.setVisibility(View.GONE);
            tvAcSearchInput.setVisibility(View.GONE);
            etAcSearchInput.setVisibility(View.VISIBLE);
            etAcSearchInput.setEnabled(true);
            etAcSearchInput.setHint(mContext.getResources().getString(R.string.common_search_txt));
            etAcSearchInput.setText("");
            rclyAcSearchHistoryList.setVisibility(View.VISIBLE);
            viewAcSearchTitleDiv.setVisibility(View.GONE);
            ptrfAcSearchMapListRefresh.setVisibility(View.GONE);
            tvAcSearchStart.setText(getStr(R.string.ac_search_search_txt));
        }
    }

    /**
     * 设置历史数据列表展示
     */
    private void setHistoryRclyListData() {
        // Starts in history mode, so the result list stays hidden until the first search.
        showSearchListUi(false);
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false);
        rclyAcSearchHistoryList.setHasFixedSize(true);
        DividerItemDecoration itemDecorationHori = new DividerItemDecoration(
                mContext, DividerItemDecoration.VERTICAL);
        itemDecorationHori.setDrawable(mContext.getResources()
                .getDrawable(R.drawable.ac_search_hisrcly_item_div));
        rclyAcSearchHistoryList.addItemDecoration(itemDecorationHori);
        rclyAcSearchHistoryList.setLayoutManager(listLayoutManager);
        searchMapHistoryRclyAdapter = new SearchMapHistoryRclyAdapter(mContext, new ArrayList<>());
        rclyAcSearchHistoryList.setAdapter(searchMapHistoryRclyAdapter);
        mSearchMapViewModel.getSeatchMapHistorys(mContext).observe(SearchMapActivity.this, new Observer<List<SearchMapHistoryObject>>() {
            @Override
            public void onChanged(List<SearchMapHistoryObject> resultBean) {
                // An empty history hides the delete icon; adding a search entry in onClick is what
                // makes it visible again.
                if (resultBean.size() < 1) {
                    ivAcSearchHistoryDelete.setVisibility(View.INVISIBLE);
                }
                // Passes true, the same flag loadSearchInfoData uses to load a first page, so each
                // history emission goes to the adapter as a full reload.
                searchMapHistoryRclyAdapter.reloadData(resultBean, true);
            }
        });
        searchMapHistoryRclyAdapter.setOnRecyclerItemClickListener(new RclyViewAdapterHelper.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, Object item, int position) {
                SearchMapHistoryObject searchMapHistoryObject = (SearchMapHistoryObject) item;
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onRecyclerItemClick",
                        "历史记录_关键字_搜索：" + searchMapHistoryObject.getName());
                // Storing the tapped entry in the field means later refresh and load-more calls
                // repeat this query.
                keyword = searchMapHistoryObject.getName();
                loadSearchInfoData(true, keyword);
            }
        });
    }

    /**
     * 设置数据列表展示基本设置
     */
    private void setRclyBaseSetting() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(
                mContext, LinearLayoutManager.VERTICAL, false);
        rclyAcSearchMapList.setHasFixedSize(true);
        rclyAcSearchMapList.setLayoutManager(listLayoutManager);
        searchMapRclyAdapter = new SearchMapRclyAdapter(mContext, mData);
        rclyAcSearchMapList.setAdapter(searchMapRclyAdapter);

        setRclyOtherSetting();
    }

    /**
     * 设置数据列表展示其他设置
     */
    private void setRclyOtherSetting() {
        // The adapter's reload callback, for example from its error or network-error views,
        // reloads page one of the current keyword.
        searchMapRclyAdapter.setmReloadDataListener(new RclyViewAdapterHelper.OnRecyclerViewReloadDataListener() {
            @Override
            public void onRecyclerReloadData(View view) {
                loadSearchInfoData(true, keyword);
            }
        });

        searchMapRclyAdapter.setOnRecyclerItemClickListener(new RclyViewAdapterHelper.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, Object item, int position) {
                if (item != null) {
                    HomeListInfoResult.DataBean dataBean = (HomeListInfoResult.DataBean) item;
                    if (dataBean != null && dataBean.getRecord() != null) {
                        // The gcms_id is turned into a string by concatenation, so a numeric id
                        // such as 42 becomes "42" before it is passed on.
                        String geomId = "" + dataBean.getRecord().getGcms_id();
                        // 跳转地图主界面
                        List tag = dataBean.getRecord().getTag();
                        // Sends the recommend request for this item's tags before opening the map
                        // screen; it is asynchronous and does not delay the navigation.
                        getMapTagNames(geomId, tag);
                        Intent intent = new Intent(mContext, ThemeMapActivity.class);
                        intent.putExtra("pass_data_bean_or_thirdid", geomId);
                        mContext.startActivity(intent);
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick",
                                "JUMP_THEMEMAP_PASS_DATA：" + geomId);
                    } else {
                        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick",
                                "dataBean == null || dataBean.getRecord() == null");
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick",
                            "databean = null");
                }
            }
        });

        // Builds the header and footer shown while pulling: a spinning reload icon on top and a
        // loading text at the bottom.
        ptrfAcSearchMapListRefresh.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ImageView mTopInditor = new ImageView(mContext);
        mTopInditor.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_reloading));
        // Spins a full turn every 800 ms around the view's own centre, repeating with no end.
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(800);
        // 设置循环
        animation.setRepeatCount(Animation.INFINITE);
        // 动画执行完后不返回初始位置
        animation.setFillAfter(true);
        mTopInditor.setAnimation(animation);
        mTopInditor.startAnimation(animation);
        TextView mBottomInditor = new TextView(mContext);
        mBottomInditor.setText(R.string.rcly_net_loading_txt);
        mBottomInditor.setTextSize(13);
        ptrfAcSearchMapListRefresh.setTopLayoutView(mTopInditor);
        ptrfAcSearchMapListRefresh.setBottomLayoutView(mBottomInditor);
        ptrfAcSearchMapListRefresh.setCanRefresh(true);
        ptrfAcSearchMapListRefresh.setDataListener(new PullToRefreshLayout.PullToRefreshDataListener() {
            @Override
            public void onLoadMoreData() {
                // 上拉加载：加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each pull waits 1.5 seconds on a Handler built on the current thread
                        // before loading; a load-more asks for the next page of the same keyword.
                        loadSearchInfoData(false, keyword);
                    }
                }, 1500);
            }

            @Override
            public void onRefreshData() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 下拉刷新：重新加载第一页数据
                        loadSearchInfoData(true, keyword);
                    }
                }, 1500);
            }
        });
        // The final mode set here is onlyDown.
        ptrfAcSearchMapListRefresh.setMode(PullToRefreshLayout.PullToRefreshMode.onlyDown);
    }

    /**
     * 添加推荐uri（地图标签）
     */
    private void getMapTagNames(String geomId, List inTagsList) {
        // Tags can arrive as nested lists, so the innermost first-element list is taken as the id
        // list.
        ArrayList lastList = getLastList((ArrayList) inTagsList);
        if (lastList != null && lastList.size() > 0) {
            // Builds a JSON filter that selects tags by id; for ids 3 and 7 the result is
            // {"filters":[{"name":"id","val":[3,7],"op":"in"}]}. Each id is written with its
            // string form and no quotes.
            StringBuilder urlStr = new StringBuilder("{\"filters\":[{\"name\":\"id\",\"val\":[");
            for (int i = 0; i < lastList.size(); i++) {
                urlStr.append(lastList.get(i));
                if (i != lastList.size() - 1) {
                    urlStr.append(",");
                }
            }
            urlStr.append("],\"op\":\"in\"}]}");
            // A failed tag lookup does nothing, so no recommend entry is added for that item.
            hotNetUtils.getMapTags(urlStr.toString(), new RetrofitEngineCallback<MapTagsResult>() {
                @Override
                public void onSuccess(MapTagsResult result) {
                    List<String> nameList = new ArrayList<>();
                    List<MapTagsResult.DataBean> data = result.getData();
                    for (MapTagsResult.DataBean dataBean : data) {
                        nameList.add(dataBean.getTag_name());
                    }
                    // Records the item id together with the names of its tags, which are collected
                    // in the order the response returns them.
                    hotNetUtils.addRecommend(geomId, nameList, "", null);
                }

                @Override
                public void onFailure(String errorMsg) {
                }
            });
        }
    }

    /**
     * 提取最后一个的集合
     *
     * @param inList 数据集合
     */
    private ArrayList getLastList(ArrayList inList) {
        // Follows first elements down while they are ArrayLists; for [[[3,7]]] it recurses twice
        // and returns [3,7]. A null, empty or flat list comes back unchanged.
        if (inList == null || inList.size() == 0 || !(inList.get(0) instanceof ArrayList)) {
            return inList;
        } else {
            return getLastList((ArrayList) inList.get(0));
        }
    }

    /**
     * 加载搜索数据
     *
     * @param isReload true：加载第一页 false：加载下一页
     */
    private void loadSearchInfoData(boolean isReload, String keyword) {
        // Switches to result mode before anything else, so the network-error view also shows in
        // the result list.
        showSearchListUi(true);
        // 先判断网络状态，不通过，直接返回
        if (!CheckNetworkUtils.newInstance(SearchMapActivity.this).isNetWorkAvailable()) {
            // Returns before touching currPage, so a failed next-page attempt without network does
            // not move the page counter.
            searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_NETERROR_VIEWTYPE);
            return;
        }

        // Only a first-page load shows the full loading view; a next-page load keeps the current
        // rows on screen.
        if (isReload) {
            searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);
        }

        if (isReload) {
            currPage = 1;
        } else {
            currPage++;
        }

        // Pre-increment then check: with currPage 3 and totalPage 3, the counter goes to 4, fails
        // 4 > 3, and is set back to 3 so the next attempt checks the same page again.
        if (!isReload) {
            // 加载下一页，页码小于总页码才允许加载
            if (currPage > totalPage) {
                searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                ptrfAcSearchMapListRefresh.setCancel();
                Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_null_txt), Toast.LENGTH_SHORT).show();
                currPage--;
                return;
            }
        }

        // Each call observes the LiveData returned for this keyword and page, and isReload is
        // captured to decide whether the rows replace or extend the list.
        mSearchMapViewModel.getSearchMapInfos(model_name, keyword, currPage).observe(SearchMapActivity.this, new Observer<HomeListInfoResult>() {
            @Override
            public void onChanged(HomeListInfoResult result) {
                // Success needs a non-null result with the exact success message and at least one
                // row; a success message with no rows falls through to the empty branch.
                if (result != null && result.getMessage().equals("网络请求成功")
                        && result.getData() != null && result.getData().size() > 0) {
                    // 有数据
                    mData = result.getData();
                    // Page count is the total divided by 20, rounded up: a total of 45 gives
                    // ceil(2.25) = 3 pages.
                    totalPage = (int) Math.ceil(result.getTotal() / 20.0);
                    searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                    searchMapRclyAdapter.reloadData(mData, isReload);
                } else {
                    // A null result, the empty-data message, or success with no rows counts as no
                    // data; any other message is shown as an error.
                    if (result == null || result.getMessage().equals("网络请求数据为空")
                            || result.getMessage().equals("网络请求成功")) {// 无数据

                        mData = new ArrayList<>();
                        // With totalPage at 0, any next-page request fails the page check until a
                        // later response sets a new count.
                        totalPage = 0;
                        if (isReload) {
                            searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                            searchMapRclyAdapter.reloadData(mData, true);
                        } else {
                            searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                            ptrfAcSearchMapListRefresh.setCancel();
                            Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_fail_txt), Toast.LENGTH_SHORT).show();
                        }
                    } else {// 错误
                        // The error branch leaves mData and totalPage as they were.
                        searchMapRclyAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_ERROR_VIEWTYPE);
                    }
                }
            }
        });
    }

    /**
     * One handler covers back, search or cancel, clearing history, voice input and clearing the
     * input.
     */
    @OnClick({R.id.iv_ac_serach_back, R.id.tv_ac_search_start, R.id.iv_ac_search_history_delete,
            R.id.imbt_common_search_voice, R.id.imbt_common_search_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ac_serach_back:// 返回键
                // Back from result mode returns to the history view; back from history mode closes
                // the screen.
                if (ptrfAcSearchMapListRefresh.getVisibility() == View.VISIBLE) {
                    showSearchListUi(false);
                } else {
                    finish();
                }
                break;
            case R.id.tv_ac_search_start:// 搜索键
                // The button label shows the mode: the search label means search from the input,
                // any other label means cancel.
                if (tvAcSearchStart.getText().equals(getStr(R.string.ac_search_search_txt))) {
                    // 搜索键状态展示的时候表示是搜索功能，否则便是取消功能
                    String searchKeyWord = etAcSearchInput.getText() + "";
                    // Input is checked for allowed characters only when it is not empty; an empty
                    // input skips this check and gets the empty-input toast below.
                    if (!TextUtils.isEmpty(searchKeyWord) && !ToolUtils.isInputTypeCorrent(searchKeyWord)) {
                        Toast.makeText(mContext, "搜索关键字不能包含特殊字符", Toast.LENGTH_SHORT).show();
                        break;
                    }

                    if (!TextUtils.isEmpty(searchKeyWord)) {
                        // 开始搜索
                        keyword = searchKeyWord;
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_click_tv_ac_search_start",
                                "keyword" + ":" + keyword);
                        // The search starts before the history row is saved, so a failed insert
                        // still leaves the results on screen.
                        loadSearchInfoData(true, keyword);
                        SearchMapHistoryObject searchMapHistoryObject = new SearchMapHistoryObject();
                        searchMapHistoryObject.setName(searchKeyWord);
                        searchMapHistoryObject.setTime(System.currentTimeMillis());
                        // Only a return value of 0 updates the history list on screen; the entry
                        // stores the raw input and the current time in milliseconds.
                        int result = WmDBManager.getInstance().insertSearchHistory(mContext, searchMapHistoryObject);
                        if (result == 0) {
                            if (searchMapHistoryRclyAdapter != null) {
                                // 更新界面
                                List<SearchMapHistoryObject> searchMapHistoryObjectList = new ArrayList<>();
                                searchMapHistoryObjectList.add(searchMapHistoryObject);
                                // Passes a one-item list with false, the flag used for next-page
                                // results, so the new keyword goes to the adapter without a full
                                // reload of the history list.
                                searchMapHistoryRclyAdapter.reloadData(searchMapHistoryObjectList, false);
                                if (ivAcSearchHistoryDelete.getVisibility() == View.INVISIBLE) {
                                    ivAcSearchHistoryDelete.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, getStr(R.string.ac_search_start_toast), Toast.LENGTH_SHORT).show();
                    }
                } else {// 取消
                    // 结束本界面
                    finish();
                }
                break;
            case R.id.iv_ac_search_history_delete:// 删除搜索历史记录
                // A result of -1 counts as failure; any other value clears the shown history and
                // hides the delete icon.
                int result = WmDBManager.getInstance().clearSearchHistory(mContext, "worldmap_searchhistory");
                if (result == -1) {
                    Toast.makeText(mContext, getStr(R.string.ac_search_del_history_fail), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getStr(R.string.ac_search_del_history_success), Toast.LENGTH_SHORT).show();
                    if (searchMapHistoryRclyAdapter != null) {
                        searchMapHistoryRclyAdapter.clearAll();
                        ivAcSearchHistoryDelete.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.imbt_common_search_del:// 清空编辑框内容
                // Returning to history mode also clears the input and enables it again.
                showSearchListUi(false);
                break;
            case R.id.imbt_common_search_voice:// 语音输入
                // Any previous speech helper is destroyed first, so at most one is held; the new
                // one is given the input field.
                destroyIflySpeechUtil();
                mIflySpeechUtil = IflySpeechUtil.getInstance(mContext, etAcSearchInput);
                mIflySpeechUtil.startSpeechWithUi(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the speech helper so it does not outlive the activity; the helper also sets the
        // field to null, so a second call does nothing.
        super.onDestroy();
        // 销毁语音监听
        destroyIflySpeechUtil();
    }

    /**
     * 获取String
     *
     * @param stringId 字符串资源id
     */
    private String getStr(int stringId) {
        // Reads through mContext, which is the activity itself, so strings follow the activity's
        // current resources.
        return mContext.getString(stringId);
    }

    /**
     * 销毁科大讯飞语音识别的工具类
     */
    private void destroyIflySpeechUtil() {
        if (mIflySpeechUtil != null) {
            mIflySpeechUtil.destoryIflySpeech();
            mIflySpeechUtil = null;
        }
    }
}
