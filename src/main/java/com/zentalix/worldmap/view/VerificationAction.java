/*
 * Lists the settings a code-entry view exposes: margin, figure count, selected background color,
 * and bottom-line height and colors. It also lets the view register a listener that receives each
 * text change and one call once input is complete.
 */
package com.zentalix.worldmap.view;

import androidx.annotation.ColorInt;

public interface VerificationAction {
    void setVerCodeMargin(int horizontalMargin);

    void setFigures(int figures);

    void setSelectedBackgroundColor(@ColorInt int colorSelectedBg);

    void setBottomLineHeight(int bottomLineHeight);

    void setBottomSelectedColor(@ColorInt int bottomLineSelectedColor);

    void setBottomNormalColor(@ColorInt int bottomLineNormalColor);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    /**
     * 改变事件监听器
     */
    interface OnVerificationCodeChangedListener {
        /**
         * 验证码改变
         */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /**
         * 输入完成回调
         */
        void onInputCompleted(CharSequence s);

    }
}
