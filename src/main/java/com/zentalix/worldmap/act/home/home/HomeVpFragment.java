/*
 * Runs one page of the home screen's pager, chosen by typeId ("all", "recommend", "geological" or
 * "geographic"), and fills a pull-to-refresh RecyclerView from the HomeViewModel's LiveData
 * requests. onAttach picks language-specific request names, onCreateView binds views and registers
 * with EventBus, and onViewCreated builds the list and starts the first load for this page's type.
 * The two geo pages also show sub-tabs built from child category names, which are cached in static
 * lists shared by every instance. Page-selection events from EventBus and tab clicks choose which
 * child category is requested, always from page 1. Each load first checks the network and then
 * switches the adapter between loading, content, empty, error and no-network views.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalnefen.app.custom.utils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.CompareThemeObject;
import com.zentalix.worldmap.act.home.compare.utils.CheckNetworkUtils;
import com.zentalix.worldmap.act.home.theme.ThemeMapActivity;
import com.zentalix.worldmap.net.RetrofitEngineCallback;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecommendResult;
import com.zentalix.worldmap.net.bean.MapTagsResult;
import com.zentalix.worldmap.net.bean.MtypeResult;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.PullToRefreshLayout;
import com.zentalix.worldmap.utils.RclyViewAdapterHelper;
import com.zentalix.worldmap.utils.RecommendNetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ClassName:HomeVpFragment
 * Description:主页的VP的分页Fragment
 */
public class HomeVpFragment extends Fragment {
    private static final String TAG = HomeVpFragment.class.getSimpleName();

    /**
     * Set in onAttach; getStr and every request depend on it, so none of them may run before
     * attach.
     */
    private Context mContext;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView, which clears the
     * bound view fields.
     */
    private Unbinder unbinder;

    @BindView(R.id.tab_fg_home_vp_item_title)
    TabLayout tabFgHomeVpItemTitle;

    @BindView(R.id.ll_fg_home_sub_tab)
    LinearLayout llFgHomeSubTab;

    @BindView(R.id.ptrf_fg_home_vp_item_refresh)
    PullToRefreshLayout ptrfFgHomeVpItemRefresh;
    @BindView(R.id.rcly_fg_home_vp_item_list)
    RecyclerView rclyFgHomeVpItemList;


    @BindView(R.id.imbt_fg_home_vp_item_title_more)
    ImageButton imbtFgHomeVpItemTitleMore;

    /**
     * Obtained in onCreateView with this fragment as its owner, so the same instance serves every
     * load this fragment starts.
     */
    private HomeViewModel homeViewModel;

    /**
     * One of "all", "recommend", "geological" or "geographic"; every dispatch compares against
     * these exact strings, and any other value loads nothing.
     */
    private String typeId;
    /**
     * Paged loads request currPage; a refresh resets it to 1 and load-more moves it up by one.
     */
    private int currPage = 1;
    /**
     * Recomputed from the total on each successful page; it stays 1 until then, so load-more
     * before any data is refused at page 2.
     */
    private int totalPage = 1;
    private HomeRclyAdapter mAdapter;
    /**
     * Replaced, not extended, by each response; the adapter receives the new list together with
     * the refresh flag.
     */
    private List<HomeListInfoResult.DataBean> mData = new ArrayList<>();

    /**
     * Static, so the child names outlive this fragment's view and are shared by both geo pages and
     * all instances; setSubTabTitle reuses them to skip the category request.
     */
    private static List<String> geologicalChildArray = new ArrayList<>();
    private static List<String> geographicChildArray = new ArrayList<>();


    /**
     * Last pager position received from EventBus; 2 pairs with the geological page and 3 with the
     * geographic page in both homePageSelected and onTabSelected.
     */
    private int homePageSelectedPosition = 0;//记录主页面选中

    /**
     * Empty until a geological child is first chosen; homePageSelected treats empty as "pick the
     * first child".
     */
    private String currGeologicalChildType = "";//2-地质
    private String currGeographicChildType = "";//3-地理

    /**
     * Equals the tag set on the tab by addTab, which is its position in the child list, and is
     * sent as the child index in loadGeoInfoData.
     */
    private int currGeologicalChildTypeIndex = 0;//2--地质 当前选中的子pos-对应tag的下标
    private int currGeographicChildTypeIndex = 0;//3--地理 当前选中的子pos-对应tag的下标

    /**
     * 当前语言版本
     */
    private String model_name = "platform_data1";
    /**
     * Paired with model_name; both are overwritten in onAttach for simplified Chinese or English,
     * and any other locale keeps these initial values.
     */
    private String type_name = "classification";

    /**
     * Created in onAttach and used only to look up tag names and record a recommendation when an
     * item is clicked.
     */
    private RecommendNetUtils hotNetUtils;


    /**
     * Used by the fragment manager when it re-creates the page; onAttach reads typeId back from
     * the arguments.
     */
    public HomeVpFragment() {
    }

    /**
     * Stores typeId in the arguments as well as the field, so a page re-created through the
     * no-argument constructor gets it back in onAttach.
     */
    public HomeVpFragment(String typeId) {
        this.typeId = typeId;
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        setArguments(args);
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_HomeVpFragment", "typeId:" + typeId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Throws if the fragment was built without arguments; both constructors above lead here
        // with "typeId" set only when the one-argument form was used.
        this.typeId = getArguments().getString("typeId");

        // Equality is on Locale objects, so a user locale with a different country or variant than
        // these two constants falls through to the defaults.
        LocaleUtils localeUtils = new LocaleUtils(mContext);
        if (Locale.SIMPLIFIED_CHINESE.equals(localeUtils.getUserLocale())) {
            model_name = "platform_data1";
            type_name = "classification";
        } else if (Locale.ENGLISH.equals(localeUtils.getUserLocale())) {
            model_name = "platform_data2";
            type_name = "classification1";
        }

        hotNetUtils = new RecommendNetUtils();
    }

    /**
     * Inflates the page layout, binds the annotated views and registers for EventBus events;
     * onDestroyView undoes the binding and registration, keeping them tied to the view's lifetime.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this)
                        .get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fg_vp_item_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        // EventBus refuses a second registration of the same subscriber, so this relies on
        // onDestroyView having unregistered before the view is created again.
        EventBus.getDefault().register(this);

        return root;
    }

    //Note：在视图创建完之后，放数据

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound by now, so setDates can build the list and start the first request.
        setDates();
    }


    /**
     * Builds the geo sub-tabs once per view: from the static cache if it has names, otherwise from
     * the category request.
     */
    private void setSubTabTitle() {

        // Tabs already present means this view was built before; homePageSelected calls this
        // repeatedly, and returning here keeps tabs from being added twice.
        if (tabFgHomeVpItemTitle.getTabCount() > 0) return;

        //防止再次调用接口获取子类列表数据
        if (typeId.equals("geological") && null != geologicalChildArray && geologicalChildArray.size() > 0) {//地质
            addTab(geologicalChildArray);
            return;
        } else if (typeId.equals("geographic") && null != geographicChildArray && geographicChildArray.size() > 0) {//地理
            addTab(geographicChildArray);
            return;
        }

        // The category request is keyed by the language-specific type_name chosen in onAttach.
        homeViewModel.getHomeGeoTypeInfo(type_name).observe(this, new Observer<MtypeResult>() {
            @Override
            public void onChanged(MtypeResult mtypeResult) {
                // Only a non-null result whose message equals this exact string counts as success;
                // anything else is logged and leaves tabs and cache untouched.
                if (mtypeResult != null && mtypeResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6210\u529f")) {
                    // Both static lists are cleared before refilling because setSubData only
                    // appends, and a second response would otherwise duplicate names.
                    clearSubTitle();
                    setSubData(mtypeResult);
                    if (typeId.equals("geological") && null != geologicalChildArray && geologicalChildArray.size() > 0) {//地质
                        addTab(geologicalChildArray);
                    } else if (typeId.equals("geographic") && null != geographicChildArray && geographicChildArray.size() > 0) {//地理
                        addTab(geographicChildArray);
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubTabTitle", "mtypeResult == null || mtypeResult.getMessage().!equals(Contant.NETSUCCESSSTR)");
                }
            }
        });
    }


    /**
     * 设置子类标题
     *
     * @param childList 子类集合
     */
    private void addTab(List<String> childList) {
        // Tag i is the child's position in the list; onTabSelected reads it back as the child
        // index for the request.
        for (int i = 0; i < childList.size(); i++) {
            TabLayout.Tab tab = tabFgHomeVpItemTitle.newTab();
            tab.setTag(i);
            tab.setText(childList.get(i));
            tabFgHomeVpItemTitle.addTab(tab);
        }
    }

    /**
     * 设置子类数据
     *
     * @param mtypeResult 分类数据
     */
    private void setSubData(MtypeResult mtypeResult) {
        // Sorts each top-level category's son_tree names into the geological or geographic static
        // list by matching the category name to the localized tab titles.
        if (mtypeResult.getData() == null || mtypeResult.getData().getData() == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubData", "mtypeResult.getData() = null || mtypeResult.getData().getData() =null");
            return;
        }
        List<MtypeResult.DataBeanX.DataBean> dataBeanList = mtypeResult.getData().getData();
        for (int i = 0; i < dataBeanList.size(); i++) {
            MtypeResult.DataBeanX.DataBean dataBean = dataBeanList.get(i);
            // The match uses the app's string resources, so the server's names must be in the same
            // language as the UI for either list to fill.
            if (dataBean != null && dataBean.getName().equals(getStr(R.string.fg_home_tab_geological))) {//地质
                List<MtypeResult.DataBeanX.DataBean.SonTreeBean> sonTreeBeanList = dataBean.getSon_tree();
                if (sonTreeBeanList != null && sonTreeBeanList.size() > 0) {
                    for (int j = 0; j < sonTreeBeanList.size(); j++) {
                        MtypeResult.DataBeanX.DataBean.SonTreeBean sonTreeBean = sonTreeBeanList.get(j);
                        if (sonTreeBean != null) {
                            // Concatenating with "" turns a null name into the text "null" instead
                            // of throwing.
                            geologicalChildArray.add(sonTreeBean.getName() + "");
                        } else {
                            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubData", "sonTreeBean == null");
                        }
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubData", "son_tree == null && son_tree.size() <= 0");
                }
            } else if (dataBean != null && dataBean.getName().equals(getStr(R.string.fg_home_tab_geographic))) {//地理
                List<MtypeResult.DataBeanX.DataBean.SonTreeBean> sonTreeBeanList = dataBean.getSon_tree();
                if (sonTreeBeanList != null && sonTreeBeanList.size() > 0) {
                    for (int j = 0; j < sonTreeBeanList.size(); j++) {
                        MtypeResult.DataBeanX.DataBean.SonTreeBean sonTreeBean = sonTreeBeanList.get(j);
                        if (sonTreeBean != null) {
                            geographicChildArray.add(sonTreeBean.getName() + "");
                        } else {
                            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubData", "sonTreeBean == null");
                        }
                    }
                }
            } else {
                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setSubData", "dataBean = null || dataBean.getName().!equals(typeName)");
            }
        }

    }

    /**
     * 加载所有主页面数据
     *
     * @param isRefreshData 是否为刷新数据
     */
    private void loadHomeAllInfoData(boolean isRefreshData) {
        //检查网络是否正常
        if (!CheckNetworkUtils.newInstance(mContext).isNetWorkAvailable()) {
            //如果网络没开，切换到网络不可用的View
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_NETERROR_VIEWTYPE);
            return;
        }
        //如果是刷新数据，就切换到刷新数据的View
        if (isRefreshData) {
            // Only a refresh shows the full loading view; load-more keeps the current items on
            // screen.
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);
        }
        //重新设置当前页码
        currPage = isRefreshData ? 1 : (currPage + 1);
        //判断总页码和当前页码
        if (!isRefreshData && currPage > totalPage) {//下一页，但是页码超过了总页码
            // Example: total 45 gives totalPage 3, so a fourth load-more stops here with a toast
            // and no request.
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
            ptrfFgHomeVpItemRefresh.setCancel();
            //吐司显示已经没有下一页了
            Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_null_txt), Toast.LENGTH_SHORT).show();
            return;
        }

        // The response goes to setNetData, which decides between content, error and empty views.
        homeViewModel.getHomeAllInfoData(model_name, currPage).observe(this, new Observer<HomeListInfoResult>() {
            @Override
            public void onChanged(HomeListInfoResult homeListInfoResult) {
                setNetData(homeListInfoResult, isRefreshData);
            }
        });
    }


    /**
     * Shared by the all-items and geo loaders, so both handle success, error and empty responses
     * the same way.
     */
    private void setNetData(HomeListInfoResult homeListInfoResult, boolean isRefreshData) {
        if (homeListInfoResult != null && homeListInfoResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6210\u529f") && homeListInfoResult.getData() != null && homeListInfoResult.getData().size() > 0) {
            //更新数据
            homeViewModel.setCompareState(mContext, homeListInfoResult);
            // Pages hold 20 items: a total of 45 gives 45 / 20.0 = 2.25, which rounds up to 3
            // pages.
            totalPage = (int) Math.ceil(homeListInfoResult.getTotal() / 20.0);
            mData = homeListInfoResult.getData();

            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
            mAdapter.reloadData(mData, isRefreshData);
        } else if (homeListInfoResult != null && (!homeListInfoResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6570\u636e\u4e3a\u7a7a") && !homeListInfoResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6210\u529f"))) {
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_ERROR_VIEWTYPE);

        } else {
            // Reached for a null result, empty data, or the second recognized message; a refresh
            // shows the empty view, while load-more keeps the content and shows a toast.
            totalPage = 1;
            mData = new ArrayList<>();
            if (isRefreshData) {
                mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                mAdapter.reloadData(mData, true);
            } else {
                mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                ptrfFgHomeVpItemRefresh.setCancel();
                //吐司显示加载下一页失败
                Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_fail_txt), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 加载推荐页面数据
     */
    private void loadRecommendInfoData() {
        //检查网络是否正常
        if (!CheckNetworkUtils.newInstance(mContext).isNetWorkAvailable()) {
            //如果网络没开，切换到网络不可用的View
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_NETERROR_VIEWTYPE);
            return;
        }
        //切换到刷新数据的View
        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);

        // Recommendations come back in one response with no paging, so every load replaces the
        // whole list.
        homeViewModel.getRecommendInfo(model_name).observe(this, new Observer<HomeRecommendResult>() {
            @Override
            public void onChanged(HomeRecommendResult homeRecommendResult) {

                // Same three-way check as setNetData, but the empty case always resets the list,
                // since there is no load-more here.
                if (homeRecommendResult != null && homeRecommendResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6210\u529f") && homeRecommendResult.getData() != null && homeRecommendResult.getData().size() > 0) {
                    //更新数据
                    homeViewModel.setCompareStateForRecomm(mContext, homeRecommendResult);
                    mData = homeRecommendResult.getData();

                    mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
                    mAdapter.reloadData(mData, true);
                } else if (homeRecommendResult != null && (!homeRecommendResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6570\u636e\u4e3a\u7a7a") && !homeRecommendResult.getMessage().equals("\u7f51\u7edc\u8bf7\u6c42\u6210\u529f"))) {
                    mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_ERROR_VIEWTYPE);

                } else {
                    mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_EMPTY_VIEWTYPE);
                    mData = new ArrayList<>();
                    mAdapter.reloadData(mData, true);
                }
            }
        });
    }

    /**
     * 加载地质和地理主题推荐
     */
    private void loadGeoInfoData(boolean isRefreshData) {
        //检查网络是否正常
        if (!CheckNetworkUtils.newInstance(mContext).isNetWorkAvailable()) {
            //如果网络没开，切换到网络不可用的View
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_NETERROR_VIEWTYPE);
            return;
        }
        //如果是刷新数据，就切换到刷新数据的View
        if (isRefreshData) {
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);
        }
        //重新设置当前页码
        currPage = isRefreshData ? 1 : (currPage + 1);
        //判断总页码和当前页码
        if (!isRefreshData && currPage > totalPage) {//下一页，但是页码超过了总页码
            mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_CONTENT_VIEWTYPE);
            ptrfFgHomeVpItemRefresh.setCancel();
            //吐司显示已经没有下一页了
            Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_null_txt), Toast.LENGTH_SHORT).show();
            // Moves the counter back after the refused increment, so later load-more attempts
            // compare the same page number again.
            currPage--;
            return;
        }

        // Any typeId other than "geological" is sent as main index 1, and its child index comes
        // from the geographic fields.
        int typeIndex = typeId.equals("geological") ? 0 : 1;//主类对应的下标 地质-0 地理-1
        int typeChildIndex = typeId.equals("geological") ? currGeologicalChildTypeIndex : currGeographicChildTypeIndex;//子类对应的index

        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadGeoInfoData", "currPage:" + currPage + ",typeIndex:" + typeIndex + ",typeChildIndex:" + typeChildIndex);

        // The page size of 20 here matches the divisor used for totalPage in setNetData.
        homeViewModel.getGeoInfoData(model_name, currPage, 20, typeIndex, typeChildIndex).observe(this, new Observer<HomeListInfoResult>() {
            @Override
            public void onChanged(HomeListInfoResult homeListInfoResult) {
                setNetData(homeListInfoResult, isRefreshData);
            }
        });
    }


    /**
     * Creates the adapter in its loading state before any request starts, then wires the list's
     * layout, dividers and listeners.
     */
    private void setRclyBaseSetting() {

        mAdapter = new HomeRclyAdapter(mContext, mData);
        mAdapter.setLoadViewType(RclyViewAdapterHelper.RCLY_LOADING_VIEWTYPE);

        //初始化RecycleView
        //设置LayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false);
        rclyFgHomeVpItemList.setLayoutManager(linearLayoutManager);
        //设置适配器
        rclyFgHomeVpItemList.setAdapter(mAdapter);
        // With a view cache size of 0, rows scrolled off screen are rebound through the adapter
        // rather than reused from the cache.
        rclyFgHomeVpItemList.setHasFixedSize(false);
        rclyFgHomeVpItemList.setItemViewCacheSize(0);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(mContext.getDrawable(R.drawable.fg_home_rcly_item_div));
        rclyFgHomeVpItemList.addItemDecoration(dividerItemDecoration);

        mAdapter.notifyDataSetChanged();

        setRclyOtherSetting();
    }

    /**
     * Must run after the adapter exists, since it attaches click, reload and pull-to-refresh
     * handlers to it.
     */
    private void setRclyOtherSetting() {
        //设置条目点击监听
        mAdapter.setOnRecyclerItemClickListener(new RclyViewAdapterHelper.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerItemClick(View itemView, Object dataBean, int position) {
                if (dataBean != null) {
                    // The adapter passes items as Object, so this cast assumes every row holds a
                    // HomeListInfoResult.DataBean, including on the recommend page.
                    HomeListInfoResult.DataBean databean = (HomeListInfoResult.DataBean) dataBean;
                    if (databean != null && databean.getRecord() != null) {
                        //发现跳转页面
                        String gcms_id = databean.getRecord().getGcms_id() + "";
                        // The tag lookup is asynchronous and its result is not awaited; the theme
                        // screen starts right away.
                        getMapTagNames(gcms_id, databean.getRecord().getTag());
                        Intent intent = new Intent(mContext, ThemeMapActivity.class);
                        // The id is passed as a string built from the record's gcms_id.
                        intent.putExtra("pass_data_bean_or_thirdid", gcms_id);

                        mContext.startActivity(intent);
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "JUMP_THEMEMAP_PASS_DATA\uff1a" + gcms_id);
                    } else {
                        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "dataBean == null || dataBean.getRecord() == null");
                    }
                } else {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_setRecycleViewOther_onRecyclerItemClick", "databean = null");
                }
            }


        });

        // Invoked from the adapter's reload action, which always reloads from the first page for
        // this page's type.
        mAdapter.setmReloadDataListener(new RclyViewAdapterHelper.OnRecyclerViewReloadDataListener() {
            @Override
            public void onRecyclerReloadData(View view) {
                if (typeId.equals("all")) {//主页
                    loadHomeAllInfoData(true);
                } else if (typeId.equals("recommend")) {//推荐
                    loadRecommendInfoData();
                } else if (typeId.equals("geographic") || typeId.equals("geological")) {//地质地理
                    loadGeoInfoData(true);
                }
            }
        });

        // The header is an image that spins once every 800 ms without end while refreshing, and
        // the footer is a loading text.
        ptrfFgHomeVpItemRefresh.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ImageView headView = new ImageView(mContext);
        headView.setImageDrawable(mContext.getDrawable(R.mipmap.ic_reloading));
        Animation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        headView.setAnimation(rotateAnimation);
        headView.startAnimation(rotateAnimation);

        TextView footView = new TextView(mContext);
        footView.setText(R.string.rcly_net_loading_txt);
        footView.setTextSize(13);
        ptrfFgHomeVpItemRefresh.setTopLayoutView(headView);
        ptrfFgHomeVpItemRefresh.setBottomLayoutView(footView);
        ptrfFgHomeVpItemRefresh.setCanRefresh(true);
        // Both pull actions wait 1500 ms on the main thread before requesting.
        ptrfFgHomeVpItemRefresh.setDataListener(new PullToRefreshLayout.PullToRefreshDataListener() {
            @Override
            public void onLoadMoreData() {
                //延迟后请求数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // ButterKnife's unbind nulls the bound view, so a delayed run that fires
                        // after the view is destroyed returns here.
                        if (mAdapter == null || ptrfFgHomeVpItemRefresh == null)
                            return;
                        if (typeId.equals("all")) {//主页
                            loadHomeAllInfoData(false);
                        } else if (typeId.equals("recommend")) {//推荐
                            // Recommendations have no further pages, so load-more is stopped right
                            // away.
                            ptrfFgHomeVpItemRefresh.setCancel();
                            //吐司显示已经没有下一页了
                            Toast.makeText(mContext, getStr(R.string.rcly_load_nextpage_null_txt), Toast.LENGTH_SHORT).show();
                        } else if (typeId.equals("geographic") || typeId.equals("geological")) {//地质地理
                            loadGeoInfoData(false);
                        }
                    }
                }, 1500);
            }

            @Override
            public void onRefreshData() {
                //延迟后请求数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null || ptrfFgHomeVpItemRefresh == null)
                            return;
                        if (typeId.equals("all")) {//主页
                            loadHomeAllInfoData(true);
                        } else if (typeId.equals("recommend")) {//推荐
                            loadRecommendInfoData();
                        } else if (typeId.equals("geographic") || typeId.equals("geological")) {//地质地理
                            loadGeoInfoData(true);
                        }
                    }
                }, 1500);
            }
        });

    }

    /**
     * Takes the text between the last "[" and the first "]" as a comma list of ids; for "[3,7]" it
     * builds {"filters":[{"name":"id","val":[3,7],"op":"in"}]}.
     */
    private void getMapTagNames(final String gcms_id, final String tags) {
        // indexOf and lastIndexOf return -1 when a bracket is missing, which makes substring throw
        // for input without brackets.
        String idsText = tags.substring(tags.lastIndexOf("[") + 1, tags.indexOf("]"));
        String[] ids = idsText.split(",");
        if (ids.length > 0) {
            StringBuilder jsonStr = new StringBuilder("{\"filters\":[{\"name\":\"id\",\"val\":[");
            for (int i = 0; i < ids.length; i++) {
                jsonStr.append(ids[i]);
                if (i != ids.length - 1) {
                    jsonStr.append(",");
                }
            }
            jsonStr.append("],\"op\":\"in\"}]}");
            // On success the tag names are collected and stored as a recommendation for the
            // clicked item; a failure is ignored.
            hotNetUtils.getMapTags(jsonStr.toString(), new RetrofitEngineCallback<MapTagsResult>() {
                @Override
                public void onSuccess(MapTagsResult bean) {
                    List<String> tagList = new ArrayList<>();
                    for (MapTagsResult.DataBean dataBean : bean.getData()) {
                        tagList.add(dataBean.getTag_name());
                    }
                    hotNetUtils.addRecommend(gcms_id, tagList, "", null);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Same query as the String overload, built from the innermost nested list: for [[4,9]] the ids
     * 4 and 9 go into the "in" filter.
     */
    private void getMapTagNames(final String gcms_id, final List tags) {
        // Casts the raw List to ArrayList, so a tags list of another List type would throw here.
        ArrayList intList = getLastList((ArrayList) tags);
        if (intList != null && intList.size() > 0) {
            StringBuilder jsonStr = new StringBuilder("{\"filters\":[{\"name\":\"id\",\"val\":[");
            for (int i = 0; i < intList.size(); i++) {
                jsonStr.append(intList.get(i));
                if (i != intList.size() - 1) {
                    jsonStr.append(",");
                }
            }
            jsonStr.append("],\"op\":\"in\"}]}");
            hotNetUtils.getMapTags(jsonStr.toString(), new RetrofitEngineCallback<MapTagsResult>() {
                @Override
                public void onSuccess(MapTagsResult bean) {
                    List<String> tagList = new ArrayList<>();
                    for (MapTagsResult.DataBean dataBean : bean.getData()) {
                        tagList.add(dataBean.getTag_name());
                    }
                    hotNetUtils.addRecommend(gcms_id, tagList, "", null);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    //取出嵌套列表中最内层的列表
    private ArrayList getLastList(ArrayList tags) {
        // Follows only the first element: [[[1,2]]] gives [1,2], and a null or empty list is
        // returned as it is.
        if (tags == null) return tags;
        if (tags.size() == 0) return tags;
        ArrayList obj = tags.get(0) instanceof ArrayList ? tags : null;
        if (obj == null) {
            return tags;
        } else {
            return getLastList((ArrayList) tags.get(0));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views and unregistering stops event delivery, matching the
        // bind and register in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_onDestroyView", "typeId:" + typeId);

    }


    /**
     * Runs once per created view: builds the list, starts the first load for this typeId, then
     * attaches the tab listener.
     */
    private void setDates() {
        setRclyBaseSetting();

        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setDates", "typeId:" + typeId);
        // The sub-tab row is hidden for the all and recommend pages and shown for the two geo
        // pages.
        switch (typeId) {
            case "all"://主页
                llFgHomeSubTab.setVisibility(View.GONE);
                loadHomeAllInfoData(true);
                break;
            case "recommend"://推荐
                llFgHomeSubTab.setVisibility(View.GONE);
                loadRecommendInfoData();
                break;
            case "geological"://地质
                llFgHomeSubTab.setVisibility(View.VISIBLE);
                setSubTabTitle();//设置子类标题
                //默认选中子类的第一个进行请求数据
                if (null != geologicalChildArray && geologicalChildArray.size() > 0) {
                    // When the cache already has children, the first one loads at once; otherwise
                    // nothing loads until homePageSelected runs after the category request fills
                    // the cache.
                    currGeologicalChildType = geologicalChildArray.get(0);
                    //判断类型
                    currGeologicalChildTypeIndex = 0;
                    loadGeoInfoData(true);
                }
                break;
            case "geographic"://地理
                llFgHomeSubTab.setVisibility(View.VISIBLE);
                setSubTabTitle();//设置子类标题

                if (null != geographicChildArray && geographicChildArray.size() > 0) {
                    currGeographicChildType = geographicChildArray.get(0);
                    currGeographicChildTypeIndex = 0;
                    loadGeoInfoData(true);
                }
                break;
        }

        //Tab点击监听处理
        tabFgHomeVpItemTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Uses the last pager position, not typeId, to choose the child list, and ignores tabs
            // whose text is not in that list.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setOnTabSelectedListener", "onTabSelected:" + tab.getText() + ",homePageSelectedPosition:" + homePageSelectedPosition);
                if (homePageSelectedPosition == 2) {
                    if (geologicalChildArray.contains(tab.getText() + "")) {
                        // The text is saved as the current child so homePageSelected knows a child
                        // is already chosen.
                        currGeologicalChildType = tab.getText() + "";
                        //判断类型
                        currGeologicalChildTypeIndex = (Integer) tab.getTag();
                        loadGeoInfoData(true);
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setOnTabSelectedListener", "\u5730\u8d28\uff1a" + tab.getText());
                    }
                } else if (homePageSelectedPosition == 3) {
                    if (geographicChildArray.contains(tab.getText() + "")) {
                        currGeographicChildType = tab.getText() + "";
                        currGeographicChildTypeIndex = (Integer) tab.getTag();
                        loadGeoInfoData(true);
                        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_setOnTabSelectedListener", "\u5730\u7406\uff1a" + tab.getText());
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 主页面Vp选中回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void homePageSelected(EventBusPassBean.HomeVpSeletedIndex event) {
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_homePageSelected", "position:" + event.getPosition());
        // Every registered instance gets this event. The position is kept so onTabSelected knows
        // which child list applies; only the page's own fragment reloads.
        homePageSelectedPosition = event.getPosition();
        if (homePageSelectedPosition == 2 && typeId.equals("geological")) {//地质
            // No child chosen yet: take the first cached one; if the cache is still empty, no
            // request is made.
            if (TextUtils.isEmpty(currGeologicalChildType)) {
                if (null != geologicalChildArray && geologicalChildArray.size() > 0) {
                    currGeologicalChildType = geologicalChildArray.get(0);
                    currGeologicalChildTypeIndex = 0;
                    loadGeoInfoData(true);
                }
            } else {
                // A child was chosen before: rebuild the tabs if they are missing and reload that
                // child from page 1.
                setSubTabTitle();
                loadGeoInfoData(true);
            }
        } else if (homePageSelectedPosition == 3 && typeId.equals("geographic")) {//地理
            if (TextUtils.isEmpty(currGeographicChildType)) {
                if (null != geographicChildArray && geographicChildArray.size() > 0) {
                    currGeographicChildType = geographicChildArray.get(0);
                    currGeographicChildTypeIndex = 0;
                    loadGeoInfoData(true);
                }
            } else {
                setSubTabTitle();
                loadGeoInfoData(true);
            }
        }
    }


    /**
     * Clears the lists of every instance, because both are static.
     */
    private void clearSubTitle() {
        geologicalChildArray.clear();
        geographicChildArray.clear();
    }

    /**
     * Uses the attached context's resources, so calling it before onAttach throws.
     */
    public String getStr(int stringResId) {
        return mContext.getResources().getString(stringResId);
    }

    //刷新修改对比模型中的网络数据
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void refreshCompareData(CompareThemeObject object) {
        // Events can arrive between registration in onCreateView and adapter creation in
        // onViewCreated; such events are skipped here.
        if (mAdapter == null) return;
        mAdapter.updateItemCompareStatus(object);
    }
}
