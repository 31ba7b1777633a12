/*
 * Holds the recommended list response, with code, total and a list of HomeListInfoResult.DataBean,
 * and makes it Parcelable so Android can pass it between components; writeToParcel and the Parcel
 * constructor, reached through CREATOR, must handle code, total and data in the same order.
 */
package com.zentalix.worldmap.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页推荐的列表页面展示数据
 */
public class HomeRecommendResult implements Parcelable {

    /**
     * message : 数据请求成功
     * code : 0
     * total : 4
     */

    private String message;
    private int code;
    private int total;
    private List<HomeListInfoResult.DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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

    public List<HomeListInfoResult.DataBean> getData() {
        return data;
    }

    public void setData(List<HomeListInfoResult.DataBean> data) {
        this.data = data;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.total);
        // Each element goes through Parcel.writeValue, so it must be a type Parcel can write, such
        // as a Parcelable, or writing throws.
        dest.writeList(this.data);
    }

    public HomeRecommendResult() {
    }

    protected HomeRecommendResult(Parcel in) {
        this.code = in.readInt();
        this.total = in.readInt();
        // readList adds into an existing list, so one is created first; a null data written above
        // comes back as an empty list.
        this.data = new ArrayList<HomeListInfoResult.DataBean>();
        in.readList(this.data, HomeListInfoResult.DataBean.class.getClassLoader());
    }

    public static final Creator<HomeRecommendResult> CREATOR = new Creator<HomeRecommendResult>() {
        @Override
        public HomeRecommendResult createFromParcel(Parcel source) {
            return new HomeRecommendResult(source);
        }

        @Override
        public HomeRecommendResult[] newArray(int size) {
            return new HomeRecommendResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
