/*
 * Mutable bean for one offline tile package. Some fields describe where the package comes from:
 * city, URL, names, size text, source, md5, version and release date. Others describe the running
 * download: progress counters, percent, speed, completion, failure count and timestamps. Every
 * accessor passes its value straight through, so nothing here computes percent from progress or
 * formats speed, and whoever updates the entity must set related fields together. Numeric fields
 * start at 0, booleans at false and strings at null.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles;

/**
 * 一个离线地图瓦片包的下载信息：城市、地址、名称、版本（来自服务端和数据库），以及下载器报告的进度、速度和状态。
 */
public class DownLoadInfoEntity {
    private String cityName;
    private int cityPac;
    private String downLoadUrl;
    private String tileName;
    /**
     * titleName is a separate field from tileName; the two are never linked here.
     */
    private String titleName;
    /**
     * tileSize is text, unlike the numeric fileSize below; neither is derived from the other.
     */
    private String tileSize;
    private String soureceName;
    private String md5;
    private int version;
    private String releaseDate;
    /**
     * statu, downloadStatus and state are three independent int fields with no shared constants in
     * this class, so check each caller's meaning for a value before comparing them.
     */
    private int statu;
    /**
     * currprogress and currentProgress are likewise independent longs; updating one leaves the
     * other unchanged.
     */
    private long currprogress;
    private int downloadStatus;
    private int state;
    private int percent;
    /**
     * speed holds the raw number and convertSpeed a text form; the bean does not convert between
     * them.
     */
    private long speed;
    private String convertSpeed;
    /**
     * complete is a separate flag and is not implied by percent or progress.
     */
    private boolean complete;
    private long currentProgress;
    private long fileSize;
    private String convertFileSize;
    /**
     * Starts at 0 and changes only through setFailNum; nothing here increments it.
     */
    private int failNum;
    private String str;
    /**
     * Both timestamps are plain longs whose unit and clock are chosen by the caller.
     */
    private long completeTime;
    private long stopTime;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityPac() {
        return cityPac;
    }

    public void setCityPac(int cityPac) {
        this.cityPac = cityPac;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getTileName() {
        return tileName;
    }

    public void setTileName(String tileName) {
        this.tileName = tileName;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTileSize() {
        return tileSize;
    }

    public void setTileSize(String tileSize) {
        this.tileSize = tileSize;
    }

    public String getSoureceName() {
        return soureceName;
    }

    public void setSoureceName(String soureceName) {
        this.soureceName = soureceName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public long getCurrprogress() {
        return currprogress;
    }

    public void setCurrprogress(long currprogress) {
        this.currprogress = currprogress;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public String getConvertSpeed() {
        return convertSpeed;
    }

    public void setConvertSpeed(String convertSpeed) {
        this.convertSpeed = convertSpeed;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getConvertFileSize() {
        return convertFileSize;
    }

    public void setConvertFileSize(String convertFileSize) {
        this.convertFileSize = convertFileSize;
    }

    public int getFailNum() {
        return failNum;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }
}
