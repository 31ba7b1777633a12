/*
 * Owns the adapter and attaches it to the RecyclerView. It edits the node tree in place and asks
 * the adapter to rebuild its flat list after each edit.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的操作入口：持有适配器，插入、删除节点。
 */
public class ExtendedRecyclerViewHelper {
    private final ExtendedRecyclerAdapter mAdapter;

    ExtendedRecyclerViewHelper(RecyclerView recyclerView, ArrayList<ExtendedNode> roots,
                               ExtendedHolderFactory factory, boolean enableExtended) {
        mAdapter = new ExtendedRecyclerAdapter(this, roots, factory, enableExtended);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                mAdapter.setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    public ExtendedRecyclerAdapter getExtendedRecyclerAdapter() {
        return mAdapter;
    }

    /**
     * 把 items 加到与 sibling 同级的节点列表中，位于该列表的第 position 项（超出时追加到末尾）。
     */
    public void insertItems(ExtendedNode sibling, int position, List<ExtendedNode> items) {
        List<ExtendedNode> level = mAdapter.siblingsOf(sibling);
        // position is an index within the sibling list, not an adapter position, and is clamped:
        // with 3 siblings, 7 appends at 3 and -2 inserts at 0.
        int index = Math.max(0, Math.min(position, level.size()));
        ExtendedNode<?> parent = sibling.getParent();
        for (ExtendedNode item : items) {
            // Giving each item the sibling's parent sets its level to match before it is shown.
            item.setParent(parent);
        }
        level.addAll(index, items);
        mAdapter.refresh();
    }

    /**
     * 删除显示在 position 的节点及其全部子节点。
     */
    public void recursionDelete(int position) {
        ExtendedNode node = mAdapter.getNode(position);
        if (node == null) {
            return;
        }
        // Removing the node drops its whole subtree, since descendants are reached only through
        // it.
        mAdapter.siblingsOf(node).remove(node);
        mAdapter.refresh();
    }
}
