/*
 * Pairs an integer code with a CollectAndPraiseBean content, matching CollectResult field for
 * field; it only stores values, and an unset content prints as content=null.
 */
package com.zentalix.worldmap.act.home.explore.bean;

public class PraiseResult {

    private int code;
    private CollectAndPraiseBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public CollectAndPraiseBean getContent() {
        return content;
    }

    public void setContent(CollectAndPraiseBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PraiseResult{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}
