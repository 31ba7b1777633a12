/*
 * Holds an integer code and a list of PublishBean items.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object succeeds only if the list implementation and every PublishBean
 * element are serializable; otherwise it throws NotSerializableException.
 */
public class PublishInfosBean implements Serializable {

    private int code;
    private List<PublishBean> content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<PublishBean> getContent() {
        return content;
    }

    public void setContent(List<PublishBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PublishInfosBean{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}
