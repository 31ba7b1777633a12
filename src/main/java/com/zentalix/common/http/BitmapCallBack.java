package com.zentalix.common.http;

import android.graphics.Bitmap;

/**
 * Description: 回调为Bitmap
 */

public interface BitmapCallBack extends HttpCallBack<Bitmap> {
    /**
     * 将Bitmap结果回调出来
     * @param bitmap
     */
    void onSuccess(Bitmap bitmap);
}
