/*
 * Adds no behavior to HorizontalProgressBarWithNumber; both constructors delegate up, and the
 * two-argument one lets layouts inflate it with the parent's default horizontal style.
 */
package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

import android.content.Context;
import android.util.AttributeSet;

import com.zalnefen.app.custom.map.mapoffline.vectoroffline.views.HorizontalProgressBarWithNumber;

/**
 * 栅格离线包下载进度条：带百分比数字的水平进度条。
 */
public class NumberProgressBar extends HorizontalProgressBarWithNumber {
    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
