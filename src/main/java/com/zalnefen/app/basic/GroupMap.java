/*
 * Public-field holder for one map group; map_list starts as an empty list, so it is never null on
 * construction.
 */
package com.zalnefen.app.basic;

import java.util.ArrayList;
import java.util.List;

/**
 * 组图产品信息：一组地图。
 */
public class GroupMap {
	public String guid;
	public String map_group_name;
	public int map_group_type;
	public int data_version;
	public int map_group_status;
	public List<MapItem> map_list = new ArrayList<MapItem>();
}
