package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.calgrid;

/**
 * 格网编码 "级别-x-y" 的解析结果；countryCode 存放级别。
 */
public class GridInfo {
    private int countryCode;
    private int x;
    private int y;

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
