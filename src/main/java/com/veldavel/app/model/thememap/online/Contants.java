/*
 * Holds the server URLs used by the online theme-map code. Most are built from HttpIpConfig when
 * the class first loads and stay fixed afterwards.
 */
package com.veldavel.app.model.thememap.online;

import com.zalnefen.app.custom.http.HttpIpConfig;

public class Contants {
	
	public static final String THEME_LIST_URL = "http://203.0.113.40:5090/map/list?types=[1,2,3,4]";;
	public static final String THUMB_MICRO = HttpIpConfig.getMapUrl() + "production/thumb?";
	public static final String THEME_DETAIL_URL = HttpIpConfig.getMapUrl() + "map/detail?production_id=";
	public static final String MAP_SOURCE_BASE_URL = HttpIpConfig.getMapSourceUrl();
	public static final String METADATA_URL = HttpIpConfig.getMapUrl() + "production/metadata?production_id=";
	/**
	 * A format taking a path and three integers. For example, String.format(THEMATIC_SOURCE_URL,
	 * "a", 3, 5, 7) appends "a?x=3&y=5&l=7" to the base.
	 */
	public static final String THEMATIC_SOURCE_URL = MAP_SOURCE_BASE_URL + "%s?x=%d&y=%d&l=%d";
}
