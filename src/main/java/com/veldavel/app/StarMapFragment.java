package com.veldavel.app;

import android.app.Fragment;

/**
 * Fragment的基类,仅限项目以内使用
 */
public abstract class StarMapFragment extends Fragment{
	
	/**
	 * fragment的标识
	 * @return 此fragment的标识
	 */
	public abstract String getSimpleTag();
}
