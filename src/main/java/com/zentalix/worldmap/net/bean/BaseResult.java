package com.zentalix.worldmap.net.bean;

/**
 * Plain server answer: a code (200 = done, 131 = image refused) and a message.
 */
public class BaseResult {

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
        return "BaseResult{" +
            "code=" + code +
            ", message=" + message +
            '}';
    }
}
