/*
 * Sends a show or hide code to whichever OverView is currently on the upper layer. The code is
 * packed as an int in a Bundle under the shared tag.
 */
package com.zalnefen.app.utils;

import android.os.Bundle;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;

/**
 * 通知宿主界面（当前上层 OverView 的回调）显示或隐藏辅助工具。
 */
public final class OverViewCommunicateUtil {
    private OverViewCommunicateUtil() {
    }

    public static void showAssignTool() {
        sendImmediate(BasicConstants.IMMEDIATE_SHOW_ASSIGN_TOOL);
    }

    public static void hideAssignTool() {
        sendImmediate(BasicConstants.IMMEDIATE_HIDE_ASSIGN_TOOL);
    }

    private static void sendImmediate(int code) {
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        // With no upper view, or a view without a listener, the request is dropped silently with
        // no queueing or retry.
        if (overView != null && overView.mCallbackMainListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(BasicConstants.OVERVIEW_IMMEDIATE_TAG, code);
            overView.mCallbackMainListener.immediateOverViewCall(bundle);
        }
    }
}
