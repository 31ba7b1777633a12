/*
 * Provides a button that shows or hides itself, and any views bound to it, according to a model's
 * active flag read through the ModelManager singleton. It also centres a left icon together with
 * its text. bundlingModel stores the model id as the view tag, which refresh later reads.
 */
package com.zalnefen.app.model;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.zalnefen.app.custom.utils.LogUtils;

/**
 * 代表一个开关控制的按钮，根据模块的状态位进行显示或者隐藏.
 * 与button原本的差异就是，icon+text的时候会居中对齐.
 */
public class ModelSwitchButton extends Button implements ModelSwitch {
    
    //图标、间距与文字的总宽度.
    private int mBodyWidth;
    private boolean isDo = false;
    protected View[] mViews;
    
    public ModelSwitchButton(Context context) {
        super(context);
    }

    public ModelSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * When a left compound drawable exists, the body width is the text width plus the icon width
     * plus the drawable padding. The leftover width becomes right padding, and the canvas shifts
     * by half of it. For example, width 200, text 80, icon 24 and padding 8 give a body of 112,
     * right padding of 88 and a shift of 44. When isDo is true, the earlier body width is reused.
     */
    @Override
    public void onDraw(Canvas canvas) {
        LogUtils.e(LogUtils.FROM_XQ, "View", "onDraw");
        if (!isDo) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                Drawable drawableLeft = drawables[0];//左侧图标
                if (drawableLeft != null) {
                    float textWidth = getPaint().measureText(getText().toString());
                    int drawablePadding = getCompoundDrawablePadding();
                    mBodyWidth = (int) (textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding);
                    
                    LogUtils.e(LogUtils.FROM_XQ, "View", "mBodyWidth = " + mBodyWidth
                            + "getWidth = " + getWidth());
                    setPadding(0, 0, getWidth() - mBodyWidth, 0);
                    // Integer division, so an odd leftover such as 87 shifts by 43.
                    canvas.translate((getWidth() - mBodyWidth) / 2, 0);
                }
            }
        } else {
            canvas.translate((getWidth() - mBodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Applies the current state at once; refresh must be called again after active flags change.
     */
    @Override
    public void bundlingModel(String modelId, View... views) {
        setTag(modelId);
        mViews = views;
        refresh();
    }

    @Override
    public void refresh() {
        // The tag must be a registry key, which is a class path; a null tag or an unknown id finds
        // no entry and hides everything.
        ModelSettingParserObject object = ModelManager.getInstance().getModelInfo((String) getTag());
        if (object == null || (object != null && !object.isActive)) {
            // 当前模块为关闭状态，先让自己隐藏,并隐藏其他控件.
            setVisibility(View.GONE);
            if (mViews != null && mViews.length > 0) {
                for (View view : mViews) {
                    view.setVisibility(View.GONE);
                }
            }
        } else if (object != null && object.isActive) {
            // 当前模块为开启状态，那么让自己显示，并显示其他控件.
            setVisibility(View.VISIBLE);
            if (mViews != null && mViews.length > 0) {
                for (View view : mViews) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        } 
    }
}
