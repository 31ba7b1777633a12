/*
 * Immutable pairing of a tile with its four corner points; the final fields hold the caller's
 * arrays themselves, not copies, so changing an array afterwards changes the stored corner.
 */
package com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.bean;

/**
 * 瓦片格网的外框：四个角点的 {纬度, 经度}，依次为西北、东北、东南、西南。
 */
public class TileGridPolyBean {
    private final TileGridBean tile;
    private final double[] northWest;
    private final double[] northEast;
    private final double[] southEast;
    private final double[] southWest;

    public TileGridPolyBean(TileGridBean tile, double[] northWest, double[] northEast,
                            double[] southEast, double[] southWest) {
        this.tile = tile;
        this.northWest = northWest;
        this.northEast = northEast;
        this.southEast = southEast;
        this.southWest = southWest;
    }
}
