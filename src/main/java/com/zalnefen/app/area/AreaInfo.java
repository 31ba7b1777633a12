/*
 * Plain data record of one area with no behaviour: identifiers and names, geo_json text, corner
 * coordinates, a centre, three zoom values, a type and the codes of the enclosing levels.
 */
package com.zalnefen.app.area;

/**
 * 行政区域信息（洲、国家、省、市、县）。
 * type: 0 洲, 1 国家, 2 省, 3 市, 4 县, -1 无数据。
 */
public class AreaInfo {
    public int _id;
    public String code;
    public String name;
    public String ename;
    public String geo_json;
    public double bl_lon;
    public double bl_lat;
    public double tr_lon;
    public double tr_lat;
    public double center_lon;
    public double center_lat;
    public int zoom_level;
    public int zoom_level_min;
    public int zoom_level_max;
    public int type;
    public String continentCode;
    public String countryCode;
    public String prov_code;
    public String pref_code;
    public String countyCode;
}
