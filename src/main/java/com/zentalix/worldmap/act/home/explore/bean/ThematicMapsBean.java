/*
 * Holds a three-level tree: a top object with total, code and a list of DataBean, each DataBean
 * wrapping one RecordBean plus an id and two strings named prompt_html and list_html. Data goes in
 * through setters and comes out through getters; no method computes anything. RecordBean carries
 * one entry's detail: lat/lon doubles, gcms_ prefixed strings and ints, and long fields ending in
 * _time. Each toString embeds the next level's toString, so printing the top object prints the
 * whole tree.
 */
package com.zentalix.worldmap.act.home.explore.bean;

import java.util.List;

public class ThematicMapsBean {

    /**
     * Stored apart from data; nothing here ties it to data.size(), so total can be 20 while data
     * holds 10 entries or is null.
     */
    private int total;
    private int code;
    /**
     * Null until setData is called, so callers iterating getData() must handle null as well as an
     * empty list.
     */
    private List<DataBean> data;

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

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * in this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list are visible
     * here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Prints data through List.toString, which calls each DataBean.toString, which prints its
     * RecordBean, so one call renders the full tree and can be long.
     */
    @Override
    public String toString() {
        return "ThematicMapsBean{" +
                "total=" + total +
                ", code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so ThematicMapsBean.DataBean can be created on its own; each instance holds
     * at most one RecordBean.
     */
    public static class DataBean {

        /**
         * Null until set; toString then prints record=null instead of failing, since string
         * concatenation turns null into the text null.
         */
        private RecordBean record;
        /**
         * Separate from RecordBean's gcms_id; nothing here requires the two to match.
         */
        private int id;
        /**
         * Plain strings; this class does not parse, check or escape them.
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
         * Wraps the two string fields in single quotes, so an empty string shows as '' while a
         * null one shows as 'null', which looks the same as the four-letter text null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "record=" + record +
                    ", id=" + id +
                    ", prompt_html='" + prompt_html + '\'' +
                    ", list_html='" + list_html + '\'' +
                    '}';
        }

        /**
         * Deepest level of the tree; every field has only a getter and setter, so any rule on
         * their values lies with whoever fills them.
         */
        public static class RecordBean {

            /**
             * String fields here start as null and numeric fields as 0 until set.
             */
            private String gcms_comment;
            /**
             * lon and lat are doubles; an unset pair reads as 0.0, 0.0, which cannot be told apart
             * from a real point at those coordinates.
             */
            private double lon;
            private int gcms_secret_level;
            private String gcms_auditor_name;
            /**
             * This and the fields ending in _time are long, so they hold values past int's
             * 2147483647 limit; 10000000000 fits here but would overflow an int.
             */
            private long gcms_toptime;
            private String modelname;
            private String gcms_auditor;
            private int gcms_read_number;
            private String guid;
            private String gcms_creator;
            private String gcms_publisher;
            /**
             * themetype and type are two separate int fields; the class does not relate them.
             */
            private int themetype;
            private long gcms_audit_time;
            private long gcms_create_time;
            private String third_data;
            private long gcms_publish_time;
            private int type;
            private String gcms_creator_name;
            private String picture;
            /**
             * An int, not a boolean, so any int value is accepted; nothing limits it to 0 or 1.
             */
            private int gcms_istop;
            private String gcms_title;
            private int gcms_status;
            private double lat;
            private String legend;
            private long gcms_change_time;
            /**
             * Stored as an int like the multiple_select_ fields; the class gives none of them a
             * meaning or range.
             */
            private int duibi;
            /**
             * Declared among the other fields, but its accessors, with those of multiple_select_0,
             * come after getMiaoshu, and toString prints both first.
             */
            private int multiple_select_1;
            /**
             * A 0 here may mean unset or a real id of 0; the bean keeps no flag to tell them
             * apart.
             */
            private int gcms_id;
            private int multiple_select_0;
            private String gcms_publisher_name;
            private String miaoshu;

            public String getGcms_comment() {
                return gcms_comment;
            }

            public void setGcms_comment(String gcms_comment) {
                this.gcms_comment = gcms_comment;
            }

            public double getLon() {
                return lon;
            }

            /**
             * Accepts any double, including NaN or values outside -180 to 180; no range is
             * enforced.
             */
            public void setLon(double lon) {
                this.lon = lon;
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

            public long getGcms_toptime() {
                return gcms_toptime;
            }

            public void setGcms_toptime(long gcms_toptime) {
                this.gcms_toptime = gcms_toptime;
            }

            public String getModelname() {
                return modelname;
            }

            public void setModelname(String modelname) {
                this.modelname = modelname;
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

            /**
             * Stores the value as given; nothing here increments it or rejects negative numbers.
             */
            public void setGcms_read_number(int gcms_read_number) {
                this.gcms_read_number = gcms_read_number;
            }

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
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

            public int getThemetype() {
                return themetype;
            }

            public void setThemetype(int themetype) {
                this.themetype = themetype;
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

            public String getThird_data() {
                return third_data;
            }

            public void setThird_data(String third_data) {
                this.third_data = third_data;
            }

            public long getGcms_publish_time() {
                return gcms_publish_time;
            }

            public void setGcms_publish_time(long gcms_publish_time) {
                this.gcms_publish_time = gcms_publish_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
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

            public double getLat() {
                return lat;
            }

            /**
             * Like setLon, accepts any double with no -90 to 90 check.
             */
            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getLegend() {
                return legend;
            }

            public void setLegend(String legend) {
                this.legend = legend;
            }

            public long getGcms_change_time() {
                return gcms_change_time;
            }

            public void setGcms_change_time(long gcms_change_time) {
                this.gcms_change_time = gcms_change_time;
            }

            public int getDuibi() {
                return duibi;
            }

            public void setDuibi(int duibi) {
                this.duibi = duibi;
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

            public String getMiaoshu() {
                return miaoshu;
            }

            public void setMiaoshu(String miaoshu) {
                this.miaoshu = miaoshu;
            }

            public int getMultiple_select_1() {
                return multiple_select_1;
            }

            public void setMultiple_select_1(int multiple_select_1) {
                this.multiple_select_1 = multiple_select_1;
            }

            public int getMultiple_select_0() {
                return multiple_select_0;
            }

            public void setMultiple_select_0(int multiple_select_0) {
                this.multiple_select_0 = multiple_select_0;
            }

            /**
             * Prints multiple_select_1 and multiple_select_0 first, then the rest in declaration
             * order; strings appear in single quotes and numbers bare, so lon 0 prints as lon=0.0
             * and a null title as gcms_title='null'.
             */
            @Override
            public String toString() {
                return "RecordBean{" +
                        "multiple_select_1=" + multiple_select_1 +
                        ", multiple_select_0=" + multiple_select_0 +
                        ", gcms_comment='" + gcms_comment + '\'' +
                        ", lon=" + lon +
                        ", gcms_secret_level=" + gcms_secret_level +
                        ", gcms_auditor_name='" + gcms_auditor_name + '\'' +
                        ", gcms_toptime=" + gcms_toptime +
                        ", modelname='" + modelname + '\'' +
                        ", gcms_auditor='" + gcms_auditor + '\'' +
                        ", gcms_read_number=" + gcms_read_number +
                        ", guid='" + guid + '\'' +
                        ", gcms_creator='" + gcms_creator + '\'' +
                        ", gcms_publisher='" + gcms_publisher + '\'' +
                        ", themetype=" + themetype +
                        ", gcms_audit_time=" + gcms_audit_time +
                        ", gcms_create_time=" + gcms_create_time +
                        ", third_data='" + third_data + '\'' +
                        ", gcms_publish_time=" + gcms_publish_time +
                        ", type=" + type +
                        ", gcms_creator_name='" + gcms_creator_name + '\'' +
                        ", picture='" + picture + '\'' +
                        ", gcms_istop=" + gcms_istop +
                        ", gcms_title='" + gcms_title + '\'' +
                        ", gcms_status=" + gcms_status +
                        ", lat=" + lat +
                        ", legend='" + legend + '\'' +
                        ", gcms_change_time=" + gcms_change_time +
                        ", duibi=" + duibi +
                        ", gcms_id=" + gcms_id +
                        ", gcms_publisher_name='" + gcms_publisher_name + '\'' +
                        ", miaoshu='" + miaoshu + '\'' +
                        '}';
            }
        }
    }
}
