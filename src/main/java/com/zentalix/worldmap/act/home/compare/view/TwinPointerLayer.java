/*
 * Shows a pair of pointer markers that follow the finger. The constructor builds a hidden row,
 * half the screen wide, with one circle image pinned to each end. onTouchEvent moves the row to
 * the touch point on ACTION_DOWN and ACTION_MOVE and hides it on ACTION_UP. The context must be an
 * Activity, since both screen-width lookups cast it.
 */
package com.zentalix.worldmap.act.home.compare.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.compare.utils.Utils;

public class TwinPointerLayer extends FrameLayout {
    private static final String TAG = "TwinPointerView";
    private Context mContext;
    private RelativeLayout mLayout;


    public TwinPointerLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // Each circle is a w by w square, with w taken in pixels from the pointer_brink dimension.
        int w = context.getResources().getDimensionPixelSize(R.dimen.pointer_brink);
        ImageView leftCirce = new ImageView(context);
        leftCirce.setImageResource(R.mipmap.pointer_spot_touch);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(w, w);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ImageView rightCirce = new ImageView(context);
        rightCirce.setImageResource(R.mipmap.pointer_spot_touch);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(w, w);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        mLayout = new RelativeLayout(context);
        mLayout.addView(leftCirce, leftParams);
        mLayout.addView(rightCirce, rightParams);
        // Hidden until the first ACTION_DOWN.
        mLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams rLParams = new FrameLayout.LayoutParams(Utils.getScreenW((Activity) mContext)/2, LayoutParams.WRAP_CONTENT);
        this.addView(mLayout,rLParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
            int y = (int) event.getY();
                // Points right of W/2 − 60 are shifted left by W/2 − 60. For example, with W =
                // 1080 the threshold is 480, and x = 700 → 220.
                if(x> Utils.getScreenW((Activity) mContext)/2-60){
            x = x- Utils.getScreenW((Activity) mContext)/2 +60;
        }
        // The row sits in this FrameLayout, so its position is set through the leftMargin and
        // topMargin of its FrameLayout params.
        FrameLayout.LayoutParams rLParams = (FrameLayout.LayoutParams) mLayout.getLayoutParams();
        switch (action) {
            case MotionEvent.ACTION_DOWN:  //点击时显示，只在点击时显示
                rLParams.leftMargin = x;
                rLParams.topMargin = y;
                mLayout.setLayoutParams(rLParams);
                mLayout.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:  //连续进行
                rLParams.leftMargin = x;
                rLParams.topMargin = y;
                mLayout.setLayoutParams(rLParams);
                break;
            case MotionEvent.ACTION_UP:
                mLayout.setVisibility(View.GONE);
                break;

        }
        // Returns true for every action, so this view keeps receiving the rest of a gesture when
        // the framework dispatches to it.
        return true;
    }
}
