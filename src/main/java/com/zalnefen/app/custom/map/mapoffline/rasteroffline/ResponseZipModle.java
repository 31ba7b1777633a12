/*
 * Mutable holder for one tile zip URL string, with a plain getter and setter.
 */
package com.zalnefen.app.custom.map.mapoffline.rasteroffline;

public class ResponseZipModle {
    String tileZipUrl;

    public String getTileZipUrl() {
        return tileZipUrl;
    }

    public void setTileZipUrl(String tileZipUrl) {
        this.tileZipUrl = tileZipUrl;
    }
}
