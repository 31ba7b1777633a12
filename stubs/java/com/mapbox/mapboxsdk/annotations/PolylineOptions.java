// Stand-in for the Mapbox Maps SDK (renderer): what a line annotation is made of (points,
// colour, width, alpha).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = Color.BLACK;
    private float width = 1;
    private float alpha = 1;

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Each call makes a new Polyline, unlike Mapbox, whose options hold one Polyline and return
     * that same object every time.
     */
    public Polyline getPolyline() {
        return new Polyline(points, color, width, alpha);
    }
}
