/*
 * Constant codes for production type (1 to 5) and single-map kind (1 to 3), numerically equal to
 * MapReaderLib's TMAPPRODUCE_ and TSINGLEMAP_ constants.
 */
package com.veldavel.common;

public abstract class MapType
{
	public final static int MAP_SINGLE_MAP = 1;
	public final static int MAP_TWIN      = 2;         //双子地图
	public final static int MAP_GROUP     = 3;         //成套地图
	public final static int MAP_ATLAS     = 4;         //综合地图
	public final static int MAP_COMBINE   = 5;         //多幅地图拼接

	public final static int SINGLE_MAP_THEMATICLAYER= 1;  //专题地图服务型
	public final static int SINGLE_MAP_PIXELLAYER   = 2;  //专题地图像素型
	public final static int SINGLE_BASE_MAP         = 3;  //基础地图
}
