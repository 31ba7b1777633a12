/*
 * Holds the server's answer for a single post: a numeric status code and the post object itself,
 * with toString printing both for logs.
 */
package com.zentalix.worldmap.act.home.explore.bean;

/**
 * Answer of release/getReleaseById: one post.
 */
public class PublishInfoBean {

    private int code;
    private PublishBean content;

    public int getCode() {
        return code;
    }

    public PublishBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PublishInfoBean{" +
            "code=" + code +
            ", content=" + content +
            '}';
    }
}
