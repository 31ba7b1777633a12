// Stand-in for the Mapbox Maps SDK (renderer): what an area annotation is made of (points, fill
// and stroke colours, alpha).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Color;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int fillColor = Color.BLACK;
    private int strokeColor = Color.BLACK;
    private float alpha = 1;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * Each call makes a new Polygon, unlike Mapbox, whose options hold one Polygon and return that
     * same object every time.
     */
    public Polygon getPolygon() {
        return new Polygon(points, fillColor, strokeColor, alpha);
    }
}
