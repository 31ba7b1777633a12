/*
 * An image view that clips its drawing to a rectangle with rounded corners. The corner sizes come
 * from the round_x and round_y attributes and default to 0. onLayout stores the view size, and
 * onDraw builds the outline from that size before letting the base class draw the image inside the
 * clip.
 */
package com.zentalix.worldmap.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zentalix.worldmap.R;

public class RoundImageView extends AppCompatImageView {
    float width, height;
    private static final int DEFAULT_ROUND_X = 0;
    private static final int DEFAULT_ROUND_Y = 0;
    private float mRoundX = DEFAULT_ROUND_X;
    private float mRoundY = DEFAULT_ROUND_Y;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // getDimensionPixelSize gives whole pixels, which are then kept as floats.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyle, 0);
            mRoundX = a.getDimensionPixelSize(R.styleable.RoundImageView_round_x, DEFAULT_ROUND_X);
            mRoundY = a.getDimensionPixelSize(R.styleable.RoundImageView_round_y, DEFAULT_ROUND_Y);
            a.recycle();
        }
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // On platforms below JELLY_BEAN_MR2, Canvas.clipPath is not supported with hardware
        // acceleration, so the view falls back to software layers there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first layout, width and height are 0, so onDraw takes its unclipped branch.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping needs room for two corners plus one pixel on each axis. For example, with
        // mRoundX 20 the width must be at least 41; a narrower view is drawn unclipped.
        if (width < mRoundX * 2 + 1 || height < mRoundY * 2 + 1) {
            super.onDraw(canvas);
            return;
        }
        Path path = new Path();
        //左上角
        path.moveTo(mRoundX, 0);
        //右上角
        path.lineTo(width - mRoundX, 0);
        // Each corner is a quadratic curve whose control point is the true corner of the view,
        // going from mRoundX in from one edge to mRoundY along the other.
        path.quadTo(width, 0, width, mRoundY);
        //右下角
        path.lineTo(width, height - mRoundY);
        path.quadTo(width, height, width - mRoundX, height);
        //左下角
        path.lineTo(mRoundX, height);
        path.quadTo(0, height, 0, height - mRoundY);
        //左上角
        path.lineTo(0, mRoundY);
        path.quadTo(0, 0, mRoundX, 0);
        //应用cliped
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
