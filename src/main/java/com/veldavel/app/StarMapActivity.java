package com.veldavel.app;

import android.app.Activity;

/**
 * Activity的基类,仅限项目以内使用
 */
public abstract class StarMapActivity extends Activity{
	
	/**
	 * activity的标识
	 * @return 此activity的标识
	 */
	public abstract String getSimpleTag();
}
