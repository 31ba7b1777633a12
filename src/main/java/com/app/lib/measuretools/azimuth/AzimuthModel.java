/*
 * Runs the azimuth measuring mode's lifecycle. start builds an AzimuthOverView, gives it any top
 * and bottom views set earlier, and pushes it onto the OverViewManager stack. stop clears the
 * drawn azimuth markers, restores the measuring tool state, pops that overlay and notifies the
 * close listener before the base class finishes. The setters must be called before start for their
 * views to reach the overlay.
 */
package com.app.lib.measuretools.azimuth;

import android.content.Context;
import android.view.View;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.listener.OnModelCloseListener;
import com.app.lib.measuretools.util.MeasureUtil;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.model.BaseModel;

public class AzimuthModel extends BaseModel {

    private View mBottomView;
    private View mTopView;
    private OnModelCloseListener mModelCloseListener;


    @Override
    public void start(Context context) {
        AzimuthOverView overView = new AzimuthOverView(context,getClassPath(),null);
        if(mTopView != null)
        overView.setTopView(mTopView);
        if(mBottomView != null)
        overView.setBottomView(mBottomView);
        OverViewManager.getIntance().push(overView);
    }

    @Override
    public void stop(Context context) {
        MeasureToolsUtil.getInstance().clearAllAzimuth(R.drawable.ic_marker_press);
        MeasureUtil.showAssignTool();
        MeasureToolsUtil.isMesure = false;
        MeasureToolsUtil.getInstance().setMeasureBack();
        OverViewManager.getIntance().pop();
        if(mModelCloseListener != null){
            mModelCloseListener.onClose(getClasspath());
        }
        super.stop(context);
    }

    public void setTopView(View Topview){
        mTopView = Topview;
    }
    public void setBottomView(View Bottomview){
        mBottomView = Bottomview;
    }

    /**
     * The class name is used as this mode's key: the overlay is built with it, and AzimuthOverView
     * passes it to ModelManager.pop to end the mode.
     */
    public static String getClassPath(){
        return AzimuthModel.class.getName();
    }

    public void setModelCloseListener(OnModelCloseListener modelCloseListener) {
        mModelCloseListener = modelCloseListener;
    }
}
