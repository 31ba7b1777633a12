/*
 * Plain record; map_group_list starts empty rather than null, so callers can add to it at once.
 */
package com.zalnefen.app.basic;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集产品信息：图集下有多个组图。
 */
public class AtlasMap {
	public String guid;
	public int data_version;
	public int atlas_type;
	public String atlas_name;
	public List<GroupMap> map_group_list = new ArrayList<GroupMap>();
}
