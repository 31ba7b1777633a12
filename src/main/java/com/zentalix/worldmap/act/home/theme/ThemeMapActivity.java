/*
 * Shows a theme map detail screen in which a web page draws the theme map, a native map view sits
 * beneath it, and an overlay stack sits on top. onCreate picks a language and data model name,
 * then getData asks the view model for the record named in the intent. When it arrives, the record
 * fields are copied, the WebView is set up, and for grouped or atlas themes a category list is
 * loaded into a sliding drawer. The shared loadCount counter and handler message 0 start initMap
 * in the page only after both the page and the data are ready. Share and draw events come in over
 * EventBus and rewrite the share URL or the WebView margins.
 */
package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.model.ModelManager;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.bean.CCPStateResult;
import com.zentalix.worldmap.net.bean.EventBusPassBean;
import com.zentalix.worldmap.net.bean.HomeListInfoResult;
import com.zentalix.worldmap.net.bean.HomeRecordBean;
import com.zentalix.worldmap.net.bean.ShowInfoFromIdResult;
import com.zentalix.worldmap.net.bean.ThemeCategoryBean;
import com.zentalix.worldmap.net.bean.ThemeCategoryResult;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.Contant;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;
import com.zentalix.worldmap.view.SlidingView;
import com.veldavel.app.model.thememap.ThemeModel;
import com.veldavel.app.model.thememap.beans.MapProduct;
import com.veldavel.app.model.thememap.views.ThemeToolBoxView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 专题图详情页
 */
public class ThemeMapActivity extends AppCompatActivity {
    /**
     * Used as a prefix in the log tags written by every method here.
     */
    private static final String TAG = ThemeMapActivity.class.getSimpleName();
    @BindView(R.id.fl_ac_theme_map_ov_container)
    FrameLayout flAcThemeMapOvContainer;
    @BindView(R.id.slv_ac_theme_map_drawer)
    SlidingView slvAcThemeMapDrawer;
    @BindView(R.id.wb_ac_theme_map_web)
    WebView wbAcThemeMapWeb;
    private Context mContext = this;
    private MapView mMapView;
    private MapboxMap mMapboxMap;
    private ThemeMapViewModel mThemeMapViewModel;
    /**
     * Stays null until the record request answers; then it holds the returned data or a fresh
     * empty bean if the request failed.
     */
    private HomeListInfoResult.DataBean mDataBean = null;
    //纬度、经度
    private double lat = 39.9, lng = 116.6;
    //最小、最大缩放级别
    private int minZoom = 4, maxZoom = 18;
    private MapViewProvider mMapViewProvider;
    private String userid = "";
    private String gcmsid = "";
    private String access_token = "";
    /**
     * Record guid; used as the key for the category requests of atlas and group themes.
     */
    private String mGuid = "";
    private RecyclerView rclyDrawerList;
    private String firstGuid = "";
    /**
     * 5 and 6 select the drawer and category flow and add a productid to the page config and the
     * share URL; any other value shows no drawer.
     */
    private int mThemeType;
    private String picture = "";
    private Bitmap sharePic = null;
    /**
     * Guid of the currently selected category item; passed to loadWebView and appended to share
     * URLs for types 5 and 6.
     */
    private String shareGuid = "";

    /**
     * Readiness counter: one increment comes from each page finish and one from the data side,
     * either the category response or the non-category branch of getData; handler message 0 loads
     * the page data only once it reaches 2.
     */
    private int loadCount = 0;
    /**
     * Pending share request; set when a share event arrives and cleared by themeShare, so
     * onJsAlert only treats alerts as share results while a share is in progress.
     */
    private EventBusPassBean.ThemeMapShareClick themeMapShare = null;// 当原有信息不够分享使用时

    /**
     * Both stay at these values for any locale other than simplified Chinese or English.
     */
    private String model_name = "platform_data1";
    private String language = "zh";

    /**
     * Optional drawing id from the intent; it is sent to the page only when it is not empty.
     */
    private String drawId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setColor(this, Color.WHITE, 0);

        // The locale is resolved before getData runs, so the record request and the page config
        // use the matching model name and language.
        LocaleUtils localeUtils = new LocaleUtils(this);
        localeUtils.changAppLanguage(localeUtils.getUserLocale());
        Locale locale = localeUtils.getUserLocale();
        if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            model_name = "platform_data1";
            language = "zh";
        } else if (Locale.ENGLISH.equals(locale)) {
            model_name = "platform_data2";
            language = "en";
        }

        setContentView(R.layout.activity_theme_map);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
        // events between those two calls.
        EventBus.getDefault().register(this);

        getData();
    }

    //WebView初始化
    private void initWebView() {
        // Called once from getData and again from each drawer item click; every call reapplies the
        // settings, replaces both clients and the JS interface, and reloads the reader page, which
        // in turn fires onPageFinished.
        WebSettings settings = wbAcThemeMapWeb.getSettings();
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setBlockNetworkImage(false);
        // Every load bypasses the HTTP cache, but DOM storage and database storage stay on for the
        // page's own state.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存模式
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);// 开启DOM storage API 功能
        settings.setDatabaseEnabled(true);

        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Only exact density buckets are matched; any other value, such as xxhigh, keeps the
        // WebView's default zoom.
        int density = dm.densityDpi;
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_initWebView", "densityDpi = " + density);
        if (density == DisplayMetrics.DENSITY_HIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_MEDIUM) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == DisplayMetrics.DENSITY_LOW) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == DisplayMetrics.DENSITY_XHIGH) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (density == DisplayMetrics.DENSITY_TV) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // Remote debugging of the page is turned on only for debuggable builds running KITKAT or
        // newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);//web调试开启
        }
        wbAcThemeMapWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // On systems older than KITKAT the draw id reaches the app through a JS alert;
                // while a share is pending the alert text is used as that id, and confirm() ends
                // the dialog without showing it.
                if (themeMapShare != null) {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickThemeShare_onReceiveValue_<=19", message);
                    themeShare(themeMapShare, message);
                    result.confirm();
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }
        });
        wbAcThemeMapWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load counts toward the readiness gate, so on a reload after
                // an item click the count is already past 2 and the page gets initMap again with
                // the new shareGuid.
                loadCount++;
                handler.sendEmptyMessage(0);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_shouldInterceptRequest", "request:" + request.getRequestHeaders().toString());
                // Requests whose URL starts with the content host prefix are fetched through
                // NetWorkManager with the page's original headers; all others load normally.
                String url = request.getUrl().toString();
                if (url.startsWith("http://content.themes.example/")) {
                    return NetWorkManager.getNewResponse(url, request.getRequestHeaders());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Exposes ThemeMapJsInterface to page scripts under the name androidToJs; it is added
        // before loadUrl so it exists when the page starts.
        wbAcThemeMapWeb.addJavascriptInterface(new ThemeMapJsInterface(mContext), "androidToJs");
        wbAcThemeMapWeb.loadUrl("http://reader.themes.example");
    }

    //webView数据加载
    private void loadWebView(String id) {
        try {
            final JSONObject obj = new JSONObject();
            // The product id is only sent for atlas (5) and group (6) themes; other types ignore
            // the id argument.
            if ((mThemeType == 5) || (mThemeType == 6)) {//5.套图 6.对象归组
                obj.put("productid", id);
            }
            obj.put("worldmapid", gcmsid);
            obj.put("userid", userid);
            obj.put("access_token", access_token);
            obj.put("modelname", model_name);
            obj.put("language", language);
            if (!TextUtils.isEmpty(drawId)) {
                obj.put("drawId", drawId);
            }
            String script = "javascript:initMap(" + obj.toString() + ")";
            loadJsMethod(script);

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadWebView", "JSONException:" + e.getMessage());
        }
    }

    //根据版本选用加载JS的不同方法
    private void loadJsMethod(final String script) {
        final long startLoadWeb = System.currentTimeMillis();
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadJsMethod", "script:" + script);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            wbAcThemeMapWeb.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    long endLoadWeb = System.currentTimeMillis();
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "e_loadJsMethod_onReceiveOnTime", (endLoadWeb - startLoadWeb) + "ms");
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadJsMethod_onReceiveValue", value);
                }
            });
        } else {
            wbAcThemeMapWeb.loadUrl(script);
        }
    }

    //获取前个页面所传递的数据
    private void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        final String passIds = intent.getStringExtra("pass_data_bean_or_thirdid");// 可能是绑定ID 也可能是地图ID
        this.drawId = intent.getStringExtra("pass_data_drawid");// 打开指定的drawID
        mThemeMapViewModel = ViewModelProviders.of(this).get(ThemeMapViewModel.class);
        // The observer can fire more than once; each call recopies the record and runs the whole
        // setup chain again.
        mThemeMapViewModel.getShowInfoFromId(model_name, passIds).observe(this, new Observer<ShowInfoFromIdResult>() {
            @Override
            public void onChanged(ShowInfoFromIdResult result) {
                // Success means a non-null result whose message equals the fixed success text and
                // whose data is present; anything else falls back to an empty DataBean.
                if ((result != null) && result.getMessage().equals("网络请求成功") && (result.getData() != null)) {
                    mDataBean = result.getData();
                } else {
                    mDataBean = new HomeListInfoResult.DataBean();
                }
                // Record fields are only copied when a record exists; otherwise the coordinates,
                // ids and theme type keep their current values.
                if ((mDataBean != null) && (mDataBean.getRecord() != null)) {
                    HomeRecordBean recordBean = mDataBean.getRecord();
                    lat = recordBean.getLat();
                    lng = recordBean.getLon();
                    gcmsid = "" + recordBean.getGcms_id();
                    mGuid = "" + recordBean.getGuid();
                    mThemeType = recordBean.getThemetype();
                    picture = recordBean.getPicture();
                    // Message 1 starts the background download of the share picture.
                    handler.sendEmptyMessage(1);
                }
                // User id and token are read here, before initWebView, so the later initMap config
                // carries them.
                userid = NetWorkManager.getUserId(mContext);
                access_token = NetWorkManager.getAccess_token();
                initWebView();//WebView初始化
                // Group and atlas themes count toward the readiness gate when their category
                // response arrives; every other type counts at once here.
                if (mThemeType == 6) {//group-对象归组
                    slvAcThemeMapDrawer.setVisibility(View.VISIBLE);
                    loadGroupCategoryData();//请求分类数据
                } else if (mThemeType == 5) {//atlas-套图
                    slvAcThemeMapDrawer.setVisibility(View.VISIBLE);
                    loadAtlasCategoryData();//请求分类数据
                } else {
                    slvAcThemeMapDrawer.setVisibility(View.GONE);
                    loadCount++;
                    handler.sendEmptyMessage(0);
                }
                // Builds the overlay and the native map last, after the WebView has started
                // loading.
                initOverView();
            }
        });
    }

    //设置SLV一些属性
    private void setSlvSetting() {
        slvAcThemeMapDrawer.setVisibility(View.VISIBLE);
        // The drawer list is looked up inside the drawer's content view; setRclyBaseSetting needs
        // this field, so setSlvSetting must run before it.
        rclyDrawerList = slvAcThemeMapDrawer.getSonView().findViewById(R.id.rcly_drawer_ov_thememap_list);
        slvAcThemeMapDrawer.getImageBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the drawer's bar toggles it: push when it is closed, pull otherwise.
                if (slvAcThemeMapDrawer.getState() == SlidingView.CLOSE_STATE) {
                    slvAcThemeMapDrawer.push();
                } else {
                    slvAcThemeMapDrawer.pull();
                }
            }
        });
    }

    //将传入的bean数据转换为所需的标准型列表数据
    private List<ThemeCategoryBean> getCategoryListData(ThemeCategoryResult result) {
        List<ThemeCategoryBean> data = new ArrayList<ThemeCategoryBean>();
        // Any failed or null result yields an empty list, and the callers then leave firstGuid and
        // shareGuid unchanged.
        if ((result != null) && result.getMessage().equals("网络请求成功")) {
            List<ThemeCategoryResult.CategoryBean> category = result.getCategory();
            if ((category != null) && (category.size() > 0)) {
                for (int i = 0; i < category.size(); i++) {
                    ThemeCategoryResult.CategoryBean tOriginalBean = category.get(i);
                    // Null categories are skipped, but the counter i still advances, so the
                    // numbering keeps a gap for each one.
                    if (tOriginalBean != null) {
                        ThemeCategoryBean tCategoryBean = new ThemeCategoryBean();
                        tCategoryBean.setType(Contant.THEME_CATEGORY_TITLE);// 父布局标识符
                        tCategoryBean.setName((i + 1) + "." + tOriginalBean.getName());
                        // Title rows carry an empty guid, since only content rows map to a
                        // product.
                        tCategoryBean.setGuid("");
                        tCategoryBean.setSelected(false);
                        data.add(tCategoryBean);
                        List<ThemeCategoryResult.CategoryBean.ListBean> beanListList = tOriginalBean.getList();
                        if ((beanListList != null) && (beanListList.size() > 0)) {
                            for (int j = 0; j < beanListList.size(); j++) {
                                ThemeCategoryResult.CategoryBean.ListBean beanListBean = beanListList.get(j);
                                ThemeCategoryBean tCategoryBean_son = new ThemeCategoryBean();
                                // Only the first item of the first category is marked selected; if
                                // that category has no items, no row is selected here.
                                if ((i == 0) && (j == 0)) {// 第一个子Item选中
                                    firstGuid = beanListBean.getGuid();
                                    shareGuid = firstGuid;
                                    tCategoryBean_son.setSelected(true);
                                } else {// 其余默认不选中
                                    tCategoryBean_son.setSelected(false);
                                }
                                tCategoryBean_son.setType(Contant.THEME_CATEGORY_CONTENT);// 子布局标识符
                                tCategoryBean_son.setName((i + 1) + "." + (j + 1) + "-" + beanListBean.getName());
                                tCategoryBean_son.setGuid(beanListBean.getGuid());
                                data.add(tCategoryBean_son);
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    //将处理生成的标准型列表数据传入再加以配合，实现对应列表布局
    private void setRclyBaseSetting(List<ThemeCategoryBean> data) {
        ThemeCategoryRclyAdapter adapter = new ThemeCategoryRclyAdapter(data, mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rclyDrawerList.setLayoutManager(manager);
        rclyDrawerList.setAdapter(adapter);
        rclyDrawerList.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.ac_search_hisrcly_item_div));
        rclyDrawerList.addItemDecoration(itemDecoration);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new ThemeCategoryRclyAdapter.OnRclyItemClickListener() {
            @Override
            public void onItemClickListener(ThemeCategoryBean tData, View view, int index) {
                try {
                    // 加载绑定地图
                    shareGuid = tData.getGuid();
                    initWebView();//WebView初始化
                    final JSONObject obj = new JSONObject();
                    obj.put("productid", tData.getGuid());
                    obj.put("userid", userid);
                    obj.put("access_token", access_token);
                    String script = "javascript:initMap(" + obj.toString() + ")";
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_onItemClickListener", "JSONException:" + e.getMessage());
                }
                // The drawer closes after every item click.
                if (slvAcThemeMapDrawer != null) {
                    slvAcThemeMapDrawer.pull();
                }
            }
        });
    }

    //请求远程数据
    private void loadAtlasCategoryData() {
        // The drawer is set up even when the view model is missing, so it is shown with an empty
        // list.
        setSlvSetting();
        if (mThemeMapViewModel == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadThemeCategoryData", "mThemeMapViewModel == null");
            return;
        }
        mThemeMapViewModel.getAtlasCategoryInfo(mGuid).observe(this, new Observer<ThemeCategoryResult>() {
            @Override
            public void onChanged(ThemeCategoryResult result) {
                List<ThemeCategoryBean> data = getCategoryListData(result);
                // Picks the first content row's guid, which also covers the case where the first
                // category has no items and getCategoryListData selected none.
                for (int i = 0; i < data.size(); i++) {
                    ThemeCategoryBean bean = data.get(i);
                    if (bean.getType() == Contant.THEME_CATEGORY_CONTENT) {
                        firstGuid = bean.getGuid();
                        shareGuid = firstGuid;
                        break;
                    }
                }
                // The count is raised and message 0 sent before the list is bound, so initMap can
                // start before the drawer shows its items.
                loadCount++;
                handler.sendEmptyMessage(0);
                setRclyBaseSetting(data);
            }
        });
    }

    //请求远程数据
    private void loadGroupCategoryData() {
        // Same flow as loadAtlasCategoryData, but the categories come from the group request.
        setSlvSetting();
        if (mThemeMapViewModel == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadThemeCategoryData", "mThemeMapViewModel == null");
            return;
        }
        mThemeMapViewModel.getGroupCategoryInfo(mGuid).observe(this, new Observer<ThemeCategoryResult>() {
            @Override
            public void onChanged(ThemeCategoryResult result) {
                // The first content row found becomes the selected product, as in the atlas flow.
                List<ThemeCategoryBean> data = getCategoryListData(result);
                for (int i = 0; i < data.size(); i++) {
                    ThemeCategoryBean bean = data.get(i);
                    if (bean.getType() == Contant.THEME_CATEGORY_CONTENT) {
                        firstGuid = bean.getGuid();
                        shareGuid = firstGuid;
                        break;
                    }
                }
                loadCount++;
                handler.sendEmptyMessage(0);
                setRclyBaseSetting(data);
            }
        });
    }

    /**
     * Main overlay; resetWebViewLayout also uses its flOvThemeMap frame, so it must be built
     * before any draw event arrives.
     */
    private ThemeMapOverView mThemeMapOverView;

    /**
     * 更新overview
     */
    private void initOverView() {
        // The map view must be created before the manager receives mMapViewProvider; otherwise the
        // provider passed to it would still be null.
        mThemeMapOverView = new ThemeMapOverView(mContext, "", null, mDataBean, this.model_name);
        initMapView();

        // 遮罩层
        OverViewManager.getIntance().setContainer(flAcThemeMapOvContainer);
        OverViewManager.getIntance().setMapViewProvider(mMapViewProvider);
        OverViewManager.getIntance().setOverViewCommunicatedListener(mOverViewCommunicatedListener);
        // pushMain makes the theme overview the base layer; the back key handling in onKeyDown
        // works on the stack this starts.
        OverViewManager.getIntance().pushMain(mThemeMapOverView);
    }

    /**
     * 量算工具使用的地图: 置于网页之下, 交给OverViewManager与其他界面共用的提供器
     */
    private void initMapView() {
        mMapView = new MapView(mContext);
        ((FrameLayout) wbAcThemeMapWeb.getParent()).addView(mMapView, 0);
        // There is no saved map state to restore, so null is passed.
        mMapView.onCreate(null);
        mMapViewProvider = new MapViewProvider() {
            @Override
            public MapView getMapView() {
                return mMapView;
            }
        };
        // The provider is also published on the application object, so other screens can reach
        // this same map view.
        BasicApplication.getInstance().setMapViewProvider(mMapViewProvider);
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMapboxMap = mapboxMap;
                MapboomUtils.getInstance().setmMapboxMap(mapboxMap);
                mapboxMap.setMinZoomPreference(minZoom);
                mapboxMap.setMaxZoomPreference(maxZoom);
                // Centres on the record's coordinates, or on the default 39.9, 116.6 when no
                // record was returned.
                mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng)));
            }
        });
    }

    /**
     * Only immediateOverViewCall does anything; the lifecycle and measure calls are accepted and
     * ignored.
     */
    private OverView.OverViewCommunicatedListener mOverViewCommunicatedListener = new OverView.OverViewCommunicatedListener() {

        @Override
        public void activityCreateOverViewCall(Bundle bundle) {

        }

        @Override
        public void activityResumeOverViewCall(Bundle bundle) {

        }

        @Override
        public void activityPauseOverViewCall(Bundle bundle) {

        }

        @Override
        public void activityDestoryOverViewCall(Bundle bundle) {

        }

        @Override
        public void measureAsOverView(OverView from, int left, int top, int right, int bottom) {

        }

        @Override
        public void immediateOverViewCall(Bundle bundle) {
            if (bundle == null) {
                return;
            }
            int enterType = bundle.getInt("immediate");
            // When the bundle's immediate value is 24 and the map is ready, any map click listener
            // is removed.
            if (enterType == 24) {
                if (mMapboxMap != null) {
                    mMapboxMap.setOnMapClickListener(null);
                }
            }
        }
    };

    /**
     * 加载专题图
     */
    private void loadThemeMap() {
        final ThemeToolBoxView ovThemeMapOpacityView = mThemeMapOverView.getOvThemeMapOpacityView();
        if (ovThemeMapOpacityView == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadThemeMap", "ovThemeMapOpacityView = null");
            return;
        }
        ovThemeMapOpacityView.setThemeToolBoxControlListener(new ThemeToolBoxView.ThemeToolBoxControlListener() {
            @Override
            public void close() {
                ovThemeMapOpacityView.setVisibility(View.GONE);
            }
        });
        ThemeModel themeModel = new ThemeModel();
        themeModel.initEnvironment(mContext);
        themeModel.setMapViewProvider(mMapViewProvider);
        ThemeModel.mShowOnline = true;
        themeModel.setOnMapProductSelectionChangedListener(ovThemeMapOpacityView);

        ModelManager.getInstance().pushWithoutStart(mContext, themeModel);

        MapProduct product = new MapProduct();
        product.guid = "54779acefd23590b41b5bc7d";

        themeModel.selectMapProduct(mContext, mMapView, product);
        ovThemeMapOpacityView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result first; the overlay only gets it when the top layer is a
        // ThemeMapOverView.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        if (overView instanceof ThemeMapOverView) {
            overView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 处理当前Overview
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With an overlay on the stack, back first goes to the top overlay; if it does not
            // consume the key, that overlay is popped, and either way the event is consumed.
            if ((OverViewManager.getIntance().getCurrentUpperLayerView() != null) && (OverViewManager.getIntance().getSize() > 0)) {
                if (!OverViewManager.getIntance().getCurrentUpperLayerView().onKeyDown(keyCode, event)) {
                    OverViewManager.getIntance().pop();
                }
                return true;
            } else {
                // With no overlay, the counts are put into the result before super handles back
                // and closes the screen.
                putNumInfo();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 重新WebView布局
     *
     * @param wb          WebView
     * @param isFullView  是否覆盖全屏
     */
    private void resetWebViewLayout(WebView wb, boolean isFullView) {
        FrameLayout.LayoutParams lpWBLayout = (FrameLayout.LayoutParams) wb.getLayoutParams();
        if (isFullView) {// 覆盖全屏
            lpWBLayout.setMargins(0, 0, 0, 0);
            mThemeMapOverView.flOvThemeMap.setVisibility(View.GONE);
        } else {
            lpWBLayout.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.qb_px_136), 0, (int) mContext.getResources().getDimension(R.dimen.qb_px_152));
            mThemeMapOverView.flOvThemeMap.setVisibility(View.VISIBLE);
        }
        wb.setLayoutParams(lpWBLayout);
        wb.postInvalidate();
    }

    //专题图--应对点击绘图跳转
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void drawClick(EventBusPassBean.ThemeJsToAndroidDraw passDraw) {
        // Only a click flag of true switches to full view; false is ignored.
        if (passDraw.isClickDraw() == true) {
            resetWebViewLayout(wbAcThemeMapWeb, true);
        }
    }

    //专题图--应对点击绘图回退跳转
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void clickBackDraw(EventBusPassBean.ThemeJsToAndroidDrawBack passDrawBack) {
        // Only a flag of true restores the margins and shows the frame again.
        if (passDrawBack.isClickDrawBack() == true) {
            resetWebViewLayout(wbAcThemeMapWeb, false);
        }
    }

    /**
     * 专题图 --- > overview 执行分享
     */
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void clickThemeShare(EventBusPassBean.ThemeMapShareClick passShare) {
        // Kept in a field because on older systems the draw id comes back later through onJsAlert,
        // not through this method.
        themeMapShare = passShare; // 赋值 方便在了接收到JS回调的地方处理
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)) {
            wbAcThemeMapWeb.evaluateJavascript("javascript:returnDrawID()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickThemeShare_onReceiveValue_>19", value);
                            String drawID = value;
                            try {
                                // evaluateJavascript returns a JSON value, so a quoted result such
                                // as "d12" is unwrapped to d12; a non-string result such as null
                                // keeps the raw text.
                                Object parsed = new JSONTokener(value).nextValue();
                                if (parsed instanceof String) {
                                    drawID = (String) parsed;
                                }
                            } catch (JSONException e) {
                                LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickThemeShare_onReceiveValue_>19", "JSONException:" + e.getMessage());
                            }
                            themeShare(themeMapShare, drawID);
                        }
                    }
            );
        } else {
            // Older systems have no return value channel, so the id is sent through an alert that
            // onJsAlert catches.
            wbAcThemeMapWeb.loadUrl("javascript:alert(returnDrawID())");
        }

    }

    // 专题地图分享
    private void themeShare(EventBusPassBean.ThemeMapShareClick passShare, String broDrawID) {
        // The URL template comes from the event and must contain a format slot for the draw id.
        String shareUrl = String.format(passShare.getShareUrl(), broDrawID);
        if (this.mThemeType == 5 || this.mThemeType == 6) {
            shareUrl = shareUrl + "&productid=" + this.shareGuid;
        }
        shareUrl += "&language=" + language + "&modelname=" + model_name;

        // Falls back to a bundled icon when the background download in handler message 1 has not
        // set a picture.
        if (sharePic == null) {
            sharePic = BitmapFactory.decodeResource(this.getResources(), R.drawable.home_place_icon);
        }

        ThemeMapSharePop tMapSharePop = new ThemeMapSharePop(mContext, shareUrl, passShare.getTitle(), passShare.getDescribe(), sharePic);
        tMapSharePop.showAtLocation(passShare.getParent(), Gravity.BOTTOM, 0, 0);
        // Clearing the pending share stops later page alerts from being treated as share results.
        themeMapShare = null; // 这一次分享流程结束，清空数据
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickThemeShare_themeShare", "shareUrl:" + shareUrl);
    }

    //图片加载成功等一些操作的跳转
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Waits until both the page and the data side have counted, then sends initMap
                    // with the current shareGuid; every later message 0 sends it again.
                    if (loadCount >= 2) {//初始化进入时操作
                        loadWebView(shareGuid);// WebView请求
                    }
                    break;
                case 1:
                    //分享用的主页主题图片
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String pictureUrl = "http://content.themes.example/file" + picture;
                            sharePic = NetWorkManager.loadPicForBitmap(mContext, pictureUrl, R.mipmap.home_place_icon, R.mipmap.home_error_icon);
                            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_clickThemeShare_bitmap", "pictureUrl:" + pictureUrl + "bitmap:" + (sharePic));
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            // The map view exists only after the record callback ran, so it may still be null
            // here.
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the praise, comment and collection counts to the caller; if the view model has no
     * current state with content, no result is set.
     */
    public void putNumInfo() {
        Intent intent = new Intent();
        CCPStateResult result = mThemeMapViewModel.getCurrentCCPStateResult();
        if ((result != null) && (result.getContent() != null)) {
            intent.putExtra("praise_num", result.getContent().getPraiseNum());
            intent.putExtra("comment_num", result.getContent().getCommentNum());
            intent.putExtra("collec_num", result.getContent().getCollecNum());
            setResult(RESULT_OK, intent);
        }
    }
}
