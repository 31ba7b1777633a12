package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * One page of the user's likes, collections or graffiti.
 */
public class PraiseListResult {

    private int code;
    private String message;
    private List<ContentBean> content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PraiseListResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    /**
     * One liked / collected item or graffiti; praisetype/collecttype -1 means not applicable,
     * worldmapid -1 means no theme map.
     */
    public static class ContentBean {

        private int id;
        private String title;
        private String content;
        private String describe;
        private String image;
        private String userphoto;
        private String username;
        private String address;
        private String thirdid;
        private String geojson;
        private int worldmapid;
        private int praisetype;
        private int collecttype;
        private int praisenum;
        private int collectnum;
        private int commentnum;
        private boolean praiseState;
        private boolean collectState;
        private boolean isshare;
        private String createdate;
        private String releasedate;
        private String updatedate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getUserphoto() {
            return userphoto;
        }

        public void setUserphoto(String userphoto) {
            this.userphoto = userphoto;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getThirdid() {
            return thirdid;
        }

        public void setThirdid(String thirdid) {
            this.thirdid = thirdid;
        }

        public String getGeojson() {
            return geojson;
        }

        public void setGeojson(String geojson) {
            this.geojson = geojson;
        }

        public int getWorldmapid() {
            return worldmapid;
        }

        public void setWorldmapid(int worldmapid) {
            this.worldmapid = worldmapid;
        }

        public int getPraisetype() {
            return praisetype;
        }

        public void setPraisetype(int praisetype) {
            this.praisetype = praisetype;
        }

        public int getCollecttype() {
            return collecttype;
        }

        public void setCollecttype(int collecttype) {
            this.collecttype = collecttype;
        }

        public int getPraisenum() {
            return praisenum;
        }

        public void setPraisenum(int praisenum) {
            this.praisenum = praisenum;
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

        public boolean isPraiseState() {
            return praiseState;
        }

        public void setPraiseState(boolean praiseState) {
            this.praiseState = praiseState;
        }

        public boolean isCollectState() {
            return collectState;
        }

        public void setCollectState(boolean collectState) {
            this.collectState = collectState;
        }

        public boolean isIsshare() {
            return isshare;
        }

        public void setIsshare(boolean isshare) {
            this.isshare = isshare;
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

        public String getUpdatedate() {
            return updatedate;
        }

        public void setUpdatedate(String updatedate) {
            this.updatedate = updatedate;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", title=" + title +
                ", content=" + content +
                ", describe=" + describe +
                ", image=" + image +
                ", userphoto=" + userphoto +
                ", username=" + username +
                ", address=" + address +
                ", thirdid=" + thirdid +
                ", geojson=" + geojson +
                ", worldmapid=" + worldmapid +
                ", praisetype=" + praisetype +
                ", collecttype=" + collecttype +
                ", praisenum=" + praisenum +
                ", collectnum=" + collectnum +
                ", commentnum=" + commentnum +
                ", praiseState=" + praiseState +
                ", collectState=" + collectState +
                ", isshare=" + isshare +
                ", createdate=" + createdate +
                ", releasedate=" + releasedate +
                ", updatedate=" + updatedate +
                '}';
        }
    }
}
