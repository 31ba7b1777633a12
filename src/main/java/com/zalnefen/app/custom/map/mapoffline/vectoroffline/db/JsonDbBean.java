/*
 * Mutable bean mirroring the city-list response: an update timestamp, the min and max download
 * levels and a list of MapAreaBean entries, with values passed through unchanged.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.db;

import java.util.List;

/**
 * 城市列表接口返回的数据：更新时间、下载级别范围和各地区数据。
 */
public class JsonDbBean {
    private long updateTime;
    private int minLevel;
    private int maxLevel;
    /**
     * No default list: getData returns null until setData is called.
     */
    private List<MapAreaBean> data;

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public List<MapAreaBean> getData() {
        return data;
    }

    public void setData(List<MapAreaBean> data) {
        this.data = data;
    }
}
