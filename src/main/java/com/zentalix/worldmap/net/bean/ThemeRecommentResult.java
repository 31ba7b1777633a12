/*
 * Maps a recommendation answer whose ids are strings. HotListResult reads ids from the same path
 * as integers, so the two classes cannot be swapped for one another.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * Answer of api/v1/recommend/top: ids of maps related to one map.
 */
public class ThemeRecommentResult {

    private int code;
    private String message;
    private List<String> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ThemeRecommentResult{" +
            "code=" + code +
            ", message=" + message +
            ", data=" + data +
            '}';
    }
}
