/*
 * Provides the result panel and map-tap handling for measuring the azimuth and distance between
 * two points tapped on the map. Building the object installs a map click listener that sends taps
 * to the inner AzimuthOverlay. The overlay keeps at most two points in the outer mGeoPoints list.
 * After each accepted tap it draws the compass, line, end marker and arc through MeasureToolsUtil
 * and fills the degree and distance text views. The buttons clear all points, undo the last one,
 * or close the mode through ModelManager, and the back key also closes it. onDraw writes to views
 * looked up in onCreateView, so the panel must be created before a second point is tapped.
 */
package com.app.lib.measuretools.azimuth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib.measuretools.R;
import com.app.lib.measuretools.util.CalculationUtils;
import com.app.lib.measuretools.util.MeasureUtil;
import com.app.lib.measuretools.util.TippopWindow;
import com.zalnefen.app.basic.OverView;
import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.custom.MapboomUtils;
import com.zalnefen.app.custom.MeasureToolsUtil;
import com.zalnefen.app.model.ModelManager;
import com.zalnefen.app.utils.GeoCoordinate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.vividsolutions.jts.algorithm.Angle;
import com.vividsolutions.jts.geom.Coordinate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AzimuthOverView extends OverView implements View.OnClickListener{

    private ImageButton mCloseBT, mDelBT ,mReturnBT;
    private TextView mDegreeTV, mDistanceTV;
    private RelativeLayout mAzimuthZone,mTitleLayout;
    /**
     * Points in tap order: origin first, destination second. The overlay writes them and the
     * buttons clear or trim them. AzimuthOverlay.OnDestory sets the list to null, which is why
     * every use checks for null.
     */
    private List<CustomPoint> mGeoPoints = new ArrayList<>();
    private AzimuthOverlay mAzimuthOverlay;
    private View mTView;//顶部视图
    private View mBView;//底部视图
    private TippopWindow tippopWindow = null;
    /**
     * init runs here, so the map click listener is live as soon as this object exists, before
     * onCreateView has built the panel.
     */
    public AzimuthOverView(Context context,String className, Bundle params) {
        super(context,className, params);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null container, inflate attaches the layout and returns the container, so the
        // lookups below search the container.
        View view = inflater.inflate(R.layout.azimuth_overlay_layout,container);
        mAzimuthZone = view.findViewById(R.id.azimuth_zone);
        mCloseBT = view.findViewById(R.id.azimuth_close_bt);
        mDelBT = view.findViewById(R.id.azimuth_delete_bt);
        mReturnBT = view.findViewById(R.id.azimuth_return_bt);
        mTitleLayout = view.findViewById(R.id.azimuth_top_zone);

        mDegreeTV = view.findViewById(R.id.azimuth_degree);
        mDistanceTV = view.findViewById(R.id.azimuth_distance);
        mCloseBT.setOnClickListener(this);
        mDelBT.setOnClickListener(this);
        mReturnBT.setOnClickListener(this);

        view.findViewById(R.id.btn_tip_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip window is created on the first press and reused for later presses.
                if (tippopWindow == null) {
                    tippopWindow = new TippopWindow(getContext(),2);
                }
                tippopWindow.showAtLocation(v,Gravity.CENTER,0,0);
            }
        });

        return view;
    }

    @Override
    public void onDestory() {
        // OnDestory clears the shared point list and sets it to null, so any later tap is rejected
        // by onSingleTapUp.
        if(mAzimuthOverlay != null)
        mAzimuthOverlay.OnDestory();
        super.onDestory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close clears the markers and points, pops this model from ModelManager, then closes the
        // measure tool and resets the global measuring flag.
        if (id == R.id.azimuth_close_bt) {
            MeasureToolsUtil.getInstance().clearAllAzimuth(R.drawable.ic_marker_press);
            if (mGeoPoints != null) {
                mGeoPoints.clear();
            }
            stopAzimuthModel();
            //关闭测量线
            MeasureUtil.closeMeasureModel();
            MeasureToolsUtil.isMesure = false;
            MeasureToolsUtil.getInstance().setMeasureBack();
        }

        // Delete removes all markers and points but stays in the mode, hiding the result panel
        // until two points exist again.
        if(id == R.id.azimuth_delete_bt) {
            MeasureToolsUtil.getInstance().clearAllAzimuth(R.drawable.ic_marker_press);
            if (mGeoPoints != null) {
                mGeoPoints.clear();
            }
            mAzimuthZone.setVisibility(View.GONE);
        }
        if(id == R.id.azimuth_return_bt) {

            // Undo drops the last marker and point. With two points this leaves only the origin,
            // so the result panel is hidden because it only applies to a full pair.
            MeasureToolsUtil.getInstance().removeLastAzimuth(R.drawable.ic_marker_press,R.drawable.azimuth_compass);
            if (mGeoPoints != null && mGeoPoints.size() >= 1) {
                mGeoPoints.remove(mGeoPoints.size()-1);
            }
            mAzimuthZone.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the mode. Every key, back or not, is reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAzimuthModel();
            return true;
        }
        return true;
    }

    public void setBottomView(View view){
        mBView = view;
    }
    public void setTopView(View view){
        mTView = view;
    }
    @Override
    public View setBottomView() {
        return mBView;
    }

    /**
     * A top view supplied through setTopView takes the place of the layout's own title zone.
     */
    @Override
    public View setTitleView() {
        if(mTView != null)
            return mTView;
        else
            return mTitleLayout;
    }

    private void init() {
        initAzimuthOveray();
    }

    private void stopAzimuthModel() {
        ModelManager.getInstance().pop(getContext(), AzimuthModel.getClassPath());
    }

    private void initAzimuthOveray() {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        final AzimuthOverlay overlay = new AzimuthOverlay(getContext());
        mAzimuthOverlay = overlay;

        // The listener is set on the shared MapboxMap and replaces any click listener set there
        // before. If no map exists yet, taps are never handled.
        if (mapboxMap != null) {
            mapboxMap.setOnMapClickListener(new MapboxMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // onDraw runs only when the tap was accepted.
                    if (overlay.onSingleTapUp(latLng)) {
                        overlay.onDraw();
                    }
                }
            });
        }
    }

    class AzimuthOverlay {

        private Paint mBitmapPaint,mPathPaint,mRringPaint,mTextPaint;
        private Bitmap mOriginIcon, mDestinationIcon;
        private MapView mMapView;
        private MapboxMap mMapbox;
        /**
         * Scale between microdegrees and degrees, used in getXYCoordinate to turn the E6 values
         * back into degrees.
         */
        private static final double E6 = 1000000;
        /**
         * Equatorial radius in metres, used as the sphere radius for the Mercator projection.
         */
        private static final double RADIUS = 6378137.0;
        private Path mPath;
        public AzimuthOverlay(Context context) {

            initOverlay();
        }

        public void OnDestory() {
            if(mGeoPoints!=null) {
                mGeoPoints.clear();
                mGeoPoints = null;
            }
        }

        private void initOverlay() {
            mMapbox = MapboomUtils.getInstance().getmMapboxMap();
            mMapView = MapboomUtils.getInstance().getMapView();
            // Icons are decoded from the map view's resources, so the shared MapView must already
            // exist when the overlay is built.
            mOriginIcon = BitmapFactory.decodeResource(mMapView.getResources(), R.drawable.azimuth_compass);
            mDestinationIcon = BitmapFactory.decodeResource(mMapView.getResources(), R.drawable.ic_marker_normal);

            mBitmapPaint = new Paint();
            mBitmapPaint.setDither(true);
            mBitmapPaint.setAntiAlias(true);
            mBitmapPaint.setFilterBitmap(true);

            mPath = new Path();
            mPathPaint = new Paint();
            mPathPaint.setColor(0x6009b2ef);
            mPathPaint.setStyle(Paint.Style.STROKE);
            // The stroke width comes from a string resource and must parse as an integer, or
            // parseInt throws.
            mPathPaint.setStrokeWidth(Integer.parseInt(getResources().getString(R.string.line_stroke_width)));
            mPathPaint.setAntiAlias(true);
            mPathPaint.setStrokeCap(Paint.Cap.ROUND);
            mPathPaint.setStrokeJoin(Paint.Join.ROUND);

            mRringPaint = new Paint();
            mRringPaint.setAntiAlias(true);
            mRringPaint.setStyle(Paint.Style.FILL);
            mRringPaint.setColor(0x5068cbef);

            mTextPaint = new Paint();
            mTextPaint.setColor(0x50000000);
            mTextPaint.setTextSize(25);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStyle(Paint.Style.FILL);


        }

        /**
         * Accepts every tap while the list exists. The first tap sets the origin, the second sets
         * the destination, and each later tap replaces the destination, so the list holds one or
         * two points. For example, points [A, B] plus a tap at C give [A, C]. It returns false
         * only when the list is null.
         */
        public boolean onSingleTapUp(LatLng latLng) {
            boolean handled = true;

            if (mGeoPoints != null && mGeoPoints.size() < 3) {
                CustomPoint point = new CustomPoint(latLng.getLatitude(), latLng.getLongitude());
                if (mGeoPoints.size() == 2) {
                    mGeoPoints.remove(mGeoPoints.size()-1);
                }
                mGeoPoints.add(point);
                // 刷新地图
                mMapView.invalidate();
            } else {
                handled = false;
            }
            return handled;
        }

        /**
         * Straight-line pixel distance sqrt(dx*dx + dy*dy). For example, (0,0) to (3,4) gives 5.
         */
        public float getScreenDis(PointF pt1, PointF pt2) {
            float distance;
            distance = (float)Math.sqrt((pt2.y - pt1.y)*(pt2.y - pt1.y)+(pt2.x - pt1.x)*(pt2.x - pt1.x));
            return distance;
        }


        /**
         * With one point only the compass is drawn at the origin. With two points it draws the
         * line, end marker and arc and shows the results. Otherwise it hides the panel and resets
         * its text.
         */
        private void onDraw() {
            MapboxMap mapbox = MapboomUtils.getInstance().getmMapboxMap();

            int originIconWidth = mOriginIcon.getWidth();
            int originIconHeight = mOriginIcon.getHeight();
            if (mGeoPoints != null && mGeoPoints.size() == 1) {
                CustomPoint startPoint = mGeoPoints.get(0);
                MeasureToolsUtil.getInstance().drawCompass(R.drawable.azimuth_compass,getContext(),startPoint);
            } else if (mGeoPoints != null && mGeoPoints.size() == 2){
                CustomPoint startPoint = mGeoPoints.get(0);
                CustomPoint endPoint = mGeoPoints.get(1);
                PointF origin = mMapbox.getProjection().toScreenLocation(new LatLng(startPoint.getLatitude(),startPoint.getLongitude()));
                PointF destination = mMapbox.getProjection().toScreenLocation(new LatLng(endPoint.getLatitude(),endPoint.getLongitude()));

                MeasureToolsUtil.getInstance().drawLine(startPoint,endPoint);
                float startX = origin.x;
                float startY = origin.y;
                MeasureToolsUtil.getInstance().drawEndPoint(R.drawable.ic_marker_normal,getContext(),endPoint);

                // The shown angle is rounded half up to two decimals, so 45.678 becomes 45.68.
                float azimuthDegree = Float.valueOf(formatResult(getAzimuthAngle(startPoint, endPoint), 2) + "");
                azimuthDegree = azimuthDegree - 0;
                double startAngle = MeasureToolsUtil.getInstance().getCircleAngle(startPoint,endPoint);
                double sweepangle = getAzimuthAngle(startPoint, endPoint);

                List<CustomPoint> points = new ArrayList<>();
                points.add(startPoint);
                points.add(endPoint);

                CalculationUtils calculationUtils = new CalculationUtils();
                // The projected length of the two-point segment is truncated to int and passed to
                // drawCircle together with the start angle.
                double lengthPoint = calculationUtils.calMarkedLengthByProject(points);

                MeasureToolsUtil.getInstance().drawCircle(startPoint,endPoint,(int)lengthPoint,startAngle);

                // The spherical distance is divided by 1000 to give the km in the label, then
                // shown to three decimals, so 1234.5678 becomes 1.235.
                double distance = GeoCoordinate.sphericalDistance(startPoint, endPoint);
                distance = distance / 1000;
                mDegreeTV.setText(getContext().getString(R.string.fanweijiao) + String.valueOf(azimuthDegree) + "˚");
                mDistanceTV.setText(getContext().getString(R.string.distance) + String.valueOf(formatResult(distance, 3) + "(km)"));
                mAzimuthZone.setVisibility(View.VISIBLE);
            } else {
                mAzimuthZone.setVisibility(View.GONE);
                mDegreeTV.setText(R.string.azimuth_result_zone);
                mDistanceTV.setText("");
            }

        }

        /**
         * Projects both points to Mercator metres and takes the JTS angle of the segment, which is
         * counterclockwise from east in radians, between -π and π. It turns that into a bearing
         * clockwise from north: 90 minus the degrees, plus 360 if negative. For example, due west
         * gives π, 90 - 180 = -90, and the result is 270. A null point gives 0.
         */
        private double getAzimuthAngle(CustomPoint startPoint, CustomPoint endPoint) {
            if (null != startPoint && null != endPoint) {
                Coordinate originPoint = getXYCoordinate(startPoint.getLongitudeE6(), startPoint.getLatitudeE6());
                Coordinate objectPoint = getXYCoordinate(endPoint.getLongitudeE6(), endPoint.getLatitudeE6());
                double angle = Angle.angle(originPoint, objectPoint);
                angle = 90 - Math.toDegrees(angle);
                if (angle < 0) {
                    angle = angle + 360;
                }
                return angle;
            }
            return 0;
        }

        // Projects E6 longitude/latitude to spherical Mercator x/y
        private Coordinate getXYCoordinate(double x, double y) {
            // Longitude becomes x = R times longitude in radians. For example, 1 degree (1000000
            // in E6) gives about 111319 m.
            x = x / E6;
            x = x * Math.PI / 180;
            x = x * RADIUS;
            // Latitude becomes y = R * ln(tan(π/4 + φ/2)). Dividing the degrees by 360 instead of
            // 180 takes care of the halving.
            double ytemp = (y / E6) * Math.PI / 360.0;
            ytemp = Math.tan(Math.PI / 4 + ytemp);
            y = RADIUS * Math.log(ytemp);
            return new Coordinate(x, y);
        }

        public void refresh() {
        }

        public void clearAllPoint() {
        }

        public void returnStep() {
        }

        /**
         * Builds a BigDecimal from the double and rounds half up at the given scale. For example,
         * 12.3456 with scale 3 gives 12.346.
         */
        private double formatResult(double degree, int scale) {
            BigDecimal bigDecimal = new BigDecimal(degree);
            return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        /**
         * Converts dp to pixels using the display density and adds 0.5 so the int cast rounds. For
         * example, 10 dp at density 1.5 gives 15.
         */
        public int dip2px(Context context, int dip) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int)(dip * scale + 0.5f);
        }

    }
}
