/*
 * Bundles an integer code with a nested ContentBean holding comment, collect and praise counts and
 * flags, plus a CollectAndPraiseBean for each of collect and praise. Values are only stored and
 * read back, and nothing here keeps a count in step with its flag or object.
 */
package com.zentalix.worldmap.act.home.explore.bean;

public class CCPStateBean {

    private int code;
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "CCPStateBean{" +
                "code=" + code +
                ", content=" + content +
                '}';
    }

    /**
     * Static nested, so it can be built as new CCPStateBean.ContentBean() without an outer
     * instance.
     */
    public static class ContentBean {

        private int commentNum;
        /**
         * This boolean and the collect object below share the setter name setCollect and differ
         * only by argument type; setCollect(null) resolves to the object overload, since null
         * cannot be a boolean.
         */
        private boolean isCollect;
        private int praiseNum;
        /**
         * Same pairing as isCollect: setPraise(boolean) writes this flag and
         * setPraise(CollectAndPraiseBean) writes the praise field.
         */
        private boolean isPraise;
        private CollectAndPraiseBean collect;
        private CollectAndPraiseBean praise;
        private int collecNum;

        public int getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public CollectAndPraiseBean getCollect() {
            return collect;
        }

        public void setCollect(CollectAndPraiseBean collect) {
            this.collect = collect;
        }

        public CollectAndPraiseBean getPraise() {
            return praise;
        }

        public void setPraise(CollectAndPraiseBean praise) {
            this.praise = praise;
        }

        public int getCollecNum() {
            return collecNum;
        }

        public void setCollecNum(int collecNum) {
            this.collecNum = collecNum;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                    "commentNum=" + commentNum +
                    ", isCollect=" + isCollect +
                    ", praiseNum=" + praiseNum +
                    ", isPraise=" + isPraise +
                    ", collect=" + collect +
                    ", praise=" + praise +
                    ", collecNum=" + collecNum +
                    '}';
        }
    }
}
