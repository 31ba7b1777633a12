/*
 * The level argument is the adapter's view type, so rows at the same depth share recycled holders.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.recyclerview;

import android.view.ViewGroup;

/**
 * 按节点级别（0 为根）创建行。
 */
public interface ExtendedHolderFactory {
    ExtendedHolder getHolder(ExtendedRecyclerViewHelper helper, ViewGroup parent, int level);
}
