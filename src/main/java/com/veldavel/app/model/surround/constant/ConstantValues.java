/*
 * Holds fixed values shared across the app: a default latitude/longitude and map view level, and
 * int codes for show/hide messages, some of which repeat values.
 */
package com.veldavel.app.model.surround.constant;

/**
 * 全局使用的常量值
 * 
 */
public final class ConstantValues {

	/**
	 * 一开始进来时候的默认经纬度
	 * 
	 */
	public static final double DEFAULT_LAT = 34.2663388;
	public static final double DEFAULT_LON = 108.9394916;

	public static final int DEFAULT_MAPVIEW_LEVEL = 5;

	/**
	 * 主界面显示消息
	 */
	public static final int IMMEDIATE_SHOW_UI = 1;
	/**
	 * 
	 * 主界面隐藏消息
	 */
	public static final int IMMEDIATE_HIDE_UI = 2;

	public static final int IMMEDIATE_SHOW_TOOL_UI = 3;

	public static final int IMMEDIATE_HIDE_TOOL_UI = 4;

	public static final int IMMEDIATE_THEME_MAP_ICON_HIDE = 5;

	public static final int IMMEDIATE_THEME_MAP_ICON_SHOW = 6;

	/**
	 * Equals IMMEDIATE_THEME_MAP_ICON_SHOW (6), so a receiver switching on the int cannot tell
	 * them apart.
	 */
	public static final int IMMEDIATE_MAPVIEW_LAYER_SHOW = 6;

	/**
	 * Equals IMMEDIATE_THEME_MAP_ICON_HIDE (5), so these two codes also collide.
	 */
	public static final int IMMEDIATE_MAPVIEW_LAYER_HIDE = 5;

	public static final int IMMEDIATE_SHOW_LAYERSWITCH_AND_JINGWEIWANG = 8;

	public static final int IMMEDIATE_HIDE_LAYERSWITCH_AND_JINGWEIWANG = 7;

	public static final int IMMEDIATE_HIDE_ZOOMTOOL = 0;

	public static final String OVERVIEW_IMMEDIATE_TAG = "immediate";
}
