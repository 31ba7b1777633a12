/*
 * Maps the recommendation answer as a status code, a message and a list of map ids read as
 * integers. ThemeRecommentResult reads the same path but keeps the ids as strings.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Answer of api/v1/recommend/top: ids of recommended maps.
 */
public class HotListResult {

    private int code;
    private String message;
    private List<Integer> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Integer> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HotListResult{" +
            "code=" + code +
            ", message=" + message +
            ", data=" + data +
            '}';
    }
}
