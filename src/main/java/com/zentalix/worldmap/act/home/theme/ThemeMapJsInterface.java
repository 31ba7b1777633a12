package com.zentalix.worldmap.act.home.theme;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.zentalix.worldmap.net.bean.EventBusPassBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Exposed to the theme map reader page as "androidToJs": the page tells the app when the user
 * starts drawing and when the user leaves drawing, and ThemeMapActivity resizes the page.
 */
public class ThemeMapJsInterface {

    private Context mContext;

    public ThemeMapJsInterface(Context context) {
        this.mContext = context;
    }

    /**
     * 网页点击绘图
     */
    @JavascriptInterface
    public void clickDraw() {
        EventBus.getDefault().post(new EventBusPassBean.ThemeJsToAndroidDraw(true));
    }

    /**
     * 网页绘图回退
     */
    @JavascriptInterface
    public void clickDrawBack() {
        EventBus.getDefault().post(new EventBusPassBean.ThemeJsToAndroidDrawBack(true));
    }
}
