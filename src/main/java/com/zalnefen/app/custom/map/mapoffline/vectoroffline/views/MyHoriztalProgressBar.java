/*
 * A ProgressBar whose two shorter constructors chain to the three-argument one. By default they
 * use the platform's horizontal progress bar style.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条（系统水平样式），用于设置页的下载进度。
 */
public class MyHoriztalProgressBar extends ProgressBar {
    public MyHoriztalProgressBar(Context context) {
        this(context, null);
    }

    public MyHoriztalProgressBar(Context context, AttributeSet attrs) {
        // Passing the system horizontal style as defStyleAttr makes the bar horizontal when the
        // layout gives no style. Without it, the base ProgressBar default style would apply
        // instead.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyHoriztalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
