/*
 * Shows two map layers for comparison in a WebView. The guids arrive as the guid_one and guid_two
 * extras and the compare page is loaded. Once the page finishes loading, the guids are passed to
 * its initMap script function. Requests under one fixed prefix are served through NetWorkManager
 * instead of the WebView's own loader. The user locale is applied before the layout is inflated.
 */
package com.zentalix.worldmap.act.home.compare;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalnefen.app.custom.utils.LogUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.net.manger.NetWorkManager;
import com.zentalix.worldmap.utils.LocaleUtils;
import com.zentalix.worldmap.utils.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图对比Activity
 */
public class CompareWebActivity extends AppCompatActivity {

    private static final String TAG = CompareWebActivity.class.getSimpleName();

    @BindView(R.id.wb_ac_compare_layout)
    WebView wbAcCompareLayout;

    private String mLeftGUID = "";//左边图层GUID
    private String mRightGUID = "";//右边图层GUID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleUtils localeUtils = new LocaleUtils(this);
        // Runs before setContentView, so any locale change is in place when the layout is
        // inflated.
        localeUtils.changAppLanguage(localeUtils.getUserLocale());

        StatusBarUtil.setColor(this, Color.WHITE, 0);

        setContentView(R.layout.activity_compare_web);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent the guids keep their empty-string defaults. With one, a missing extra
        // yields null.
        if (intent != null) {
            mLeftGUID = intent.getStringExtra("guid_one");
            mRightGUID = intent.getStringExtra("guid_two");
        }
        initWebView();
    }

    private void initWebView() {

        WebSettings webSettings = wbAcCompareLayout.getSettings();
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setAllowFileAccess(true);    // 是否可访问本地文件

        webSettings.setUseWideViewPort(true);

        webSettings.setLoadWithOverviewMode(true);//设置页面自适应
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        webSettings.setSupportZoom(true);//设置支持缩放
        // JavaScript is needed because the guids are handed over by calling initMap in the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setBlockNetworkImage(false); // 不阻止加载网络图片

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式

        webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true); // 开启 database storage 功能

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        LogUtils.i(LogUtils.FROM_XQ, "WARN_" + TAG + "_initWebView", "densityDpi = " + densityDpi);
        // Maps screen density to default zoom. High, extra-high and TV densities use FAR, medium
        // uses MEDIUM and low uses CLOSE. Any other value, such as 480 dpi, keeps the WebView
        // default.
        if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        wbAcCompareLayout.setWebChromeClient(new WebChromeClient() {
        });

        wbAcCompareLayout.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The guids can only be handed over once the page's script has loaded, so initMap
                // is sent on each page finish.
                loadWebView();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtils.d(LogUtils.FROM_XQ, "WARN_" + TAG + "_shouldInterceptRequest", "request:" + request.getRequestHeaders().toString());
                String url = request.getUrl().toString();
                // Matching requests are fetched through NetWorkManager with the original request
                // headers, and its response replaces the WebView's own. Every other URL takes the
                // default path.
                if (url.startsWith("http://gcms.mapcompare.example/")) {
                    return NetWorkManager.getNewResponse(url, request.getRequestHeaders());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });
        wbAcCompareLayout.loadUrl("http://appread.mapcompare.example");
    }

    /***
     * 初始化对比网页的GUID
     */
    private void loadWebView() {
        try {
            // Example: guids a1 and b2 give the script
            // javascript:initMap({"left":"a1","right":"b2"}).
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("left", mLeftGUID);
            jsonObject.put("right", mRightGUID);
            loadJsMethod("javascript:initMap(" + jsonObject.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadWebView", "JSONException:" + e.getMessage());
        }
    }

    @OnClick(R.id.ac_compare_web_back)
    public void goback() {
        finish();
    }

    /***
     * 调用网页JS方法
     *
     * @param methodName URL或者JS方法名
     */
    private void loadJsMethod(String methodName) {
        LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadJsMethod", "script:" + methodName);
        // From KitKat on, evaluateJavascript runs the script in the current page and passes its
        // result to the callback, which only logs it. Older versions load the javascript: URL
        // instead, which returns no value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wbAcCompareLayout.evaluateJavascript(methodName, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtils.e(LogUtils.FROM_XQ, "WARN_" + TAG + "_loadJsMethod_onReceiveValue", s);
                }
            });
        } else {
            wbAcCompareLayout.loadUrl(methodName);
        }
    }
}
