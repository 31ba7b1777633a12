/*
 * Flattens the node tree into mShown, a depth-first list of the roots plus the descendants of
 * expanded nodes, and serves that list to RecyclerView with node level as view type. Every change
 * rebuilds mShown in full and calls notifyDataSetChanged: new roots, toggling a node, and the
 * helper's inserts and deletes. Positions are therefore only valid until the next rebuild.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的适配器：显示根节点和所有已展开节点的子节点，行类型为节点级别。
 */
public class ExtendedRecyclerAdapter extends RecyclerView.Adapter<ExtendedHolder> {
    private final ExtendedRecyclerViewHelper mHelper;
    private final ExtendedHolderFactory mFactory;
    private final boolean mEnableExtended;
    /**
     * The caller's list itself, not a copy; the helper edits it directly when inserting or
     * deleting at root level.
     */
    private ArrayList<ExtendedNode> mRoots;
    private final List<ExtendedNode> mShown = new ArrayList<>();
    /**
     * Set by the helper's scroll listener; true while the list is not idle.
     */
    private boolean mScrolling;

    ExtendedRecyclerAdapter(ExtendedRecyclerViewHelper helper, ArrayList<ExtendedNode> roots,
                            ExtendedHolderFactory factory, boolean enableExtended) {
        mHelper = helper;
        mFactory = factory;
        mEnableExtended = enableExtended;
        setRoots(roots);
    }

    /** 换成新的根节点并刷新。 */
    public void refreshAllData(ArrayList<ExtendedNode> roots) {
        setRoots(roots);
        notifyDataSetChanged();
    }

    /** 按当前节点和展开状态重新排列并刷新。 */
    public void refresh() {
        rebuild();
        notifyDataSetChanged();
    }

    public boolean getScrolling() {
        return mScrolling;
    }

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    /** 节点当前显示的位置；未显示时为 -1。 */
    public int getParentPos(ExtendedNode node) {
        return mShown.indexOf(node);
    }

    ExtendedNode getNode(int position) {
        return position >= 0 && position < mShown.size() ? mShown.get(position) : null;
    }

    List<ExtendedNode> siblingsOf(ExtendedNode node) {
        ExtendedNode<?> parent = node.getParent();
        return parent == null ? mRoots : parent.getSons();
    }

    private void setRoots(ArrayList<ExtendedNode> roots) {
        // A null root list becomes an empty one, and each root's setParent(null) resets it and its
        // subtree to levels 0, 1, 2 and so on.
        mRoots = roots == null ? new ArrayList<ExtendedNode>() : roots;
        for (ExtendedNode root : mRoots) {
            root.setParent(null);
        }
        rebuild();
    }

    private void rebuild() {
        mShown.clear();
        for (ExtendedNode root : mRoots) {
            addShown(root);
        }
    }

    /**
     * Preorder walk: roots A (expanded, sons A1, A2) and B (collapsed, son B1) give [A, A1, A2,
     * B].
     */
    private void addShown(ExtendedNode node) {
        mShown.add(node);
        if (node.isExtended) {
            for (Object son : node.getSons()) {
                addShown((ExtendedNode) son);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mShown.get(position).getLevel();
    }

    @Override
    public ExtendedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mFactory.getHolder(mHelper, parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final ExtendedHolder holder, int position) {
        final ExtendedNode node = mShown.get(position);
        // The click listener is reattached on every bind, replacing the one from the row's
        // previous node.
        holder.setData(node, position);
        View clickView = holder.getExtendedClickView();
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves with no sons, and lists built with expanding disabled, ignore the
                    // click.
                    if (!mEnableExtended || node.getSons().isEmpty()) {
                        return;
                    }
                    node.isExtended = !node.isExtended;
                    refresh();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }
}
