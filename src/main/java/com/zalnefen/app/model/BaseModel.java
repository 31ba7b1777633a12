/*
 * Base for app modules that store a classpath string and undo their own layers when they stop.
 * init records the string. stop and stop2 then pop each top entry of the OverViewManager stack
 * whose model classpath equals it, halting at the first entry that is different or empty.
 * Subclasses must supply start, and pause and resume do nothing here.
 */
package com.zalnefen.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalnefen.app.basic.OverViewManager;

public abstract class BaseModel {

	/**
	 * Empty until init runs, and while it is empty stop and stop2 pop nothing.
	 */
	protected String mClasspath = "";
	
	public void init(Context context, String classPath) {
		mClasspath = classPath;
	}
	
	/*
	 * 用不到context
	 * 回复到模块开启前状态
	 */
	public void stop(Context context){
		if(!TextUtils.isEmpty(mClasspath) && OverViewManager.getIntance().getSize()>0) {
			String classPath = OverViewManager.getIntance().getCurrentUpperLayerView().getModelClasspath();
			// The top is read again after each pop, so several stacked layers from the same module
			// come off in one call.
			while(OverViewManager.getIntance().getSize()>0 && !TextUtils.isEmpty(classPath) && mClasspath.equals(classPath)){
				OverViewManager.getIntance().pop();
				classPath = OverViewManager.getIntance().getCurrentUpperLayerView().getModelClasspath();
			}
		}
	}
	
	/*
	 * 用不到context
	 */
	public void stop2(Context context)
	{
		if(!TextUtils.isEmpty(mClasspath) && OverViewManager.getIntance().getSize()>0) {
			String classPath = OverViewManager.getIntance().getCurrentUpperLayerView().getModelClasspath();
			while(OverViewManager.getIntance().getSize()>0 && !TextUtils.isEmpty(classPath) && mClasspath.equals(classPath)){
				OverViewManager.getIntance().pop();
				classPath = OverViewManager.getIntance().getCurrentUpperLayerView().getModelClasspath();
			}
		}
	}
	
	public abstract void start(Context context);
	
	public void pause(Context context) {
		
	}

	public void resume(Context context) {
		
	}
	
	public String getClasspath(){
		return mClasspath;
	}
}
