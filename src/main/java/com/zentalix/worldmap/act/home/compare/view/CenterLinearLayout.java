/*
 * Gives the two map-name TextViews the same width after each measure pass when the WidthEqual
 * attribute is set, so the names line up.
 */
package com.zentalix.worldmap.act.home.compare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentalix.common.utils.ScreenUtils;
import com.zentalix.worldmap.R;

public class CenterLinearLayout extends LinearLayout {
    private TextView mLeftName, mRightName;
    private boolean mWidthEqual;
    private Context mContext;

    public CenterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidthEqual);
        // Index 0 is the first attribute of the WidthEqual styleable; it defaults to false, which
        // leaves the widths untouched.
        mWidthEqual = typedArray.getBoolean(0, false);
        typedArray.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLeftName = findViewById(R.id.left_map_name);
        mRightName = findViewById(R.id.right_map_name);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mWidthEqual) {
            ensureTextViewWidth();
        }
    }

    private void ensureTextViewWidth() {
        int leftWidth = mLeftName.getMeasuredWidth();
        int rightWidth = mRightName.getMeasuredWidth();
        int maxWidth = Math.max(leftWidth, rightWidth);
        // The common width is the larger name's width, capped at three quarters of the screen. The
        // division runs first, so on a 1080 px screen the cap is 270 * 3 = 810. Names of 300 and
        // 500 px both get 500, while a 900 px name is clipped to 810.
        maxWidth = maxWidth > ScreenUtils.getScreenWidth(mContext) / 4 * 3
                ? ScreenUtils.getScreenWidth(mContext) / 4 * 3
                : maxWidth;
        mLeftName.setWidth(maxWidth);
        mLeftName.setSelected(true);
        mRightName.setWidth(maxWidth);
        mRightName.setSelected(true);
    }
}
