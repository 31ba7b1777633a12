/*
 * Holds an integer code and a CollectAndPraiseBean content, the same shape as PraiseResult; both
 * fields stay 0 and null until set, and toString then prints content=null.
 */
package com.zentalix.worldmap.act.home.explore.bean;

public class CollectResult {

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
        return "CollectResult{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }
}
