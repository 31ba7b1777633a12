/*
 * Builds a loading overlay in code, adds it to a caller's view group, and later removes it.
 * showLoadingImage stacks a fixed foreground image over two copies of a background image that
 * slide side by side in an endless loop; dissLoadingImage cancels both animations and detaches the
 * overlay. The overlay and its animations live in fields of one shared instance, so a dismiss acts
 * on the overlay made by the latest show call and should be given the same root view.
 */
package com.zalnefen.app.custom.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalnefen.app.R;
import com.zentalix.common.utils.ScreenUtils;

/**
 * 自定义的加载界面
 */

public class LoadingUtils {
    private static LoadingUtils mInstance = null;

    private LoadingUtils() {

    }

    public static LoadingUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LoadingUtils();
        }
        return mInstance;
    }

    /**
     * Kept so dissLoadingImage can cancel them; null whenever no overlay is showing.
     */
    private Animation rightAnim = null;
    private Animation leftAnim = null;
    private FrameLayout frameLayout = null;

    /**
     * 显示加载动画
     */
    @SuppressLint("NewApi")
    public void showLoadingImage(final ViewGroup rootView, Context mContext) {
        frameLayout = new FrameLayout(mContext);
        // Full width, with a height taken from a dimension resource passed through
        // ScreenUtils.dp2px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(mContext, mContext.getResources().getDimension(R.dimen.qb_px_360)));
        params.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.setLayoutParams(params);
        //1、大圆的RelativeLayout
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams relLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT); // 相对于父元素的位置
        relLayoutParam.setMargins(0,0,0,ScreenUtils.dp2px(mContext, mContext.getResources().getDimension(R.dimen.qb_px_22)));
        relativeLayout.setLayoutParams(relLayoutParam);

        ImageView imgLeft = new ImageView(mContext);
        // Both sliding images share this params object and the same drawable and carry no
        // RelativeLayout rules, so they sit at the same top-left spot and differ only through
        // their animations.
        ViewGroup.LayoutParams imgParamsShow = new ViewGroup.LayoutParams(ScreenUtils.dp2px(mContext, mContext.getResources().getDimension(R.dimen.qb_px_200)),
                ScreenUtils.dp2px(mContext, mContext.getResources().getDimension(R.dimen.qb_px_200)));
        imgLeft.setLayoutParams(imgParamsShow);
        imgLeft.setImageDrawable(mContext.getDrawable(R.drawable.base_pg_loading_bg));

        final ImageView imgRight = new ImageView(mContext);
        imgRight.setLayoutParams(imgParamsShow);
        imgRight.setImageDrawable(mContext.getDrawable(R.drawable.base_pg_loading_bg));
        imgRight.setVisibility(View.GONE);

        ImageView imgZhong = new ImageView(mContext);
        RelativeLayout.LayoutParams imgParamsZhong = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imgParamsZhong.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgZhong.setLayoutParams(imgParamsZhong);
        imgZhong.setImageDrawable(mContext.getDrawable(R.drawable.base_pg_loading_fore));

        relativeLayout.addView(imgLeft);
        relativeLayout.addView(imgRight);

        frameLayout.addView(relativeLayout);
        // Added after the sliding group, so the FrameLayout draws the foreground image on top of
        // them.
        frameLayout.addView(imgZhong);

        rootView.addView(frameLayout);


        // From here imgRight slides from one own width to the left back to its rest spot while
        // imgLeft slides from rest to one width right. With a 200 px width, at half the cycle
        // imgRight is at -100 and imgLeft at +100, so the two touch and form an unbroken band that
        // scrolls rightward.
        imgRight.setVisibility(View.VISIBLE);
        //定义从右边移动
        rightAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        // Both animations use the same system long duration, which keeps the two images in step so
        // the band never shows a gap.
        rightAnim.setDuration(mContext.getResources().getInteger(android.R.integer.config_longAnimTime));

        rightAnim.setRepeatMode(Animation.RESTART);
        rightAnim.setRepeatCount(Animation.INFINITE); // 无限重复
        rightAnim.setInterpolator(new LinearInterpolator()); // 线性变化
        imgRight.startAnimation(rightAnim);

        //定义从左边移动
        leftAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        leftAnim.setDuration(mContext.getResources().getInteger(android.R.integer.config_longAnimTime));
        leftAnim.setRepeatMode(Animation.RESTART);
        leftAnim.setRepeatCount(Animation.INFINITE); // 无限重复
        leftAnim.setInterpolator(new LinearInterpolator()); // 线性变化
        imgLeft.startAnimation(leftAnim);
    }


    /**
     * 去掉加载动画
     */
    public void dissLoadingImage(ViewGroup rootView) {
        // Does nothing when no overlay is showing, so a repeated call is harmless. The fields are
        // cleared so the next show starts from scratch.
        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
            if (rightAnim != null) {
                rightAnim.cancel();
                rightAnim = null;
            }
            if (leftAnim != null) {
                leftAnim.cancel();
                leftAnim = null;
            }
            rootView.removeView(frameLayout);
            frameLayout = null;
        }
    }
}
