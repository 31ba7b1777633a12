// Stand-in for the Mapbox Maps SDK (renderer): an area annotation (outline points, fill and
// stroke colours, alpha) that the map keeps.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {

    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private int strokeColor;
    private float alpha;

    Polygon(List<LatLng> points, int fillColor, int strokeColor, float alpha) {
        this.points.addAll(points);
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.alpha = alpha;
    }
}
