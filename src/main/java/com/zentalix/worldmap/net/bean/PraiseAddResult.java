/*
 * Maps the answer to adding a like. It has only a status code and a message, with no content, so
 * the outcome is known from the code alone.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of praise/addPraise.
 */
public class PraiseAddResult {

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
        return "PraiseAddResult{" +
            "code=" + code +
            ", message=" + message +
            '}';
    }
}
