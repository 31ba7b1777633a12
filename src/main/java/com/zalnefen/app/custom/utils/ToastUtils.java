package com.zalnefen.app.custom.utils;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnefen.app.R;

/**
 * 自定义的吐司提示类
 *
 */

public class ToastUtils {
    /**
     * One shared Toast for all showToast overloads, so a new message replaces the current text
     * instead of queuing. It holds the application context, so no screen is kept alive by it.
     */
    private static Toast toast;
    private static Toast toast4;

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, String msg, int length) {
        if (toast == null) {
            // The length only applies when the toast is first created; later calls keep the
            // duration it was created with.
            toast = Toast.makeText(context.getApplicationContext(), msg, length);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, int strResId) {
        if (context == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), context.getResources()
                    .getString(strResId), Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getResources().getString(strResId));
        }
        if (toast != null) {
            toast.show();
        }
    }


    /**
     * Uses its own Toast, so this long message does not change the shared short one.
     */
    public static void showToast4s(Context context, String msg) {
        try {
            if (toast4 == null) {
                toast4 = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
            } else {
                toast4.setText(msg);
            }
            // This restyling assumes the toast view is a LinearLayout with a TextView first. Any
            // exception here is swallowed, and the toast is then shown unstyled.
            toast4.getView().setBackgroundResource(R.drawable.toast_frame);
            ((TextView) ((LinearLayout) toast4.getView()).getChildAt(0))
                    .setTextColor(Color.WHITE);// 设置字体颜色
        }catch(Exception e){

        }
        if (toast4 != null) {
            toast4.show();
        }
    }
}
