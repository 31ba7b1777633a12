package com.zalvatro.onlinesearch;

/**
 * Reply of GET /v1.0/address/near/: the text of the region around a point.
 */
public class NearRegionObject {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String region;

        public String getRegion() {
            return region;
        }
    }
}
