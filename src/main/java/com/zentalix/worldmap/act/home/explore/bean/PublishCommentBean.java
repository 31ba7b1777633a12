/*
 * Holds an integer code and a CommContentBean content from the net bean package; it only stores
 * values, and toString relies on the content's own toString.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import com.zentalix.worldmap.net.bean.CommContentBean;

public class PublishCommentBean {

    private int code;
    private CommContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CommContentBean getContent() {
        return content;
    }

    public void setContent(CommContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PublishCommentBean{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}
