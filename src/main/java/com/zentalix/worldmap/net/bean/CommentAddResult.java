/*
 * Holds the reply to posting a comment: a status code and a message. ThemeMapCommDialog takes it
 * as an EventBus event and reloads its list without reading either field.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Answer of comment/addComment.
 */
public class CommentAddResult {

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
        return "CommentAddResult{" +
            "code=" + code +
            ", message=" + message +
            '}';
    }
}
