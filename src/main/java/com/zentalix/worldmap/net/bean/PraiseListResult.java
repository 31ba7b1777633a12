/*
 * Maps one page of the user's liked, collected or graffiti items: a status code, a message and the
 * rows under content. Each row carries the item's text, image, author, place, the id of its theme
 * map, three counters and two state flags. The counters and the two flags are the only row fields
 * with setters, so a caller can change them on a row it holds. Every other field keeps the value
 * read from the answer.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * One page of the user's likes, collections or graffiti.
 */
public class PraiseListResult {

    private int code;
    private String message;
    /**
     * Rows of this page sit under the key content, not data as in the theme-map answers.
     */
    private List<ContentBean> content;

    public int getCode() {
        return code;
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
        /**
         * Kept as a raw string; nothing in this class parses it.
         */
        private String geojson;
        private int worldmapid;
        private int praisetype;
        private int collecttype;
        /**
         * Counters with setters, so a held row can be updated in place. For example, praisenum 5
         * becomes 6 after setPraisenum(6), and toString then shows 6.
         */
        private int praisenum;
        private int collectnum;
        private int commentnum;
        /**
         * Per-row flags that, unlike most fields, can be flipped through their setters.
         */
        private boolean praiseState;
        private boolean collectState;
        /**
         * Read back through isIsshare, a getter whose name follows the field name as it stands.
         */
        private boolean isshare;
        /**
         * The three dates stay as the answer's text; no parsing or formatting happens in this
         * class.
         */
        private String createdate;
        private String releasedate;
        private String updatedate;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImage() {
            return image;
        }

        public String getUserphoto() {
            return userphoto;
        }

        public String getUsername() {
            return username;
        }

        public String getAddress() {
            return address;
        }

        public String getThirdid() {
            return thirdid;
        }

        public String getGeojson() {
            return geojson;
        }

        public int getWorldmapid() {
            return worldmapid;
        }

        public int getPraisetype() {
            return praisetype;
        }

        public int getCollecttype() {
            return collecttype;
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

        public String getCreatedate() {
            return createdate;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public String getUpdatedate() {
            return updatedate;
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
