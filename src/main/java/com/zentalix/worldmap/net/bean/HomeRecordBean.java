/*
 * Holds one content record, its gcms_* management fields, coordinates, text fields, a raw tag list
 * and a compare flag, and makes it Parcelable so Android can pass it between components.
 * writeToParcel writes all 37 fields in a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that sequence. A Parcel stores no field names, so
 * the two sequences are the only link between them: any field added, removed or moved must change
 * in both places at the same position.
 */
package com.zentalix.worldmap.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeRecordBean implements Parcelable {

    private int multiple_select_1;
    private int multiple_select_0;
    private String gcms_comment;
    /**
     * lon and lat are doubles and go through writeDouble and readDouble, so their full precision
     * survives parceling; unset they read as 0.0.
     */
    private double lon;
    private int gcms_secret_level;
    private String gcms_auditor_name;
    /**
     * long here, unlike the int gcms_toptime in HomeFgBannerResult, and parceled with writeLong to
     * keep all 64 bits.
     */
    private long gcms_toptime;
    private String modelname;
    private String gcms_auditor;
    private int gcms_read_number;
    private String guid;
    private String gcms_creator;
    private String gcms_publisher;
    /**
     * themetype and type are two separate int fields; nothing in this class interprets or relates
     * their values.
     */
    private int themetype;
    private long gcms_audit_time;
    private long gcms_create_time;
    private String third_data;
    private long gcms_publish_time;
    private String content2;
    private int type;
    private String gcms_creator_name;
    private String picture;
    /**
     * An int flag, not a boolean, parceled with writeInt.
     */
    private int gcms_istop;
    private String yuanshuju;
    private String gcms_title;
    private int gcms_status;
    private double lat;
    private String content1;
    private String legend;
    private String content3;
    private long gcms_change_time;
    private int duibi;
    /**
     * Unset it reads as 0, which cannot be told apart from a real id of 0.
     */
    private int gcms_id;
    private String gcms_publisher_name;
    private String miaoshu;
    /**
     * Raw List, so setTag accepts any element type; after unparceling it is an ArrayList whose
     * elements keep the types writeList wrote, since the String type argument is not checked at
     * run time.
     */
    private List tag;
    /**
     * The only boolean; it is parceled as one byte and, against its declaration order, is written
     * before tag.
     */
    private boolean isCompare;

    /**
     * Named isCompare and setCompare, following the JavaBeans pattern for a boolean property
     * called compare.
     */
    public boolean isCompare() {
        return isCompare;
    }

    public void setCompare(boolean compare) {
        isCompare = compare;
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

    public String getGcms_comment() {
        return gcms_comment;
    }

    public void setGcms_comment(String gcms_comment) {
        this.gcms_comment = gcms_comment;
    }

    public double getLon() {
        return lon;
    }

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

    public String getContent2() {
        return content2;
    }

    public void setContent2(String content2) {
        this.content2 = content2;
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

    public String getYuanshuju() {
        return yuanshuju;
    }

    public void setYuanshuju(String yuanshuju) {
        this.yuanshuju = yuanshuju;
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

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getContent1() {
        return content1;
    }

    public void setContent1(String content1) {
        this.content1 = content1;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getContent3() {
        return content3;
    }

    public void setContent3(String content3) {
        this.content3 = content3;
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

    public List getTag() {
        return tag;
    }

    /**
     * Stores the given list itself, not a copy, so later edits by the caller show here and are
     * parceled.
     */
    public void setTag(List tag) {
        this.tag = tag;
    }

    /**
     * The order here is the parcel format: it starts int, int, String, double for
     * multiple_select_1, multiple_select_0, gcms_comment and lon, and the constructor must read
     * int, int, String, double in that order; swapping two same-typed writes would silently swap
     * their values, while a type mismatch shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.multiple_select_1);
        dest.writeInt(this.multiple_select_0);
        // writeString and readString carry null through, so an unset String field is still null
        // after unparceling.
        dest.writeString(this.gcms_comment);
        dest.writeDouble(this.lon);
        dest.writeInt(this.gcms_secret_level);
        dest.writeString(this.gcms_auditor_name);
        dest.writeLong(this.gcms_toptime);
        dest.writeString(this.modelname);
        dest.writeString(this.gcms_auditor);
        dest.writeInt(this.gcms_read_number);
        dest.writeString(this.guid);
        dest.writeString(this.gcms_creator);
        dest.writeString(this.gcms_publisher);
        dest.writeInt(this.themetype);
        dest.writeLong(this.gcms_audit_time);
        dest.writeLong(this.gcms_create_time);
        dest.writeString(this.third_data);
        dest.writeLong(this.gcms_publish_time);
        // content1, content2 and content3 go out in the order 2, 1, 3 with other fields between,
        // following declaration order rather than their numbers.
        dest.writeString(this.content2);
        dest.writeInt(this.type);
        dest.writeString(this.gcms_creator_name);
        dest.writeString(this.picture);
        dest.writeInt(this.gcms_istop);
        dest.writeString(this.yuanshuju);
        dest.writeString(this.gcms_title);
        dest.writeInt(this.gcms_status);
        dest.writeDouble(this.lat);
        dest.writeString(this.content1);
        dest.writeString(this.legend);
        dest.writeString(this.content3);
        dest.writeLong(this.gcms_change_time);
        dest.writeInt(this.duibi);
        dest.writeInt(this.gcms_id);
        dest.writeString(this.gcms_publisher_name);
        dest.writeString(this.miaoshu);
        // true is written as 1 and false as 0.
        dest.writeByte(this.isCompare ? (byte) 1: (byte)0 );
        // Written last so the readList that runs last in the constructor finds it at the end; each
        // element goes through Parcel.writeValue and must be a type it can write, such as String.
        dest.writeList(this.tag);
    }

    /**
     * Leaves Strings and tag null and numbers at 0, as when a record is built field by field
     * through setters.
     */
    public HomeRecordBean() {
    }

    /**
     * Reads each value in writeToParcel's order; being protected, it is reached from outside this
     * package and class hierarchy only through CREATOR.
     */
    protected HomeRecordBean(Parcel in) {
        this.multiple_select_1 = in.readInt();
        this.multiple_select_0 = in.readInt();
        this.gcms_comment = in.readString();
        this.lon = in.readDouble();
        this.gcms_secret_level = in.readInt();
        this.gcms_auditor_name = in.readString();
        // readLong matches the writeLong used for gcms_toptime; reading it as an int would consume
        // only half its bytes and shift every later value.
        this.gcms_toptime = in.readLong();
        this.modelname = in.readString();
        this.gcms_auditor = in.readString();
        this.gcms_read_number = in.readInt();
        this.guid = in.readString();
        this.gcms_creator = in.readString();
        this.gcms_publisher = in.readString();
        this.themetype = in.readInt();
        this.gcms_audit_time = in.readLong();
        this.gcms_create_time = in.readLong();
        this.third_data = in.readString();
        this.gcms_publish_time = in.readLong();
        this.content2 = in.readString();
        this.type = in.readInt();
        this.gcms_creator_name = in.readString();
        this.picture = in.readString();
        this.gcms_istop = in.readInt();
        this.yuanshuju = in.readString();
        this.gcms_title = in.readString();
        this.gcms_status = in.readInt();
        this.lat = in.readDouble();
        this.content1 = in.readString();
        this.legend = in.readString();
        this.content3 = in.readString();
        this.gcms_change_time = in.readLong();
        this.duibi = in.readInt();
        this.gcms_id = in.readInt();
        this.gcms_publisher_name = in.readString();
        this.miaoshu = in.readString();
        // Any nonzero byte counts as true, which covers the 1 written for true.
        this.isCompare = in.readByte() != 0;
        // readList fills an existing list, so the target must not be null
        this.tag = new ArrayList<String>();
        // The class loader resolves Parcelable elements; String elements are read without it.
        in.readList(this.tag, List.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<HomeRecordBean> CREATOR = new Creator<HomeRecordBean>() {
        @Override
        public HomeRecordBean createFromParcel(Parcel source) {
            return new HomeRecordBean(source);
        }

        @Override
        public HomeRecordBean[] newArray(int size) {
            // Returns an array of the requested size whose slots start null.
            return new HomeRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
