/*
 * Draws its own horizontal bar on one center line: a reached segment, then the percent text, then
 * an unreached segment. Sizes come from sp and dp values in the constructor. Measuring sizes the
 * height to fit the taller of bar and text, and each draw recomputes the layout from progress and
 * max.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条，已完成部分之后显示百分比数字，其后为未完成部分。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mTextColor = Color.parseColor("#2196F3");
    private int mReachedBarColor = Color.parseColor("#2196F3");
    private int mUnReachedBarColor = Color.parseColor("#D6D6D6");
    private final float mTextSize;
    private final float mBarHeight;
    private final float mTextOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // Passes the platform horizontal style so the superclass behaves as a determinate bar.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
    }

    public void setmTextColor(int textColor) {
        mTextColor = textColor;
        invalidate();
    }

    public void setmReachedBarColor(int reachedBarColor) {
        mReachedBarColor = reachedBarColor;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wanted height is the larger of bar and text height plus vertical padding; the width
        // is taken from the spec as given.
        int wanted = (int) (Math.max(mBarHeight, mPaint.descent() - mPaint.ascent())
                + getPaddingTop() + getPaddingBottom());
        int height = resolveSize(wanted, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax();
        // A max of 0 or less yields 0 instead of dividing; progress 30 of max 200 gives 0.15,
        // shown as 15%.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1f, getProgress() * 1f / max));
        String text = (int) (ratio * 100) + "%";
        float textWidth = mPaint.measureText(text);
        float left = getPaddingLeft();
        float usable = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;

        float reachedEnd = left + ratio * usable;
        // When the text would overrun the right edge, the reached segment is shortened: with
        // usable 300, ratio 0.95, text 30 and offset 8, 285 + 38 > 300, so it ends at 262.
        boolean noRoom = reachedEnd + textWidth + mTextOffset > left + usable;
        if (noRoom) {
            reachedEnd = left + usable - textWidth - mTextOffset;
        }
        float textStart = reachedEnd + (ratio > 0 ? mTextOffset / 2 : 0);

        mPaint.setStrokeWidth(mBarHeight);
        if (reachedEnd > left) {
            mPaint.setColor(mReachedBarColor);
            canvas.drawLine(left, centerY, reachedEnd - mTextOffset / 2, centerY, mPaint);
        }
        mPaint.setColor(mTextColor);
        // Subtracting half of descent + ascent puts the text's vertical middle on centerY.
        canvas.drawText(text, textStart, centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float unreachedStart = textStart + textWidth + mTextOffset / 2;
        // With no room the text already ends at the right edge, so the unreached segment is
        // skipped.
        if (!noRoom && unreachedStart < left + usable) {
            mPaint.setColor(mUnReachedBarColor);
            canvas.drawLine(unreachedStart, centerY, left + usable, centerY, mPaint);
        }
    }
}
