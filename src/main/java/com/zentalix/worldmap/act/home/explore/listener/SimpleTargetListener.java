/*
 * Callback that receives a Bitmap once loading has finished.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import android.graphics.Bitmap;

//自定义资源加载成功监听器
public interface SimpleTargetListener {
    void onResourceReady(Bitmap bitmap);
}
