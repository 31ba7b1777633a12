package com.zentalix.worldmap.act.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.utils.StatusBarUtil;

/**
 * 网页页面 (user agreement, privacy, FAQ): shows the page of extra "mUrl" under the title of
 * extra "mTitle", in the platform WebView. Back goes back in the page history first.
 */
public class X5WebViewActivity extends AppCompatActivity {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        setContentView(R.layout.activity_x5_webview);

        String url = getIntent().getStringExtra("mUrl");
        String title = getIntent().getStringExtra("mTitle");

        ((TextView) findViewById(R.id.tv_x5_web_title)).setText(title);
        findViewById(R.id.ib_x5_web_back).setOnClickListener(v -> finish());
        mProgressBar = findViewById(R.id.pb_x5_web);
        mWebView = findViewById(R.id.wv_x5_web);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
