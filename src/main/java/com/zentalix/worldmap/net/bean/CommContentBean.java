package com.zentalix.worldmap.net.bean;

/**
 * One comment: on a theme map (commenttype 1) or on a post (commenttype 2).
 */
public class CommContentBean {

    private int id;
    private String comment;
    private int commenttype;
    private String thirdid;
    private String title;
    private String describe;
    private String image;
    private String username;
    private String userphoto;
    private String createdate;
    private String releasedate;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(int commenttype) {
        this.commenttype = commenttype;
    }

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
