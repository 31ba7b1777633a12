/*
 * Has the same fields as ULoginResp (status, message, token and profile) in a class of its own.
 * Because the profile type is shared, code that reads a profile works with the answer of either
 * login.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of the SMS-code login: token and the user's profile (the profile bean of ULoginResp).
 */
public class ULoginPhoneResp {

    private String status;
    private String message;
    private String token;
    private ULoginResp.DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getToken() {
        return token;
    }

    public ULoginResp.DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ULoginPhoneResp{" +
            "status=" + status +
            ", message=" + message +
            ", token=" + token +
            ", data=" + data +
            '}';
    }
}
