// Stand-in for the Mapbox Maps SDK (renderer): what an offline region covers (style URL, box,
// zoom range, pixel ratio).
package com.mapbox.mapboxsdk.offline;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class OfflineTilePyramidRegionDefinition {

    private final String styleUrl;
    private final LatLngBounds bounds;
    private final double minZoom;
    private final double maxZoom;
    private final float pixelRatio;

    public OfflineTilePyramidRegionDefinition(String styleUrl, LatLngBounds bounds, double minZoom, double maxZoom, float pixelRatio) {
        this.styleUrl = styleUrl;
        this.bounds = bounds;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.pixelRatio = pixelRatio;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        return "OfflineTilePyramidRegionDefinition{" + styleUrl + ", " + bounds + ", zoom " + minZoom + "-" + maxZoom
                + ", pixelRatio " + pixelRatio + "}";
    }
}
