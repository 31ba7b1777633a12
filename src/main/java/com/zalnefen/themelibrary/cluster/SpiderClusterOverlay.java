/*
 * Draws map clusters either as a single icon or as a count badge. The marks of a multi-mark
 * cluster are fanned out around its center on a circle (two to six marks) or a growing spiral
 * (seven or more), with a leg drawn from the center to each. The computed screen positions are
 * written back into each mark's point, and regions are set on marks and clusters. The spiral's leg
 * length and spacing follow the icon size or the scaled radius, and are recomputed whenever either
 * changes.
 */
package com.zalnefen.themelibrary.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.List;

public class SpiderClusterOverlay extends BasicClusterOverlay {

  /**
   * layout: a spiral starting from the center once the start length and the
   * separation distance are set...
   */
  protected final static int SPIRAL_LENGTH_START = 11;
  protected final static int SPIRAL_LENGTH_FACTOR = 8;
  protected final static int SPIRAL_FOOT_SEPARATION = 26;
  protected final static int CIRCLE_FOOT_SEPARATION = 100;
  /**
   * Mark counts at or above this use the spiral layout; smaller counts use the circle.
   */
  protected final static int CIRCLE_SPIRAL_SWITCHOVER = 7;
  protected final static double TWO_PI = Math.PI * 2.0;
  protected final static double CIRCLE_START_ANGLE = 5.235987755982988;

  /**
   * Both defaults are replaced in the constructor by the values chooseLength gives.
   */
  protected int mSpiralLengthStart = SPIRAL_LENGTH_START;
  protected float mSpiralFootSeperation = SPIRAL_FOOT_SEPARATION;

  public SpiderClusterOverlay(Context context, DisplayMetrics metrics) {
    super(context, metrics);
    mSpiralLengthStart = chooseLength();
    mSpiralFootSeperation = mSpiralLengthStart * 1.5f;
  }

  /**
   * Without an icon, the length is the radius scaled by density, so radius 10 at scaledDensity 2.0
   * gives 20. With an icon it is the larger icon side but at least SPIRAL_LENGTH_START, so a 40x32
   * icon gives 40 and a spacing of 60.
   */
  protected int chooseLength() {
    int maxLength = 0;
    if (mIcon == null) {
      maxLength = Math.round(mRadius * mDisplayMetrics.scaledDensity);
    } else {
      if (iconHeight > iconWidth) {
        maxLength = iconHeight;
      } else {
        maxLength = iconWidth;
      }
      if (SPIRAL_LENGTH_START > maxLength) {
        maxLength = SPIRAL_LENGTH_START;
      }

    }
    return maxLength;
  }

  @Override
  public void setRadius(int radius) {
    super.setRadius(radius);
    mSpiralLengthStart = chooseLength();
    mSpiralFootSeperation = mSpiralLengthStart * 1.5f;
  }


  @Override
  public void setIcon(Bitmap icon, DisplayMetrics displayMetrics) {
    super.setIcon(icon, displayMetrics);
    mSpiralLengthStart = chooseLength();
    mSpiralFootSeperation = mSpiralLengthStart * 1.5f;
  }


  @Override
  public void drawCluster(Canvas canvas, STCluster cluster) {
    Point pt = cluster.getPoint();
    // A focused cluster with several marks gets no badge here, and a null point leaves nowhere to
    // draw.
    if (pt == null || (cluster.isFocused() && cluster.getList().size() > 1)) {
      return;
    }
    float x = pt.x;
    float y = pt.y;
    int size = cluster.getList().size();
    if (size == 1) {
      STMark tmpMark = cluster.getList().get(0);
      if (tmpMark == null || tmpMark.getIcon() == null) {
        return;
      }
      int centerX = tmpMark.getIcon().getWidth() / 2;
      int centerY = tmpMark.getIcon().getHeight() / 2;
      // A rectangle one pixel larger than the icon, drawn first with the text paint, leaves a
      // frame around the bitmap.
      canvas.drawRect(pt.x - centerX - 1, pt.y - centerY - 1, pt.x + centerX + 1, pt.y + centerY + 1, mTextPaint);
      canvas.drawBitmap(tmpMark.getIcon(), pt.x - centerX, pt.y - centerY, mIconPaint);
      cluster.setRegion(pt.x - centerX, pt.y - centerY, pt.x + centerX, pt.y + centerY);
    } else {
      String text = String.valueOf(size);
      Rect rect = new Rect();
      mTextPaint.getTextBounds(text, 0, text.length(), rect);
      if (mIcon == null) {
        // The outline and the fill share mIconPaint, so its style and color are switched between
        // the two circles, and it is left in FILL with the fill color.
        mIconPaint.setStyle(Paint.Style.STROKE);
        mIconPaint.setColor(lineColor);
        canvas.drawCircle(x, y, mRadius, mIconPaint);
        mIconPaint.setStyle(Paint.Style.FILL);
        mIconPaint.setColor(fillColor);
        canvas.drawCircle(x, y, mRadius, mIconPaint);
        canvas.drawText(text, pt.x - rect.width() / 2, pt.y + rect.height() / 2, mTextPaint);
      } else {
        float iconX = pt.x - iconWidth / 2;
        float iconY = pt.y - iconHeight / 2;
        canvas.drawBitmap(mIcon, iconX, iconY, mIconPaint);
        canvas.drawText(text, pt.x - rect.width() / 2 + offsetX, pt.y + rect.height() / 2 + offsetY, mTextPaint);
      }

    }

  }

  @Override
  public void drawMark(Canvas canvas, STCluster cluster) {
    if (cluster == null) return;
    List<STMark> listMarks = cluster.getList();
    int count = listMarks.size();
    STMark focusedMark = null;
    Point[] points = null;
    // A single mark has nothing to fan out. An empty list also draws nothing, because neither
    // layout runs and points stays null.
    if (count == 1) {
      return;
    }
    if (listMarks.size() >= CIRCLE_SPIRAL_SWITCHOVER) {
      points = generatePtsSpiral(canvas, cluster.getPoint(), mIconPaint, listMarks.size());
    } else {
      if (listMarks.size() > 1 && listMarks.size() < CIRCLE_SPIRAL_SWITCHOVER) {
        points = generatePtsCircle(canvas, cluster.getPoint(), mIconPaint, listMarks.size());
      }
    }
    if (points != null) {
      for (int i = 0; i < points.length; i++) {
        STMark mark = listMarks.get(i);
        Point pt = mark.getPoint();
        // The layout position is written into the mark's own point object, replacing whatever
        // position it held before.
        pt.set(points[i].x, points[i].y);
        // Only a UID at or above STMark.FIRST_ID counts as a focus.
        if (mFocusedMarkUID >= STMark.FIRST_ID && mFocusedMarkUID == mark.getUid()) {
          focusedMark = mark;
          if (focusedMark.isDrawBySelf()) {
            // drawn after the others so it stays on top
            continue;
          }

        }
        float x = pt.x;
        float y = pt.y;
        String text = mark.getTitle();
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        if (!mark.isDrawBySelf()) {
          Bitmap icon = mark.getIcon();
          if (icon == null) {
            mIconPaint.setStyle(Paint.Style.STROKE);
            mIconPaint.setColor(lineColor);
            canvas.drawCircle(x, y, mRadius, mIconPaint);
            mIconPaint.setStyle(Paint.Style.FILL);
            mIconPaint.setColor(fillColor);
            canvas.drawCircle(x, y, mRadius, mIconPaint);
            canvas.drawText(text, pt.x - rect.width() / 2, pt.y + rect.height() / 2, mTextPaint);
            // Without an icon, the region is the radius in both directions; with an icon, it is
            // half the icon's width and height.
            mark.setRegion(mRadius, mRadius);
          } else {
            float iconX = pt.x - icon.getWidth() / 2;
            float iconY = pt.y - icon.getHeight() / 2;
            canvas.drawRect(iconX - 1, iconY - 1, pt.x + icon.getWidth() / 2 + 1, pt.y + icon.getHeight() / 2 + 1, mTextPaint);
            canvas.drawBitmap(icon, iconX, iconY, mIconPaint);
            mark.setRegion(icon.getWidth() / 2, icon.getHeight() / 2);
          }

        } else {
          mark.show(canvas, mIconPaint, mTextPaint, mDisplayMetrics);
        }

      }
      if (null != focusedMark) {
        if (focusedMark.isDrawBySelf()) {
          focusedMark.show(canvas, mIconPaint, mTextPaint, mDisplayMetrics);
        }
      }
      // A dot of radius 5 marks the shared center where the legs start.
      canvas.drawCircle(cluster.point.x, cluster.point.y, 5, mFillPaint);
    }

  }

  /*
   * Calculate a spiral layout for the given number of marks
   */
  protected Point[] generatePtsSpiral(Canvas canvas, Point pt, Paint pChosenPaint, int count) {
    // Each step advances the angle by the spacing over the current leg length, which keeps
    // neighbours about one spacing apart along the arc, and then lengthens the leg by (1 + 0.05i)
    // * 2π * 8 / angle. With length 20 and spacing 30, the first mark lands at 1.5 radians, 20
    // pixels out, and the next leg becomes (int)(20 + 50.27 / 1.5) = 53.
    int legLength = mSpiralLengthStart;
    Point[] retvals = new Point[count];
    float angle = 0.0f;
    for (int i = 0; i < retvals.length; i++) {
      angle = (float) (angle + (mSpiralFootSeperation / legLength + i * 0.0005));
      double newX = pt.x + legLength * Math.cos(angle);
      double newY = pt.y + legLength * Math.sin(angle);
      Point newPoint = new Point((int) newX, (int) newY);
      double i1 = legLength;
      double i2 = i * 0.05 + 1.0;

      legLength = (int) (i1 + i2 * (TWO_PI * SPIRAL_LENGTH_FACTOR) / angle);

      retvals[i] = newPoint;
      // Each leg is drawn while the layout is computed, before any mark is drawn over it.
      canvas.drawLine(pt.x, pt.y, newPoint.x, newPoint.y, pChosenPaint);
    }
    return retvals;
  }

  /*
   * Calculate a circular layout for this cluster
   */
  protected Point[] generatePtsCircle(Canvas canvas, Point pt, Paint pChosenPaint, int count) {
    // The circle grows with the count: 4 marks give a circumference of 600, a radius of about 95.5
    // pixels and a quarter turn between marks, starting at CIRCLE_START_ANGLE.
    double circumference = CIRCLE_FOOT_SEPARATION * (2 + count);
    double radius = circumference / TWO_PI;
    double angleStep = TWO_PI / count;
    Point[] retvals = new Point[count];
    for (int i = 0; i < retvals.length; i++) {
      double angle = CIRCLE_START_ANGLE + i * angleStep;
      double newX = pt.x + radius * Math.cos(angle);
      double newY = pt.y + radius * Math.sin(angle);
      Point newPoint = new Point((int) newX, (int) newY);
      retvals[i] = newPoint;
      canvas.drawLine(pt.x, pt.y, newPoint.x, newPoint.y, pChosenPaint);
    }
    return retvals;
  }

}
