/*
 * Immutable pair: both fields are final, are set once by the constructor and are read through
 * accessors.
 */
package com.zalnefen.app.area;

/**
 * 投影平面坐标（米）：东向和北向。
 */
public class EastNorth {
    private final double east;
    private final double north;

    public EastNorth(double east, double north) {
        this.east = east;
        this.north = north;
    }

    public double east() {
        return east;
    }

    public double north() {
        return north;
    }
}
