/*
 * Plain holder for one map entry: name, data URL and guid filled by MapInfoUtils, plus a task id,
 * type and failure count, all printed by toString.
 */
package com.zalnefen.app.basic;

/**
 * 标准地图数据服务返回的Json信息
 */
public class MapItem {
	
	/** 地图名称 */
	public String map_name;
	
	/** 数据地址 */
	public String data_url;
	
	/** 地图guid */
	public String guid;

	/** 任务id */
	public String id;

	/** 地图类型 */
	public int type;

	/** 下载/更新 失败次数 */
	public int hits;

	@Override
	public String toString() {
		return "MapItem [map_name=" + map_name + ", data_url=" + data_url
				+ ", guid=" + guid + ", id=" + id + ", type=" + type
				+ ", hits=" + hits + "]";
	}


}
