/*
 * Shows a bottom-sheet list of up to five items for the id passed in, fetched in two stages
 * through the view model. The first request returns id strings, then one request per numeric id
 * returns an item, and the list is redrawn once the last of those replies is counted. The
 * adapter's load view type moves between loading, network-error, error, empty and content states
 * along the way. Tapping an item sends its tag names to the recommend helper and opens
 * ThemeMapActivity with that item's id. The context must be a LifecycleOwner, because it is used
 * to observe every reply.
 */
package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.custom.utils.LogUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.utils.CheckNetworkUtils;
import com.zentalix.worldmap.act.home.search.SearchMapRclyAdapter;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.MapTagsResult;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.ThemeRecommentResult;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.RecommendNetUtils;
import com.zentalix.worldmap.view.MyBottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class ThemeMapRecommDialog extends MyBottomSheetDialog {

    public static final String TAG = ThemeMapRecommDialog.class.getSimpleName();

    @BindView(R.id.imbt_dialog_recomm_close)
    ImageButton imbtDialogRecommClose;
    @BindView(R.id.rcly_pop_theme_map_recomm_list)
    RecyclerView rclyPopThemeMapRecommList;
    @BindView(R.id.rl_dialog_recomm_layout)
    RelativeLayout rlDialogRecommLayout;

    private RecommendNetUtils hotNetUtils;
    private Context mContext;
    private SearchMapRclyAdapter mAdapter;
    /**
     * Backing list handed to the adapter at setup. Nothing is ever added to it, because results
     * are shown through reloadData instead.
     */
    private List<HomeListInfoResult.DataBean> mData;
    private LinearLayoutManager layoutManager;
    private ThemeMapViewModel mThemeMapViewModel;
    private BottomSheetBehavior bottomSheetBehavior;

    private String mThirdId;
    private String mModelName;

    /**
     * Collects each item fetched successfully; the adapter is reloaded with it once the pending
     * count reaches zero.
     */
    private List<HomeListInfoResult.DataBean> list = new ArrayList<>();
    /**
     * Number of per-id fetches still waiting: -1 until the first id list arrives, then raised once
     * per fetch issued and lowered once per reply.
     */
    private int loadShowInfoCount;

    private LiveData<ThemeRecommentResult> mRecommLiveData;
    private Observer<ThemeRecommentResult> mRecommObserver;

    private int mCurrPage = 0;

    public ThemeMapRecommDialog(Context context, ThemeMapViewModel themeMapViewModel, String mThirdId, String mModelName) {
        super(context);
        this.mContext = context;
        this.mThemeMapViewModel = themeMapViewModel;
        this.mThirdId = mThirdId;
        this.mModelName = mModelName;
        mData = new ArrayList<>();
        mAdapter = null;
        loadShowInfoCount = -1;

        hotNetUtils = new RecommendNetUtils();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_theme_map_recomm, null);
        // Fills the @BindView fields through ThemeMapRecommDialog_ViewBinding, with the inflated
        // view as the root; this must happen before rlDialogRecommLayout is used below.
        ButterKnife.bind(this, view);

        setContentView(view);

        // Two thirds of the screen height less the status bar. For example, a 1920 px screen with
        // a 72 px status bar gives 1920/3*2 - 72 = 1208; dividing first drops the remainder, so
        // 1921 also gives 1208.
        int mHeight = ScreenUtils.getScreenHeight(mContext) / 3 * 2 - ScreenUtils.getStatusBarHeight(mContext);
        rlDialogRecommLayout.setMinimumHeight((int) (mHeight - mContext.getResources().getDimension(R.dimen.qb_px_132)));
        // A height of zero falls back to MATCH_PARENT instead of a window with no height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, mHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : mHeight);

        // design_bottom_sheet is the Material dialog's container around the content, so it exists
        // only after setContentView; its BottomSheetBehavior is read from it.
        FrameLayout sheet = getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        sheet.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        bottomSheetBehavior = BottomSheetBehavior.from(sheet);
        // Peeking at the full height opens the sheet at mHeight instead of at a shorter collapsed
        // height.
        bottomSheetBehavior.setPeekHeight(mHeight);

        setCanceledOnTouchOutside(false);

        imbtDialogRecommClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter must exist before loadReCommList runs, because that method sets the
        // adapter's load view type straight away.
        setRclyBaseSetting();
        loadReCommList(true);
        // Removing the id-list observer on dismiss stops a late reply from updating the dismissed
        // dialog's adapter.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mRecommLiveData != null) {
                    mRecommLiveData.removeObserver(mRecommObserver);
                }
            }
        });
    }

    private void setRclyBaseSetting() {
        mAdapter = new SearchMapRclyAdapter(mContext, mData);
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rclyPopThemeMapRecommList.setLayoutManager(layoutManager);
        rclyPopThemeMapRecommList.setAdapter(mAdapter);
        rclyPopThemeMapRecommList.setHasFixedSize(true);
        mAdapter.notifyDataSetChanged();
        setRclyOtherSetting();
    }

    private void setRclyOtherSetting() {
        // The adapter hands back the bound item as an Object, so it is cast to the list's item
        // type. An item without a record is only logged.
        mAdapter.setOnRecyclerItemClickListener(new RclyViewAdapterHelper.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerItemClick(View view, Object databean, int position) {
                if (databean != null) {
                    HomeListInfoResult.DataBean dataBean = (HomeListInfoResult.DataBean) databean;
                    if (dataBean != null && dataBean.getRecord() != null) {
                        String gcmsId = "" + dataBean.getRecord().getGcms_id();
                        List list = dataBean.getRecord().getTag();
                        // The tag lookup runs asynchronously, so the activity starts without
                        // waiting for it.
                        getMapTagNames(gcmsId, list);
                        Intent intent = new Intent(mContext, ThemeMapActivity.class);
                        intent.putExtra("pass_data_bean_or_thirdid", gcmsId);
                        mContext.startActivity(intent);
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "JUMP_THEMEMAP_PASS_DATA：" + gcmsId);
                    } else {
                        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "dataBean == null || dataBean.getRecord() == null");
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "databean = null");
                }
            }
        });

        // A reload requested by the adapter restarts as a first load, so the network is checked
        // again.
        mAdapter.setmReloadDataListener(new RclyViewAdapterHelper.OnRecyclerViewReloadDataListener() {
            @Override
            public void onRecyclerReloadData(View view) {
                loadReCommList(true);
            }
        });
    }

    /**
     * isFirstLoad picks what is shown while waiting and on failure. A first load shows the
     * loading, network-error, error or empty view, while a later load keeps the content view.
     * Every call in this class passes true.
     */
    private void loadReCommList(boolean isFirstLoad) {
        if (isFirstLoad) {
            // With no network the method returns before subscribing, so no request is made and the
            // earlier observer stays attached.
            if (!CheckNetworkUtils.newInstance(mContext).isNetWorkAvailable()) {
                mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_NETERROR_VIEWTYPE);
                return;
            } else {
                mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);
            }
        } else {
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
        }
        // mContext is cast to LifecycleOwner, so the dialog must be built from a context that is
        // one. Each call replaces the previous observer.
        if (mRecommLiveData != null) {
            mRecommLiveData.removeObserver(mRecommObserver);
        }
        mRecommLiveData = mThemeMapViewModel.getThemeRecommentInfo(mThirdId);
        mRecommObserver = new Observer<ThemeRecommentResult>() {
            @Override
            public void onChanged(ThemeRecommentResult themeRecommentResult) {
                // The success branch needs a non-null result with the '网络请求成功' message and a
                // non-empty id list.
                if (themeRecommentResult != null && themeRecommentResult.getMessage().equals("网络请求成功") && themeRecommentResult.getData() != null && themeRecommentResult.getData().size() > 0) {
                    List<String> data = themeRecommentResult.getData();
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadReCommList", "根据gcms_id获取推荐id集合:" + data.toString());

                    loadShowInfoCount = 0;
                    // Only the first five entries are tried, and an entry that fails to parse as
                    // an int still uses up one of the five. For example,
                    // ["12","x","34","56","78","90"] issues four fetches and never reaches "90".
                    // The original string is sent, not the parsed number.
                    for (int i = 0; i < data.size(); i++) {
                        if (i >= 5) {
                            break;
                        }
                        try {
                            Integer.parseInt(data.get(i));
                            loadShowInfoCount++;
                            loadShowInfoFromId("" + data.get(i));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Replies arrive on later main-thread turns, so a zero count here means that
                    // no fetch was issued.
                    if (loadShowInfoCount == 0) {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                        mAdapter.reloadData(list, true);
                    }
                } else if ((themeRecommentResult != null) && (!themeRecommentResult.getMessage().equals("网络请求数据为空")) && (!themeRecommentResult.getMessage().equals("网络请求成功"))) {
                    if (isFirstLoad) {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_ERROR_VIEWTYPE);
                    } else {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                    }
                } else {
                    // Reached for a null result, for the '网络请求数据为空' message, and for a success
                    // message that carries no ids.
                    if (isFirstLoad) {
                        mData = new ArrayList<>();
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                        mAdapter.reloadData(mData, true);
                    } else {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                    }
                }
            }
        };
        mRecommLiveData.observe((LifecycleOwner) mContext, mRecommObserver);
    }

    /**
     * Fetches one item by id and lowers the pending count whatever the reply; only the reply that
     * brings it to zero redraws the list, so all items appear together.
     */
    private void loadShowInfoFromId(String gcms_id) {
        mThemeMapViewModel.getShowInfoFromId(mModelName, gcms_id).observe((LifecycleOwner) mContext, new Observer<ShowInfoFromIdResult>() {
            @Override
            public void onChanged(ShowInfoFromIdResult showInfoResult) {
                if (showInfoResult != null && showInfoResult.getMessage().equals("网络请求成功") && showInfoResult.getData() != null) {
                    list.add(showInfoResult.getData());
                } else if ((showInfoResult != null) && (!showInfoResult.getMessage().equals("网络请求数据为空")) && (!showInfoResult.getMessage().equals("网络请求成功"))) {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadShowInfoFromId", "根据gcms_id获取单条数据请求成功数据为null: gcms_id:" + gcms_id);
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadShowInfoFromId", "根据gcms_id获取单条数据请求失败: gcms_id:" + gcms_id);
                }

                loadShowInfoCount--;
                // With two ids pending, the count goes 2, 1, 0. The list, holding only the items
                // that succeeded, is then shown as content, or as the empty view if none
                // succeeded.
                if (loadShowInfoCount == 0) {
                    if (list.size() < 1) {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                        mAdapter.reloadData(list, true);
                    } else {
                        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                        mAdapter.reloadData(list, true);
                    }
                }
            }
        });
    }

    /**
     * Builds an "in" filter over the tag ids and, when the lookup succeeds, passes the tag names
     * with this id to addRecommend. For ids whose text is 3 and 7 the body is
     * {"filters":[{"name":"id","val":[3,7],"op":"in"}]}. The list is cast, so it must be an
     * ArrayList.
     */
    private void getMapTagNames(String gsms_id, List list) {
        ArrayList lastList = getLastList((ArrayList) list);
        if (lastList != null && lastList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("{\"filters\":[{\"name\":\"id\",\"val\":[");
            for (int i = 0; i < lastList.size(); i++) {
                Object tagId = lastList.get(i);
                // Each id is written in its string form without quotes, with commas between ids
                // and none after the last.
                sb.append(tagId);
                if (i != lastList.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("],\"op\":\"in\"}]}");

            hotNetUtils.getMapTags(sb.toString(), new RetrofitEngineCallback<MapTagsResult>() {

                @Override
                public void onSuccess(MapTagsResult data) {
                    List<String> tagList = new ArrayList<>();
                    for (MapTagsResult.DataBean dataBean : data.getData()) {
                        tagList.add(dataBean.getTag_name());
                    }
                    hotNetUtils.addRecommend(gsms_id, tagList, "", null);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    // Descends through nested lists via the first element to the innermost list
    private ArrayList getLastList(ArrayList arrayList) {
        // A null or empty list comes back unchanged, and the caller then sends nothing. For
        // example, [[3,7],[9]] yields [3,7]; nested lists after the first are ignored.
        if (arrayList == null || arrayList.size() == 0)
            return arrayList;
        if (arrayList.get(0) instanceof ArrayList)
            return getLastList((ArrayList) arrayList.get(0));
        return arrayList;
    }

}
