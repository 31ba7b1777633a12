/*
 * A status code and a message sit beside a content object that holds only two integer ids. Neither
 * id has a setter, so both stay as read from the answer.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of graffiti/shareGraffiti: the shared drawing's id and its map.
 */
public class ShareGraffitiResult {

    private int code;
    private String message;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ShareGraffitiResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    public static class ContentBean {

        private int id;
        /**
         * An int, so an answer that leaves it out gives 0 rather than null. PraiseListResult
         * instead uses -1 for "no theme map".
         */
        private int worldmapid;

        public int getId() {
            return id;
        }

        public int getWorldmapid() {
            return worldmapid;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", worldmapid=" + worldmapid +
                '}';
        }
    }
}
