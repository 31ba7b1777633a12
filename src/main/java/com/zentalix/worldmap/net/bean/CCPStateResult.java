/*
 * Carries the server's state for one item: a code, a message, and a content object with the
 * comment, praise and collect counts and the user's two flags. For collect and praise, the content
 * also holds the user's own record. The nested records expose only their ids, and toString nests
 * every part for logging.
 */
package com.zentalix.worldmap.net.bean;

/**
 * Comment, collect and praise state of one item for the user (common/getCCPState).
 */
public class CCPStateResult {

    private int code;
    private String message;
    /**
     * Null whenever the answer had no content, so callers check it before reading counts or flags.
     */
    private ContentBean content;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentBean getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "CCPStateResult{" +
            "code=" + code +
            ", message=" + message +
            ", content=" + content +
            '}';
    }

    public static class ContentBean {

        private int commentNum;
        private int praiseNum;
        private int collecNum;
        /**
         * Read through isIsCollect, a getter named after the field.
         */
        private boolean isCollect;
        private boolean isPraise;
        /**
         * Read beside isCollect: the flag says whether the user collected the item, and this
         * object holds that record's id.
         */
        private CollectBean collect;
        private PraiseBean praise;

        public int getCommentNum() {
            return commentNum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public int getCollecNum() {
            return collecNum;
        }

        public boolean isIsCollect() {
            return isCollect;
        }

        public boolean isIsPraise() {
            return isPraise;
        }

        public CollectBean getCollect() {
            return collect;
        }

        public PraiseBean getPraise() {
            return praise;
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                "commentNum=" + commentNum +
                ", praiseNum=" + praiseNum +
                ", collecNum=" + collecNum +
                ", isCollect=" + isCollect +
                ", isPraise=" + isPraise +
                ", collect=" + collect +
                ", praise=" + praise +
                '}';
        }

        /**
         * The user's collect record (its id deletes it).
         */
        public static class CollectBean {

            /**
             * Id of the user's collect record on the server.
             */
            private int id;

            public int getId() {
                return id;
            }

            @Override
            public String toString() {
                return "CollectBean{" +
                    "id=" + id +
                    '}';
            }
        }

        /**
         * The user's praise record (its id deletes it).
         */
        public static class PraiseBean {

            /**
             * Id of the user's praise record on the server.
             */
            private int id;

            public int getId() {
                return id;
            }

            @Override
            public String toString() {
                return "PraiseBean{" +
                    "id=" + id +
                    '}';
            }
        }
    }
}
