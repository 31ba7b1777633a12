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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

    public static class DataBean {

        private int id;
        private String tag_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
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
