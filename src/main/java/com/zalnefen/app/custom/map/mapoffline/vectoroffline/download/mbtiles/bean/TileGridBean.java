/*
 * Immutable tile address: the three final ints are set once in the constructor, with no check that
 * x and y lie within 0 to 2^z - 1.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.bean;

/**
 * 一个瓦片格网：列号 x、行号 y（自北向南）和级别 z。
 */
public class TileGridBean {
    private final int x;
    private final int y;
    private final int z;

    public TileGridBean(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
