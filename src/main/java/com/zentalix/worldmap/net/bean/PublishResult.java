/*
 * Maps the answer to creating a post: a status code, a message, and the new post's id, image
 * string and coordinates. Both the answer and its content are Serializable, so the whole object
 * can be written and read back as one unit.
 */
package com.zentalix.worldmap.net.bean;

import java.io.Serializable;

/**
 * Answer of release/addRelease: the new post (code 200; 130 = text refused).
 */
public class PublishResult implements Serializable {

    /**
     * Fixed version id, so a serialized answer still reads back after fields are added, as long as
     * existing field types stay compatible.
     */
    private static final long serialVersionUID = 1L;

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
        return "PublishResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    /**
     * Must be Serializable too. Writing the outer answer also writes this field, and a
     * non-serializable value there would throw NotSerializableException.
     */
    public static class ContentBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private int id;
        private String images;
        /**
         * Coordinates as primitive doubles. If the answer does not set them, they stay 0.0.
         */
        private double lat;
        private double lon;

        public int getId() {
            return id;
        }

        public String getImages() {
            return images;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", images=" + images +
                ", lat=" + lat +
                ", lon=" + lon +
                '}';
        }
    }
}
