/*
 * Static pixel math for a Web Mercator map with 256-pixel tiles; the class cannot be instantiated.
 */
package com.zalnefen.app.projection;

/**
 * Web 墨卡托瓦片地图的像素计算（瓦片边长 256 像素）。
 */
public final class MercatorDroid {
    public static final int TILE_SIZE = 256;

    private MercatorDroid() {
    }

    /**
     * 指定级别下整幅世界地图的边长（像素）：256 * 2^level。
     */
    public static double calcMapSize(int level) {
        // Example: level 2 gives 256 * 4 = 1024 pixels. The result is a double, so high levels
        // cannot overflow int.
        return TILE_SIZE * Math.pow(2, level);
    }
}
