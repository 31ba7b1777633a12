package com.zalnefen.app.custom.map.mapoffline.vectoroffline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoSizeLayoutManager extends LinearLayoutManager {

    public AutoSizeLayoutManager(Context context) {
        super(context);
    }

    public AutoSizeLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AutoSizeLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // The count of the current layout pass: items the adapter added since are not laid out yet.
        int itemCount = state.getItemCount();
        // With no items, measuring falls back to LinearLayoutManager.
        if (itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Measure every item and size the layout to the sum of their sizes along the orientation
        // and the largest of their sizes across it
        int totalHeight = 0;
        int totalWidth = 0;
        // Each child is measured against the parent's specs, but the totals ignore their limits,
        // so the result can exceed the space offered.
        for (int position = 0; position < itemCount; position++){
            View view = recycler.getViewForPosition(position);
            if(view != null){
                measureChild(view, 0, 0);
                if (getOrientation() == VERTICAL) {
                    totalWidth = Math.max(totalWidth, view.getMeasuredWidth());
                    totalHeight += view.getMeasuredHeight();
                } else {
                    totalWidth += view.getMeasuredWidth();
                    totalHeight = Math.max(totalHeight, view.getMeasuredHeight());
                }
            }
        }
        // For example, three 100x40 items give 100x120 vertically and 300x40 horizontally.
        setMeasuredDimension(totalWidth, totalHeight);
    }

}
