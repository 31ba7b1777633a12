/*
 * Mutable bean for one city entry in the offline map list: a name and codes, a bounds string, a
 * center point and zoom, two grid strings, a tile count and size, and the download status. Getters
 * and setters pass values through unchanged, with no parsing or range checks. A fresh instance
 * therefore has downloadStatus 0 and null strings.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

/**
 * 一个可下载离线地图的城市（县）及其下载状态。downloadStatus：0 未下载，1 下载中，2 已下载，3 下载失败。
 */
public class CityInfoBean {
    private String name;
    /**
     * pac is held as an int while pac_code is a separate String; the bean does not derive one from
     * the other.
     */
    private int pac;
    private String pac_code;
    /**
     * Kept as raw text; any parsing of the bounds is left to callers.
     */
    private String bounds;
    private double centerLat;
    private double centerLon;
    private double zoom;
    private String grid_3;
    private String grid_8;
    /**
     * A long, so tile counts above Integer.MAX_VALUE still fit.
     */
    private long tile_number;
    private double tile_size;
    private int downloadStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPac() {
        return pac;
    }

    public void setPac(int pac) {
        this.pac = pac;
    }

    public String getPac_code() {
        return pac_code;
    }

    public void setPac_code(String pac_code) {
        this.pac_code = pac_code;
    }

    public String getBounds() {
        return bounds;
    }

    public void setBounds(String bounds) {
        this.bounds = bounds;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLon() {
        return centerLon;
    }

    public void setCenterLon(double centerLon) {
        this.centerLon = centerLon;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public String getGrid_3() {
        return grid_3;
    }

    public void setGrid_3(String grid_3) {
        this.grid_3 = grid_3;
    }

    public String getGrid_8() {
        return grid_8;
    }

    public void setGrid_8(String grid_8) {
        this.grid_8 = grid_8;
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
}
