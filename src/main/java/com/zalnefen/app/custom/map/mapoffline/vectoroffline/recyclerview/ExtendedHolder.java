/*
 * Base row type for the expandable list; subclasses fill views in setData and may expose a click
 * target.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 可展开列表的行。getExtendedClickView 返回的视图被点击时展开或收起该行的子节点。
 */
public abstract class ExtendedHolder<T> extends RecyclerView.ViewHolder {
    protected final ExtendedRecyclerViewHelper mHelper;

    public ExtendedHolder(ExtendedRecyclerViewHelper helper, View itemView) {
        super(itemView);
        mHelper = helper;
    }

    /**
     * Called on every bind, so recycled rows must reset all their views.
     */
    public abstract void setData(ExtendedNode<T> node, int position);

    /** 点击后展开/收起的视图；null 表示该行不响应展开。 */
    protected View getExtendedClickView() {
        return null;
    }
}
