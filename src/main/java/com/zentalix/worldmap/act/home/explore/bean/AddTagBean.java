/*
 * Holds an integer code and a content payload typed as TagBean.ContentBean, so an add-tag result
 * shares one content type with TagBean; it only stores and prints values.
 */
package com.zentalix.worldmap.act.home.explore.bean;

public class AddTagBean {

    private int code;
    private TagBean.ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public TagBean.ContentBean getContent() {
        return content;
    }

    public void setContent(TagBean.ContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AddTagBean{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}
