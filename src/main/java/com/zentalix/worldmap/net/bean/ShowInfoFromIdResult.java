/*
 * Wraps a single theme map in the same DataBean type that the list page uses. A map read here and
 * a row from the list therefore share one shape, including its id, its record and its Parcel
 * support.
 */
package com.zentalix.worldmap.net.bean;

/**
 * One theme map by id (show/{modelname}/{gcms_id}).
 */
public class ShowInfoFromIdResult {

    private int code;
    private String message;
    private HomeListInfoResult.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public HomeListInfoResult.DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ShowInfoFromIdResult{" +
            "code=" + code +
            ", message=" + message +
            ", data=" + data +
            '}';
    }
}
