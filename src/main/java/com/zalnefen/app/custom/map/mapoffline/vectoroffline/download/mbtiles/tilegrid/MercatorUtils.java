/*
 * Static conversions between longitude/latitude and Web Mercator tile numbers in both directions;
 * the forward methods clamp to valid tiles while the reverse ones return a tile's north or west
 * edge.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid;

/**
 * Web 墨卡托（XYZ）瓦片编号与经纬度的换算。瓦片行号自北向南，级别 z 下每个方向有 2^z 个瓦片。
 */
public final class MercatorUtils {
    private MercatorUtils() {
    }

    /** 经度所在的瓦片列号，限制在 [0, 2^z - 1]。 */
    public static int getTileXNumber(double lon, int zoom) {
        int n = 1 << zoom;
        int x = (int) Math.floor((lon + 180) / 360 * n);
        // Clamping maps lon = 180 (which computes x = n) onto the last column: at zoom 1, lon 0
        // gives 1 and lon 180 gives 2, clamped to 1.
        return Math.max(0, Math.min(n - 1, x));
    }

    /** 纬度所在的瓦片行号，限制在 [0, 2^z - 1]。 */
    public static int getTileYNumber(double lat, int zoom) {
        int n = 1 << zoom;
        double latRad = Math.toRadians(lat);
        // At the equator tan 0 + 1/cos 0 = 1 and log 1 = 0, so y = n/2, e.g. row 1 at zoom 1.
        int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n);
        return Math.max(0, Math.min(n - 1, y));
    }

    /** 瓦片行 y 的北边纬度。 */
    public static double tile2Latitude(int y, int zoom) {
        double n = Math.PI - 2 * Math.PI * y / Math.pow(2, zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** 瓦片列 x 的西边经度。 */
    public static double tile2Longitude(int x, int zoom) {
        return x / Math.pow(2, zoom) * 360 - 180;
    }

    /** 瓦片 (x, y, z) 西北角的 {纬度, 经度}。 */
    public static double[] tileXY2LatLon(int x, int y, int zoom) {
        return new double[]{tile2Latitude(y, zoom), tile2Longitude(x, zoom)};
    }
}
