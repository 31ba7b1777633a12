/*
 * Immutable value for one recommended theme map: its numeric id, title and picture link are set
 * only through the constructor and read through getters, and toString prints all three.
 */
package com.zentalix.worldmap.act.home.explore.bean;

/**
 * A recommended theme map under a post: its id, title and picture.
 */
public class RecommendBean {

    private int gcms_id;
    private String image_title;
    private String image_url;

    /**
     * Keeps the three values exactly as passed; a null title or link is stored as is and prints as
     * "null" in toString.
     */
    public RecommendBean(int gcms_id, String image_title, String image_url) {
        this.gcms_id = gcms_id;
        this.image_title = image_title;
        this.image_url = image_url;
    }

    public int getGcms_id() {
        return gcms_id;
    }

    public String getImage_title() {
        return image_title;
    }

    public String getImage_url() {
        return image_url;
    }

    @Override
    public String toString() {
        return "RecommendBean{" +
            "gcms_id=" + gcms_id +
            ", image_title=" + image_title +
            ", image_url=" + image_url +
            '}';
    }
}
