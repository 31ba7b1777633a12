/*
 * Fluent setup that collects the root list, row factory and expand flag and hands them to a new
 * helper in complete().
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 组装可展开列表：build(列表视图).init(根节点, 行工厂).setEnableExtended(..).complete()。
 */
public class ExtendedRecyclerViewBuilder {
    private final RecyclerView mRecyclerView;
    private ArrayList<ExtendedNode> mRoots = new ArrayList<>();
    private ExtendedHolderFactory mFactory;
    /**
     * Expanding is on unless setEnableExtended(false) is called.
     */
    private boolean mEnableExtended = true;

    private ExtendedRecyclerViewBuilder(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public static ExtendedRecyclerViewBuilder build(RecyclerView recyclerView) {
        return new ExtendedRecyclerViewBuilder(recyclerView);
    }

    public ExtendedRecyclerViewBuilder init(ArrayList<ExtendedNode> roots, ExtendedHolderFactory factory) {
        // A null roots list is accepted; the adapter turns it into an empty list.
        mRoots = roots;
        mFactory = factory;
        return this;
    }

    /** 是否允许点击展开/收起。 */
    public ExtendedRecyclerViewBuilder setEnableExtended(boolean enable) {
        mEnableExtended = enable;
        return this;
    }

    /** 创建适配器并设置给列表视图。 */
    public ExtendedRecyclerViewHelper complete() {
        // Each call makes a new helper and adapter, sets it on the RecyclerView and adds another
        // scroll listener.
        return new ExtendedRecyclerViewHelper(mRecyclerView, mRoots, mFactory, mEnableExtended);
    }
}
