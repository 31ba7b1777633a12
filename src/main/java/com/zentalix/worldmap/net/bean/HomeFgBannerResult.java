/*
 * Holds one banner list response: message, code and total at the top and a data list in which each
 * DataBean has an id, two HTML strings and a RecordBean of content fields. There is no logic
 * beyond plain accessors; each getter returns the stored reference as it is, so changing the list
 * from getData changes this object, and unset fields stay null or 0.
 */
package com.zentalix.worldmap.net.bean;

import java.util.List;

public class HomeFgBannerResult {

    /**
     * message : 数据请求成功
     * code : 0
     * total : 7
     */

    private String message;
    /**
     * Kept separately from data; nothing here ties it to the list size, so the sample total of 7
     * need not match getData().size().
     */
    private int total;
    /**
     * The sample pairs 0 with a success message; no code in this class interprets the value.
     */
    private int code;

    /**
     * Null until set, so callers must check before iterating.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list itself, not a copy, so later edits to that list show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One banner entry; as a static nested class it can be created without an enclosing
     * HomeFgBannerResult.
     */
    public static class DataBean {

        /**
         * Null when no record was set; getRecord does not create one.
         */
        private RecordBean record;
        /**
         * An unset id reads as 0, the same as a real id of 0.
         */
        private int id;
        /**
         * Both *_html fields are kept as raw strings; nothing here parses or escapes them.
         */
        private String prompt_html;
        private String list_html;

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrompt_html() {
            return prompt_html;
        }

        public void setPrompt_html(String prompt_html) {
            this.prompt_html = prompt_html;
        }

        public String getList_html() {
            return list_html;
        }

        public void setList_html(String list_html) {
            this.list_html = list_html;
        }

        /**
         * Flat record of content fields; pairs such as picture and picture_en, url and url_en,
         * gcms_title and title_en sit side by side and nothing here picks one, so callers choose
         * the variant.
         */
        public static class RecordBean {
            /**
             * The four *_time fields are long, so values past 2,147,483,647 fit, while counters
             * and flags use int.
             */
            private long gcms_audit_time;
            private long gcms_create_time;
            private String gcms_auditor_name;
            /**
             * int here but long in HomeRecordBean, so a value copied from there must fit in 32
             * bits or a cast drops its high bits.
             */
            private int gcms_toptime;
            private String gcms_auditor;
            /**
             * A plain int count; nothing here increments it.
             */
            private int gcms_read_number;
            private String gcms_publisher;
            private String gcms_creator;
            private String gcms_comment;
            /**
             * Kept as a raw int; no level values are defined in this class.
             */
            private int gcms_secret_level;
            private long gcms_change_time;
            private long gcms_publish_time;
            /**
             * The picture and url fields are plain strings; nothing here checks that they form
             * valid addresses.
             */
            private String picture;
            private String picture_en;
            private String gcms_creator_name;
            /**
             * An int flag, not a boolean; unset it reads as 0.
             */
            private int gcms_istop;
            private String gcms_title;
            private String title_en;
            /**
             * Raw int; the meaning of each status value is not defined here.
             */
            private int gcms_status;
            /**
             * Separate from DataBean's id; nothing keeps the two equal.
             */
            private int gcms_id;
            private String gcms_publisher_name;
            private String url;
            private String url_en;

            public String getGcms_comment() {
                return gcms_comment;
            }

            public void setGcms_comment(String gcms_comment) {
                this.gcms_comment = gcms_comment;
            }

            public int getGcms_secret_level() {
                return gcms_secret_level;
            }

            public void setGcms_secret_level(int gcms_secret_level) {
                this.gcms_secret_level = gcms_secret_level;
            }

            public String getGcms_auditor_name() {
                return gcms_auditor_name;
            }

            public void setGcms_auditor_name(String gcms_auditor_name) {
                this.gcms_auditor_name = gcms_auditor_name;
            }

            public int getGcms_toptime() {
                return gcms_toptime;
            }

            public void setGcms_toptime(int gcms_toptime) {
                this.gcms_toptime = gcms_toptime;
            }

            public String getGcms_auditor() {
                return gcms_auditor;
            }

            public void setGcms_auditor(String gcms_auditor) {
                this.gcms_auditor = gcms_auditor;
            }

            public int getGcms_read_number() {
                return gcms_read_number;
            }

            public void setGcms_read_number(int gcms_read_number) {
                this.gcms_read_number = gcms_read_number;
            }

            public String getGcms_creator() {
                return gcms_creator;
            }

            public void setGcms_creator(String gcms_creator) {
                this.gcms_creator = gcms_creator;
            }

            public String getGcms_publisher() {
                return gcms_publisher;
            }

            public void setGcms_publisher(String gcms_publisher) {
                this.gcms_publisher = gcms_publisher;
            }

            public long getGcms_audit_time() {
                return gcms_audit_time;
            }

            public void setGcms_audit_time(long gcms_audit_time) {
                this.gcms_audit_time = gcms_audit_time;
            }

            public long getGcms_create_time() {
                return gcms_create_time;
            }

            public void setGcms_create_time(long gcms_create_time) {
                this.gcms_create_time = gcms_create_time;
            }

            public long getGcms_publish_time() {
                return gcms_publish_time;
            }

            public void setGcms_publish_time(long gcms_publish_time) {
                this.gcms_publish_time = gcms_publish_time;
            }

            public String getGcms_creator_name() {
                return gcms_creator_name;
            }

            public void setGcms_creator_name(String gcms_creator_name) {
                this.gcms_creator_name = gcms_creator_name;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public int getGcms_istop() {
                return gcms_istop;
            }

            public void setGcms_istop(int gcms_istop) {
                this.gcms_istop = gcms_istop;
            }

            public String getGcms_title() {
                return gcms_title;
            }

            public void setGcms_title(String gcms_title) {
                this.gcms_title = gcms_title;
            }

            public int getGcms_status() {
                return gcms_status;
            }

            public void setGcms_status(int gcms_status) {
                this.gcms_status = gcms_status;
            }

            public String getTitle_en() {
                return title_en;
            }

            public void setTitle_en(String title_en) {
                this.title_en = title_en;
            }

            public long getGcms_change_time() {
                return gcms_change_time;
            }

            public void setGcms_change_time(long gcms_change_time) {
                this.gcms_change_time = gcms_change_time;
            }

            public String getPicture_en() {
                return picture_en;
            }

            public void setPicture_en(String picture_en) {
                this.picture_en = picture_en;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl_en() {
                return url_en;
            }

            public void setUrl_en(String url_en) {
                this.url_en = url_en;
            }

            public int getGcms_id() {
                return gcms_id;
            }

            public void setGcms_id(int gcms_id) {
                this.gcms_id = gcms_id;
            }

            public String getGcms_publisher_name() {
                return gcms_publisher_name;
            }

            public void setGcms_publisher_name(String gcms_publisher_name) {
                this.gcms_publisher_name = gcms_publisher_name;
            }
        }
    }
}
