package com.galmevik.responseModel;

/**
 * Reply of a content upload (media, feedback): code 0 means saved.
 */
public class ResponseMedia {

    private int code;

    public int getCode() {
        return code;
    }
}
