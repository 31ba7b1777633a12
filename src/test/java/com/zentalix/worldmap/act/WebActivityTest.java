package com.zentalix.worldmap.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentalix.worldmap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web page screen (nothing in the app starts it). Robolectric's WebView loads nothing, so the
 * fixed address the screen names is only recorded, never called.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void opensItsPageWithScriptsOn() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView_ac);
        assertEquals("http://203.0.113.20:5600/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
