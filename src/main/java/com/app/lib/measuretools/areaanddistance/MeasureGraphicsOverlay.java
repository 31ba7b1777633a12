/*
 * Keeps a path-length or polygon-area measurement on a Mapbox map in step with map taps, point
 * removal and arrow-style nudges. The point list lives in the MeasureToolsUtil singleton, and
 * mGeoPoints is re-read from it before most uses. A tap adds a point through that singleton,
 * preDraw redraws the polyline or polygon, and CalculationUtils computes a great-circle length,
 * projected length or area. That value goes to IMeasureResultReceiver along with whether the
 * result should show. The onUp/onDown/onLeft/onRight callbacks shift mEditItem by a zoom-dependent
 * step and then redraw and re-measure the same way.
 */
package com.app.lib.measuretools.areaanddistance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.util.CalculationUtils;
import com.zalnefen.app.custom.BasicApplication;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MapViewProvider;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.projection.MercatorDroid;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

public class MeasureGraphicsOverlay implements IMeasureAdjustListener {
    /**
     * Fallback hit-box side used when no normal icon bitmap was decoded; the next constant is
     * padding added to either size.
     */
    private static final int DEFAULT_CLICK_REGION = 10;
    private static final int DEFAULT_CLICK_ADD_REGION = 100;
    /**
     * CIRCLE selects calMarkedLength and PLANE selects calMarkedLengthByProject; the same value is
     * also passed to addMeasurePolyline as the line style.
     */
    public static final int PATH_TYPE_CIRCLE = 0;
    public static final int PATH_TYPE_PLANE = 1;
    private static final String TAG = MeasureGraphicsOverlay.class.getName();
    /**
     * NORTH and SOUTH change latitude, while WEST and EAST change longitude, in
     * getAfterOffsetGeoPoint.
     */
    public enum Direction {
        NORTH, SOUTH, WEST, EAST
    }

    public enum MarkLayerType{NONE, PATH, AREA};

    private MarkLayerType mMarkLayerType;
    private int mPathType = PATH_TYPE_CIRCLE;

    /**
     * Only a cached reference; the singleton's list is the source of truth, so re-read it before
     * relying on its size.
     */
    private List<CustomPoint> mGeoPoints = new ArrayList<CustomPoint>();
    private Bitmap mSelectIcon;
    private Bitmap mNormalIcon;
    private float mDpi;

    private IMeasureResultReceiver mMeasureResultReceiver;
    /**
     * The point the adjust arrows move; after a tap or removeLast it is reset to the last stored
     * point.
     */
    private CustomPoint mEditItem;
    /**
     * Static, so each constructor overwrites it from the resource for every instance.
     */
    private static float DEF_STROKE_WIDTH = 4.0f;
    private static final int DEF_FILL_COLOR = 0x5068CBEF;  // 面图层默认的填充颜色
    private static final int DEF_STROKE_COLOR = 0xFF09B2EF; // 面图层默认的边框颜色

    /**
     * Marker of the newest point added through addPoint, drawn with the pressed icon; markerList
     * collects every marker created there.
     */
    private Marker currPoint = null;
    private List<Marker> markerList = new ArrayList<>();

    private MapViewProvider mMapViewProvider;
    private Context mContext;

    private CalculationUtils calculationUtils = new CalculationUtils();

    /**
     * 构造函数
     * @param markLayerType 根据不同的layerType来实现画线还是画面
     */
    public MeasureGraphicsOverlay(MarkLayerType markLayerType, Context context) {
        // Integer.parseInt throws NumberFormatException if the resource is not a plain integer
        // such as "4", e.g. "4.0".
        DEF_STROKE_WIDTH = Integer.parseInt(context.getResources().getString(R.string.line_stroke_width));
        mContext = context;
        mDpi = context.getResources().getDisplayMetrics().density;
        this.mMarkLayerType = markLayerType;
        this.mNormalIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_normal);
        this.mSelectIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_marker_press);
        // Registers the tap listener only if MapboomUtils already holds a map, so create this
        // object after the map is ready.
        initOnSingelTapConfimed();
    }

    public void setPathType(int pathType) {
        this.mPathType = pathType;
    }

    public int getPathType(){
        return this.mPathType;
    }

    public void addPoint(CustomPoint point){
        MapboxMap map = MapboomUtils.getInstance().getmMapboxMap();

        if (map != null) {
            // Swaps the previous current marker for a normal-icon marker at the same position, so
            // only the newest point looks pressed.
            if (currPoint != null) {
                map.removeMarker(currPoint);
                markerList.remove(currPoint);

                Marker prePoint = MapboomUtils.getInstance().addMarker(map, currPoint.getPosition(), "prevPoint",
                        mContext, R.drawable.ic_marker_normal);
                markerList.add(prePoint);
            }

            currPoint = MapboomUtils.getInstance().addMarker(map, new LatLng(point.getLatitude(), point.getLongitude()),
                    "currPoint", mContext, R.drawable.ic_marker_press);
            markerList.add(currPoint);
            // Appends to the singleton's list and redraws but sends no measurement; callers
            // wanting a result call bigCircleMeasure or planeMeasure.
            mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();
            mGeoPoints.add(point);
            Log.i(TAG, "----->>onMapClick: " + mGeoPoints.size());

            preDraw();
        }
    }

    public void clearPoints(){
        this.mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();
        if(mMeasureResultReceiver != null){
            // Reports zero before the drawings are cleared, so the displayed result resets even
            // when no points remain.
            mMeasureResultReceiver.getMeasureResult(0d);
        }

        MeasureToolsUtil.getInstance().clearMeasureArea();
        MeasureToolsUtil.getInstance().clearMeasurePolyline();

        // The list is checked after the clear calls above, so the adjust view hides once it is empty.
        if(mGeoPoints != null && mGeoPoints.size() == 0){
            mMeasureResultReceiver.toggleAdjustView(false);
        }
    }

    public void bigCircleMeasure(){
        // Needs a receiver set beforehand and measures the whole list regardless of
        // mMarkLayerType.
        mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLength(MeasureToolsUtil.getInstance().getGeoPoints()));
    }

    public void planeMeasure() {
        mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLengthByProject(MeasureToolsUtil.getInstance().getGeoPoints()));
    }

    public void removeLast() {
        this.mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();

        // With NONE nothing is removed, and the receiver still gets a toggleResultView call but no
        // result.
        switch (mMarkLayerType) {
            case PATH:
                MeasureToolsUtil.getInstance().removeLastPolyline(mContext, R.drawable.ic_marker_press,
                        R.drawable.ic_marker_normal);
                break;
            case AREA:
                MeasureToolsUtil.getInstance().removeLastArea(mContext, R.drawable.ic_marker_press,
                        R.drawable.ic_marker_normal);
                break;
        }

        if(mMeasureResultReceiver != null){
            if(mMarkLayerType == MarkLayerType.PATH){
                if(mPathType == PATH_TYPE_CIRCLE){
                    mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLength(mGeoPoints));
                } else {
                    mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLengthByProject(mGeoPoints));
                }
            } else if(mMarkLayerType == MarkLayerType.AREA){
                mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedArea(MeasureToolsUtil.getInstance().getGeoPoints()));
            }
            mMeasureResultReceiver.toggleResultView(toggleResultView());
        }

        // The new last point becomes the one the arrows move.
        if(mGeoPoints != null && mGeoPoints.size() > 0){
            mEditItem = mGeoPoints.get(mGeoPoints.size() - 1);
        }

        if(mGeoPoints != null && mGeoPoints.size() == 0){
            mMeasureResultReceiver.toggleAdjustView(false);
        }
    }

    public void setMeasureResultReceiver(IMeasureResultReceiver measureResultReceiver) {
        this.mMeasureResultReceiver = measureResultReceiver;
    }

    public MarkLayerType getMarkLayerType() {
        return mMarkLayerType;
    }

    private void initOnSingelTapConfimed() {
        mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
        MapboxMap map = MapboomUtils.getInstance().getmMapboxMap();
        if (map == null) {
            return;
        }

        map.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Each tap replaces the edit target with the tapped position before it is stored.
                mEditItem = new CustomPoint(latLng.getLatitude(), latLng.getLongitude());

                if(mEditItem != null){
                    mMeasureResultReceiver.toggleAdjustView(true);
                }

                switch (mMarkLayerType) {
                    case PATH:
                        // The singleton stores the point and sets the icons; preDraw then reads
                        // the updated list.
                        MeasureToolsUtil.getInstance().addPoint(mEditItem, mContext,
                                R.drawable.ic_marker_normal, R.drawable.ic_marker_press);
                        Log.e("<<<<----", "纬度：" + mEditItem.getLatitude() + "，经度：" + mEditItem.getLongitude());
                        preDraw();
                        mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();

                        if(mMeasureResultReceiver != null){
                            if(mPathType == PATH_TYPE_CIRCLE){
                                mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLength(mGeoPoints));
                            } else {
                                mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLengthByProject(mGeoPoints));
                            }

                            mMeasureResultReceiver.toggleResultView(toggleResultView());
                        }
                        break;
                    case AREA:
                        MeasureToolsUtil.getInstance().addPoint(mEditItem, mContext,
                                R.drawable.ic_marker_normal, R.drawable.ic_marker_press);
                        preDraw();

                        if (mMeasureResultReceiver != null) {
                            mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedArea(MeasureToolsUtil.getInstance().getGeoPoints()));
                            mMeasureResultReceiver.toggleResultView(toggleResultView());
                        }

                        break;
                }

                // preDraw reassigned mGeoPoints, so in both modes this picks the last stored point
                // as the edit target.
                if (mGeoPoints != null && mGeoPoints.size() > 0) {
                    mMeasureResultReceiver.toggleAdjustView(true);
                    mEditItem = mGeoPoints.get(mGeoPoints.size() - 1);
                }

                // Requests a redraw of the map view from any thread.
                MapboomUtils.getInstance().getMapView().postInvalidate();
            }
        });
    }

    private void preDraw(){
        mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();
        // With zero or one point nothing is drawn.
        if(mGeoPoints.size() > 1){
            switch (mMarkLayerType) {
                case PATH:
                    MeasureToolsUtil.getInstance().addMeasurePolyline(mPathType);
                    break;
                case AREA:
                    // Two area points are joined with line style 3 until a third point allows a
                    // filled polygon.
                    if (mGeoPoints.size() < 3) {
                        MeasureToolsUtil.getInstance().addMeasurePolyline(3);
                    } else {
                        MeasureToolsUtil.getInstance().addMeasureArea();
                    }
                    break;
            }
        }
    }

    private CustomPoint isClickItem(final CustomPoint newGeoPoint) {
        mMapViewProvider = BasicApplication.getInstance().getMapViewProvider();
        mMapViewProvider.getMapView().getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                int clickWidth = DEFAULT_CLICK_REGION;
                int clickHeight = DEFAULT_CLICK_REGION;
                if (mNormalIcon != null) {
                    clickWidth = mNormalIcon.getWidth();
                    clickHeight = mNormalIcon.getHeight();
                }
                clickWidth += DEFAULT_CLICK_ADD_REGION;
                clickHeight += DEFAULT_CLICK_ADD_REGION;

                PointF newP = mapboxMap.getProjection().toScreenLocation(
                        new LatLng(newGeoPoint.getLatitude(), newGeoPoint.getLongitude()));

                Rect rect = new Rect((int) (newP.x - clickWidth / 2), (int) (newP.y - clickHeight / 2.0f),
                        (int) (newP.x + clickWidth / 2.0f), (int) (newP.y + clickHeight / 2.0f));

                for (CustomPoint p : mGeoPoints) {
                    PointF ps = mapboxMap.getProjection().toScreenLocation(
                            new LatLng(newGeoPoint.getLatitude(), newGeoPoint.getLongitude()));

                    //获取geoPoint在当前地图下实际的x，y坐标

                    if (rect.contains((int) ps.x, (int) ps.y)) {
                        return;
                    }
                }
            }
        });

        return null;
    }

    @Override
    public void onUp(int dev) {
        movePoint(Direction.NORTH, dev);
    }

    @Override
    public void onDown(int dev) {
        movePoint(Direction.SOUTH, dev);
    }

    @Override
    public void onLeft(int dev) {
        movePoint(Direction.WEST, dev);
    }

    @Override
    public void onRight(int dev) {
        movePoint(Direction.EAST,dev);
    }

    @Override
    public void onDraw() {
        reDrawItem();
    }

    private void movePoint(Direction direction, int dev){
        this.mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();
        if (mEditItem != null && mGeoPoints != null
                && mGeoPoints.size() != 0 && direction !=null){

            // A copy is offset, so a null result leaves mEditItem unchanged.
            CustomPoint newGetPoint = getAfterOffsetGeoPoint(direction, dev,
                    new CustomPoint(mEditItem.getLatitude(), mEditItem.getLongitude()));
            if (newGetPoint == null) {
                return;
            }

            // mEditItem was taken from the stored list, so these setters move the stored point
            // itself before reDrawItem re-measures.
            mEditItem.setLatitude(newGetPoint.getLatitude());
            mEditItem.setLongitude(newGetPoint.getLongitude());

            reDrawItem();
        }
    }

    private CustomPoint getAfterOffsetGeoPoint(Direction direction, int dev, CustomPoint editPoint) {
        // The zoom is truncated, e.g. 14.9 becomes 14, so the step changes only per whole zoom
        // level.
        int mapLevel = (int) MapboomUtils.getInstance().getmMapboxMap().getCameraPosition().zoom;
        // Full latitude span of the Web Mercator square, 170.10225755961318 degrees.
        double mapHeight = 85.05112877980659 - (-85.05112877980659);
        double mapSize = MercatorDroid.calcMapSize(mapLevel);
        // 经纬度方向使用相同的步长
        final double dy = mapHeight / mapSize;
        switch (direction) {
            case NORTH:
                // Example: if mapSize were 1024, dy is about 0.1661 and dev 3 moves about 0.498
                // degrees.
                double north = editPoint.getLatitude() + dy * dev;
                // Moving past the Mercator limit returns null, so the point stays put.
                if (north > 85.05112877980659) {
                    return null;
                }
                editPoint.setLatitude(north);
                break;
            case SOUTH:
                double south = editPoint.getLatitude() - dy * dev;
                if (south < -85.05112877980659) {
                    return null;
                }
                editPoint.setLatitude(south);
                break;
            case WEST:
                double west = editPoint.getLongitude() - dy * dev;
                // Wraps around the antimeridian, e.g. -181 becomes 179.
                while (west < -180) {
                    west += 360d;
                }
                editPoint.setLongitude(west);
                break;
            case EAST:
                double east = editPoint.getLongitude() + dy * dev;
                while (east > 180) {
                    east -= 360d;
                }
                editPoint.setLongitude(east);
                break;
        }
        return editPoint;
    }

    /**
     * Also run by onDraw; redraws first so the measurement uses the current list.
     */
    public void reDrawItem(){
        preDraw();
        mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();

        if(mMeasureResultReceiver != null){
            if(mMarkLayerType == MarkLayerType.PATH){
                if(mPathType == PATH_TYPE_CIRCLE){
                    mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLength(mGeoPoints));
                } else {
                    mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedLengthByProject(mGeoPoints));
                }
            } else if(mMarkLayerType == MarkLayerType.AREA){
                mMeasureResultReceiver.getMeasureResult(calculationUtils.calMarkedArea(MeasureToolsUtil.getInstance().getGeoPoints()));
            }
            mMeasureResultReceiver.toggleResultView(toggleResultView());
        }
    }

    /**
     * 是否显示测量结果
     */
    private boolean toggleResultView(){
        mGeoPoints = MeasureToolsUtil.getInstance().getGeoPoints();

        // A path needs two points and an area three before a result is meaningful; NONE always
        // shows.
        if(mMarkLayerType == MarkLayerType.PATH){
            if (mGeoPoints.size() < 2) {
                return false;
            } else {
                return true;
            }
        } else if(mMarkLayerType == MarkLayerType.AREA){
            if (mGeoPoints.size() < 3) {
                return false;
            } else {
                return true;
            }
        }

        return true;
    }
}
