/*
 * Holds one application version record as plain mutable fields, each with one getter and one
 * setter. Nothing is checked or derived, so an unset int reads 0 and an unset string reads null.
 */
package com.galmevik.responseModel;

public class ResponseAppInfo { // 查询最新版本模型

    private String dl_url;
    private String log;
    /**
     * auto_ver and ver are independent ints, and no order between them is enforced here.
     */
    private int auto_ver;
    private String logo;
    private int ver;
    private int file_size;
    private int id;
    /**
     * md5 is stored only as the string it was given; no hashing or comparison takes place in this
     * class.
     */
    private String md5;

    public String getDl_url() {
        return dl_url;
    }

    public void setDl_url(String dl_url) {
        this.dl_url = dl_url;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getAuto_ver() {
        return auto_ver;
    }

    public void setAuto_ver(int auto_ver) {
        this.auto_ver = auto_ver;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getVer() {
        return ver;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public int getFile_size() {
        return file_size;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
