/*
 * Mutable record for one city's offline map area. It holds grid strings, bounds and code, tile
 * totals, a center point and zoom, the pac and name of both the city and its province, and a
 * download status, each with a getter and setter. Compared with MapAreaBean, tile_number here is a
 * long and the center is named centerLat/centerLon rather than lat/lon, so copying between the two
 * needs explicit field-by-field mapping.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

public class SimpleCityBean {
    private String grid_3;
    private String grid_8;
    private String bounds;
    private String pac_code;
    private long tile_number;
    private double tile_size;
    private double centerLat;
    private double centerLon;
    private double zoom;
    /**
     * city_pac and prov_pac are ints while pac_code is a String, and nothing here checks that the
     * city belongs to the province given.
     */
    private int city_pac;
    private String city_name;
    private int prov_pac;
    private String prov_name;
    /**
     * No status codes are defined in this class; the field holds 0 until setDownloadStatus is
     * called.
     */
    private int downloadStatus;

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

    public int getCity_pac() {
        return city_pac;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getProv_pac() {
        return prov_pac;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCity_pac(int city_pac) {
        this.city_pac = city_pac;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public void setProv_pac(int prov_pac) {
        this.prov_pac = prov_pac;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
