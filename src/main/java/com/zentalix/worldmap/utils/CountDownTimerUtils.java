/*
 * Runs a countdown on a TextView, blocking taps on it while time remains. When the countdown ends
 * it restores the view's label, colour and tap handling.
 */
package com.zentalix.worldmap.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.zentalix.worldmap.R;

/**
 * 验证码按钮禁用，并倒计时
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;

    /**
     * @param textView          使用按钮
     * @param millisInFuture    倒计时总时间（如60000L，60s），单位毫秒
     * @param countDownInterval 倒计时的间隔（如1000L,1s），单位毫秒
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        // As with any CountDownTimer, nothing runs until the caller invokes start().
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);//禁用点击

        String string = mTextView.getContext().getString(R.string.resend_verfity_code);
        // Seconds are truncated, so 59,999 ms left shows 59. The string resource must hold one
        // integer placeholder.
        mTextView.setText(String.format(string, millisUntilFinished / 1000));//设置倒计时时间
        mTextView.setTextColor(Color.rgb(250, 156, 46));
        Spannable span = new SpannableString(mTextView.getText().toString());
        span.setSpan(new ForegroundColorSpan(Color.rgb(250, 156, 46)), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    }

    @Override
    public void onFinish() {
        mTextView.setText("发送验证码");
        // Both enabled and clickable are set, so the view takes taps again whichever flag had been
        // turned off.
        mTextView.setEnabled(true);//重新启用
        mTextView.setClickable(true);
        mTextView.setTextColor(Color.rgb(33, 33, 33));

    }
}
