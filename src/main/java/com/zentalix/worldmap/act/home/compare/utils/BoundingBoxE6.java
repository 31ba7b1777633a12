/*
 * Converts the four edge degrees to micro-degree ints once, and gives the box's centre by
 * averaging opposite edges.
 */
package com.zentalix.worldmap.act.home.compare.utils;

/**
 * A map's extent in micro-degrees (degrees x 1E6): north, east, south and west edges.
 */
public class BoundingBoxE6 {

    private final int mLatNorthE6;
    private final int mLonEastE6;
    private final int mLatSouthE6;
    private final int mLonWestE6;

    public BoundingBoxE6(double north, double east, double south, double west) {
        // The cast truncates toward zero, so 39.9999999 becomes 39999999.
        this.mLatNorthE6 = (int) (north * 1E6);
        this.mLonEastE6 = (int) (east * 1E6);
        this.mLatSouthE6 = (int) (south * 1E6);
        this.mLonWestE6 = (int) (west * 1E6);
    }

    public int getCenterLatitudeE6() {
        // Integer division drops the half: north 40000001 and south 30000000 give 70000001 / 2 =
        // 35000000. The sums stay well within int range.
        return (mLatNorthE6 + mLatSouthE6) / 2;
    }

    public int getCenterLongitudeE6() {
        return (mLonEastE6 + mLonWestE6) / 2;
    }

    @Override
    public String toString() {
        return "BoundingBoxE6{N:" + mLatNorthE6 + ", E:" + mLonEastE6 + ", S:" + mLatSouthE6 + ", W:" + mLonWestE6 + "}";
    }
}
