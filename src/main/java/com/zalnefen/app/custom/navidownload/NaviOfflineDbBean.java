/*
 * A mutable record for one downloaded package with plain accessors and no logic. Any unit or range
 * check falls to the code that fills it.
 */
package com.zalnefen.app.custom.navidownload;

/**
 * 导航数据包下载记录（表 naviDownload 的一行）。state 为下载状态码，currProgress 为已下载字节数，size 为总字节数（文本）。
 */
public class NaviOfflineDbBean {
    private String name;
    private String url;
    /**
     * The total size is kept as text while currProgress is a double, so a progress ratio needs
     * this string converted to a number first.
     */
    private String size;
    private int state;
    /**
     * The getter and setter use the same spelling, so renaming this field means changing all
     * three.
     */
    private String loacalPath;
    private double currProgress;
    private String dataId;
    private int version;
    private String releaseDate;
    private String versionDescription;
    private String releaseNotes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLoacalPath() {
        return loacalPath;
    }

    public void setLoacalPath(String loacalPath) {
        this.loacalPath = loacalPath;
    }

    public double getCurrProgress() {
        return currProgress;
    }

    public void setCurrProgress(double currProgress) {
        this.currProgress = currProgress;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }
}
