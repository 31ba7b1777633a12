/*
 * Represents one map mark: a title, description and geographic position, plus a screen point and a
 * hit rectangle kept in pixels. Every instance takes a unique id from a static counter shared by
 * all marks. The hit rectangle is built around the current screen point, so the point must be set
 * before setRegion(halfWidth, halfHeight) is called for the rectangle to match it.
 */
package com.zalnefen.themelibrary.cluster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class STMark {

    public static final int FIRST_ID = 0x00010000;

    /**
     * Shared by all marks; each construction takes the current value and increments it, so ids run
     * FIRST_ID, FIRST_ID + 1, and so on.
     */
    private static int currentId = FIRST_ID;
    private static int getCurrentId() { return currentId++; }

    /**
     * Assigned during field initialisation, before either constructor body runs, and never
     * changes.
     */
    protected final int uid = getCurrentId();

    protected String title, description;
    protected LatLng geoPoint;

    /**
     * Final and updated in place, so the objects returned by getPoint and getRegion reflect later
     * changes.
     */
    protected final Point point;
    protected final Rect region;
    protected boolean drawBySelf;
    protected Bitmap icon;

    public STMark(String title, String description, LatLng geoPoint) {
        this(title, description, geoPoint, null);
    }

    public STMark(String title, String description, LatLng geoPoint, Bitmap icon) {
        this.title = title;
        this.description = description;
        this.geoPoint = geoPoint;
        this.point = new Point();
        this.region = new Rect();
        this.icon = icon;
        this.drawBySelf = false;
    }

    public int getUid() {
        return uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LatLng getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(LatLng geoPoint) {
        this.geoPoint = geoPoint;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(int x, int y) {
        point.set(x, y);
    }

    public Rect getRegion() {
        return region;
    }

    public void setRegion(Rect rect) {
        // Copies the rectangle's coordinates, so later changes to rect do not affect this mark.
        region.set(rect);
    }

    public void setRegion(int halfWidth, int halfHeight) {
        // Example: a point at (100, 50) with half sizes 8 and 12 gives left 92, right 108, top 38,
        // bottom 62.
        region.left = point.x - halfWidth;
        region.right = point.x + halfWidth;
        region.top = point.y - halfHeight;
        region.bottom = point.y + halfHeight;
    }

    public void show(Canvas canvas, Paint paint, Paint photoPaint,
                     DisplayMetrics metrics) {
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public boolean isDrawBySelf() {
        return drawBySelf;
    }

    public void setDrawBySelf(boolean self) {
        this.drawBySelf = self;
    }

    protected boolean contains(int x, int y) {
        // Rect.contains treats left and top as inside and right and bottom as outside.
        return region.contains(x, y);
    }
}
