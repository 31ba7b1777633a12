/*
 * Popup window showing the pop_tip_layout view at a fixed 400 by 500 dp, converted to pixels for
 * the given context.
 */
package com.app.lib.measuretools.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.app.lib.measuretools.R;
import com.zalnefen.app.utils.ToolUtils;

/**
 * @description 量算信息框
 */
public class TippopWindow extends PopupWindow {

    private static final int PROFILE = 0;
    private static final int CIRCLEDISTANCE = 1;
    private static final int DISTANCE = 2;
    private static final int AREA = 3;

    private Context mContext;
    public TippopWindow(Context context, int type) {
        View v = View.inflate(context, R.layout.pop_tip_layout, null);
        mContext = context;

        this.setWidth((int) ToolUtils.convertDpToPixel(400, context));  // set width
        this.setHeight((int) ToolUtils.convertDpToPixel(500, context));  // set heigth
        // Focusable, so the popup takes key and touch focus while it is shown.
        this.setFocusable(true);  // set focus
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));  // set background
        this.setContentView(v);  // add view to tip
    }
}
