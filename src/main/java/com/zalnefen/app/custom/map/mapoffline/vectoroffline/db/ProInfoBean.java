/*
 * Mutable record for one province: its pac and name, the CityInfoBean entries under it, and the
 * province's bounds, code, tile totals and download status.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

import java.util.ArrayList;
import java.util.List;

public class ProInfoBean {
    private int prov_pac;
    private String prov_name;
    /**
     * Starts as an empty ArrayList, so getCountyList returns null only after setCountyList(null).
     * The getter returns this same list object, so adding to the returned list changes this bean.
     */
    private List<CityInfoBean> countyList = new ArrayList<>();
    private String bounds;//GeoJSONString
    private String pac_code;//唯一码
    private long tile_number;//瓦片数量
    private double tile_size;//瓦片大小。单位MB
    private int downloadStatus;

    public String getBounds() {
        return bounds;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public String getPac_code() {
        return pac_code;
    }

    public void setPac_code(String pac_code) {
        this.pac_code = pac_code;
    }

    public long getTile_number() {
        return tile_number;
    }

    public void setTile_number(long tile_number) {
        this.tile_number = tile_number;
    }

    public double getTile_size() {
        return tile_size;
    }

    public void setTile_size(double tile_size) {
        this.tile_size = tile_size;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public int getProv_pac() {
        return prov_pac;
    }

    public void setProv_pac(int prov_pac) {
        this.prov_pac = prov_pac;
    }

    public List<CityInfoBean> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<CityInfoBean> countyList) {
        this.countyList = countyList;
    }

    @Override
    public String toString() {
        // Builds JSON-like text from only the name, pac, county list and status, leaving out
        // bounds, code and the tile fields. The list is spliced in through each element's own
        // toString, so the output is valid JSON only if CityInfoBean prints JSON and prov_name
        // contains no quote characters.
        return "{" +
                "\"prov_name\":\"" + prov_name + '\"' +
                ",\"prov_pac\":" + prov_pac +
                ",\"countyList\":" + countyList +
                ",\"downloadStatus\":" + downloadStatus +
                '}';
    }
}
