/*
 * Holds one page of comments with a status code and a message. ThemeMapCommDialog treats code 200
 * as success, and any other code or a null answer as a failure that ends paging.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * One page of comments (comment/getCommentByUser, comment/getCommentByThirdId).
 */
public class CommentListResult {

    private int code;
    private String message;
    /**
     * Null or empty tells the comment dialog there are no further pages.
     */
    private List<CommContentBean> content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommContentBean> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CommentListResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }
}
