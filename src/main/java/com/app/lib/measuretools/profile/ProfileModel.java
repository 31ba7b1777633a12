/*
 * Opens and closes the profile drawing screen as a model. start builds a ProfileOverView with any
 * top and bottom views set earlier and pushes it onto OverViewManager. stop reverses this: it
 * restores the measurement-tool state, pops the view and notifies the close listener.
 */
package com.app.lib.measuretools.profile;

import android.content.Context;
import android.view.View;

import com.app.lib.measuretools.listener.OnModelCloseListener;
import com.app.lib.measuretools.util.MeasureUtil;
import com.zalnefen.app.basic.OverViewManager;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.model.BaseModel;

public class ProfileModel extends BaseModel {

	private OnModelCloseListener mModelCloseListener;
	private View mTopView, mBottomView;

	@Override
	public void start(Context context) {
		//剖面绘制有单独overview
		ProfileOverView overView = new ProfileOverView(context, getClassPath(), null);
		if (mTopView != null) {
			overView.setTopView(mTopView);
		}
		if (mBottomView != null) {
			overView.setBottomView(mBottomView);
		}
		OverViewManager.getIntance().push(overView);
	}

	@Override
	public void stop(Context context) {
		MeasureUtil.showAssignTool();
		//还原点击测别的状态
		MeasureToolsUtil.isMesure = false;
		MeasureToolsUtil.getInstance().setMeasureBack();
		OverViewManager.getIntance().pop();
		if (mModelCloseListener != null) {
			mModelCloseListener.onClose(getClasspath());
		}
		super.stop(context);
	}

	/**
	 * Takes effect only if called before start, which reads the field once when it builds the
	 * view.
	 */
	public void setTopView(View topView) {
		this.mTopView = topView;
	}

	public void setBottomView(View bottomView) {
		this.mBottomView = bottomView;
	}

	public static String getClassPath() {
		return ProfileModel.class.getName();
	}

	public void setModelCloseListener(OnModelCloseListener mModelCloseListener) {
		this.mModelCloseListener = mModelCloseListener;
	}
}
