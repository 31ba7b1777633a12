/*
 * Measures its height against a very large AT_MOST limit in place of the parent's spec, so the
 * list sizes itself to all of its rows instead of scrolling within a bounded height.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public  class ScrollListView extends ListView {
    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift keeps the value within the 30 size bits of a MeasureSpec, so the mode bits
        // stay intact.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
