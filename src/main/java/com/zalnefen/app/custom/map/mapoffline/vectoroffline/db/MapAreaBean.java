/*
 * Plain mutable record with one field per column of the city_grid table in OfflineCityDBHelper,
 * under the same names and in the same order, plus getters, setters and a readable toString. It
 * carries four name/pac levels, a pac_code, bounds, two grid strings, a center point with zoom, a
 * download status and tile totals. Not all column types match the Java types: lat, lon,
 * tile_number and tile_size are TEXT columns, and zoom is an INTEGER column held here as a double.
 * Code that copies between a row and this bean has to convert those fields.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

public class MapAreaBean {
    /**
     * Matches the id column, which city_grid declares as a plain INTEGER with no primary key or
     * unique constraint, so the table does not reject a repeated id.
     */
    private int id;
    /**
     * The name_n and pac_n pairs run from level 1 to level 4. Each pac_n is an int, while pac_code
     * below is a String.
     */
    private String name_1;
    private int pac_1;
    private String name_2;
    private int pac_2;
    private String name_3;
    private int pac_3;
    private String name_4;
    private int pac_4;
    private String pac_code;
    private String bounds;
    private String grid_3;
    private String grid_8;
    private double lat;
    private double lon;
    private double zoom;
    /**
     * No status codes are defined in this class; a new bean holds 0 until setDownloadStatus is
     * called.
     */
    private int downloadStatus;
    private int tile_number;
    private double tile_size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName_1() {
        return name_1;
    }

    public void setName_1(String name_1) {
        this.name_1 = name_1;
    }

    public int getPac_1() {
        return pac_1;
    }

    public void setPac_1(int pac_1) {
        this.pac_1 = pac_1;
    }

    public String getName_2() {
        return name_2;
    }

    public void setName_2(String name_2) {
        this.name_2 = name_2;
    }

    public int getPac_2() {
        return pac_2;
    }

    public void setPac_2(int pac_2) {
        this.pac_2 = pac_2;
    }

    public String getName_3() {
        return name_3;
    }

    public void setName_3(String name_3) {
        this.name_3 = name_3;
    }

    public int getPac_3() {
        return pac_3;
    }

    public void setPac_3(int pac_3) {
        this.pac_3 = pac_3;
    }

    public String getName_4() {
        return name_4;
    }

    public void setName_4(String name_4) {
        this.name_4 = name_4;
    }

    public int getPac_4() {
        return pac_4;
    }

    public void setPac_4(int pac_4) {
        this.pac_4 = pac_4;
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

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getTile_number() {
        return tile_number;
    }

    public void setTile_number(int tile_number) {
        this.tile_number = tile_number;
    }

    public double getTile_size() {
        return tile_size;
    }

    public void setTile_size(double tile_size) {
        this.tile_size = tile_size;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and print as null when unset; numeric fields
        // print unquoted with their Java defaults.
        return "MapAreaBean{" +
                "id=" + id +
                ", name_1='" + name_1 + '\'' +
                ", pac_1=" + pac_1 +
                ", name_2='" + name_2 + '\'' +
                ", pac_2=" + pac_2 +
                ", name_3='" + name_3 + '\'' +
                ", pac_3=" + pac_3 +
                ", name_4='" + name_4 + '\'' +
                ", pac_4=" + pac_4 +
                ", pac_code='" + pac_code + '\'' +
                ", bounds='" + bounds + '\'' +
                ", grid_3='" + grid_3 + '\'' +
                ", grid_8='" + grid_8 + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", zoom=" + zoom +
                ", downloadStatus=" + downloadStatus +
                ", tile_number=" + tile_number +
                ", tile_size=" + tile_size +
                '}';
    }
}
