package com.veldavel.app.model.thememap.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The theme-map detail pager: AndroidX's ViewPager under this package's name.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
