/*
 * Opens a fixed web page in a WebView with JavaScript enabled. Scripts may open windows, and the
 * page may read content providers.
 */
package com.zentalix.worldmap.act;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentalix.worldmap.R;

/**
 * 加载网页的
 */
public class WebActivity extends AppCompatActivity {
    @BindView(R.id.webView_ac)
    WebView webViewAc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding must follow setContentView; webViewAc is null until this call.
        ButterKnife.bind(this);

        WebSettings webSettings = webViewAc.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewAc.loadUrl("http://203.0.113.20:5600/");
    }

}
