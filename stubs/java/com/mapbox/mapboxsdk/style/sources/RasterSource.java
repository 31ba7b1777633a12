// Stand-in for the Mapbox Maps SDK (renderer): a raster tile source (a TileSet or a TileJSON
// URL, and a tile size). It keeps them; no tile is fetched.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {

    private final TileSet tileSet;
    private final String url;
    private final int tileSize;

    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
        this.tileSet = tileSet;
        this.url = null;
        this.tileSize = tileSize;
    }

    public RasterSource(String id, String url, int tileSize) {
        super(id);
        this.tileSet = null;
        this.url = url;
        this.tileSize = tileSize;
    }

    @Override
    public String toString() {
        return "RasterSource{id=" + getId() + ", " + (tileSet != null ? tileSet : url) + ", tileSize=" + tileSize + "}";
    }
}
