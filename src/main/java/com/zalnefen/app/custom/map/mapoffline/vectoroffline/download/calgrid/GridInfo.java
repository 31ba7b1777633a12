/*
 * Mutable level/x/y triple with no validation; each field reads 0 until its setter is called, and
 * this class only holds the parsed numbers.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.calgrid;

/**
 * 格网编码 "级别-x-y" 的解析结果。
 */
public class GridInfo {
    private int level;
    private int x;
    private int y;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
