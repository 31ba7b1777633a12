/*
 * Maps the avatar upload answer of the user service: a text status, a message and a data object
 * whose one field is show_url. As in the other user-service answers, the status is a string rather
 * than an int code.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of the avatar upload: the picture's address.
 */
public class UAvatarResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UAvatarResp{" +
            "status=" + status +
            ", message=" + message +
            ", data=" + data +
            '}';
    }

    public static class DataBean {

        /**
         * Address to show the picture from. The profile bean names its picture field avatar_url
         * instead.
         */
        private String show_url;

        public String getShow_url() {
            return show_url;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "show_url=" + show_url +
                '}';
        }
    }
}
