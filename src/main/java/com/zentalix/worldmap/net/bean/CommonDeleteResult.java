/*
 * Holds the reply to deleting a praise, collect or comment: a status code and a message, which
 * callers can overwrite, with toString printing both for logs.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of praise/collect/comment deletion.
 */
public class CommonDeleteResult {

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
        return "CommonDeleteResult{" +
            "code=" + code +
            ", message=" + message +
            '}';
    }
}
