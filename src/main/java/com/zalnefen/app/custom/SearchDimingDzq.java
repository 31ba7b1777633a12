/*
 * Declares a callback that reports a region's name, latitude and longitude.
 */
package com.zalnefen.app.custom;

public class SearchDimingDzq {
	private OnClickDzqListener mDzqListener;

	public interface OnClickDzqListener{
		void onClickDzqListener(String regionName, double latitude, double longitude);
	}

}
