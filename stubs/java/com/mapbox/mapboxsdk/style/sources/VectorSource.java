// Stand-in for the Mapbox Maps SDK (renderer): a vector tile source given by a TileJSON URL. It
// keeps the URL; no tile is fetched.
package com.mapbox.mapboxsdk.style.sources;

public class VectorSource extends Source {

    private final String url;

    public VectorSource(String id, String url) {
        super(id);
        this.url = url;
    }

    @Override
    public String toString() {
        return "VectorSource{id=" + getId() + ", url=" + url + "}";
    }
}
