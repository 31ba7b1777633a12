/*
 * Maps one page of the theme-map list answer: a status code, a message, a total count and the rows
 * of this page. Only the row type, DataBean, is Parcelable; the page wrapper is not. A row
 * therefore goes into a Parcel with its HomeRecordBean, while the page as a whole does not.
 */
package com.zentalix.worldmap.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One page of theme maps (show/{modelname}): total count and the rows.
 */
public class HomeListInfoResult {

    private int code;
    private String message;
    /**
     * Row count reported by the server for the query. It can be larger than the size of data when
     * the answer holds one page.
     */
    private int total;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HomeListInfoResult{" +
            "code=" + code +
            ", message=" + message +
            ", total=" + total +
            ", data=" + data +
            '}';
    }

    /**
     * One theme map row: its id and the record with the map's attributes.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private HomeRecordBean record;

        public DataBean() {
        }

        /**
         * Reads in the same order that writeToParcel writes, id first and then record. Changing
         * one order without the other would read the record's bytes as the id.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            // Passing HomeRecordBean's class loader lets the Parcel find that class when it
            // rebuilds the record.
            this.record = in.readParcelable(HomeRecordBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeParcelable(this.record, flags);
        }

        @Override
        public int describeContents() {
            // Returning 0 tells Android the row holds no file descriptors.
            return 0;
        }

        /**
         * Android looks up this public static field named CREATOR to rebuild rows, and arrays of
         * rows, from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public HomeRecordBean getRecord() {
            return record;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                "id=" + id +
                ", record=" + record +
                '}';
        }
    }
}
