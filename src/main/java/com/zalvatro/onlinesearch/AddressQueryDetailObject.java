/*
 * Read-only shape of a points page. The outer object holds the status code, page count and total,
 * and each DataBean holds one point's cn, lat, lon, tid, tc and pac, which are the keys
 * POIObject.decodeJson reads, without alt. There are only getters, so a reader fills the fields
 * from outside.
 */
package com.zalvatro.onlinesearch;

import java.util.List;

/**
 * A GET /v1.0/address/ reply that holds points: one page of them, the page count and the total.
 */
public class AddressQueryDetailObject {
    private int code;
    private int num_pages;
    private int total;
    /**
     * Null when the reply has no data field, since nothing in this class sets it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getNum_pages() {
        return num_pages;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cn;
        private double lat;
        private double lon;
        private long tid;
        private long tc;
        private long pac;

        public String getCn() {
            return cn;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public long getTid() {
            return tid;
        }

        public long getTc() {
            return tc;
        }

        public long getPac() {
            return pac;
        }
    }
}
