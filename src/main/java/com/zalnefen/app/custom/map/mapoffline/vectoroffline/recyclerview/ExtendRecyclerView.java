/*
 * RecyclerView subclass with no added behavior; its three constructors match RecyclerView's so
 * layouts can inflate it, and the builder wires it up like any RecyclerView.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 显示可展开列表的 RecyclerView（布局中使用）。
 */
public class ExtendRecyclerView extends RecyclerView {
    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
