/*
 * Holds only a status string and a message, the smallest user-service answer. ULoginResp adds a
 * token and a profile to the same two fields.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Plain answer of the user service: status "0" means done.
 */
public class UVerifyResp {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UVerifyResp{" +
            "status=" + status +
            ", message=" + message +
            '}';
    }
}
