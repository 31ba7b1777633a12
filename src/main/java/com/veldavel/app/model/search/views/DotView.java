/*
 * Draws a horizontal row of mDotCount filled circles and paints the one at mCurrIndex with
 * mSelectedPaint, so refresh moves the highlight and invalidates to redraw.
 */
package com.veldavel.app.model.search.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 悬浮圆点view
 */
public class DotView extends View {
    // 圆点个数
    private int mDotCount;
    // 当前选中第几个点
    private int mCurrIndex = 0;
    // 半径
    public static final int RADIUS = 5;
    // 间隔
    public static final int PADDING = 10;

    private Paint mNormalPaint;
    private Paint mSelectedPaint;

    public DotView(Context context, AttributeSet attr) {
        super(context, attr);
        
        mNormalPaint = new Paint();
        mNormalPaint.setColor(0xffd9d9d9);
        mNormalPaint.setAntiAlias(true);
        
        mSelectedPaint = new Paint();
        mSelectedPaint.setColor(0xffbababa);
        mSelectedPaint.setAntiAlias(true);
    }
    
    public void setDotCount(int count) {
        mDotCount = count;
    }

    public void refresh(int index) {
        mCurrIndex = index;
        invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fixed size regardless of the parent's specs; for example, 3 dots give 3*10 + 4*10 = 70
        // wide and 30 high.
        int width = mDotCount * 2 * RADIUS + (mDotCount + 1) * PADDING;
        int height = 30;
        setMeasuredDimension(width, height);
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i = 0; i < mDotCount; i++) {
            Paint paint;
            // If mCurrIndex is outside 0 to mDotCount-1, every dot uses mNormalPaint.
            if (mCurrIndex == i) {
                paint = mSelectedPaint;
            } else {
                paint = mNormalPaint;
            }
            // Centre x for dot i is i*10 + (i+1)*10 + 5, so dot 0 sits at 15 and dot 1 at 35, 20
            // apart; y is 15, the middle of the 30 height.
            canvas.drawCircle(i * (2 * RADIUS) + (i + 1) * PADDING + RADIUS,
                    RADIUS + PADDING, RADIUS, paint);
        }
    }
}
