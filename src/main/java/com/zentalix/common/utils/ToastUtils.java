package com.zentalix.common.utils;

import android.content.Context;

/**
 * Short toasts; shares the one Toast of {@link com.zalnefen.app.custom.utils.ToastUtils},
 * so a new message replaces the one showing.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        com.zalnefen.app.custom.utils.ToastUtils.showToast(context, msg);
    }

    public static void showToast(Context context, int strResId) {
        com.zalnefen.app.custom.utils.ToastUtils.showToast(context, strResId);
    }
}
