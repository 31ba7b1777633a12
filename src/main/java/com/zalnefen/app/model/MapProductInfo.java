/*
 * Plain data holder for one map product: public fields that callers fill, plus a list of tile
 * entries, one per zoom level. getZoomInfo, minZoomLevel and maxZoomLevel read that list. The two
 * toString methods render the object as indented JSON-style text with CRLF line breaks.
 */
package com.zalnefen.app.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 
 * @类名 MapProductInfo 地图产品信息
 */
public class MapProductInfo {

	public String original_atlas;
	public int scale_denominator;
	public int map_type;
	public int interest_type_id;
	public double centre_pixel_x;
	public int region_scale_id;
	public double ocs_b;
	public String theme_type_id;
	public double bl_x;
	public double centre_lat;
	public double bl_y;
	public double br_y;
	public int scan_dpi;
	/**
	 * May be null, and toString then prints null through Arrays.toString.
	 */
	public String[] desc_id_list;
	public int map_image_height;
	public double centre_pixel_y;
	public double ocs_d;
	public String projcs_wkt_str;
	public double ocs_f;
	public int product_type;
	public String printing_date;
	public String map_name;
	public double printing_length;
	public String guid;
	public double br_x;
	public String region_name;
	public double centre_lon;
	public String[] legend_id_list;
	public double tl_x;
	public String data_date;
	public String coordinate_system;
	public String author;
	public double ocs_c;
	public double tr_y;
	public double ocs_e;
	public int map_image_width;
	public int data_version;
	public String original_page;
	public double bl_lon;
	public double bl_lat;
	public String publication_date;
	public double br_lon;
	public double br_lat;
	public double tl_y;
	public double tl_lon;
	public double tl_lat;
	public double ocs_a;
	public double tr_lon;
	public double tr_lat;
	public double printing_width;
	public double tr_x;
	public String publisher;
	public String map_image_id;

	/**
	 * Starts empty. minZoomLevel and maxZoomLevel read only its first and last entries, so they
	 * give the true range only when the list is in ascending level order.
	 */
	public ArrayList<ZoomInfo> zoom_info_list = new ArrayList<ZoomInfo>();

	/**
	 * 
	 * @类名 ZoomInfo 瓦片高级信息
	 */
	public static class ZoomInfo {
		/**
		 * Tile data for one zoom level; level is the key that getZoomInfo matches on.
		 */
		public int level;
		public int tileX;
		public int tileY;
		public double offsetX;
		public double offsetY;
		public double tlLonZoom;
		public double tlLatZoom;
		public double brLonZoom;
		public double brLatZoom;

		/**
		 * Writes the nine fields as a JSON-style object with tab indents and CRLF breaks, and the
		 * leading CRLF puts each entry on its own line when the outer list is printed.
		 */
		@Override
		public String toString() {
			return "\r\n\t\t{\r\n" + 
				"\t\t\t\"level\":" + level + ",\r\n" + 
				"\t\t\t\"tileX\":" + tileX + ",\r\n" + 
				"\t\t\t\"tileY\":" + tileY + ",\r\n" + 
				"\t\t\t\"offsetX\":" + offsetX + ",\r\n" + 
				"\t\t\t\"offsetY\":" + offsetY + ",\r\n" + 
				"\t\t\t\"tlLonZoom\":" + tlLonZoom + ",\r\n" + 
				"\t\t\t\"tlLatZoom\":" + tlLatZoom + ",\r\n" + 
				"\t\t\t\"brLonZoom\":" + brLonZoom + ",\r\n" + 
				"\t\t\t\"brLatZoom\":" + brLatZoom + "\r\n" + 
				"\t\t}";
		};
		
	}

	/**
	 * 根据级别获取地图瓦片信息
	 * 
	 * @param level
	 *            地图级别
	 * @return 当前级别的地图信息
	 */
	public ZoomInfo getZoomInfo(int level) {
		// A linear scan that returns the first entry whose level matches, so when levels repeat
		// the later entries are never returned. It gives null when nothing matches, including on
		// an empty list.
		for (ZoomInfo info : zoom_info_list) {
			if (level == info.level) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Takes the level of the last entry instead of scanning, so for levels [3, 5, 4] it returns 4.
	 * An empty list yields 0.
	 */
	public int maxZoomLevel(){
		int level=0;
		// The size check keeps get from throwing IndexOutOfBoundsException on an empty list.
		if(zoom_info_list.size()>0){
			level = zoom_info_list.get(zoom_info_list.size()-1).level;
		}
		return level;
	}
	
	/**
	 * Works like maxZoomLevel but uses the first entry. An empty list also yields 0, so a result
	 * of 0 cannot tell an empty list from a real level 0.
	 */
	public int minZoomLevel(){
		int level = 0;
		if(zoom_info_list.size()>0){
			level = zoom_info_list.get(0).level;
		}
		return level;
	}
	
	/**
	 * String fields are wrapped in quotes and numeric ones are not, so a null String field prints
	 * as the word null inside quotes.
	 */
	@Override
	public String toString() {
		// zoom_info_list is printed by ArrayList.toString, which wraps the ZoomInfo texts in
		// square brackets and separates them with commas.
		return "{\r\n" + 
				"\t\t\"guid\":\"" + guid + "\",\r\n" + 
				"\t\t\"map_image_id\":\"" + map_image_id + "\",\r\n" + 
				"\t\t\"interest_type_id\":" + interest_type_id + ",\r\n" + 
				"\t\t\"region_scale_id\":" + region_scale_id + ",\r\n" + 
				"\t\t\"region_name\":\"" + region_name + "\",\r\n" + 
				"\t\t\"theme_type_id\":\"" + theme_type_id + "\",\r\n" + 
				"\t\t\"publisher\":\"" + publisher + "\",\r\n" + 
				"\t\t\"publication_date\":\"" + publication_date + "\",\r\n" + 
				"\t\t\"scan_dpi\":" + scan_dpi + ",\r\n" + 
				"\t\t\"printing_date\":\"" + printing_date + "\",\r\n" + 
				"\t\t\"printing_width\":" + printing_width + ",\r\n" + 
				"\t\t\"data_version\":" + data_version + ",\r\n" + 
				"\t\t\"data_date\":\"" + data_date + "\",\r\n" + 
				"\t\t\"projcs_wkt_str\":\"" + projcs_wkt_str + "\",\r\n" + 
				"\t\t\"scale_denominator\":" + scale_denominator + ",\r\n" + 
				"\t\t\"author\":\"" + author + "\",\r\n" + 
				"\t\t\"original_page\":\"" + original_page + "\",\r\n" + 
				"\t\t\"printing_length\":" + printing_length + ",\r\n" + 
				"\t\t\"map_name\":\"" + map_name + "\",\r\n" + 
				"\t\t\"coordinate_system\":\"" + coordinate_system + "\",\r\n" + 
				"\t\t\"original_atlas\":\"" + original_atlas + "\",\r\n" + 
				"\t\t\"ocs_a\":" + ocs_a + ",\r\n" + 
				"\t\t\"ocs_c\":" + ocs_c + ",\r\n" + 
				"\t\t\"ocs_b\":" + ocs_b + ",\r\n" + 
				"\t\t\"ocs_e\":" + ocs_e + ",\r\n" + 
				"\t\t\"ocs_d\":" + ocs_d + ",\r\n" + 
				"\t\t\"ocs_f\":" + ocs_f + ",\r\n" + 
				"\t\t\"bl_lon\":" + bl_lon + ",\r\n" + 
				"\t\t\"bl_lat\":" + bl_lat + ",\r\n" + 
				"\t\t\"br_lon\":" + br_lon + ",\r\n" + 
				"\t\t\"br_lat\":" + br_lat + ",\r\n" + 
				"\t\t\"tl_lon\":" + tl_lon + ",\r\n" + 
				"\t\t\"tl_lat\":" + tl_lat + ",\r\n" + 
				"\t\t\"tr_lon\":" + tr_lon + ",\r\n" + 
				"\t\t\"tr_lat\":" + tr_lat + ",\r\n" + 
				"\t\t\"tr_y\":" + tr_y + ",\r\n" + 
				"\t\t\"tr_x\":" + tr_x + ",\r\n" + 
				"\t\t\"tl_y\":" + tl_y + ",\r\n" + 
				"\t\t\"tl_x\":" + tl_x + ",\r\n" + 
				"\t\t\"br_y\":" + br_y + ",\r\n" + 
				"\t\t\"br_x\":" + br_x + ",\r\n" + 
				"\t\t\"bl_y\":" + bl_y + ",\r\n" + 
				"\t\t\"bl_x\":" + bl_x + ",\r\n" + 
				"\t\t\"map_type\":" + map_type + ",\r\n" + 
				"\t\t\"map_image_width\":" + map_image_width + ",\r\n" + 
				"\t\t\"map_image_height\":" + map_image_height + ",\r\n" + 
				"\t\t\"product_type\":" + product_type + ",\r\n" + 
				"\t\t\"centre_lon\":" + centre_lon + ",\r\n" + 
				"\t\t\"centre_lat\":" + centre_lat + ",\r\n" + 
				"\t\t\"centre_pixel_x\":" + centre_pixel_x + ",\r\n" + 
				"\t\t\"centre_pixel_y\":" + centre_pixel_y + ",\r\n" + 
				"\t\t\"desc_id_list\":" + Arrays.toString(desc_id_list)+ ",\r\n" + 
				"\t\t\"legend_id_list\":" + Arrays.toString(legend_id_list)+ ",\r\n" + 
				"\t\t\"zoom_info_list\":" + zoom_info_list + "\r\n"
				+ " }";
	};
	
}
