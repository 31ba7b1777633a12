/*
 * Draws a line chart of distance against one or more value series, scaled to fit the view, with
 * circular markers for waypoints. Callers fill it through addDataPoints and addWaypoint, choose
 * series with setChartValueSeriesEnabled and step the zoom. onDraw recomputes both ranges from the
 * stored rows on every pass, so no derived state is kept between draws. Rows are read by position:
 * index 0 is the distance and index s + 1 the value of series s.
 */
package com.app.lib.measuretools.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Terrain-profile chart: x is the distance along the line (km, column 0 of each data row), y the
 * value of each enabled series (columns 1.. of the row; series 0 is the elevation). Waypoints
 * are drawn as markers at their distance. Zooming narrows the distance range shown, from its
 * start.
 */
public class ChartView extends View {

    /**
     * Series indexes run from 0 to 5, and each picks its colour from SERIES_COLORS by the same
     * index.
     */
    private static final int SERIES_COUNT = 6;
    private static final int MAX_ZOOM = 5;
    private static final int[] SERIES_COLORS = {0xFF2E7D32, 0xFF1565C0, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F};

    private final ArrayList<double[]> dataPoints = new ArrayList<double[]>();
    private final ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
    private final boolean[] seriesEnabled = new boolean[SERIES_COUNT];
    /**
     * Divides the distance span shown: level 1 shows all of it, level 5 only the first fifth.
     */
    private int zoomLevel = 1;

    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
        markerPaint.setColor(Color.RED);
        seriesEnabled[0] = true;
    }

    /** Drops data and waypoints and goes back to the whole range. */
    public void reset() {
        // Neither this method nor the add methods call invalidate(), so changes appear at the next
        // redraw.
        dataPoints.clear();
        waypoints.clear();
        zoomLevel = 1;
    }

    public void addDataPoints(ArrayList<double[]> points) {
        if (points != null) {
            // Rows are appended rather than merged. onDraw takes the first and last rows as the
            // ends of the distance range, so rows should come in increasing distance order.
            dataPoints.addAll(points);
        }
    }

    public void addWaypoint(ArrayList<Waypoint> points) {
        if (points != null) {
            waypoints.addAll(points);
        }
    }

    public void setChartValueSeriesEnabled(int series, boolean enabled) {
        // An index outside 0 to 5 is ignored, and no redraw is requested.
        if (series >= 0 && series < SERIES_COUNT) {
            seriesEnabled[series] = enabled;
        }
    }

    public boolean canZoomIn() {
        return zoomLevel < MAX_ZOOM;
    }

    public boolean canZoomOut() {
        return zoomLevel > 1;
    }

    public void zoomIn() {
        if (canZoomIn()) {
            zoomLevel++;
            invalidate();
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            zoomLevel--;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Margins scale with the text size: four text heights on the left for the y labels and two
        // at the bottom for the x labels.
        float left = textPaint.getTextSize() * 4;
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        float right = getWidth() - textPaint.getTextSize();
        float top = textPaint.getTextSize();
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, top, left, bottom, axisPaint);
        // Axes are drawn even without data. An empty list, or a view too small for a plot area,
        // stops drawing here.
        if (dataPoints.isEmpty() || right <= left || bottom <= top) {
            return;
        }
        double minX = dataPoints.get(0)[0];
        // Example: distances 0 to 10 km at zoom 2 give maxX = 5. A single row, or equal first and
        // last distances, gives a zero span, which is widened to 1 so the scale stays finite.
        double maxX = minX + (dataPoints.get(dataPoints.size() - 1)[0] - minX) / zoomLevel;
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        // The y range uses only enabled series and rows inside the zoomed distance range. Rows too
        // short to hold series s are skipped for it. If nothing qualifies, minY stays above maxY
        // and nothing is plotted.
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] row : dataPoints) {
            for (int s = 0; s < SERIES_COUNT && s + 1 < row.length; s++) {
                if (seriesEnabled[s] && row[0] <= maxX) {
                    minY = Math.min(minY, row[s + 1]);
                    maxY = Math.max(maxY, row[s + 1]);
                }
            }
        }
        if (minY > maxY) {
            return;
        }
        // A flat or nearly flat range is widened to 1 unit, so sy stays finite.
        if (maxY - minY < 1) {
            maxY = minY + 1;
        }
        float sx = (float) ((right - left) / (maxX - minX));
        float sy = (float) ((bottom - top) / (maxY - minY));
        for (int s = 0; s < SERIES_COUNT; s++) {
            if (!seriesEnabled[s]) {
                continue;
            }
            Path path = new Path();
            boolean started = false;
            for (double[] row : dataPoints) {
                // Each series becomes one path through its rows in list order. Rows beyond maxX or
                // without this series are skipped, and the path starts at the first row that has a
                // value.
                if (s + 1 >= row.length || row[0] > maxX) {
                    continue;
                }
                float x = left + (float) (row[0] - minX) * sx;
                float y = bottom - (float) (row[s + 1] - minY) * sy;
                if (started) {
                    path.lineTo(x, y);
                } else {
                    path.moveTo(x, y);
                    started = true;
                }
            }
            linePaint.setColor(SERIES_COLORS[s]);
            canvas.drawPath(path, linePaint);
        }
        for (Waypoint w : waypoints) {
            // Markers use w.length as the distance and the altitude of w.location as the y value,
            // on the series' scale. A waypoint whose altitude lies outside the y range is drawn
            // outside the plot area.
            if (w.location == null || w.length > maxX) {
                continue;
            }
            float x = left + (float) (w.length - minX) * sx;
            float y = bottom - (float) (w.location.getAltitude() - minY) * sy;
            canvas.drawCircle(x, y, textPaint.getTextSize() / 3, markerPaint);
        }
        // The max and min y labels sit at the left edge. The start and end distances of the shown
        // range sit under the axis, with the end label right-aligned at the right margin.
        canvas.drawText(String.format(Locale.US, "%.0f", maxY), 0, top + textPaint.getTextSize(), textPaint);
        canvas.drawText(String.format(Locale.US, "%.0f", minY), 0, bottom, textPaint);
        canvas.drawText(String.format(Locale.US, "%.2f", minX), left, getHeight() - textPaint.getTextSize() / 2, textPaint);
        String end = String.format(Locale.US, "%.2f", maxX);
        canvas.drawText(end, right - textPaint.measureText(end), getHeight() - textPaint.getTextSize() / 2, textPaint);
    }
}
