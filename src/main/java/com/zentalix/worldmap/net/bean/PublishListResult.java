/*
 * Maps one page of the user's own posts: a status code, a message and the rows under content. Each
 * row carries the post's title, summary, body, images, address, tags and date as strings, plus
 * three counters and two flags. The counters and the flags have setters, so a caller can update a
 * row it holds without reloading the page. The remaining fields keep the values read from the
 * answer.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

/**
 * One page of the user's own posts (release/getReleaseByUserId).
 */
public class PublishListResult {

    private int code;
    private String message;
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
        return "PublishListResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    public static class ContentBean {

        private int id;
        private String title;
        private String describe;
        /**
         * Body text of the post. The field is named contents; describe and title hold the other
         * two texts.
         */
        private String contents;
        /**
         * Images and tags are each a single string, not a list. Any splitting happens outside this
         * class.
         */
        private String images;
        private String address;
        private String tags;
        private String createdate;
        /**
         * Counters as ints. A field the answer leaves out stays 0, and the setters let a held row
         * be changed, for example commentnum 2 to 3.
         */
        private int praisenum;
        private int commentnum;
        private int collectnum;
        /**
         * The user's flags on this post. They come from the answer or from setIspraise and
         * setIscollect.
         */
        private boolean ispraise;
        private boolean iscollect;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getContents() {
            return contents;
        }

        public String getImages() {
            return images;
        }

        public String getAddress() {
            return address;
        }

        public String getTags() {
            return tags;
        }

        public String getCreatedate() {
            return createdate;
        }

        public int getPraisenum() {
            return praisenum;
        }

        public void setPraisenum(int praisenum) {
            this.praisenum = praisenum;
        }

        public int getCommentnum() {
            return commentnum;
        }

        public void setCommentnum(int commentnum) {
            this.commentnum = commentnum;
        }

        public int getCollectnum() {
            return collectnum;
        }

        public void setCollectnum(int collectnum) {
            this.collectnum = collectnum;
        }

        public void setIspraise(boolean ispraise) {
            this.ispraise = ispraise;
        }

        public void setIscollect(boolean iscollect) {
            this.iscollect = iscollect;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "id=" + id +
                ", title=" + title +
                ", describe=" + describe +
                ", contents=" + contents +
                ", images=" + images +
                ", address=" + address +
                ", tags=" + tags +
                ", createdate=" + createdate +
                ", praisenum=" + praisenum +
                ", commentnum=" + commentnum +
                ", collectnum=" + collectnum +
                ", ispraise=" + ispraise +
                ", iscollect=" + iscollect +
                '}';
        }
    }
}
