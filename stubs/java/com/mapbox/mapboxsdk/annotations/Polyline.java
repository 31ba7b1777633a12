// Stand-in for the Mapbox Maps SDK (renderer): a line annotation (points, colour, width, alpha)
// that the map keeps.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Annotation {

    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width;
    private float alpha;

    Polyline(List<LatLng> points, int color, float width, float alpha) {
        this.points.addAll(points);
        this.color = color;
        this.width = width;
        this.alpha = alpha;
    }
}
