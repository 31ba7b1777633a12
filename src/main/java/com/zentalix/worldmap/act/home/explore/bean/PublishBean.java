/*
 * Plain Serializable holder for one post. It has getters for every field, setters only for the
 * parts an edit or a count change touches, and a toString that lists every field. It does no
 * checking of the values it stores.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import java.io.Serializable;

/**
 * One post: text, photo, place, tag, author and counts.
 */
public class PublishBean implements Serializable {

    /**
     * A fixed UID keeps posts serialized earlier readable after compatible field changes; changing
     * it makes those posts fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * userid, username and userphoto have no setters, so code outside the class can only read the
     * author.
     */
    private int userid;
    private String username;
    private String userphoto;
    private String title;
    private String describe;
    private String contents;
    private String images;
    private String address;
    private String createdate;
    /**
     * tags has a setter and tagname does not, so changing tags here leaves tagname as it was.
     */
    private String tags;
    private String tagname;
    /**
     * Position in degrees, with no setters. If never filled, both stay 0.0, which is itself a
     * valid spot on the map.
     */
    private double lat;
    private double lon;
    /**
     * The counts start at 0, and each has a setter so it can be changed in place.
     */
    private int collectnum;
    private int commentnum;
    private int praisenum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTagname() {
        return tagname;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(int collectnum) {
        this.collectnum = collectnum;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public int getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    @Override
    public String toString() {
        // Prints every field, including the full contents text, so the output can be long.
        return "PublishBean{" +
            "id=" + id +
            ", userid=" + userid +
            ", username=" + username +
            ", userphoto=" + userphoto +
            ", title=" + title +
            ", describe=" + describe +
            ", contents=" + contents +
            ", images=" + images +
            ", address=" + address +
            ", createdate=" + createdate +
            ", tags=" + tags +
            ", tagname=" + tagname +
            ", lat=" + lat +
            ", lon=" + lon +
            ", collectnum=" + collectnum +
            ", commentnum=" + commentnum +
            ", praisenum=" + praisenum +
            '}';
    }
}
