/*
 * Shows a full-screen popup where the user picks a location for a publish screen: the current
 * position, a point picked on a map, or a place found by keyword search through the AMap POI
 * service. Text typed into the search box is posted to a Handler as message 0, which starts page 1
 * of a query. Results arrive in onPoiSearched and come back through the Handler as message 1,
 * which replaces or extends the shared list shown by the scrolling list view. Reaching the bottom
 * of the list requests the next page with the same query. Each choice writes the chosen POIObject
 * into the caller's TextView as text and tag, then dismisses the popup.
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
import android.widget.Button;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.activity.PublishActivity;
import com.zentalix.worldmap.act.home.explore.adapter.AddressSearchAdapter;
import com.zentalix.worldmap.act.home.explore.listener.MapPickPointListener;
import com.zentalix.worldmap.act.home.explore.map.AMapLocationManage;
import com.zentalix.worldmap.act.home.explore.utils.ExploreUtils;
import com.zentalix.worldmap.act.home.explore.utils.PopHandler;
import com.zalvatro.common.POIObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Implements both listener interfaces itself, so the search callbacks and the dismiss callback all
 * act on this popup's own state.
 */
public class SelectLocationPop extends PopupWindow implements PoiSearch.OnPoiSearchListener, PopupWindow.OnDismissListener {

    /**
     * Filled by ButterKnife.bind in initView; these fields are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.tv_goback)
    TextView tvGoback;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_district)
    TextView tvDistrict;
    @BindView(R.id.rl_mylocation)
    RelativeLayout rlMylocation;
    @BindView(R.id.ll_select_address)
    RelativeLayout llSelectAddress;
    @BindView(R.id.rl_search_nofound)
    RelativeLayout rlSearchNofound;
    @BindView(R.id.tv_afresh_load)
    TextView tvAfreshLoad;
    @BindView(R.id.rl_search_error)
    RelativeLayout rlSearchError;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.rl_nonetwork)
    RelativeLayout rlNonetwork;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.et_select_address)
    EditText etSelectAddress;
    @BindView(R.id.ib_my_location)
    Button ibMyLocation;
    @BindView(R.id.ib_map_select_point)
    Button ibMapSelectPoint;
    @BindView(R.id.ll_select_location)
    LinearLayout llSelectLocation;
    @BindView(R.id.qlv_address_serach)
    QuickListView qlvAddressSerach;
    private final Context context;
    /**
     * Label owned by the caller that receives the chosen place: its text is region followed by cn
     * with no separator, and its tag holds the POIObject itself for the caller to read.
     */
    private final TextView tvAcPhotoPublishLocation;
    private View view;
    /**
     * Read once in setView from AMapLocationManage and may be null; then the current-location row
     * shows no text, and choosing that row leaves the label unchanged.
     */
    private POIObject location; //定位的当前位置
    private Handler handler;
    private PoiSearch poiSearch; //poi搜索类对象
    /**
     * Starts at 10 but is set to 20 before every query is sent, so each page asks for up to 20
     * items.
     */
    private int pageSize = 10;
    /**
     * Page of the current query, counted from 1; it is reset to 1 for each new keyword and
     * advanced only by requestNextAddressData.
     */
    private int pageNum = 1; //poi页码
    private String keyword; //关键字
    /**
     * Kept after the first search so that later pages reuse its keyword and city;
     * requestNextAddressData depends on it having been set.
     */
    private PoiSearch.Query query; //搜索关键字输入条件
    private Animation loadingAnimation;
    /**
     * Set on every edit and cleared once a result page has been merged. A page-1 result always
     * replaces the list instead of appending to it.
     */
    private boolean isTextChanged;
    private AddressSearchAdapter addressSearchAdapter; //地址列表适配器
    private PoiResult poiResult; //poi数据
    /**
     * Total pages reported by the last search result; it bounds paging in requestNextAddressData.
     */
    private int pageCount; //搜索结果总页数
    private AMapLocation lastKnownLocation;
    /**
     * Static and public, and replaced with a new list each time a popup is built, so the latest
     * popup's adapter and item clicks share this one list.
     */
    public static ArrayList<POIObject> poiObjects;

    /**
     * Order matters here: initView inflates the layout and binds the view fields, which init then
     * configures.
     */
    public SelectLocationPop(Context context, TextView tvAcPhotoPublishLocation) {
        super(context);
        this.context= context;
        this.tvAcPhotoPublishLocation = tvAcPhotoPublishLocation;
        initView();
        init();
    }

    /**
     * The Handler is built before setView attaches the text watcher that posts to it. The context
     * is cast to Activity here and in onDismiss, so the popup needs an Activity context.
     */
    private void init() {
        initHandler();
        initSearch();
        setView();
        setAdapter();
        ExploreUtils.showKeyboard((Activity) context,true);
    }

    /**
     * Outside touch and focusability let the popup close on outside taps and let its EditText
     * receive keyboard input.
     */
    private void initView(){
        setAnimationStyle(R.style.popwindow_explore_style);
        view = LayoutInflater.from(context).inflate(R.layout.pop_selectlocation, null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置SelectPicPopupWindow弹出窗体的高
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));// 设置SelectPicPopupWindow弹出窗体的背景
        this.setContentView(view);
        ButterKnife.bind(this, view);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    private void setAdapter() {
        poiObjects = new ArrayList<>();
        addressSearchAdapter = new AddressSearchAdapter(poiObjects);
        //地址搜索
        qlvAddressSerach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PublishActivity.isSelectLocation = false;
                POIObject poiObject = poiObjects.get(position);
                LatLng latLng = ExploreUtils.get84LatLng(context,poiObject.getLat(), poiObject.getLon());
                poiObject.setLat(latLng.getLatitude());
                poiObject.setLon(latLng.getLongitude());
                tvAcPhotoPublishLocation.setText(poiObject.region + poiObject.cn);
                tvAcPhotoPublishLocation.setTag(poiObject);
                dismiss();
            }
        });

        // Each time the list scrolls to its bottom, the next page is requested; once the last page
        // has been reached, a toast appears instead.
        qlvAddressSerach.setScrollBottomListener(new QuickListView.ScrollBottomListener() {
            @Override
            public void ScrollBottom() {
                requestNextAddressData();
            }
        });

        qlvAddressSerach.setAdapter(addressSearchAdapter);
    }

    private void initHandler() {
        // Handles messages on the Looper of the thread that builds the popup; message 0 carries
        // search-box text and message 1 carries a list of converted results.
        handler = new Handler(){
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: // 搜索框触发后搜索web地址列表
                        String text = (String) msg.obj;
                        // Example: typing "cafe" requests page 1 with 20 items and shows the
                        // spinner, while clearing the box empties the list and shows the
                        // current-location row instead.
                        if (text != null && text.length() > 0) {
                            showLoadingView();
                            pageSize = 20;
                            pageNum = 1;
                            requestAddressData(text); //获取地址列表
                        } else {
                            refreshAddressSearchAdapter(null);
                            showMylocationLayout();
                        }
                        break;
                    case 1: // 获取web地址列表
                        ArrayList<POIObject> pois = (ArrayList<POIObject>) msg.obj;
                        if (pois != null && pois.size() > 0) {
                            showQuickListView();
                            // The keyword is checked again because the box may have been cleared
                            // while the query was in flight; in that case the late results are
                            // dropped and the current-location row is shown.
                            if (keyword != null && keyword.length() > 0) {
                                if (isTextChanged || pageNum == 1) {//输入框中文字变化重新加载
                                    // Every first-page result replaces the list. Later
                                    // pages append, so scrolling grows the list.
                                    if (pageNum == 1) {
                                        poiObjects.clear();
                                    }
                                }
                                // Example: page 1 with 20 items gives 20 rows, and after a scroll
                                // to the bottom, page 2 adds 20 more for 40.
                                poiObjects.addAll(pois);
                                showQuickListView();
                                qlvAddressSerach.resetmLoadingFootView(); //重置加载页脚
                                refreshAddressSearchAdapter(poiObjects);
                                // Cleared only after a merge, so the flag stays set until a result
                                // for the latest edit has arrived.
                                isTextChanged = false;

                            } else {
                                showMylocationLayout();
                            }

                        } else {
                            // An empty list here shows the no-result panel without changing the
                            // list contents.
                            showSearchNofoundLayout();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * 请求页码数据
     */
    private void requestAddressData(String keyword) {
        // Searches inside the city reported by AMapLocationManage, using the pageSize and pageNum
        // the caller set just before; the result comes back asynchronously to onPoiSearched.
        query = new PoiSearch.Query(keyword, "", AMapLocationManage.getInstance().getCity()); //第一个参数表示poi搜索关键字，第三个参数表示poi搜索区域（空字符串代表全国，若改为“北京市”则代表搜索范围为北京市）
        query.setPageSize(pageSize); //设置每页最多返回多少条poi item
        query.setPageNum(pageNum);//设置查询页码
        poiSearch.setQuery(query);
        poiSearch.searchPOIAsyn(); //异步搜索
    }

    /**
     * 请求下页数据
     */
    private void requestNextAddressData() {
        pageSize = 20;
        // Example: with pageCount 3, pageNum 2 passes (2 <= 2) and page 3 is fetched; at pageNum 3
        // the check fails, and the footer is reset with a no-data toast. A pageCount of 0 never
        // pages.
        if (pageNum <= pageCount - 1) {
            pageNum += 1;
            query.setPageNum(pageNum);//设置查询页码
            query.setPageSize(pageSize);
            poiSearch.setQuery(query);
            poiSearch.searchPOIAsyn(); //异步搜索
        } else {//无数据
            qlvAddressSerach.resetmLoadingFootView(); //重置加载页脚
            Toast.makeText(context, context.getResources().getString(R.string.tos_no_data), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 刷新搜索列表
     */
    private void refreshAddressSearchAdapter(ArrayList<POIObject> datas) {
        addressSearchAdapter.refreshData(datas);
    }

    /**
     * 初始化Poi搜索
     */
    private void initSearch() {
        poiSearch = new PoiSearch(context, null); //构造 PoiSearch 对象，第二个参数表示查询条件，目前传入null
        poiSearch.setOnPoiSearchListener(this); //设置 POI 搜索监听接口
    }

    private void setView(){
        location = AMapLocationManage.getInstance().getLocation();
        if(location != null){
            tvAddress.setText(location.cn);
            tvDistrict.setText(location.region);
        }
        // Dismissing the popup hides the keyboard through onDismiss.
        this.setOnDismissListener(this);
        etSelectAddress.setEnabled(true);
        etSelectAddress.setFocusable(true);
        etSelectAddress.setFocusableInTouchMode(true);
        etSelectAddress.requestFocus();
        etSelectAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged, so the flag is already set when the search for
                // this edit is posted.
                isTextChanged = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops any text message still queued so that only the newest text is searched;
                // the keyword is trimmed, so input made only of spaces counts as empty.
                handler.removeMessages(0);
                keyword = s.toString().trim();
                Message msg = new Message();
                msg.what = 0;
                msg.obj = keyword;
                handler.sendMessage(msg);
            }
        });
    }


    @OnClick({R.id.tv_goback, R.id.iv_clear, R.id.rl_mylocation, R.id.tv_refresh, R.id.tv_afresh_load, R.id.tv_network, R.id.ib_my_location, R.id.ib_map_select_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_my_location:
                PublishActivity.isSelectLocation = true;
                dismiss();
                break;

            case R.id.ib_map_select_point:
                // The map picker reports back through mapPickPointListener, which fills the label
                // and closes this popup.
                PopHandler.getInstance().showMapPickPointPop(context, mapPickPointListener);
                break;

            case R.id.tv_goback:
                dismiss();
                break;

            case R.id.iv_clear:
                // Clearing the text fires the watcher, which posts empty text and so shows the
                // current-location row.
                etSelectAddress.getText().clear();
                break;

            case R.id.rl_mylocation:
                if (location != null) {
                    tvAcPhotoPublishLocation.setTag(location);
                    tvAcPhotoPublishLocation.setText(location.region + location.cn);
                }
                dismiss();
                break;

            case R.id.tv_afresh_load:
            case R.id.tv_refresh:
                // Retries with the last keyword through the same path as typing; if nothing has
                // been typed yet, keyword is null and the current-location row is shown.
                handler.removeMessages(0);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = keyword;
                handler.sendMessage(msg);
                break;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        // Only logs the item; choosing a location does not use this callback.
        if (poiItem != null) {
            Timber.e("onPoiItemSearched:" + poiItem.getAdName());

        } else {
            Timber.e("poiItem is null");
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (poiResult != null) {
            this.poiResult = poiResult;
            pageCount = poiResult.getPageCount();
            List<POIObject> poiSearchList = ExploreUtils.poiResult2POIObject(poiResult);
            if (poiSearchList.size() > 0) {
                // Any earlier page still queued is dropped, so only the newest result is merged.
                handler.removeMessages(1);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = poiSearchList;
                handler.sendMessage(msg);
            } else {
                showSearchNofoundLayout();
            }
        } else {
            showSearchErrorLayout();
        }
    }

    @Override
    public void onDismiss() {
        ExploreUtils.showKeyboard((Activity) context,false);
    }
    /*******************************************************提示view部分****************************************************/

    /**
     * 显示列表
     */
    public void showQuickListView() {
        // Each panel method shows one state and hides the rest; wherever the spinner is hidden,
        // its animation is cancelled and cleared.
        qlvAddressSerach.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        rlMylocation.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示加载页面的view
     */
    public void showLoadingView() {
        ivLoading.setVisibility(View.VISIBLE);
        // Keeps the animation returned by startRotate so that the other panel methods can cancel
        // it.
        loadingAnimation = PopHandler.getInstance().startRotate(ivLoading);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        rlMylocation.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示输入框为空时的定位位置
     */
    public void showMylocationLayout() {
        if (loadingAnimation != null) loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        rlMylocation.setVisibility(View.VISIBLE);
    }

    /**
     * 显示无网络提示
     */
    public void showNonetworkLayout() {
        qlvAddressSerach.setVisibility(View.INVISIBLE);
        rlNonetwork.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        rlSearchError.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.INVISIBLE);
        rlMylocation.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示错误提示
     */
    public void showSearchErrorLayout() {
        // The error and no-result states hide the other panels with GONE, while the other states
        // use INVISIBLE, which keeps their layout space.
        qlvAddressSerach.setVisibility(View.GONE);
        rlNonetwork.setVisibility(View.GONE);
        rlSearchError.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        rlSearchNofound.setVisibility(View.GONE);
        rlMylocation.setVisibility(View.GONE);

    }

    /**
     * 显示搜索无结果提示
     */
    public void showSearchNofoundLayout() {
        qlvAddressSerach.setVisibility(View.GONE);
        rlNonetwork.setVisibility(View.GONE);
        rlSearchError.setVisibility(View.GONE);
        rlSearchNofound.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) loadingAnimation.cancel();
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.INVISIBLE);
        rlMylocation.setVisibility(View.GONE);
    }
    private MapPickPointListener mapPickPointListener = new MapPickPointListener() {
        @Override
        public void pickPoint(POIObject poiObject) {
            // A null pick is ignored, which leaves this popup open.
            if(null != poiObject){
                PublishActivity.isSelectLocation = false;
                tvAcPhotoPublishLocation.setTag(poiObject);
                tvAcPhotoPublishLocation.setText(poiObject.region + poiObject.cn);
                dismiss();
            }
        }
    };
}
