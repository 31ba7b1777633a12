// Stand-in for the Mapbox Maps SDK (renderer): a TileJSON description (version and tile URL
// templates) that raster and vector sources are built from.
package com.mapbox.mapboxsdk.style.sources;

import java.util.Arrays;
import java.util.List;

public class TileSet {

    private final String tilejson;
    private final List<String> tiles;

    public TileSet(String tilejson, String... tiles) {
        this.tilejson = tilejson;
        this.tiles = Arrays.asList(tiles);
    }

    @Override
    public String toString() {
        return "TileSet{tilejson=" + tilejson + ", tiles=" + tiles + "}";
    }
}
