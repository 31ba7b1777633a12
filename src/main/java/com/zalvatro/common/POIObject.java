package com.zalvatro.common;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place found by the search: name (cn), position, administrative code (pac), theme id (tid)
 * and theme class (tc), region text, and the area centre and zoom filled from the region index.
 */
public class POIObject implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cn;
    public double lat;
    public double lon;
    public double alt;
    public long pac;
    public long tid;
    public long tc;
    public String region;
    public double center_lat;
    public double center_lon;
    public int zoom_level;
    public int zoom_level_min;
    public int zoom_level_max;
    public String continent_code;
    /** Which library the point came from (SearchServer BASIC_LIB / EXPAND_LIB). */
    public int libtype;

    public POIObject() {
    }

    public POIObject(String cn, double lat, double lon, double alt) {
        this.cn = cn;
        this.lat = lat;
        this.lon = lon;
        this.alt = alt;
    }

    /**
     * Reads one point as AddressQuery.getDetail returns it, a JSON object with the keys cn, lat,
     * lon, alt, pac, tid and tc. Null for empty or malformed text.
     */
    public static POIObject decodeJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            POIObject poi = new POIObject(obj.optString("cn"), obj.optDouble("lat", 0),
                    obj.optDouble("lon", 0), obj.optDouble("alt", 0));
            poi.pac = obj.optLong("pac");
            poi.tid = obj.optLong("tid");
            poi.tc = obj.optLong("tc");
            return poi;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getAlt() {
        return alt;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public String toString() {
        return "POIObject{cn=" + cn + ", lat=" + lat + ", lon=" + lon + ", alt=" + alt + ", pac=" + pac
                + ", tid=" + tid + ", tc=" + tc + ", region=" + region + "}";
    }
}
