/*
 * Holds one comment as the server sends it. It carries the commented item's id, title, description
 * and image, the author's name and photo, and its dates and address as strings. Every field is
 * read-only through getters, and toString prints them all; CommentListResult carries a page of
 * these.
 */
package com.zentalix.worldmap.net.bean;

/**
 * One comment: on a theme map (commenttype 1) or on a post (commenttype 2).
 */
public class CommContentBean {

    private int id;
    private String comment;
    /**
     * 1 for a theme map and 2 for a post; ThemeMapCommDialog asks only for type 1.
     */
    private int commenttype;
    /**
     * Id of the commented theme map or post, kept as a string unlike the numeric comment id.
     */
    private String thirdid;
    private String title;
    private String describe;
    private String image;
    private String username;
    private String userphoto;
    /**
     * Kept as the server's text; nothing here parses it into a date.
     */
    private String createdate;
    private String releasedate;
    private String address;

    public int getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public int getCommenttype() {
        return commenttype;
    }

    public String getThirdid() {
        return thirdid;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "CommContentBean{" +
            "id=" + id +
            ", comment=" + comment +
            ", commenttype=" + commenttype +
            ", thirdid=" + thirdid +
            ", title=" + title +
            ", describe=" + describe +
            ", image=" + image +
            ", username=" + username +
            ", userphoto=" + userphoto +
            ", createdate=" + createdate +
            ", releasedate=" + releasedate +
            ", address=" + address +
            '}';
    }
}
