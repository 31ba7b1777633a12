/*
 * Converts latitude/longitude to global pixel coordinates at a level, where the world is a square
 * of 256 × 2^level pixels; inputs are clipped to the Mercator range first and results to the map
 * edge.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid;

import android.graphics.Point;

/**
 * Web 墨卡托像素坐标（瓦片边长 256 像素，原点为世界地图左上角）。
 */
public final class TileSystem {
    public static final int TILE_SIZE = 256;
    private static final double MIN_LATITUDE = -85.05112878;
    private static final double MAX_LATITUDE = 85.05112878;
    private static final double MIN_LONGITUDE = -180;
    private static final double MAX_LONGITUDE = 180;

    private TileSystem() {
    }

    /** 级别 levelOfDetail 下世界地图的边长（像素）。 */
    public static int MapSize(int levelOfDetail) {
        // Level 0 gives 256 and level 1 gives 512; the int shift stays valid up to level 22.
        return TILE_SIZE << levelOfDetail;
    }

    /**
     * 经纬度转为该级别下的像素坐标，写入 reuse（为 null 时新建）并返回。超出范围的经纬度先截到范围内。
     */
    public static Point LatLongToPixelXY(double latitude, double longitude, int levelOfDetail, Point reuse) {
        // Reusing a caller's Point avoids an allocation per call; its x and y are overwritten.
        Point out = reuse == null ? new Point() : reuse;
        latitude = clip(latitude, MIN_LATITUDE, MAX_LATITUDE);
        longitude = clip(longitude, MIN_LONGITUDE, MAX_LONGITUDE);

        double x = (longitude + 180) / 360;
        double sinLatitude = Math.sin(Math.toRadians(latitude));
        double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);

        int mapSize = MapSize(levelOfDetail);
        // Adding 0.5 before the int cast rounds to nearest, and the clip keeps the east edge
        // inside: longitude 180 at level 0 gives 256.5, clipped to 255.
        out.x = (int) clip(x * mapSize + 0.5, 0, mapSize - 1);
        out.y = (int) clip(y * mapSize + 0.5, 0, mapSize - 1);
        return out;
    }

    private static double clip(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }
}
