package com.telriza.search;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * One row of region_index.db: the names of the country, province, city and county of a 9-digit
 * administrative code, and the continent code that prefixes it in worldmap.db.
 */
public class RegionIndexObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public long code;
    public String country_name;
    public String prov_name;
    public String city_name;
    public String county_name;
    public String continent_code;

    /**
     * The region as one text, from the country down, each level once: a city that repeats its
     * province's name (a municipality) is not written twice.
     */
    public static String getRegionInfor(RegionIndexObject obj) {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (String name : new String[]{obj.country_name, obj.prov_name, obj.city_name, obj.county_name}) {
            if (!TextUtils.isEmpty(name) && !name.equals(last)) {
                sb.append(name);
                last = name;
            }
        }
        return sb.toString();
    }
}
