/*
 * Integer message codes for showing and hiding map UI pieces such as tool bars, map layers, the
 * zoom tool and the scale, plus a tag string named for immediate messages.
 */
package com.zalnefen.app.utils;

public final class BasicConstants {
	
	public static final String OVERVIEW_IMMEDIATE_TAG="immediate";
	//消息区别
	public static final int IMMEDIATE_SHOW_UI=0x00000001;
	public static final int IMMEDIATE_HIDE_UI=0x00000002;
	public static final int IMMEDIATE_SHOW_TOOL_UI=0x00000003;
	public static final int IMMEDIATE_HIDE_TOOL_UI=0x00000004;
	public static final int IMMEDIATE_MAPVIEW_LAYER_HIDE=0x00000005;
	public static final int IMMEDIATE_MAPVIEW_LAYER_SHOW=0x00000006;
	public static final int IMMEDIATE_HIDE_LAYERSWITCH_AND_JINGWEIWANG=0x00000007;
	public static final int IMMEDIATE_SHOW_LAYERSWITCH_AND_JINGWEIWANG=0x00000008;
	public static final int IMMEDIATE_SHOW_BAXIN=0x00000009;
	
	/**
	 * Codes are not declared in value order, since 0x10 to 0x12 appear at the end; check the whole
	 * list before choosing a new value.
	 */
	public static final int IMMEDIATE_CHENGE_MAP_LAYER=0x00000013;
	
	public static final int IMMEDIATE_SHOW_ZOOMTOOL=0X00000014;
	public static final int IMMEDIATE_ALWAYS_HIDE_ZOOMTOOL=0X00000015;
	public static final int IMMEDIATE_ALWAYS_SHOW_ZOOMTOOL=0X00000016;
	public static final int IMMEDIATE_NORMAL_ZOOMTOOL=0X00000017;
	public static final int IMMEDIATE_SHOW_ASSIGN_TOOL=0X00000018;
	public static final int IMMEDIATE_HIDE_ASSIGN_TOOL=0X00000019;
	
	public static final int IMMEDIATE_HIDE_ZOOMTOOL=0X00000020;
	public static final int SHOW_SCALE=0X00000020;
	public static final int HIDE_SCALE=0X00000021;
	public static final int IMMEDIATE_HIDE_BAXIN=0X00000010;
	public static final int IMMEDIATE_KEEP_SCREEN_LIGHT=0X00000011;
	public static final int IMMEDIATE_RESUME_SCREEN_LIGHT_SET=0X00000012;

}
