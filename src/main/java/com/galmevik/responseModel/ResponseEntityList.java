/*
 * Models a list response made of a status code, a total count and a list of entries. Each entry
 * carries a few strings and one nested record of gcms_-prefixed metadata, and the three levels are
 * nested static classes, so a record is reached as getData().get(i).getRecord(). Every accessor
 * reads or writes exactly one field, and the classes share no state.
 */
package com.galmevik.responseModel;

import java.util.List;

/**
 * code, total and data are stored independently, and total is never compared with data.size(), so
 * the two can differ.
 */
public class ResponseEntityList {

    private int code;
    private int total;
    /**
     * getData returns the stored list itself rather than a copy, so changes made through it show
     * in this object. It stays null until setData is called.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * DataBean is a static nested class, so it can be created without an enclosing
     * ResponseEntityList instance.
     */
    public static class DataBean {

        /**
         * prompt_html and list_html are kept as raw strings; no escaping, parsing or rendering
         * happens here.
         */
        private String prompt_html;
        /**
         * record stays null until setRecord is called, so a caller reading its gcms_ fields must
         * check it first.
         */
        private RecordBean record;
        private String list_html;
        private String table;
        private String model;
        /**
         * This id is separate from record's gcms_id, and nothing here keeps the two equal.
         */
        private int id;

        public String getPrompt_html() {
            return prompt_html;
        }

        public void setPrompt_html(String prompt_html) {
            this.prompt_html = prompt_html;
        }

        public RecordBean getRecord() {
            return record;
        }

        public void setRecord(RecordBean record) {
            this.record = record;
        }

        public String getList_html() {
            return list_html;
        }

        public void setList_html(String list_html) {
            this.list_html = list_html;
        }

        public String getTable() {
            return table;
        }

        public void setTable(String table) {
            this.table = table;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * RecordBean groups the gcms_ metadata. Its time fields are long and its flags and
         * counters are int, and each value is returned exactly as set.
         */
        public static class RecordBean {

            /**
             * gcms_secret_level, gcms_istop and gcms_status are plain ints with no range check, so
             * any int is accepted and an unset one reads 0.
             */
            private int gcms_secret_level;
            private String gcms_comment;
            private String gcms_publisher;
            private String gcms_title;
            /**
             * gcms_toptime and the other time fields get no unit or time-zone conversion here, and
             * an unset one reads 0, so a caller cannot tell 0 from "not set".
             */
            private long gcms_toptime;
            private long gcms_audit_time;
            private long gcms_create_time;
            /**
             * The person fields come in pairs (gcms_auditor with gcms_auditor_name, gcms_publisher
             * with gcms_publisher_name, gcms_creator with gcms_creator_name) whose halves are set
             * independently, so one half can be null while the other is filled.
             */
            private String gcms_auditor_name;
            private int gcms_id;
            private String gcms_auditor;
            private long gcms_publish_time;
            private String gcms_publisher_name;
            private int gcms_istop;
            private String gcms_creator;
            private int gcms_status;
            /**
             * gcms_read_number is an int, so it cannot hold a count above 2,147,483,647.
             */
            private int gcms_read_number;
            private String gcms_creator_name;
            private long gcms_change_time;

            public int getGcms_secret_level() {
                return gcms_secret_level;
            }

            public void setGcms_secret_level(int gcms_secret_level) {
                this.gcms_secret_level = gcms_secret_level;
            }

            public String getGcms_comment() {
                return gcms_comment;
            }

            public void setGcms_comment(String gcms_comment) {
                this.gcms_comment = gcms_comment;
            }

            public String getGcms_publisher() {
                return gcms_publisher;
            }

            public void setGcms_publisher(String gcms_publisher) {
                this.gcms_publisher = gcms_publisher;
            }

            public String getGcms_title() {
                return gcms_title;
            }

            public void setGcms_title(String gcms_title) {
                this.gcms_title = gcms_title;
            }

            public long getGcms_toptime() {
                return gcms_toptime;
            }

            public void setGcms_toptime(long gcms_toptime) {
                this.gcms_toptime = gcms_toptime;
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

            public String getGcms_auditor_name() {
                return gcms_auditor_name;
            }

            public void setGcms_auditor_name(String gcms_auditor_name) {
                this.gcms_auditor_name = gcms_auditor_name;
            }

            public int getGcms_id() {
                return gcms_id;
            }

            public void setGcms_id(int gcms_id) {
                this.gcms_id = gcms_id;
            }

            public String getGcms_auditor() {
                return gcms_auditor;
            }

            public void setGcms_auditor(String gcms_auditor) {
                this.gcms_auditor = gcms_auditor;
            }

            public long getGcms_publish_time() {
                return gcms_publish_time;
            }

            public void setGcms_publish_time(long gcms_publish_time) {
                this.gcms_publish_time = gcms_publish_time;
            }

            public String getGcms_publisher_name() {
                return gcms_publisher_name;
            }

            public void setGcms_publisher_name(String gcms_publisher_name) {
                this.gcms_publisher_name = gcms_publisher_name;
            }

            public int getGcms_istop() {
                return gcms_istop;
            }

            public void setGcms_istop(int gcms_istop) {
                this.gcms_istop = gcms_istop;
            }

            public String getGcms_creator() {
                return gcms_creator;
            }

            public void setGcms_creator(String gcms_creator) {
                this.gcms_creator = gcms_creator;
            }

            public int getGcms_status() {
                return gcms_status;
            }

            public void setGcms_status(int gcms_status) {
                this.gcms_status = gcms_status;
            }

            public int getGcms_read_number() {
                return gcms_read_number;
            }

            public void setGcms_read_number(int gcms_read_number) {
                this.gcms_read_number = gcms_read_number;
            }

            public String getGcms_creator_name() {
                return gcms_creator_name;
            }

            public void setGcms_creator_name(String gcms_creator_name) {
                this.gcms_creator_name = gcms_creator_name;
            }

            public long getGcms_change_time() {
                return gcms_change_time;
            }

            public void setGcms_change_time(long gcms_change_time) {
                this.gcms_change_time = gcms_change_time;
            }
        }
    }
}
