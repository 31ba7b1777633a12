/*
 * A BottomSheetDialog whose window is resized in onCreate to full width and to two thirds of the
 * screen height less the status bar height, anchored at the bottom. getScreenHeight reads the
 * display size in pixels from the WindowManager.
 */
package com.zentalix.worldmap.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zentalix.common.utils.ScreenUtils;

public class MyBottomSheetDialog extends BottomSheetDialog {
    public MyBottomSheetDialog(Context context) {
        super(context);
    }

    public MyBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MyBottomSheetDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int height = getScreenHeight(getContext());
        // A reported height of 0 is replaced by 1920 pixels so that the size worked out below
        // stays positive.
        if (height == 0) {
            height = 1920;
        }
        final Window window = getWindow();

        int statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        // Division comes before multiplication in int math. For example, 1920 / 3 * 2 gives 1280,
        // and 1001 gives 333 * 2 = 666. The status bar height is then subtracted from that result.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (height / 3 * 2) - statusBarHeight);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 获取当前屏幕的高度，单位为像素。
     *
     * @param context
     * @return 当前屏幕的高度，单位像素
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        // getSize fills point with the display width and height in pixels, and only y is returned.
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }
}
