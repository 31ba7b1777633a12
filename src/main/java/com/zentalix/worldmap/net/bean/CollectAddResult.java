/*
 * Holds the server's reply to adding a collect: a status code and a message, which callers can
 * overwrite, with toString printing both.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of collect/addCollect.
 */
public class CollectAddResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CollectAddResult{" +
            "code=" + code +
            ", message=" + message +
            '}';
    }
}
