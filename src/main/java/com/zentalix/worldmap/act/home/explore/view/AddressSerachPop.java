/*
 * Full-screen popup for searching places by keyword. The search button or a tapped history entry
 * posts message 0 to the handler, which saves the keyword to the history database, shows the
 * spinner and starts an asynchronous AMap POI query for the current city. onPoiSearched converts
 * the result and posts message 1, or switches to the no-found or error layout; message 1 fills the
 * result list, and scrolling to its bottom requests the next page with the same query. Tapping a
 * result moves the Mapbox camera to it and dismisses the popup.
 */
package com.zentalix.worldmap.act.home.explore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zalnefen.app.custom.MapboomUtils;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.adapter.AddressSearchAdapter;
import com.zentalix.worldmap.act.home.explore.adapter.AddressSearchHistoryAdapter;
import com.zentalix.worldmap.act.home.explore.map.AMapLocationManage;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zentalix.worldmap.database.WmDBManager;
import com.zentalix.worldmap.utils.IflySpeechUtil;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 地址搜索
 */
public class AddressSerachPop extends PopupWindow
        implements PoiSearch.OnPoiSearchListener, PopupWindow.OnDismissListener {
    private final Context context;
    @BindView(R.id.iv_listen_voice)
    ImageView ivListenVoice;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.et_address_serach)
    EditText etAddressSerach;
    @BindView(R.id.qlv_address_serach)
    QuickListView qlvAddressSerach;
    @BindView(R.id.iv_goback)
    ImageView ivGoback;
    @BindView(R.id.iv_icon_search_nofound)
    ImageView ivIconSearchNofound;
    @BindView(R.id.iv_icon_search_defeated)
    ImageView ivIconSearchDefeated;
    @BindView(R.id.iv_icon_nonetwork)
    ImageView ivIconNonetwork;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_afresh_load)
    TextView tvAfreshLoad;
    @BindView(R.id.rl_nonetwork)
    RelativeLayout rlNonetwork;
    @BindView(R.id.rl_search_error)
    RelativeLayout rlSearchError;
    @BindView(R.id.rl_search_nofound)
    RelativeLayout rlSearchNofound;
    @BindView(R.id.qlv_address_serach_history)
    QuickListView qlvAddressSerachHistory;
    @BindView(R.id.ll_ac_search_history)
    LinearLayout llAcSearchHistory;
    @BindView(R.id.iv_ac_search_history_delete)
    ImageView ivAcSearchHistoryDelete;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    /**
     * Set by showLoadingView so that the other show methods can cancel the spin.
     */
    private Animation loadingAnimation;
    private PoiSearch poiSearch;
    /**
     * Kept from the last first-page request; requestNextAddressData reuses it and changes only the
     * page size and number.
     */
    private PoiSearch.Query query;
    private Handler handler;
    private MapboxMap mapboxMap;
    /**
     * Trimmed text of the search field, rewritten by the TextWatcher after each edit. The search
     * and retry buttons send this value, not the raw field text.
     */
    private String keyword;
    /**
     * All results shown for the current keyword. The same list goes to the adapter on every
     * refresh and is cleared when page 1 arrives.
     */
    private List<POIObject> poiObjects;
    private PoiResult poiResult;
    /**
     * Total pages reported by the last result. It starts at 0, so scrolling before any search goes
     * straight to the no-more-data toast.
     */
    private int pageCount;
    private AddressSearchAdapter addressSearchAdapter;
    private AddressSearchHistoryAdapter addressSearchHistoryAdapter;
    private List<POIObject> historyPOIObjects;
    private boolean isTextChanged;
    private int pageSize = 20;
    /**
     * Page of the latest request, not of the latest result: requestNextAddressData increments it
     * before the query returns.
     */
    private int pageNum = 1;

    /**
     * When true, the popup opens with the speech dialog instead of the keyboard.
     */
    private boolean isVoice = false;
    private IflySpeechUtil iflySpeechUtil;

    public AddressSerachPop(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AddressSerachPop(Context context, boolean isVoice) {
        super(context);
        this.context = context;
        this.isVoice = isVoice;
        init();
    }


    /**
     * initView must run first because it binds every view the later steps use. setAdapter must
     * come before setView, which reads the historyPOIObjects loaded there.
     */
    private void init() {
        initView();
        initHandler();
        initSearch();
        initVoice();
        setAdapter();
        setView();

        if (!isVoice) {
            ExploreUtils.showKeyboard((Activity) context, true);
        }
    }

    private void initVoice() {
        // The speech helper is created with the search field in both modes; the microphone button
        // reuses it later.
        iflySpeechUtil = IflySpeechUtil.getInstance(context, etAddressSerach);
        if (isVoice) {
            iflySpeechUtil.startSpeechWithUi(false);
        }
    }

    /**
     * rCode is not read; only whether the result is null and whether the converted list is empty
     * decide the outcome. A non-empty page goes through message 1, and removing a pending message
     * 1 first drops an earlier page not yet delivered. An empty page, first or later, replaces the
     * list with the no-found layout. Both failure paths lock the field until clearTextContent
     * unlocks it.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (poiResult != null) {
            this.poiResult = poiResult;
            pageCount = poiResult.getPageCount();

            List<POIObject> poiObjects = ExploreUtils.poiResult2POIObject(poiResult);
            if (poiObjects.size() > 0) {
                handler.removeMessages(1);
                Message message = new Message();
                message.what = 1;
                message.obj = poiObjects;
                handler.sendMessage(message);
            } else {
                etAddressSerach.setEnabled(false);
                showSearchNofoundLayout();
            }
        } else {
            etAddressSerach.setEnabled(false);
            showSearchErrorLayout();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        if (poiItem != null) {
            // Only logs the item's area name.
            Timber.e("onPoiItemSearched:" + poiItem.getAdName());
        } else {
            Timber.e("onPoiItemSearched: poiItem is null");
        }
    }

    @OnClick({R.id.iv_listen_voice, R.id.tv_afresh_load, R.id.tv_network, R.id.tv_refresh, R.id.iv_goback, R.id.tv_search, R.id.iv_clear, R.id.iv_ac_search_history_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                // 1.清空地址搜索的EditText的内容
                clearTextContent();
                break;
            case R.id.iv_listen_voice:
                iflySpeechUtil.startSpeechWithUi(false);
                break;
            case R.id.tv_search:
                // The button reads cancel once results are shown, and then a tap closes the popup.
                // Otherwise there is no break, so the tap falls through to the retry cases and
                // runs a search.
                if (tvSearch.getText().equals(context.getResources().getString(R.string.cancel))) {
                    dismiss();
                    return;
                }
            case R.id.tv_afresh_load:
            case R.id.tv_refresh:
                // This checks the untrimmed field text. Input of only spaces passes here, but
                // keyword is then empty, so message 0 just shows an empty result list.
                if (etAddressSerach.getText().toString().length() <= 0) {
                    return;
                }
                llAcSearchHistory.setVisibility(View.GONE);

                // Drops a search request still queued from an earlier tap, so only the latest is
                // handled.
                handler.removeMessages(0);
                Message message = new Message();
                message.what = 0;
                message.obj = keyword;
                handler.sendMessage(message);
                break;
            case R.id.iv_goback:
                // Cancel text means results are on screen, so back returns to the history view; in
                // any other state back closes the popup.
                if (tvSearch.getText().equals(context.getResources().getString(R.string.cancel))) {
                    // 2.清空地址搜索的EditText的内容
                    clearTextContent();
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_ac_search_history_delete:
                int rows = WmDBManager.getInstance().clearSearchHistory(context, "worldmap_addresssearch_history");
                // Only -1 counts as failure. Any other row count, including 0, empties the list,
                // hides the header and shows the success toast.
                if (rows != -1) {
                    // 清空历史List 数据
                    historyPOIObjects.clear();
                    refreshAddressSearchHistoryAdapter(historyPOIObjects);
                    // 清楚完成后 历史搜索记录 layout 影藏
                    llAcSearchHistory.setVisibility(View.INVISIBLE);
                    Toast.makeText(context,
                            context.getResources().getString(R.string.ac_search_del_history_success), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }

    }

    @Override
    public void onDismiss() {
        // Registered in setView, so the keyboard is hidden on every dismissal, whether from back,
        // cancel or a result tap.
        ExploreUtils.showKeyboard((Activity) context, false);
        Timber.e("onDismiss");
    }

    /**
     * 初始化地点搜索模块
     *
     */
    private void initSearch() {
        // Created without a query. Each search installs one with setQuery before searchPOIAsyn,
        // and the answer arrives in onPoiSearched.
        poiSearch = new PoiSearch(context, null);
        poiSearch.setOnPoiSearchListener(this);
    }

    /**
     * 初始化Handler
     *
     */
    private void initHandler() {
        // Bound to the looper of the thread that builds the popup. Message 0 starts a new search;
        // message 1 delivers one page of results.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // This local shadows the field. It is the value sent with the message,
                        // while the history record below uses the field, which holds the same
                        // trimmed text when the message comes from a tap.
                        String keyword = (String) msg.obj;
                        if (keyword != null && keyword.length() > 0) {
                            POIObject poiObject = new POIObject(AddressSerachPop.this.keyword, -1, -1, -1);
                            WmDBManager.getInstance().insertAddressSearchHistory(context, poiObject);

                            showLoadingView();

                            // A new search always restarts at page 1 with 20 items, whatever page
                            // the previous keyword reached.
                            pageNum = 1;
                            pageSize = 20;

                            requestAddressData(keyword);
                        } else {
                            // Empty keyword: no request is made and the result list is shown
                            // empty.
                            showQuickListView();
                            refreshAddressSearchAdapter(null);
                        }
                        break;
                    case 1:
                        ArrayList<POIObject> poiObjects = (ArrayList<POIObject>) msg.obj;
                        // A page is dropped if keyword has become empty, for example when the
                        // field was cleared while the request was in flight.
                        if ((poiObjects != null) && (poiObjects.size() > 0) && (AddressSerachPop.this.keyword != null) && (AddressSerachPop.this.keyword.length() > 0)) {
                            // The locked field and the cancel text mark the results state that
                            // onViewClicked checks.
                            etAddressSerach.setEnabled(false);
                            tvSearch.setText(context.getResources().getString(R.string.cancel));
                            // The list accumulated so far is cleared for every first page, so only
                            // later pages of the same keyword are appended.
                            if (AddressSerachPop.this.isTextChanged || pageNum == 1) {
                                if (pageNum == 1) {
                                    AddressSerachPop.this.poiObjects.clear();
                                }
                            }
                            AddressSerachPop.this.poiObjects.addAll(poiObjects);
                            // The footer is reset after each delivered page, as
                            // requestNextAddressData also does when no page is left.
                            qlvAddressSerach.resetmLoadingFootView();
                            showQuickListView();
                            refreshAddressSearchAdapter(AddressSerachPop.this.poiObjects);
                            // Reset after use, so the flag only reflects edits made since the last
                            // page was shown.
                            AddressSerachPop.this.isTextChanged = false;
                        }
                        break;
                }
            }
        };
    }

    /**
     * 请求地址的第一页数据
     *
     * @param keyword 地址关键字
     */
    private void requestAddressData(String keyword) {
        // Category is empty and the city comes from the location manager. Page size and number
        // come from the fields that message 0 has just reset.
        query = new PoiSearch.Query(keyword, "", AMapLocationManage.getInstance().getCity());
        query.setPageSize(pageSize);
        query.setPageNum(pageNum);
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn();
    }

    /**
     * 滚动到底部，请求下一页的数据
     *
     */
    private void requestNextAddressData() {
        // Same as pageNum < pageCount. With pageCount 3, pageNum 1 requests page 2 and pageNum 2
        // requests page 3. At pageNum 3 the else branch resets the footer and shows the toast.
        if (pageNum <= (pageCount - 1)) {
            // Later pages are requested with the same size of 20 as the first page, which case 0
            // of the handler also sets.
            pageSize = 20;
            query.setPageSize(pageSize);
            // The pre-increment means the handler sees pageNum above 1 when this page arrives, so
            // it appends instead of clearing.
            query.setPageNum(++pageNum);
            poiSearch.setQuery(query);
            poiSearch.searchPOIAsyn();
        } else {
            qlvAddressSerach.resetmLoadingFootView();
            Toast.makeText(context,
                    context.getResources().getString(R.string.tos_no_data), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 设置Adapter
     *
     */
    private void setAdapter() {
        // 地址搜索历史
        historyPOIObjects = ExploreUtils.searchMapHistoryObject2POIObject(WmDBManager.getInstance().querySearchHistory(context, "worldmap_addresssearch_history"));
        addressSearchHistoryAdapter = new AddressSearchHistoryAdapter(historyPOIObjects);
        qlvAddressSerachHistory.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the field at click time, so it follows the list that clearTextContent reloads
            // from the database.
            POIObject poiObject = historyPOIObjects.get(position);
            keyword = poiObject.getCn();

            // setText fires the TextWatcher, which stores the trimmed text in keyword and sets
            // isTextChanged before the message below is built.
            etAddressSerach.setText(keyword);
            llAcSearchHistory.setVisibility(View.GONE);

            handler.removeMessages(0);
            Message message = new Message();
            message.what = 0;
            message.obj = keyword;
            handler.sendMessage(message);
        });
        // The history list shows no loading indicator; it has no paging.
        qlvAddressSerachHistory.setIsShowLoadingView(false);
        qlvAddressSerachHistory.setAdapter(addressSearchHistoryAdapter);

        // 地址搜索
        poiObjects = new ArrayList<>();
        addressSearchAdapter = new AddressSearchAdapter(poiObjects);
        qlvAddressSerach.setOnItemClickListener((parent, view, position, id) -> {
            // poiObjects is the accumulated list given to the adapter, so the position indexes it
            // directly.
            POIObject poiObject = poiObjects.get(position);
            // 1.移动镜头到当前的地点
            if (mapboxMap != null && poiObject != null) {
                // Moves the camera to the point at zoom 14.0. If no map was available when the
                // popup was built, this is skipped and the popup still closes.
                MapboomUtils.getInstance().jumpToCamera(mapboxMap, ExploreUtils.get84LatLng(context, poiObject.getLat(), poiObject.getLon()), 0, 14.0, 0);
            }

            // 2.当前页面消失
            dismiss();
        });
        // 滚动到底部，继续加载数据
        qlvAddressSerach.setScrollBottomListener(() -> requestNextAddressData());
        // The adapter was built around poiObjects, and every refresh passes the same list back.
        qlvAddressSerach.setAdapter(addressSearchAdapter);
    }

    /**
     * 刷新地址adapter
     *
     */
    private void refreshAddressSearchAdapter(List<POIObject> poiObjects) {
        addressSearchAdapter.refreshData(poiObjects);
    }

    /**
     * 刷新历史记录adapter
     *
     */
    private void refreshAddressSearchHistoryAdapter(List<POIObject> poiObjects) {
        addressSearchHistoryAdapter.refreshData(poiObjects);
    }

    private void setView() {
        // The history header is made invisible but keeps its space when the database returned no
        // entries.
        if (historyPOIObjects == null || historyPOIObjects.size() <= 0) {
            llAcSearchHistory.setVisibility(View.INVISIBLE);
        }
        // 1.设置popWindow消失监听器
        setOnDismissListener(this);
        // 2.设置地址搜索框获取焦点
        etAddressSerach.setEnabled(true);
        etAddressSerach.setFocusable(true);
        etAddressSerach.setFocusableInTouchMode(true);
        etAddressSerach.requestFocus();
        // Typing never starts a search; it only updates keyword and isTextChanged for the buttons
        // and the handler.
        etAddressSerach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString().trim();
            }
        });
    }

    /**
     * 初始化View
     *
     */
    private void initView() {
        // Inflated without a parent because the popup window hosts the view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_addressserach, null);

        // 1.设置宽度和高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 2.设置背景
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 3.设置视图
        setContentView(inflate);
        // 4.设置点击外部dismiss
        setOutsideTouchable(true);
        // 5.设置可以获取到焦点
        setFocusable(true);

        // Binds the annotated views and routes clicks on the listed ids to onViewClicked; every
        // other method relies on this having run.
        ButterKnife.bind(this, inflate);

        // The map is fetched once here. If none exists yet, tapping a result only dismisses the
        // popup.
        mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
    }

    /**
     * 清空界面内容
     *
     */
    private void clearTextContent() {
        // 重新从数据库拿最新的 地址搜索记录 数据
        historyPOIObjects = ExploreUtils.searchMapHistoryObject2POIObject(WmDBManager.getInstance().querySearchHistory(context, "worldmap_addresssearch_history"));
        // Clearing the text fires the watcher and leaves keyword empty, so message 1 ignores any
        // late result.
        etAddressSerach.getText().clear();
        tvSearch.setText(R.string.search);
        // Unlocks the field that the results, no-found and error states disable.
        etAddressSerach.setEnabled(true);
        // Passing null clears the result adapter; the accumulated poiObjects list itself stays
        // until the next page 1 clears it.
        refreshAddressSearchAdapter(null);
        showHistoryQuickListView();
        refreshAddressSearchHistoryAdapter(historyPOIObjects);
    }

    /**
     * 显示搜索成功的listView
     *
     */
    public void showQuickListView() {
        // Each show method sets the visibility of every panel, so only its own area shows, and it
        // stops any running spinner.
        qlvAddressSerach.setVisibility(View.VISIBLE);
        llAcSearchHistory.setVisibility(View.GONE);
        ivListenVoice.setVisibility(View.INVISIBLE);
        ivClear.setVisibility(View.VISIBLE);

        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        qlvAddressSerachHistory.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }

        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示历史记录listView
     *
     */
    public void showHistoryQuickListView() {
        // The history state shows the microphone and hides the clear button, the reverse of the
        // result state.
        qlvAddressSerachHistory.setVisibility(View.VISIBLE);
        llAcSearchHistory.setVisibility(View.VISIBLE);
        ivListenVoice.setVisibility(View.VISIBLE);
        ivClear.setVisibility(View.INVISIBLE);

        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }

        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示Loading图片
     *
     */
    public void showLoadingView() {
        // Starts the spin and keeps the Animation so that a later show method can cancel it. The
        // clear button and the history header are left as they were.
        ivLoading.setVisibility(View.VISIBLE);
        loadingAnimation = PopHandler.getInstance().startRotate(ivLoading);
        ivListenVoice.setVisibility(View.INVISIBLE);

        qlvAddressSerach.setVisibility(View.INVISIBLE);
        qlvAddressSerachHistory.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示无网络的layout
     *
     */
    public void showNonetworkLayout() {
        // Like the error and no-found layouts, this keeps the clear button visible so the user can
        // reset the field.
        ivListenVoice.setVisibility(View.INVISIBLE);
        ivClear.setVisibility(View.VISIBLE);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        qlvAddressSerachHistory.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.VISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示出错了的layout
     *
     */
    public void showSearchErrorLayout() {
        // Reached when onPoiSearched gets a null result; the retry buttons in this layout resend
        // the stored keyword.
        ivListenVoice.setVisibility(View.INVISIBLE);
        ivClear.setVisibility(View.VISIBLE);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        qlvAddressSerachHistory.setVisibility(View.INVISIBLE);
        ivLoading.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.VISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示搜索不到的layout
     *
     */
    public void showSearchNofoundLayout() {
        // Reached when a result converts to an empty list, on the first page or any later one.
        ivListenVoice.setVisibility(View.INVISIBLE);
        ivClear.setVisibility(View.VISIBLE);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        ivLoading.clearAnimation();
        qlvAddressSerachHistory.setVisibility(View.INVISIBLE);
        ivLoading.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.VISIBLE);
    }
}
