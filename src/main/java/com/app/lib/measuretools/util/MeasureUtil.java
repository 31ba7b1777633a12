/*
 * Sends commands to the main screen through the topmost overview's callback, each as a Bundle
 * whose "immediate" int selects the action. If there is no overview or no callback, nothing is
 * sent.
 */
package com.app.lib.measuretools.util;

import android.os.Bundle;

import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.basic.OverViewManager;

/**
 * @description 量算操作类
 */
public class MeasureUtil {

    /**导航量算工具**/
    public static void showAssignTool(){
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        // Both the overview and its listener are checked, since either can be absent.
        if (null != overView && null != overView.mCallbackMainListener) {
            Bundle bundle = new Bundle();
            bundle.putInt("immediate", 24);
            overView.mCallbackMainListener.immediateOverViewCall(bundle);
        }
    }

    /**关闭量算模块**/
    public static void closeMeasureModel(){
        OverView overView = OverViewManager.getIntance().getCurrentUpperLayerView();
        if (null != overView && null != overView.mCallbackMainListener) {
            Bundle bundle = new Bundle();
            bundle.putInt("immediate", 48);
            overView.mCallbackMainListener.immediateOverViewCall(bundle);
        }
    }
}
