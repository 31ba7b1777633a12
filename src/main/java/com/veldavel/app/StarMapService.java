package com.veldavel.app;

import android.app.Service;

/**
 * Service的基类
 */
public abstract class StarMapService extends Service{
	
	/**
	 * serivce的标识
	 * @return 此serivce的标识
	 */
	public abstract String getSimpleTag();
}
