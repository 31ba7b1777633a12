/*
 * Models a paged list of map descriptions, with total, page and pagesize beside map_list. Each
 * MapListBean holds a centre coordinate, zoom bounds, counters, thumbnail strings and two string
 * lists. Data only goes in through setters and comes out unchanged through getters, and nothing is
 * computed between them.
 */
package com.galmevik.responseModel;

import java.util.List;

/**
 * page, pagesize and total are stored as given. Nothing derives a page count or checks map_list
 * against pagesize: with total 45 and pagesize 20, a caller must compute (45 + 20 - 1) / 20 = 3
 * pages itself.
 */
public class ResponseMapList {

    private int total;
    private int page;
    private int pagesize;
    /**
     * getMap_list returns the stored list reference rather than a copy, and it stays null until
     * setMap_list is called.
     */
    private List<MapListBean> map_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public List<MapListBean> getMap_list() {
        return map_list;
    }

    public void setMap_list(List<MapListBean> map_list) {
        this.map_list = map_list;
    }

    public static class MapListBean {

        /**
         * center_lat and center_lon are doubles with no range check, so a value outside -90..90 or
         * -180..180 is kept as given.
         */
        private double center_lat;
        private int data_version;
        private int view_total;
        private double center_lon;
        /**
         * min_zoom, initial_zoom and max_zoom are independent ints, and nothing keeps min_zoom <=
         * initial_zoom <= max_zoom.
         */
        private int max_zoom;
        /**
         * thumb_micro_id, thumb_min_id and thumb_max_id are held only as strings; nothing here
         * loads or resolves what they refer to.
         */
        private String thumb_micro_id;
        private int initial_zoom;
        private int data_type;
        private String thumb_max_id;
        private int min_zoom;
        private int map_type;
        private String name;
        /**
         * download_total and view_total are ints, so neither can go above 2,147,483,647, and unset
         * ones read 0.
         */
        private int download_total;
        private String guid;
        private int recommended;
        /**
         * desc_id_list and legend_id_list are null until set and are returned as the stored
         * references, so check for null before iterating.
         */
        private List<String> desc_id_list;
        private List<String> legend_id_list;
        private String thumb_min_id;

        public String getThumb_min_id() {
            return thumb_min_id;
        }

        public void setThumb_min_id(String thumb_min_id) {
            this.thumb_min_id = thumb_min_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getCenter_lat() {
            return center_lat;
        }

        public void setCenter_lat(double center_lat) {
            this.center_lat = center_lat;
        }

        public int getData_version() {
            return data_version;
        }

        public void setData_version(int data_version) {
            this.data_version = data_version;
        }

        public int getView_total() {
            return view_total;
        }

        public void setView_total(int view_total) {
            this.view_total = view_total;
        }

        public double getCenter_lon() {
            return center_lon;
        }

        public void setCenter_lon(double center_lon) {
            this.center_lon = center_lon;
        }

        public int getMax_zoom() {
            return max_zoom;
        }

        public void setMax_zoom(int max_zoom) {
            this.max_zoom = max_zoom;
        }

        public String getThumb_micro_id() {
            return thumb_micro_id;
        }

        public void setThumb_micro_id(String thumb_micro_id) {
            this.thumb_micro_id = thumb_micro_id;
        }

        public int getInitial_zoom() {
            return initial_zoom;
        }

        public void setInitial_zoom(int initial_zoom) {
            this.initial_zoom = initial_zoom;
        }

        public int getData_type() {
            return data_type;
        }

        public void setData_type(int data_type) {
            this.data_type = data_type;
        }

        public String getThumb_max_id() {
            return thumb_max_id;
        }

        public void setThumb_max_id(String thumb_max_id) {
            this.thumb_max_id = thumb_max_id;
        }

        public int getMin_zoom() {
            return min_zoom;
        }

        public void setMin_zoom(int min_zoom) {
            this.min_zoom = min_zoom;
        }

        public int getMap_type() {
            return map_type;
        }

        public void setMap_type(int map_type) {
            this.map_type = map_type;
        }

        public int getDownload_total() {
            return download_total;
        }

        public void setDownload_total(int download_total) {
            this.download_total = download_total;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public int getRecommended() {
            return recommended;
        }

        public void setRecommended(int recommended) {
            this.recommended = recommended;
        }

        public List<String> getDesc_id_list() {
            return desc_id_list;
        }

        public void setDesc_id_list(List<String> desc_id_list) {
            this.desc_id_list = desc_id_list;
        }

        public List<String> getLegend_id_list() {
            return legend_id_list;
        }

        public void setLegend_id_list(List<String> legend_id_list) {
            this.legend_id_list = legend_id_list;
        }
    }
}
