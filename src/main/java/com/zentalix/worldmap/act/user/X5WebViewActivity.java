package com.zentalix.worldmap.act.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentalix.worldmap.R;

/**
 * 网页页面 (user agreement, privacy, FAQ): shows the page of extra "mUrl" under the title of
 * extra "mTitle", in the platform WebView.
 */
public class X5WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview);
        ((TextView) findViewById(R.id.tv_x5_web_title)).setText(getIntent().getStringExtra("mTitle"));
        ((WebView) findViewById(R.id.wv_x5_web)).loadUrl(getIntent().getStringExtra("mUrl"));
    }
}
