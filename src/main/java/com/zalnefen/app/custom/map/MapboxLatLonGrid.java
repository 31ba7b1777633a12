/*
 * Draws a latitude/longitude grid over a Mapbox map in two ways. onDraw paints lines and labels
 * straight onto a Canvas through the map projection. showLatlngGrid builds GeoJSON line features
 * and shows them through a line layer and a symbol layer, rebuilding them each time the camera
 * goes idle. Both paths turn bounds into whole arc-seconds with degree2Second, snap them outward
 * to a zoom-dependent spacing from xOffsets and yOffsets, step across that range, convert each
 * step back with second2Degree, and label every textInterval-th line with a hemisphere string. The
 * mMinLat to mMaxLon fields hold the snapped range of the build in progress, and both paths
 * overwrite them.
 */
package com.zalnefen.app.custom.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid.TileSystem;
import com.zalnefen.app.custom.utils.LogUtils;
import com.zalnefen.app.imagecache.AsyncTask;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

public class MapboxLatLonGrid {

    private static final String TAG = MapboxLatLonGrid.class.getName();

    private Rect mScreenRect;
    private Paint paint;
    private Paint textPaint; //文本的画笔
    private float baseTextSize = 16; //文本的基准尺寸
    /**
     * Full height of one text line, set once in the Context constructor; onDraw adds three
     * quarters of it to drop the top longitude labels below the top edge.
     */
    private float textHeight = 0;
    /**
     * Pixel nudges for onDraw labels: mTopOffset moves top longitude labels down, mBootomOffset
     * lifts bottom ones, mRightOffset moves the left-hand latitude labels right.
     */
    public int mTopOffset = 0;
    public int mBootomOffset = 0;
    public int mRightOffset = 0;

    /**
     * Scratch points reused by onDraw for the two ends of each line; toMapPixels2 writes into them
     * instead of allocating.
     */
    private Point p1;
    private Point p2;

    private float lineWidth; //线宽
    private int lineColor; //线颜色
    private int textColor; //文本颜色
    private int lineStrokeColor; //线的描边颜色
    private int textStrokeColor; //文本的描边颜色

    public static final int DEF_FORE_COLOR = Color.BLACK; //默认前景色
    public static final int DEF_BACK_COLOR = Color.WHITE; //默认背景色
    private static final float DEF_LINE_WIDTH = 1.0f; //默认线宽1.0
    private static final float DEF_TEXT_SIZE = 16; //默认文本大小16

    private static MapboxLatLonGrid mInstance;

    /**
     * Degrees are scaled to millionths before conversion to seconds, so 12.5 degrees becomes
     * 12500000.
     */
    private static final int E6 = 1000000;
    private static final int DEG2MIN = 60;
    private static final int MIN2SEC = 60;
    /**
     * 3600 seconds per degree.
     */
    private static final int DEG2SEC = (DEG2MIN * MIN2SEC);
    /**
     * Snapped grid range in whole arc-seconds, valid only during one build because each build
     * rewrites it before its loops.
     */
    private int mMinLat;
    private int mMaxLat;
    private int mMinLon;
    private int mMaxLon;

    /*
     * The offset of the X **to** the next grid line in seconds, indexed by
     * zoom level minus one.
     */
    private static final int[] xOffsets = { 108000, 72000, 54000, 27000, 13500,
            10800, 5400, 2700, 1350, 675, 450, 225, 135, 90, 45, 30, 20, 10 };

    /*
     * The offset of the Y **to** the next grid line in seconds, indexed by
     * zoom level minus one.
     */
    private static final int[] yOffsets = { 72000, 54000, 36000, 18000, 9000,
            7200, 3600, 1800, 900, 450, 300, 150, 90, 60, 30, 20, 10, 5 };

    /**
     * 经/纬度偏移量
     */
    private static final int OFFSET_X_2 = 108000;
    private static final int OFFSET_Y_2 = 72000;
    private static final int OFFSET_X_3 = 72000;
    private static final int OFFSET_Y_3 = 54000;
    private static final int OFFSET_X_4 = 54000;
    private static final int OFFSET_Y_4 = 36000;
    private static final int OFFSET_X_5 = 27000;
    private static final int OFFSET_Y_5 = 18000;
    private static final int OFFSET_X_6 = 13500;
    private static final int OFFSET_Y_6 = 9000;
    private static final int OFFSET_X_7 = 10800;
    private static final int OFFSET_Y_7 = 7200;
    private static final int OFFSET_X_8 = 5400;
    private static final int OFFSET_Y_8 = 3600;
    private static final int OFFSET_X_9 = 2700;
    private static final int OFFSET_Y_9 = 1800;
    private static final int OFFSET_X_10 = 1350;
    private static final int OFFSET_Y_10 = 900;
    private static final int OFFSET_X_11 = 675;
    private static final int OFFSET_Y_11 = 450;
    private static final int OFFSET_X_12 = 450;
    private static final int OFFSET_Y_12 = 300;
    private static final int OFFSET_X_13 = 225;
    private static final int OFFSET_Y_13 = 150;
    private static final int OFFSET_X_14 = 135;
    private static final int OFFSET_Y_14 = 90;
    private static final int OFFSET_X_15 = 90;
    private static final int OFFSET_Y_15 = 60;
    private static final int OFFSET_X_16 = 45;
    private static final int OFFSET_Y_16 = 30;
    private static final int OFFSET_X_17 = 30;
    private static final int OFFSET_Y_17 = 20;
    private static final int OFFSET_X_18 = 20;
    private static final int OFFSET_Y_18 = 10;
    private static final int OFFSET_X_19 = 10;
    private static final int OFFSET_Y_19 = 5;

    /**
     * Line spacing in arc-seconds used by onDraw; a negative value from the lookups means no grid
     * is drawn.
     */
    private int mOffsetX;
    private int mOffsetY;

    /**
     * Integer zoom and visible bounds captured at the start of onDraw.
     */
    private int mZoomLevel;
    private LatLngBounds mMapBbox;

    /**
     * Creates no paints or scratch points; getInstance uses this constructor, so the singleton
     * serves the style-layer path, and onDraw needs an instance made with a Context.
     */
    public MapboxLatLonGrid() {
    }

    /**
     * Prepares the Canvas path: a stroke paint for lines, an anti-aliased text paint sized by
     * screen density, the measured text height, default width and colours, and a one-pixel shadow
     * in the background colour on both paints.
     */
    public MapboxLatLonGrid(Context context) {

        mScreenRect = new Rect();

        //paint
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        //textPaint
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Must run before setTextSize and the font metrics read, since both use baseTextSize.
        scaleTextSize(context);
        textPaint.setTextSize(baseTextSize);
        Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
        textPaint.getFontMetrics(fontMetrics);
        // Ascent is negative, so the difference is the whole height; for example ascent -15 and
        // descent 4 give 19.
        textHeight = fontMetrics.descent - fontMetrics.ascent;

        p1 = new Point();
        p2 = new Point();

        lineWidth = DEF_LINE_WIDTH;
        paint.setStrokeWidth(lineWidth);

        lineColor = DEF_FORE_COLOR;
        textColor = DEF_FORE_COLOR;

        lineStrokeColor = DEF_BACK_COLOR;
        textStrokeColor = DEF_BACK_COLOR;
        // The stroke colours exist only as a shadow of radius 1 offset one pixel right and down,
        // which gives lines and text a contrasting edge.
        textPaint.setShadowLayer(1, 1, 1, textStrokeColor);
        paint.setShadowLayer(1, 1, 1, lineStrokeColor);
    }

    /**
     * 文本大小
     *
     * @param context
     */
    private void scaleTextSize(Context context) {
        // Only exactly 160, 240 and 320 dpi get their own sizes; anything above 320 gets 45, and
        // any other value such as 213 falls back to DEF_TEXT_SIZE.
        int density = context.getResources().getDisplayMetrics().densityDpi;
        if (density == 160) {
            baseTextSize = 20;
        } else if (density == 240) {
            baseTextSize = 24;
        } else if (density == 320) {
            baseTextSize = 36;
        } else if (density > 320) {
            baseTextSize = 45;
        } else {
            baseTextSize = DEF_TEXT_SIZE;
        }
    }

    /**
     * 线宽
     *
     * @return
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Each setter updates the field and the paint together so the next onDraw uses the new value;
     * these setters need the Context constructor, since the no-arg one leaves the paints null.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(lineColor);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
    }

    public int getLineStrokeColor() {
        return lineStrokeColor;
    }

    /**
     * Replaces the whole shadow layer, as the stroke colour is kept nowhere else on the paint.
     */
    public void setLineStrokeColor(int lineStrokeColor) {
        this.lineStrokeColor = lineStrokeColor;
        paint.setShadowLayer(1, 1, 1, lineStrokeColor);
    }

    public int getTextStrokeColor() {
        return textStrokeColor;
    }

    public void setTextStrokeColor(int textStrokeColor) {
        this.textStrokeColor = textStrokeColor;
        textPaint.setShadowLayer(1, 1, 1, textStrokeColor);
    }

    /**
     * Draws the grid straight onto the canvas in screen pixels. It fetches the map from
     * MapboomUtils on each call, and it needs the paints and scratch points that only the Context
     * constructor creates.
     */
    public void onDraw(Canvas canvas, boolean shadow) {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        Projection projection = mapboxMap.getProjection();
        // Zoom is truncated, so a camera at 10.9 uses the zoom 10 spacing.
        mZoomLevel = (int) mapboxMap.getCameraPosition().zoom;
        mMapBbox = projection.getVisibleRegion().latLngBounds;
        mOffsetX = getOffsetX(mZoomLevel);
        mOffsetY = getOffsetY(mZoomLevel);
        // Below zoom 1 the lookups return -1 and nothing is drawn.
        if (mOffsetX < 0 || mOffsetY < 0) {
            return;
        }
        int textInterval = calcTextInterval(mZoomLevel);
        Log.i(TAG, "/***************************onDraw开始*******************************************");

        Log.i(TAG, "----->>onDraw:mMapBbox: " + "西：" + mMapBbox.getLonWest() + "," + "北：" + mMapBbox.getLatNorth()
            + "," + "东：" + mMapBbox.getLonEast() + "," + "南：" + mMapBbox.getLatSouth());

        Log.i(TAG, "----->>onDraw:zoom: " + mZoomLevel);
        Log.i(TAG, "----->>onDraw:mOffsetX: " + mOffsetX);
        Log.i(TAG, "----->>onDraw:mOffsetY: " + mOffsetY);

        // At zoom 1 the whole world is gridded whatever is visible; the log lines above still show
        // the real visible region.
        if (mZoomLevel == 1) {
            mMapBbox = LatLngBounds.from(90d, 180d, -90d, -180d);
        }

        // Each edge goes to microdegrees and then to whole seconds; 12.5 degrees north gives
        // 12500000 and then 45000.
        mMinLat = degree2Second((int) (mMapBbox.getLatSouth() * E6));
        mMaxLat = degree2Second((int) (mMapBbox.getLatNorth() * E6));
        mMinLon = degree2Second((int) (mMapBbox.getLonWest() * E6));
        mMaxLon = degree2Second((int) (mMapBbox.getLonEast() * E6));

        Log.i(TAG, "----->>onDraw:偏移前四至: mMinLat：" + mMinLat + ",mMaxLat：" + mMaxLat + ",mMinLon：" + mMinLon + ",mMaxLon："
            + mMaxLon);
        // Snaps outward to the spacing: with mOffsetY 450 at zoom 10, a south edge of 45100
        // becomes 45000 and a north edge of 45100 becomes 45450. Java's remainder keeps the sign
        // of the dividend, so a negative minimum moves toward zero instead.
        mMinLat = mMinLat - (mMinLat % mOffsetY);
        mMaxLat = (mMaxLat - (mMaxLat % mOffsetY)) + mOffsetY;
        mMinLon = mMinLon - (mMinLon % mOffsetX);
        mMaxLon = (mMaxLon - (mMaxLon % mOffsetX)) + mOffsetX;

        Log.i(TAG, "----->>onDraw:偏移四至: mMinLat：" + mMinLat + ",mMaxLat：" + mMaxLat + ",mMinLon：" + mMinLon + ",mMaxLon："
            + mMaxLon);

        Log.i(TAG, "/##########Lat开始结束##########");
        double latitude;
        // Each latitude line spans the visible west to east edge; the bound is inclusive, so 45000
        // to 45450 at step 450 draws two lines.
        for (int lat = mMinLat; lat <= mMaxLat; lat += mOffsetY) {
            latitude = second2Degree(lat) / 1E6;

            Log.i(TAG, "----->>onDraw:mMinLat: " + latitude);
            // Both ends are projected to screen pixels; a coordinate outside ±90/±180 leaves the
            // scratch point at its previous value.
            toMapPixels2(latitude, mMapBbox.getLonWest(), mZoomLevel, p1);
            toMapPixels2(latitude, mMapBbox.getLonEast(), mZoomLevel, p2);
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);

            Log.i(TAG, "----->>onDraw:drawLinelat: p1x" + p1.x + ",p1y" + p1.y + ",p2x" + p2.x + ",p2y" + p2.y);

            // lat / mOffsetY is the line's index counted from the equator; at zoom 10 with
            // textInterval 2, 45000/450 = 100 is labelled and 45450/450 = 101 is not.
            if ((lat / mOffsetY) % textInterval == 0) {
                String text = latitude2String(lat, mZoomLevel);
                if (!TextUtils.isEmpty(text)) {
                    float textWidth = textPaint.measureText(text);
                    // Each label is drawn twice, 2 pixels above the line: at the left end shifted
                    // right by mRightOffset, and ending flush with the right end.
                    canvas.drawText(text, p1.x + mRightOffset, p1.y - 2, textPaint);
                    canvas.drawText(text, p2.x - textWidth, p2.y - 2, textPaint);
                }
            }
        }
        Log.i(TAG, "/##########Lon开始结束##########");
        double longitude;
        for (int lon = mMinLon; lon <= mMaxLon; lon += mOffsetX) {
            longitude = second2Degree(lon) / 1E6;

            Log.i(TAG, "----->>onDraw:mMinLon: " + longitude);
            // Longitude lines run from the visible north edge down to the south edge.
            toMapPixels2(mMapBbox.getLatNorth(), longitude, mZoomLevel, p1);
            toMapPixels2(mMapBbox.getLatSouth(), longitude, mZoomLevel, p2);
            canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);

            Log.i(TAG, "----->>onDraw:drawLinelon: p1x" + p1.x + ",p1y" + p1.y + ",p2x" + p2.x + ",p2y" + p2.y);

            if ((lon / mOffsetX) % textInterval == 0) {
                String text = longitude2String(lon, mZoomLevel);
                if (!TextUtils.isEmpty(text)) {
                    float textWidth = textPaint.measureText(text);
                    // Labels are centred on the line; the top one's baseline sits mTopOffset plus
                    // three quarters of the text height below the top end so the text lands inside
                    // the view, and the bottom one sits mBootomOffset above the bottom end.
                    canvas.drawText(text, p1.x - textWidth / 2, p1.y + mTopOffset + (textHeight / 4 * 3), textPaint);
                    canvas.drawText(text, p2.x - textWidth / 2, p2.y - mBootomOffset, textPaint);
                }
            }
        }
        Log.i(TAG, "/***************************onDraw结束*******************************************");

        // Logs the snapped range in degree, minute and second form.
        LogUtils.i(LogUtils.FROM_XQ, TAG, "Draw BBox [minLatE6=" + parseSecondString(mMinLat) + ", maxLatE6="
            + parseSecondString(mMaxLat) + ", minLonE6=" + parseSecondString(mMinLon) + ", maxLonE6="
            + parseSecondString(mMaxLon) + ", zoom=" + mZoomLevel + "]");
    }

    /**
     * Converts through the live map projection and truncates to whole pixels; out-of-range
     * coordinates are skipped, and reuse is returned with its old values.
     */
    private Point toMapPixels2(double latitude, double longitude, int zoom, Point reuse) {
        if (latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180) {
            PointF point = MapboomUtils.getInstance().getmMapboxMap().getProjection()
                .toScreenLocation(new LatLng(latitude, longitude));

            reuse.x = (int) point.x;
            reuse.y = (int) point.y;
        }
        return reuse;
    }

    /**
     * Converts with TileSystem at the given zoom, then moves the origin by half of MapSize(zoom)
     * on both axes; a null reuse gets a new Point.
     */
    private Point toMapPixels(double latitude, double longitude, int zoom, Point reuse) {
        if (reuse == null) {
            reuse = new Point();
        }

        TileSystem.LatLongToPixelXY(latitude, longitude, zoom, reuse);
        int offset = -(TileSystem.MapSize(zoom) / 2);
        reuse.offset(offset, offset);
        return reuse;
    }

    /**
     * Spacing between longitude lines in seconds: index is zoom minus one, clamped to the last
     * entry above zoom 18, and -1 at zoom 0 or less. Zoom 1 gives 108000 (30 degrees) and zoom 10
     * gives 675.
     */
    private int getOffsetX(int z) {
        z -= 1;
        if (z >= 0) {
            if (z >= xOffsets.length) {
                z = xOffsets.length - 1;
            }
            return xOffsets[z];
        } else {
            return -1;
        }
    }

    /**
     * Same lookup for latitude spacing; zoom 1 gives 72000 (20 degrees), zoom 10 gives 450, and
     * zoom 18 and above give 5.
     */
    private int getOffsetY(int z) {
        z -= 1;
        if (z >= 0) {
            if (z >= yOffsets.length) {
                z = yOffsets.length - 1;
            }
            return yOffsets[z];
        } else {
            return -1;
        }
    }

    /**
     * 度到秒
     *
     * @param deg
     * @return
     */
    private static final int degree2Second(final int deg) {
        // Input is microdegrees. The three terms add whole degrees times 3600, whole minutes times
        // 60 and the leftover whole seconds, each truncated; 12500000 gives 43200 + 1800 + 0 =
        // 45000. Division truncates toward zero, so -12500000 gives -45000, and the largest input
        // of 180000000 stays within int range.
        return (deg / E6 * DEG2SEC) + (deg % E6 * MIN2SEC / E6 * MIN2SEC)
            + (deg % E6 * MIN2SEC % E6 * MIN2SEC / E6);
    }

    /**
     * 秒到度
     *
     * @param second
     * @return
     */
    private static final int second2Degree(int second) {
        // Reverses degree2Second and returns microdegrees: 45000 splits into 12 degrees, 30
        // minutes and 0 seconds and rebuilds as 12500000. The double sum is cast back to int,
        // dropping any fraction of a microdegree.
        int min = second / MIN2SEC;
        int sec = second % MIN2SEC;
        int deg = min / DEG2MIN;
        min = min % DEG2MIN;
        return (int) (deg * 1E6 + min * 1E6 / DEG2MIN + sec * 1E6 / DEG2SEC);
    }

    /**
     * 解析秒数为字符串
     *
     * @param second
     * @return
     */
    private static final String parseSecondString(int second) {
        // Appends minutes with ' and seconds with " only when they are non-zero, so 45000 gives
        // 12˚30' and 3600 gives 1˚.
        int min = second / MIN2SEC;
        int s = second % MIN2SEC;
        int deg = min / DEG2MIN;
        min = min % DEG2MIN;
        StringBuffer stringBuffer = new StringBuffer(20);
        stringBuffer.append(deg);
        stringBuffer.append('˚');
        if (min != 0) {
            stringBuffer.append(min);
            stringBuffer.append('\'');
        }
        if (s != 0) {
            stringBuffer.append(s);
            stringBuffer.append('"');
        }
        return stringBuffer.toString();
    }

    /**
     * 纬度  秒  转成 正负方向表示
     *
     * @param latitude 纬度
     * @return
     */
    private String latitude2String(int latitude, int zoomLevel) {
        // Input is in seconds, positive meaning north: 45000 gives N12˚30', -3600 gives S1˚, and
        // the equator gets no letter.
        if (latitude > 0) {
            return "N" + parseSecondString(latitude);
        } else if (latitude < 0) {
            return "S" + parseSecondString(Math.abs(latitude));
        } else {
            return "0˚";
        }
    }

    /**
     * 经度  秒  转成 正负方向表示
     *
     * @param longitude 经度
     * @return
     */
    private String longitude2String(int longitude, int zoomLevel) {
        // Positive means east and negative west, so -45000 gives W12˚30'; the zero meridian gets
        // no letter.
        if (longitude > 0) {
            return "E" + parseSecondString(longitude);
        } else if (longitude < 0) {
            return "W" + parseSecondString(Math.abs(longitude));
        } else {
            return "0˚";
        }
    }

    /**
     * Ids shared by the GeoJSON source, the line layer and the symbol layer; LATLNGGRIDSTR is the
     * feature property that holds label text for the symbol layer.
     */
    private static final String LATLNGGRIDSOURCE = "latlnggridsource";
    private static final String LATLNGGRIDLAYER = "latlnggridlayer";
    private static final String LATLNGGRIDSTR = "latlnggridstr";
    private static final String LATLNGGRIDSTRLAYER = "latlnggridstrlayerid";

    /**
     * Created lazily on first call with the no-arg constructor, so this instance has no paints.
     */
    public static MapboxLatLonGrid getInstance() {
        if (mInstance == null) {
            mInstance = new MapboxLatLonGrid();
        }
        return mInstance;
    }

    /**
     * The listener is registered by showLatlngGrid and removed by removeLatlngGrid; the map
     * reference is refetched at each entry point and is also read later by onPostExecute.
     */
    private MapboxMap.OnCameraIdleListener cameraIdleListener = null;
    private MapboxMap mapboomMap = null;

    /**
     * True between showLatlngGrid and removeLatlngGrid; onPostExecute checks it so a build
     * finishing after removal adds nothing back.
     */
    private boolean isShowing = false;

    public boolean isShowingLatlngGrid() {
        return isShowing;
    }

    /**
     * Builds the grid for the current camera at once, then rebuilds it on every camera idle so the
     * lines follow panning and zooming. When the map is not yet available it only logs.
     */
    public void showLatlngGrid() {
        mapboomMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboomMap == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_MapboxLatLonGrid_showLatlngGrid", "mapboomMap = null");
            return;
        }

        int zoom = (int) mapboomMap.getCameraPosition().zoom;
        getLatLngSourceLayer(zoom, mapboomMap);
        cameraIdleListener = new MapboxMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The map is refetched on each idle and the rebuild is skipped while it is null.
                mapboomMap = MapboomUtils.getInstance().getmMapboxMap();
                if (mapboomMap != null) {
                    int zoom = (int) mapboomMap.getCameraPosition().zoom;
                    getLatLngSourceLayer(zoom, mapboomMap);
                }
            }
        };
        mapboomMap.addOnCameraIdleListener(cameraIdleListener);

        isShowing = true;
    }

    /**
     * Unregisters the idle listener and removes the line and label layers; the GeoJSON source
     * stays in the style, and the next build finds it and swaps its data instead of adding
     * another.
     */
    public void removeLatlngGrid() {
        mapboomMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboomMap == null) {
            LogUtils.e(LogUtils.FROM_XQ, "WARN_MapboxLatLonGrid_removeLatlngGrid", "mapboomMap = null");
            return;
        }

        if (cameraIdleListener != null) {
            mapboomMap.removeOnCameraIdleListener(cameraIdleListener);
        }

        Layer latLonGridLayer = mapboomMap.getLayerAs(LATLNGGRIDLAYER);
        if (latLonGridLayer != null) {
            mapboomMap.removeLayer(latLonGridLayer);
        }
        Layer latLonGridStrLayer = mapboomMap.getLayerAs(LATLNGGRIDSTRLAYER);
        if (latLonGridStrLayer != null) {
            mapboomMap.removeLayer(latLonGridStrLayer);
        }

        isShowing = false;
    }

    /**
     * Picks spacing, label interval and area for a zoom, then hands them to a
     * LatLonGridSourceAsync, which builds the features and applies them.
     */
    private void getLatLngSourceLayer(int zoom, MapboxMap mapboxMap) {

        int offsetX = getOffsetX(zoom);
        int offsetY = getOffsetY(zoom);
        // At zoom 0 or below there is no spacing to use, so nothing is built.
        if (offsetX < 0 || offsetY < 0) {
            return;
        }
        int textInterval = calcTextInterval(zoom);

        LatLngBounds latLngBounds;
        // Zoom 1 grids the whole world.
        if (zoom == 1) {
            latLngBounds = LatLngBounds.from(90d, 180d, -90d, -180d);
        } else {
            latLngBounds = mapboxMap.getProjection().getVisibleRegion().latLngBounds;

            double latN = latLngBounds.getLatNorth();
            double latS = latLngBounds.getLatSouth();
            double lonE = latLngBounds.getLonEast();
            double lonW = latLngBounds.getLonWest();

            // 四周各扩展一个可视范围
            double latSpan = latN - latS;
            // Expands the bounds by one visible span on each side and then clamps them to the
            // valid range, so lines reach past the screen while panning until the next idle
            // rebuild; a view from 30 to 40 degrees latitude becomes 20 to 50.
            double lonSpan = lonE - lonW;
            latN = latN + latSpan;
            latS = latS - latSpan;
            lonE = lonE + lonSpan;
            lonW = lonW - lonSpan;

            if (latN > 90) {
                latN = 90;
            }
            if (latS < -90) {
                latS = -90;
            }
            if (lonE > 180) {
                lonE = 180;
            }
            if (lonW < -180) {
                lonW = -180;
            }
            // LatLngBounds.from takes north, east, south and west in that order.
            latLngBounds = LatLngBounds.from(latN, lonE, latS, lonW);
        }
        new LatLonGridSourceAsync(offsetX, offsetY, textInterval, latLngBounds).execute();
    }

    /**
     * Builds one two-point LineString per grid line over latLngBounds: latitude lines from west to
     * east first, then longitude lines from north to south. Lines that pass the label test carry
     * their text in LATLNGGRIDSTR; the others have no properties. The snapping into the shared
     * range fields works as in onDraw.
     */
    private List<Feature> getLatlonGridFeatures(int offsetX, int offsetY, int textInterval, LatLngBounds latLngBounds) {
        this.mMinLat = degree2Second((int) (latLngBounds.getLatSouth() * E6));
        this.mMaxLat = degree2Second((int) (latLngBounds.getLatNorth() * E6));
        this.mMinLon = degree2Second((int) (latLngBounds.getLonWest() * E6));
        this.mMaxLon = degree2Second((int) (latLngBounds.getLonEast() * E6));

        //按偏移量对齐取整
        this.mMinLat = mMinLat - (mMinLat % offsetY);
        this.mMaxLat = (mMaxLat - (mMaxLat % offsetY)) + offsetY;
        this.mMinLon = mMinLon - (mMinLon % offsetX);
        this.mMaxLon = (mMaxLon - (mMaxLon % offsetX)) + offsetX;

        // Degree values and exact seconds are kept in parallel lists; the seconds feed the label
        // test and text, so the converted degrees are never turned back into seconds.
        List<Double> latitudes = new ArrayList<>();
        List<Integer> latSeconds = new ArrayList<>();
        for (int lat = mMinLat; lat <= mMaxLat; lat += offsetY) {
            latitudes.add(second2Degree(lat) / 1E6);
            latSeconds.add(lat);
        }

        List<Feature> featureList = new ArrayList<>();
        List<com.mapbox.geojson.Point> points;

        for (int i = 0; i < latitudes.size(); i++) {
            com.mapbox.geojson.Point pointWest =
                    com.mapbox.geojson.Point.fromLngLat(latLngBounds.getLonWest(), latitudes.get(i));
            com.mapbox.geojson.Point pointEast =
                    com.mapbox.geojson.Point.fromLngLat(latLngBounds.getLonEast(), latitudes.get(i));
            points = new ArrayList<>();
            points.add(pointWest);
            points.add(pointEast);
            Feature feature = Feature.fromGeometry(LineString.fromLngLats(points));
            // The label test counts lines from 0° so that labelled lines stay fixed while panning.
            // It uses the stored seconds of each line before dividing by the offset.
            if ((latSeconds.get(i) / offsetY) % textInterval == 0) {
                String text = latitude2String(latSeconds.get(i), mZoomLevel);
                feature.addStringProperty(LATLNGGRIDSTR, text);
                LogUtils.i(LogUtils.FROM_XQ, "WARN_MapboxLatLonGrid_getLatlonGridFeatures:", text);
            }
            featureList.add(feature);
        }

        List<Double> longitudes = new ArrayList<>();
        List<Integer> lonSeconds = new ArrayList<>();
        // Same as the latitude pass, stepping by offsetX and keeping lonSeconds.
        for (int lon = mMinLon; lon <= mMaxLon; lon += offsetX) {
            longitudes.add(second2Degree(lon) / 1E6);
            lonSeconds.add(lon);
        }

        for (int i = 0; i < longitudes.size(); i++) {
            com.mapbox.geojson.Point pointNorth =
                    com.mapbox.geojson.Point.fromLngLat(longitudes.get(i), latLngBounds.getLatNorth());
            com.mapbox.geojson.Point pointSouth =
                    com.mapbox.geojson.Point.fromLngLat(longitudes.get(i), latLngBounds.getLatSouth());
            points = new ArrayList<>();
            points.add(pointNorth);
            points.add(pointSouth);
            Feature feature = Feature.fromGeometry(LineString.fromLngLats(points));
            if ((lonSeconds.get(i) / offsetX) % textInterval == 0) {
                String text = longitude2String(lonSeconds.get(i), mZoomLevel);
                feature.addStringProperty(LATLNGGRIDSTR, text);
                LogUtils.i(LogUtils.FROM_XQ, "WARN_MapboxLatLonGrid_getLatlonGridFeatures:", text);
            }
            featureList.add(feature);
        }

        return featureList;
    }

    /**
     * Holds one build's spacing, interval and bounds as its own fields, so a later camera move
     * does not alter a task already started; doInBackground makes the features and onPostExecute
     * puts them on the map.
     */
    class LatLonGridSourceAsync extends AsyncTask<Void, Void, List<Feature>> {
        private LatLngBounds mMapBbox;
        private int mOffsetX;
        private int mOffsetY;
        private int textInterval;

        public LatLonGridSourceAsync(int offsetX, int offsetY, int textInterval, LatLngBounds mapBbox) {
            this.mMapBbox = mapBbox;
            this.mOffsetX = offsetX;
            this.mOffsetY = offsetY;
            this.textInterval = textInterval;
        }

        @Override
        protected List<Feature> doInBackground(Void... lats) {
            return getLatlonGridFeatures(mOffsetX, mOffsetY, textInterval, this.mMapBbox);
        }

        @Override
        protected void onPostExecute(List<Feature> featureList) {
            super.onPostExecute(featureList);
            // Drops the result when the grid was removed in the meantime.
            if (!isShowing) {
                return;
            }
            FeatureCollection featureCollection = FeatureCollection.fromFeatures(featureList);
            // The source is created once; after that only its data is swapped.
            GeoJsonSource latlngGridSource = (GeoJsonSource) mapboomMap.getSource(LATLNGGRIDSOURCE);
            if (latlngGridSource != null) {
                latlngGridSource.setGeoJson(featureCollection);
            } else {
                mapboomMap.addSource(new GeoJsonSource(LATLNGGRIDSOURCE, featureCollection));
            }

            // Layers are added only when missing, so repeated builds keep one line layer and one
            // label layer over the shared source.
            if (mapboomMap.getLayer(LATLNGGRIDLAYER) == null) {
                LineLayer latLonGridLayer =
                        new LineLayer(LATLNGGRIDLAYER, LATLNGGRIDSOURCE).withProperties(
                                PropertyFactory.lineColor(Color.parseColor("#999999")),
                                PropertyFactory.lineWidth(DEF_LINE_WIDTH));
                mapboomMap.addLayer(latLonGridLayer);
            }

            if (mapboomMap.getLayer(LATLNGGRIDSTRLAYER) == null) {
                // The {latlnggridstr} token reads each feature's LATLNGGRIDSTR property, so
                // unlabelled lines show no text; line placement sets each label along its grid
                // line.
                SymbolLayer latLonGridStrLayer =
                        new SymbolLayer(LATLNGGRIDSTRLAYER, LATLNGGRIDSOURCE).withProperties(
                                PropertyFactory.textField("{latlnggridstr}"),
                                PropertyFactory.textColor(Color.parseColor("#999999")),
                                PropertyFactory.symbolPlacement("line"), PropertyFactory.textAnchor("bottom-right"),
                                PropertyFactory.textFont(new String[] { "DIN Offc Pro Bold", "Arial Unicode MS Bold" }));
                mapboomMap.addLayer(latLonGridStrLayer);
            }

        }
    }

    /**
     * Labels every third line at zoom 3 or less, every second line up to zoom 14, and every line
     * above that; zoom 10 gives 2.
     */
    private int calcTextInterval(int zoomLevel) {
        int textInterval = 0;
        if (zoomLevel <= 3) {
            textInterval = 3;
        } else if (zoomLevel <= 14) {
            textInterval = 2;
        } else {
            textInterval = 1;
        }

        return textInterval;
    }
}
