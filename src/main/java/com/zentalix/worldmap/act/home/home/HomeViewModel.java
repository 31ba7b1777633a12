/*
 * Backs the home screen. It loads tab titles from resources, builds the view pager's four page
 * fragments and their adapter, and requests banner, recommendation, category and paged list data
 * through NetWorkManager. It also marks list items that match entries returned by WmDBManager's
 * compare query. Each loader creates a fresh MutableLiveData, keeps it in a field, starts an
 * asynchronous request and returns the LiveData at once. The request's Observer hands the response
 * or error to NetWorkManager together with that LiveData, so callers must observe the returned
 * object rather than read a value immediately. getTypeTitles must run before getViewPagerAdatper,
 * because the adapter takes its titles from the LiveData that getTypeTitles creates.
 */
package com.zentalix.worldmap.act.home.home;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.CompareThemeObject;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.net.bean.HomeFgBannerResult;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecommendResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.bean.MtypeResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class HomeViewModel extends ViewModel {
    private static final String TAG = HomeViewModel.class.getSimpleName();

    /**
     * Written only by getTypeTitles and read by getViewPagerAdatper, which fails with a
     * NullPointerException if this is still null.
     */
    private MutableLiveData<String[]> mTypeTitles;
    private MutableLiveData<MtypeResult> mGeoTypeInfo;

    /**
     * Filled by setViewPagerView with the page fragments; getViewPagerAdatper reads its current
     * value right after refilling it.
     */
    private MutableLiveData<List<Fragment>> mViewpagerDatas;
    private MutableLiveData<HomeVpAdapter> mViewpagerAdapter;

    /**
     * Each of these four holders is replaced by a new instance on every call to its loader, so an
     * observer attached to an earlier instance receives no later results.
     */
    private MutableLiveData<HomeFgBannerResult> mBannerResult;
    private MutableLiveData<HomeRecommendResult> mRecommendInfoData;
    private MutableLiveData<HomeListInfoResult> mAllInfoData;
    private MutableLiveData<HomeListInfoResult> mGeoInfoData;

    /**
     * Creates a new LiveData on every call and fills it synchronously with the tab title array, so
     * observers get the titles as soon as they subscribe.
     */
    public LiveData<String[]> getTypeTitles(Context context) {
        mTypeTitles = new MutableLiveData<>();

        final String titles[] = context.getResources().getStringArray(R.array.fg_home_tab_title);
        mTypeTitles.setValue(titles);
        return mTypeTitles;
    }

    /**
     * Passes iswitch as the only extra request argument. The returned LiveData stays empty until
     * the request's Observer hands the result to NetWorkManager.
     */
    public MutableLiveData<MtypeResult> getHomeGeoTypeInfo(String iswitch) {
        mGeoTypeInfo = new MutableLiveData<>();

        NetWorkManager.getInstance()
                .requestNetWork("http://content.example/", "getHomeGeoTypeInfo",
                        new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reads the mGeoTypeInfo field when the callback fires, so if
                                // another call has replaced the field in the meantime, this
                                // response targets the newer LiveData.
                                NetWorkManager.getInstance()
                                        .netWorkOnError(MtypeResult.class,
                                                mGeoTypeInfo, TAG, "getHomeGeoTypeInfo", e);
                            }

                            @Override
                            public void onNext(Object data) {
                                NetWorkManager.getInstance()
                                        .netWorkOnNext(data, MtypeResult.class, mGeoTypeInfo,
                                                TAG, "getHomeGeoTypeInfo", true);
                            }
                        }, iswitch);
        return mGeoTypeInfo;
    }

    /**
     * Requests one page of the combined list; currPage is boxed with Integer.valueOf before it is
     * passed on with the locale.
     */
    public MutableLiveData<HomeListInfoResult> getHomeAllInfoData(String locale, int currPage) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getHomeAllInfoData", "currPage:" + currPage);
        mAllInfoData = new MutableLiveData<>();
        // The final local keeps the LiveData created by this call, so a slow response still goes
        // to the caller that asked for it even if a later page request has replaced mAllInfoData.
        final MutableLiveData<HomeListInfoResult> allInfoData = mAllInfoData;

        NetWorkManager.getInstance()
                .requestNetWork("http://content.example/", "getHomeAllInfo",
                        new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                NetWorkManager.getInstance()
                                        .netWorkOnError(HomeListInfoResult.class,
                                                allInfoData, TAG, "getHomeAllInfoData", e);
                            }

                            @Override
                            public void onNext(Object data) {
                                NetWorkManager.getInstance()
                                        .netWorkOnNext(data, HomeListInfoResult.class, allInfoData,
                                                TAG, "getHomeAllInfoData", true);
                            }
                        }, locale, Integer.valueOf(currPage));
        return mAllInfoData;
    }

    /**
     * Marks list records that the user has stored for comparison. It scans every stored compare
     * entry against every result record, so 3 stored entries and 20 records cost 60 comparisons.
     */
    public void setCompareState(Context context, HomeListInfoResult mResult) {
        List<CompareThemeObject> compares = WmDBManager.getInstance().queryCompare(context);
        // The stored list is queried once per call, before the loops, and a record is matched
        // against each stored entry in turn.
        for (int j = 0; j < compares.size(); j++) {
            CompareThemeObject temp = compares.get(j);
            String lguid = temp.getGuid();
            String ltitle = temp.getTitle();
            String lgcms_id = temp.getGcms_id();

            // A null result or null data list skips the inner scan for every stored entry, leaving
            // nothing marked.
            if (mResult != null && mResult.getData() != null) {
                List<HomeListInfoResult.DataBean> mList = mResult.getData();
                for (int i = 0; i < mList.size(); i++) {
                    HomeListInfoResult.DataBean mTemp = mList.get(i);
                    if (mTemp != null && mTemp.getRecord() != null) {
                        HomeRecordBean mBean = mTemp.getRecord();
                        String rtitle = mBean.getGcms_title();
                        // Concatenating with an empty string turns the guid, whatever its type,
                        // into a String; a null guid becomes the text "null" and can only match a
                        // stored guid with that same text.
                        String rguid = "" + mBean.getGuid();
                        String rgcms_id = "" + mBean.getGcms_id();

                        // A null stored field or a null record title never matches; the stored and
                        // record fields are compared only when all of them are present.
                        if (lguid != null && ltitle != null && rtitle != null && rguid != null
                                && lgcms_id != null && rgcms_id != null) {
                            if (lguid.equals(rguid)
                                    && ltitle.equals(rtitle)
                                    && lgcms_id.equals(rgcms_id)) {
                                // A record is only ever set to true here, never back to false, so
                                // a marker set by an earlier call stays set.
                                mBean.setCompare(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the same three-field match as setCompareState to recommendation results, whose data
     * list holds the same DataBean type.
     */
    public void setCompareStateForRecomm(Context context, HomeRecommendResult mResult) {
        List<CompareThemeObject> compares = WmDBManager.getInstance().queryCompare(context);
        for (int j = 0; j < compares.size(); j++) {
            CompareThemeObject temp = compares.get(j);
            String lguid = temp.getGuid();
            String ltitle = temp.getTitle();
            String lgcms_id = temp.getGcms_id();

            if (mResult != null && mResult.getData() != null) {
                List<HomeListInfoResult.DataBean> mList = mResult.getData();
                for (int i = 0; i < mList.size(); i++) {
                    HomeListInfoResult.DataBean mTemp = mList.get(i);
                    if (mTemp != null && mTemp.getRecord() != null) {
                        HomeRecordBean mBean = mTemp.getRecord();
                        String rtitle = mBean.getGcms_title();
                        String rguid = "" + mBean.getGuid();
                        String rgcms_id = "" + mBean.getGcms_id();

                        if (lguid != null && ltitle != null && rtitle != null && rguid != null
                                && lgcms_id != null && rgcms_id != null) {
                            if (lguid.equals(rguid)
                                    && ltitle.equals(rtitle)
                                    && lgcms_id.equals(rgcms_id)) {
                                mBean.setCompare(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the locale and the fixed string "0" as request arguments.
     */
    public MutableLiveData<HomeRecommendResult> getRecommendInfo(String locale) {
        mRecommendInfoData = new MutableLiveData<>();

        NetWorkManager.getInstance()
                .requestNetWork("http://content.example/", "getRecommendInfo",
                        new Observer<Object>() {
            @Override
            public void onCompleted() {
                
            }

            @Override
            public void onError(Throwable e) {
                // Like the geo-type loader, this reads the field when the callback fires rather
                // than capturing the instance.
                NetWorkManager.getInstance()
                        .netWorkOnError(HomeRecommendResult.class,
                                mRecommendInfoData, TAG, "getRecommendInfo", e);
            }

            @Override
            public void onNext(Object data) {
                NetWorkManager.getInstance()
                        .netWorkOnNext(data, HomeRecommendResult.class, mRecommendInfoData,
                                TAG, "getRecommendInfo", true);
            }
        }, locale, "0");
        return mRecommendInfoData;
    }

    /**
     * The four paging and type arguments are passed in this order after the locale and are logged
     * first for tracing.
     */
    public MutableLiveData<HomeListInfoResult> getGeoInfoData(String locale, Integer page,
                                                              Integer page_size,
                                                              Integer typeIndex,
                                                              Integer typeChildIndex) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getGeoInfoData",
                "page:" + page + ",page_size:" + page_size + ",typeIndex:" + typeIndex + ",typeChildIndex" + typeChildIndex);
        mGeoInfoData = new MutableLiveData<>();
        // Captured for the same reason as in getHomeAllInfoData, so concurrent page or type
        // requests each fill their own LiveData.
        final MutableLiveData<HomeListInfoResult> geoInfoData = mGeoInfoData;

        NetWorkManager.getInstance()
                .requestNetWork("http://content.example/", "getHomeGeoInfo",
                        new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                NetWorkManager.getInstance()
                                        .netWorkOnError(HomeListInfoResult.class,
                                                geoInfoData, TAG, "getGeoInfoData", e);
                            }

                            @Override
                            public void onNext(Object data) {
                                NetWorkManager.getInstance()
                                        .netWorkOnNext(data, HomeListInfoResult.class,
                                                geoInfoData, TAG, "getGeoInfoData", true);
                            }
                        }, locale, page, page_size, typeIndex, typeChildIndex);
        return mGeoInfoData;
    }

    private void createViewPagerItem(final Context context, String szLocale) {
    }

    /**
     * Replaces the fragment holder with a new list on every call, so each adapter built by
     * getViewPagerAdatper gets new fragment instances.
     */
    public void setViewPagerView(Context context) {
        mViewpagerDatas = new MutableLiveData<>();
        List<Fragment> mList = new ArrayList<>();

        // The order of these pages must match the order of the tab title array, because the
        // adapter pairs fragments and titles by index.
        mList.add(new HomeVpFragment("all"));
        mList.add(new HomeVpFragment("recommend"));
        mList.add(new HomeVpFragment("geological"));
        mList.add(new HomeVpFragment("geographic"));

        mViewpagerDatas.setValue(mList);
    }

    /**
     * Rebuilds the fragments, then wraps them with the titles from getTypeTitles in a new adapter;
     * both lists are read at this moment, not observed.
     */
    public MutableLiveData<HomeVpAdapter> getViewPagerAdatper(Context context, FragmentManager fm) {
        setViewPagerView(context);
        mViewpagerAdapter = new MutableLiveData<>();

        // mTypeTitles must already hold a value, and the title array needs at least as many
        // entries as there are fragments, or getPageTitle fails for the later pages.
        HomeVpAdapter mAdapter = new HomeVpAdapter(context, fm,
                mViewpagerDatas.getValue(), mTypeTitles.getValue());
        mViewpagerAdapter.setValue(mAdapter);

        return mViewpagerAdapter;
    }

    /**
     * Takes no request arguments beyond the method label. Like getRecommendInfo, its callbacks
     * read the mBannerResult field when they fire.
     */
    public MutableLiveData<HomeFgBannerResult> getHomeBannerData() {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_getHomeBannerData", "");
        mBannerResult = new MutableLiveData<>();

        NetWorkManager.getInstance()
                .requestNetWork("http://content.example/", "getHomeBannerInfo",
                        new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                NetWorkManager.getInstance()
                                        .netWorkOnError(HomeFgBannerResult.class,
                                                mBannerResult, TAG, "getHomeBannerData", e);
                            }

                            @Override
                            public void onNext(Object data) {
                                NetWorkManager.getInstance()
                                        .netWorkOnNext(data, HomeFgBannerResult.class, mBannerResult,
                                                TAG, "getHomeBannerData", true);
                            }
                        });
        return mBannerResult;
    }

}
