/*
 * Holds the server host, two endpoint strings and the query-parameter names that
 * OnlineSearchServer passes to its @Query annotations.
 */
package com.zalvatro.common;

/**
 * 存储处理常量
 */
public class Constant {
    public static final String DOMAIN = "query.mapsearch.example";
    public static final String HTTP_MATCH_URL = "http://query.intranet.example/v1/get_area_info?";
    public static final String HTTP_POI_URL = "http://query.intranet.example/v1/poi?";

    /**
     * Each key below must match the server's parameter name exactly; the circle searches send
     * their centre point under MIN_LAT and MIN_LON.
     */
    public static final String ADDRESS_NAME = "address_name";
    public static final String PAGE = "page";
    public static final String PAGESIZE = "pagesize";
    public static final String THEME_ID = "theme_id";
    public static final String SEARTH_RANGE = "search_range";
    public static final String PAC = "pac";
    public static final String MIN_LAT = "min_lat";
    public static final String MIN_LON = "min_lon";
    public static final String MAX_LAT = "max_lat";
    public static final String MAX_LON = "max_lon";

}
