/*
 * Draws each cluster of map marks either as a filled circle or as a bitmap icon, with the
 * cluster's mark count printed on it, and supplies the clusterer that groups marks by screen
 * distance. The constructor derives the text size from screen density, then the circle radius from
 * the text size, and widens the grouping distance to at least the circle's diameter; setRadius and
 * setIcon later only enlarge that distance. The inner clusterer reads the overlay's current
 * radius, icon and grouping distance each time it runs, so changes to them take effect on the next
 * clustering pass.
 */
package com.zalnefen.themelibrary.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.mapbox.mapboxsdk.maps.MapView;

import java.util.HashSet;
import java.util.List;

public class BasicClusterOverlay extends STClusterOverlay {

    public static final int DEF_TEXT_COLOR = 0xff3e70a9;
    public static final int DEF_LINE_COLOR = 0xff00f0ff;
    public static final int DEF_FILL_COLOR = 0xaaffff00;
    public static final float DEF_TEXT_SIZE = 12;
    public static final float DEF_LINE_WIDTH = 3;

    /**
     * Minimum grouping distance in pixels; the constructor raises it to the circle diameter when
     * that is larger.
     */
    public static final int NEARBY_DISTANCE = 20;

    protected final DisplayMetrics mDisplayMetrics;
    protected int mRadius;
    /**
     * Marks closer than this many pixels to a cluster's centre join that cluster; clustering
     * compares squared distances against its square.
     */
    protected int mNearbyPixels = NEARBY_DISTANCE;

    protected int textColor = DEF_TEXT_COLOR;
    protected int lineColor = DEF_LINE_COLOR;
    protected int fillColor = DEF_FILL_COLOR;
    protected float lineWidth = DEF_LINE_WIDTH;

    protected Paint mTextPaint, mIconPaint, mFillPaint;

    protected STClusterOverlay.Clusterer<STCluster> mClusterer
            = new BasicClusterer<>();

    public BasicClusterOverlay(Context context, DisplayMetrics metrics) {
        super(context);

        if(metrics == null)
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        else mDisplayMetrics = metrics;

        // Runs only after mDisplayMetrics is set, because chooseTextSize reads it.
        float textSize = chooseTextSize();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);

        mIconPaint = new Paint();
        mIconPaint.setAntiAlias(true);
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setColor(lineColor);
        mIconPaint.setStrokeWidth(lineWidth);

        mFillPaint = new Paint();
        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(0xff009cff);

        // Example: at densityDpi 480 the text size is 480/160*12 = 36, so the radius is
        // round(28.8) = 29, the diameter 58, and the grouping distance rises from 20 to 58.
        mRadius = Math.round(textSize * 0.8f);
        int diameter = 2 * mRadius;
        mNearbyPixels = (mNearbyPixels > diameter) ? mNearbyPixels : diameter;;
    }

    protected float chooseTextSize() {
        // Scales the default size by density relative to 160 dpi, so a 160 dpi screen gets exactly
        // 12.
        return (mDisplayMetrics.densityDpi/160.0f*DEF_TEXT_SIZE);
    }

    public int getRadius() {
        return mRadius;
    }

    public void setRadius(int radius) {
        // Only a larger radius is accepted, and only while no icon is set.
        if(mIcon != null || radius < mRadius) return;
        mRadius = radius;
        int diameter = 2 * mRadius;
        mNearbyPixels = (mNearbyPixels > diameter) ? mNearbyPixels : diameter;
    }

    @Override
    public void setIcon(Bitmap icon, DisplayMetrics metrics) {
        super.setIcon(icon, metrics);
        // The icon's larger scaled side sets both the radius and a floor for the grouping
        // distance, so a 40x60 icon gives a radius of 30 and a distance of at least 60.
        int maxSize = (iconHeight > iconWidth) ? iconHeight : iconWidth;
        mNearbyPixels = (mNearbyPixels > maxSize) ? mNearbyPixels : maxSize;
        mRadius = maxSize / 2;
    }

    @Override
    public void drawCluster(Canvas canvas, STCluster cluster) {
        Point point = cluster.getPoint();
        if(point == null) return;

        float centerX = point.x;
        float centerY = point.y;

        // The label is the number of marks in the cluster.
        String numText = "" + cluster.getList().size();
        Rect tempRect = new Rect();
        mTextPaint.getTextBounds(numText, 0, numText.length(), tempRect);

        if(mIcon == null) {
            // Style and colour are reset on every call because the fill pass below leaves this
            // paint in FILL mode with the fill colour.
            mIconPaint.setStyle(Paint.Style.STROKE);
            mIconPaint.setColor(lineColor);

            canvas.drawCircle(centerX, centerY, mRadius, mIconPaint);

            // The translucent fill is drawn over the outline ring at the same radius.
            mIconPaint.setStyle(Paint.Style.FILL);
            mIconPaint.setColor(fillColor);
            canvas.drawCircle(centerX, centerY, mRadius, mIconPaint);

            // Centres the text horizontally and puts its baseline half the text height below the
            // centre.
            canvas.drawText(numText, point.x - tempRect.width()/2, point.y + tempRect.height()/2,
                    mTextPaint);
        } else {
            // The bitmap sits with its bottom edge centred on the cluster point; integer halving
            // drops an odd pixel.
            float left = point.x - iconWidth/2;
            float top = point.y - iconHeight;
            canvas.drawBitmap(mIcon, left, top, mIconPaint);

            // The count goes in the upper part of the icon, shifted by offsetX and offsetY; for a
            // 40 px icon and 10 px text the baseline is (40 - 5)/2 = 17 px above the point before
            // the offset.
            canvas.drawText(numText,
                    point.x - tempRect.width()/2 + offsetX,
                    point.y - (iconHeight-tempRect.height()/2)/2 + offsetY,
                    mTextPaint);
        }
    }

    @Override
    public void drawMark(Canvas canvas, STCluster cluster) {
        // Not supported here
    }

    @Override
    public Clusterer<?> getClusterer() {
        return mClusterer;
    }

    /**
     * Returns the squared distance so callers can compare against a squared threshold without a
     * square root.
     */
    protected int ptDistanceSq(Point pt1, Point pt2) {
        int dx = pt1.x - pt2.x;
        int dy = pt1.y - pt2.y;
        return dx*dx + dy*dy;
    }

    /**
     * Inner class, so it reads the enclosing overlay's mNearbyPixels, mIcon, mRadius and icon size
     * directly.
     */
    public class BasicClusterer<T extends STCluster> extends Clusterer<STCluster> {

        public BasicClusterer() {
            super();
        }

        @Override
        public STCluster getNewCluster(int halfWidth, int halfHeight) {
            return new STCluster(halfWidth, halfHeight);
        }

        @Override
        public HashSet<STCluster> clustering(MapView mapView, List<STMark> list) {
            // Squared once so each mark-to-cluster test can use ptDistanceSq directly.
            int nSq = mNearbyPixels;
            nSq *= nSq;

            HashSet<STCluster> clusters = new HashSet<>();
            // Greedy first fit: each mark joins the first cluster whose current centroid is
            // strictly closer than the threshold, so the result depends on list order and set
            // iteration order. With a 20 px threshold (400 squared), a mark 12 px across and 16 px
            // down from a centroid gives 400, which is not below 400, so it starts a new cluster.
            for(STMark mark : list) {
                boolean flag = false;
                for(STCluster cluster : clusters) {
                    int dist = ptDistanceSq(cluster.getPoint(), mark.getPoint());
                    if(dist < nSq) {
                        // addMark recomputes the centroid, so later marks are compared against the
                        // moved centre.
                        cluster.addMark(mark);
                        flag = true;
                        break;
                    }
                }

                if(!flag) {
                    int halfWidth, halfHeight;
                    // Hit-area half sizes come from the circle radius, or from half the icon's
                    // scaled size when an icon is set.
                    if(mIcon == null) halfHeight = halfWidth = mRadius;
                    else {
                        halfWidth = iconWidth / 2;
                        halfHeight = iconHeight / 2;
                    }

                    STCluster newCluster = getNewCluster(halfWidth, halfHeight);
                    newCluster.addMark(mark);
                    // STCluster keeps Object identity, so every new cluster is a separate set
                    // entry.
                    clusters.add(newCluster);
                }
            }

            return clusters;
        }
    }
}
