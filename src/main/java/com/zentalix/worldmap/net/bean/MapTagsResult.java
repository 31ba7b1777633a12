/*
 * Maps the tag answer as a status code, a message, a total and a list of tag rows. Each row holds
 * an id and a name, and only the name is exposed through a getter.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Tags of a map (tag/list).
 */
public class MapTagsResult {

    private int code;
    private String message;
    private int total;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MapTagsResult{" +
            "code=" + code +
            ", message=" + message +
            ", total=" + total +
            ", data=" + data +
            '}';
    }

    /**
     * One tag of the list, with its numeric id and its display name.
     */
    public static class DataBean {

        private int id;
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "id=" + id +
                ", tag_name=" + tag_name +
                '}';
        }
    }
}
