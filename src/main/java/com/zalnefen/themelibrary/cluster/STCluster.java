/*
 * Holds a group of marks together with their mean screen position and a rectangle of fixed half
 * size centred on it, used as the cluster's hit area. Adding or removing a mark recomputes the
 * count, centroid and rectangle through update, while contains both tests a tap against the
 * rectangle and toggles the focus flag.
 */
package com.zalnefen.themelibrary.cluster;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class STCluster {

    protected int count;
    /**
     * point and region are final and changed in place, so references handed out by the getters
     * follow later updates.
     */
    protected final Point point;
    protected int halfWidth;
    protected int halfHeight;
    protected final Rect region;
    protected final List<STMark> list;
    protected boolean focused;

    public STCluster(int halfWidth, int halfHeight) {
        point = new Point();
        region = new Rect();
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        list = new ArrayList<>();
        // Places the initial region around (0, 0), since the point starts there.
        setRegion(getPoint());
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(int xPos, int yPos) {
        point.set(xPos, yPos);
    }

    public int getHalfWidth() {
        return halfWidth;
    }

    public void setHalfWidth(int halfWidth) {
        this.halfWidth = halfWidth;
    }

    public int getHalfHeight() {
        return halfHeight;
    }

    public void setHalfHeight(int halfHeight) {
        this.halfHeight = halfHeight;
    }

    public Rect getRegion() {
        return region;
    }

    /**
     * Uses the current half sizes; changing them does not move the region until this method or
     * update runs.
     */
    public void setRegion(Point point) {
        region.set(point.x - halfWidth, point.y - halfHeight,
                point.x + halfWidth, point.y + halfHeight);
    }

    public void setRegion(int left, int top, int right, int bottom) {
        region.set(left, top, right, bottom);
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focus) {
        focused = focus;
    }

    public List<STMark> getList() {
        return list;
    }

    protected void addMark(STMark mark) {
        if(mark == null) return;

        list.add(mark);
        update();
    }

    protected boolean removeMark(STMark mark) {
        if(mark == null) return false;

        boolean flag = list.remove(mark);
        if(flag) update();

        return flag;
    }

    /**
     * Does not call update, so count, point and region keep their last values.
     */
    protected void clearMark() {
        list.clear();
    }

    public void update() {
        if (list == null) return;
        count = list.size();
        float sumX = 0;
        float sumY = 0;
        for (STMark mark : list) {
            Point pt = mark.getPoint();

            sumX += pt.x;
            sumY += pt.y;
        }

        // Float sums are truncated toward zero: marks at (10, 20) and (21, 41) give (15, 30). With
        // an empty list the division yields NaN, which the int cast turns into 0.
        point.x = (int) (sumX / count);
        point.y = (int) (sumY / count);

        setRegion(getPoint());
    }

    protected boolean contains(int xPos, int yPos) {
        // A hit flips the focus flag as a side effect, so two hits in a row restore it.
        if (region.contains(xPos, yPos)) {
            focused = !focused;
            return true;
        }
        return false;
    }
}
