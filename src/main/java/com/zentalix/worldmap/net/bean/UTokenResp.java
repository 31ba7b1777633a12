/*
 * Maps the token refresh answer: a text status and a message, with the token itself as a plain
 * string in data rather than inside an object.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of v1.0/user/jwt: the new token in data.
 */
public class UTokenResp {

    private String status;
    private String message;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UTokenResp{" +
            "status=" + status +
            ", message=" + message +
            ", data=" + data +
            '}';
    }
}
