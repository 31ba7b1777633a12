/*
 * Holds the state for on-map measuring (profile, distance, area) and for compass/azimuth drawing
 * in one shared instance, and renders it through GeoJSON sources and layers on the map that
 * MapboomUtils supplies. Caller points arrive as CustomPoint lists, are unwrapped across the ±180°
 * meridian by cavCustonPoint, turned into LatLng lists and passed to addPointLineGeojson (points
 * or a line) or addPolyGeojson (a polygon), which create a source and layer on first use and
 * afterwards only replace the data. Source, layer and icon ids are mutable fields that the compass
 * methods swap, so the order of calls decides which source a draw call updates. Removal methods
 * pop the last entry from several parallel lists and redraw. Geometry helpers compute great-circle
 * paths, a bearing, sector outlines in a 6° zone Gauss projection, and circles through proj4j.
 */
package com.zalnefen.app.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.CoordinateTransform;
import org.osgeo.proj4j.CoordinateTransformFactory;
import org.osgeo.proj4j.ProjCoordinate;

public class MeasureToolsUtil {
    /**
     * Eagerly created single instance, so every caller of getInstance shares the lists, source ids
     * and icon ids below.
     */
    private static MeasureToolsUtil INSTANCE = new MeasureToolsUtil();
    public static boolean isMesure = false;//是否处于测量状态
    List<LatLng> lines = null;//坐标列表
    List<LatLng> temporaryLines = new ArrayList<>();//临时坐标列表
    String pointSource = "points";
    String pointLayerName = "layer";
    String lineSource = "lineSource";
    String lineLayerName = "lineLayer";
    String polySource = "polySource";
    String polyLayerName = "polyLayerName";
    String iconImageName = "my-marker-image";
    private Marker lastProfileMarker = null;
    private Polyline currProfileLine;
    private Polygon polygonCircle;
    private MapboxMap mMapboxMap;
    private List<Marker> profileMarkers = new ArrayList<>();
    /**
     * Vertices of the profile tool. cavCustonPoint rewrites their longitudes in place, so after a
     * draw these objects may hold values beyond ±180.
     */
    private List<CustomPoint> profileGeoPoints = new ArrayList<>();
    private PolylineOptions profilePolylineOptions;
    PolylineOptions polylineOptions = null;//画线条控件需使用到的数据对象
    Polyline polyline = null;//最后画出来的线条对象
    PolygonOptions polygonOptions = null;
    com.mapbox.geojson.Polygon polygon = null;
    /**
     * LatLng ring of the area tool. It is rebuilt from mGeoPoints on each area draw and emptied by
     * clearAllProfile.
     */
    List<LatLng> polygons = new ArrayList<>();//计算面功能要用到的坐标对象
    private Marker currPoint = null;
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Vertices of the line and area tools. getGeoPoints hands out this same list, so callers see
     * later changes and their own changes affect drawing.
     */
    private List<CustomPoint> mGeoPoints = new ArrayList<>();
    /**
     * LatLng list that addPoint appends to and addCurrProfileLine replaces. The remove methods pop
     * its last entry, so it has to stay the same length as the vertex list being edited.
     */
    private List<LatLng> points = new ArrayList<>();
    Marker compass;//指北针图标对象
    Marker end_point;//终点图标对象
    Polyline polyline_compass;
    /**
     * Records what the compass tool has drawn, under the keys compassMarker, compassLine,
     * compassEnd and compassCircle. removeLastAzimuth uses the number of entries to decide what to
     * undo.
     */
    Map<String, List<LatLng>> compassMap = new HashMap<>();//用于存放指北针的绘制内容
    /**
     * Static icon resource ids. When a point source is created for the first time, its symbol
     * image is decoded from ic_marker_press, so changing this later does not change an icon that
     * is already registered.
     */
    static int ic_marker_press, ic_marker_normal;//图标资源id
    //坐标系
    private String epsg_4326 = "+proj=longlat +datum=WGS84 +no_defs ";
    private String esri_102016 = "+proj=aeqd +lat_0=90 +lon_0=0 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m no_defs";
    /**
     * getEckert4Coordinate overwrites this on every call with a projection centred on that call's
     * point. The initial centre only applies until the first call.
     */
    private String self_defined = "+proj=laea +lat_0=36 +lon_0=119 +x_0=0 +y_0=0 +ellps=WGS84 +datum=WGS84 +units=m +no_defs";

    public static MeasureToolsUtil getInstance() {
        return INSTANCE;
    }

    private MeasureToolsUtil() {
    }

    /**
     * Turns the previous last profile marker into a plain marker using the given icon, records the
     * new vertex, and redraws every profile vertex in the point source. The vertex is only
     * recorded when a map is available, but the redraw runs either way.
     */
    public void addCurrProfilePoints(CustomPoint customPoint, int type, int ic_marker_press,
                                     CustomPoint ExChangeGeoPoint) {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mapboxMap) {
            if (null != lastProfileMarker) {
                //更新前位 更新后为无markericon状态
                LatLng latLng = lastProfileMarker.getPosition();
                // Removes the old marker from both the map and the tracking list before re-adding
                // it at the same position, so the list holds the replacement and not the removed
                // instance.
                mapboxMap.removeMarker(lastProfileMarker);
                profileMarkers.remove(lastProfileMarker);
                Marker marker1 = MapboomUtils.getInstance()
                        .addMarker(mapboxMap, latLng, "notitle", BasicApplication.getInstance().getApplication(),
                                ic_marker_press);
                profileMarkers.add(marker1);
            }
            profileMarkers.add(lastProfileMarker);
            profileGeoPoints.add(customPoint);
        }
        // Redraws the whole point set each time and does not append. cavCustonPoint also unwraps
        // longitudes so that each vertex is within 180° of the one before it.
        addPointLineGeojson(cavCustonPoint(profileGeoPoints), 0);
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Draws the profile polyline through all current profile vertices in the line source. The
     * converted list is kept in the points field so that removeLastProfilePolyline can drop its
     * tail later.
     */
    public void addCurrProfileLine() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();//获取mapbox地图对象
        points = cavCustonPoint(profileGeoPoints);//经纬度换算公式
        if (mMapboxMap != null) {
            addPointLineGeojson(points, 1);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Resets both tools: the line and point sources are emptied through the two clear helpers, the
     * polygon source is set to an empty ring, and every profile and measure list and marker
     * reference is dropped.
     */
    public void clearAllProfile() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        // Must run before the lists below are cleared. Its helpers only push empty data to the map
        // when lines or points are still non-empty.
        clearAllPointPolyline();//清除掉所有点和线数据
        clearAllProfilePointPolyline();
        polygons.clear();
        addPolyGeojson(polygons);
        MapboomUtils.getInstance().refreshMap();//更新地图界面
        profileMarkers.clear();
        profileGeoPoints.clear();
        mGeoPoints.clear();
        markerList.clear();
        if (null != lines) {
            lines.clear();
        }
        currProfileLine = null;
        currPoint = null;
        lastProfileMarker = null;
    }

    /**
     * Undoes the last profile vertex. With a single vertex everything is cleared. With more, the
     * last marker and vertex are dropped, the point source is redrawn from what remains, and the
     * line is redrawn from the points list after its own last entry is removed.
     */
    public void removeLastProfilePolyline(Context context, int ic_marker_normal, int ic_marker_press) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (profileGeoPoints.size() == 0) {//如果无点，直接return
                return;
            } else if (profileGeoPoints.size() == 1) {
                clearAllProfile();
                lastProfileMarker = null;
                clearAllProfilePointPolyline();
            } else {//如果有多个点
                // Markers and vertices are popped together from their ends, so both lists are
                // expected to grow in the same order.
                profileMarkers.remove(profileMarkers.size() - 1);
                profileGeoPoints.remove(profileGeoPoints.size() - 1);
                List<LatLng> latLngs = new ArrayList<>();
                addPointLineGeojson(cavCustonPoint(profileGeoPoints), 0);
                MapboomUtils.getInstance().refreshMap();//更新地图显示
                //重画线
                points.remove(points.size() - 1);
                addPointLineGeojson(points, 1);
            }

        }
        MapboomUtils.getInstance().refreshMap();//更新地图显示
    }

    /**
     * 从地图上移除绘制的折线
     */
    public void clearProfilePolyline() {
        // Only does anything when a polyline built by drawProfileLastPolyline is on the map. In
        // that case the profile markers and vertices are also cleared.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (null != currProfileLine) {
                mMapboxMap.removePolyline(currProfileLine);
                currProfileLine = null;
                clearAllProfilePoints();
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    //清除所有点
    public void clearAllProfilePoints() {
        // Removes every tracked profile marker from the map, then empties the vertex and marker
        // lists so that later draws start from nothing.
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            for (int i = 0; i < profileMarkers.size(); i++) {
                mMapboxMap.removeMarker(profileMarkers.get(i));
            }
        }
        MapboomUtils.getInstance().refreshMap();
        profileGeoPoints.clear();
        profileMarkers.clear();
        lastProfileMarker = null;
    }

    /**
     * Recreates the profile markers. Every vertex but the last gets the pressed icon, and the last
     * gets the normal icon and becomes lastProfileMarker. With 3 vertices, indices 0 and 1 get
     * ic_marker_press and index 2 gets ic_marker_normal. With no vertices nothing is added.
     */
    public void drawProfileLastPoints(Context context, int ic_marker_normal, int ic_marker_press) {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null) {
            if (profileGeoPoints.size() == 1) {
                CustomPoint geoPoint = profileGeoPoints.get(profileGeoPoints.size() - 1);
                lastProfileMarker = MapboomUtils.getInstance()
                        .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                context, ic_marker_normal);
                profileMarkers.add(lastProfileMarker);
            } else if (profileGeoPoints.size() > 1) {
                for (int i = 0; i < profileGeoPoints.size() - 1; i++) {
                    CustomPoint geoPoint = profileGeoPoints.get(i);
                    Marker marker = MapboomUtils.getInstance()
                            .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                    context, ic_marker_press);
                    profileMarkers.add(marker);
                }

                CustomPoint geoPoint = profileGeoPoints.get(profileGeoPoints.size() - 1);
                lastProfileMarker = MapboomUtils.getInstance()
                        .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                context, ic_marker_normal);
                profileMarkers.add(lastProfileMarker);
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    //绘制线
    public void drawProfileLastPolyline() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();//获取mapbox地图对象
        List<LatLng> points1 = cavCustonPoint(profileGeoPoints);//经纬度换算公式
        if (mMapboxMap != null) {
            if (profileGeoPoints.size() > 1) {
                profilePolylineOptions = new PolylineOptions();
                profilePolylineOptions.color(Color.rgb(9, 178, 239));//设置线的颜色
                profilePolylineOptions.alpha(1f);
                profilePolylineOptions.width(4f);
                profilePolylineOptions.addAll(points1);
                currProfileLine = mMapboxMap.addPolyline(profilePolylineOptions);
                mMapboxMap.updatePolyline(currProfileLine);//跟新线
            }

        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Converts CustomPoints to LatLngs. First it walks consecutive pairs and rewrites each next
     * point's longitude through cal180, so a path crossing ±180° stays continuous. Each step
     * compares with the already adjusted previous point, which lets the unwrapping build up along
     * the path. The input objects are modified.
     */
    private List<LatLng> cavCustonPoint(List<CustomPoint> geoPoints) {
        List<LatLng> list;
        if (geoPoints.size() > 1) {
            for (int i = 0; i < geoPoints.size() - 1; i++) {
                double longitude0 = geoPoints.get(i).getLongitude();
                CustomPoint geoPoint0 = geoPoints.get(i + 1);
                CustomPoint geoPoint = cal180(longitude0, geoPoint0);
                geoPoint0.setLongitude(geoPoint.getLongitude());
                geoPoint0.setLatitude(geoPoint.getLatitude());
            }
        }
        list = new ArrayList<>();
        for (int i = 0; i < geoPoints.size(); i++) {
            CustomPoint geoPoint0 = geoPoints.get(i);
            list.add(new LatLng(geoPoint0.getLatitude(), geoPoint0.getLongitude()));
        }
        return list;
    }

    /**
     * 数据处理：大于180情况处理
     */
    private CustomPoint cal180(double longitude0, CustomPoint geoPoint0) {
        // A jump of more than 180° means the short way crosses the ±180° meridian. d works out to
        // 360 − |lon| and takes the sign of the previous longitude. Example: previous 170, next
        // −175 gives d = 185, so next becomes 185. Previous −170, next 175 gives −185.
        if (Math.abs(geoPoint0.getLongitude() - longitude0) > 180) {

            double d = Math.abs(longitude0) + 180 - Math.abs(longitude0) + 180 - Math.abs(geoPoint0.getLongitude());
            int a = longitude0 > 0 ? 1 : -1;
            geoPoint0.setLongitude(d * a);

        }
        return geoPoint0;
    }

    //测线用的方法
    public void addMeasurePolyline(int lineType) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();//获取mapbox地图对象
        if (lines != null) {
            lines.clear();
        }
        lines = cavCustonPoint(mGeoPoints);//经纬度换算公式
        if (lineType == 0) {//曲线处理
            List<LatLng> latLngPoints = lines;
            // Each segment is split into (n − 1) × 20 steps, where n is the vertex count. With 3
            // vertices that is 40 steps, so 41 points per segment and 82 in total, because a
            // shared vertex appears at the end of one segment and the start of the next. With
            // fewer than 2 vertices the result is empty.
            addPointLineGeojson(getCurvePoints(latLngPoints, (latLngPoints.size() - 1) * 20), 1);

        } else {
            addPointLineGeojson(lines, 1);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Joins the great-circle samples of each consecutive pair of points. A segment that returns
     * null or no points is skipped. A list with fewer than two points gives an empty result.
     */
    public List<LatLng> getCurvePoints(List<LatLng> points,int pointNum){
        List<LatLng> result = new ArrayList<>();
        for (int i = 0; i < points.size() - 1; i++) {
            List<LatLng> curPoints = getCurve(points.get(i),points.get(i+1),pointNum);
            if (null != curPoints && curPoints.size() > 0) {
                result.addAll(curPoints);
            }
        }
        return result;

    }
    /*
       空间两点 计算
     */
    public List<LatLng> getCurve(LatLng p1, LatLng p2, int pointNum){
        // Interpolates along the great circle from p1 to p2 and returns pointNum + 1 points
        // including both ends. pointNum 20 gives fractions 0, 0.05 … 1. s is the central angle
        // from the haversine formula. Longitudes come back from atan2 within ±180 and are then
        // shifted by whole turns to stay within 180° of p1, so unwrapped input is kept.
        double lat1 = p1.getLatitude();
        double lng1 = p1.getLongitude();
        double lat2 = p2.getLatitude();
        double lng2 = p2.getLongitude();
        double delta_t = pointNum;
        double x1 = 0.0;
        double y1 = 0.0;
        double z1 = 0.0;
        List<LatLng> points = new ArrayList<>();
        double pi = Math.PI;
        double radlat1 = lat1 * (pi / 180.0);
        double radlat2 = lat2 * (pi / 180.0);
        double a = radlat1 - radlat2;
        double b = (pi / 180.0) * lng1 - (pi / 180.0) * lng2;
        // When p1 and p2 coincide, s is 0 and every weight below is 0/0, which gives NaN
        // coordinates.
        double s = Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radlat1) * Math.cos(radlat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 2;

        double mumda = 1.0 / delta_t;
        double shape = 0.0;

        for (int i = 0; i < delta_t + 1; i++) {
            shape = mumda * i;
            double sa = Math.sin((1 - shape) * s);
            double sc = Math.sin(shape * s);
            // The weights are the standard spherical-interpolation factors. At shape 0 they are
            // (1, 0), which gives p1, and at shape 1 they are (0, 1), which gives p2, through the
            // unit-vector sum that follows.
            double shape_x = sa / Math.sin(s);
            double shape_y = sc / Math.sin(s);
            x1 = shape_x * Math.cos(radlat1) * Math.cos((pi / 180.0) * lng1) + shape_y * Math.cos(radlat2) * Math.cos((pi / 180.0) * lng2);
            y1 = shape_x * Math.cos(radlat1) * Math.sin((pi / 180.0) * lng1) + shape_y * Math.cos(radlat2) * Math.sin((pi / 180.0) * lng2);
            z1 = shape_x * Math.sin(radlat1) + shape_y * Math.sin(radlat2);
            double lat_middle = Math.atan2(z1, Math.sqrt(Math.pow(x1, 2) + Math.pow(y1, 2)));
            double lng_middle = Math.atan2(y1, x1);

            double lat = lat_middle / (pi / 180.0);
            double lng = lng_middle / (pi / 180.0);
            lng += Math.round((lng1 - lng) / 360.0) * 360.0;
            // If building a LatLng throws, that sample is dropped and the loop moves on, so the
            // list can come back shorter than pointNum + 1.
            try {
                points.add(new LatLng(lat, lng));
            } catch (Exception e) {
                String a1 = e.toString().toString();
            }
        }
        return points;
    }

    /**
     * Pushes the area polygon once there are at least 3 vertices. With fewer, the polygon source
     * is left unchanged. polygons is rebuilt from mGeoPoints in either case, which also unwraps
     * their longitudes.
     */
    public void addMeasureArea() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        polygons = cavCustonPoint(mGeoPoints);
        if (mMapboxMap != null) {
            switch (mGeoPoints.size()) {
                case 3://画三角形
                    addPolyGeojson(polygons);
                    break;
                default:
                    if (mGeoPoints.size() > 3) {
                        addPolyGeojson(polygons);
                    }
            }

        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * 绘制一个点
     *
     * @param dcustomGeoPoint
     */

    public void addPoint(CustomPoint dcustomGeoPoint, Context context, int ic_marker_normal, int ic_marker_press) {
        this.ic_marker_press = ic_marker_press;
        this.ic_marker_normal = ic_marker_normal;
        points.add(new LatLng(dcustomGeoPoint.getLatitude(), dcustomGeoPoint.getLongitude()));
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (null != currPoint) {
                //更新前位
                mMapboxMap.removeMarker(currPoint);
                markerList.remove(currPoint);
                //更新后为无markericon状态
                Marker marker1 = MapboomUtils.getInstance()
                        .addMarker(mMapboxMap, currPoint.getPosition(), "notitle", context, ic_marker_normal);
                markerList.add(marker1);
                profileMarkers.add(marker1);
            }
            addPointLineGeojson(points, 0);
            markerList.add(currPoint);
            profileMarkers.add(currPoint);
            mGeoPoints.add(dcustomGeoPoint);
            Log.e("wyc", "mGeoPoints:" + "" + mGeoPoints.size());
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Only acts when the polygon field is set. It then removes the marker-API polyline if there is
     * one and clears all measure points and lines.
     */
    public void clearMeasureArea() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (null != polygon) {
                polygon = null;
                if (null != polyline) {
                    mMapboxMap.removePolyline(polyline);
                    polyline = null;
                }
                clearAllMeasurePoints();//清除所有点和线数据
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Empties the line and point sources through the two helpers, then drops the measure vertices,
     * markers and the current-point reference.
     */
    public void clearAllMeasurePoints() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        clearAllPointPolyline();
        clearAllProfilePointPolyline();
        MapboomUtils.getInstance().refreshMap();
        mGeoPoints.clear();
        markerList.clear();
        currPoint = null;
    }

    public void clearMeasurePolyline() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        //移除点和重绘线

        clearAllMeasurePoints();

        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * 清除所有地图上的点标记和线标志
     */
    public void clearAllPointPolyline() {
        //清除线标志
        if (lines != null && lines.size() > 0 && mMapboxMap != null) {
            lines.clear();
            if (mMapboxMap.getSource(lineSource) != null) {
                addPointLineGeojson(lines, 0);
                addPointLineGeojson(lines, 1);
            }
        }
        if (mGeoPoints != null) {
            mGeoPoints.clear();
        }
        if (profileGeoPoints != null) {
            profileGeoPoints.clear();
        }
        //清除点标志
        if (currPoint != null) {
            currPoint = null;
        }
    }

    public void clearAllProfilePointPolyline() {
        //清除线标志
        if (points != null && points.size() > 0 && mMapboxMap != null) {
            points.clear();
            // The line-source check also guards the point-source update, because both calls below
            // pass the same emptied list.
            if (mMapboxMap.getSource(lineSource) != null) {
                addPointLineGeojson(points, 0);
                addPointLineGeojson(points, 1);
            }
            if (profileGeoPoints != null) {
                profileGeoPoints.clear();
            }
            if (mGeoPoints != null) {
                mGeoPoints.clear();
            }
            if (currPoint != null) {
                currPoint = null;
            }
        }
    }

    /**
     * Drops the last vertex of lines and redraws the line through the remaining straight vertices.
     * A line drawn as great-circle arcs is therefore redrawn with straight segments. When lines
     * becomes empty, both vertex lists are cleared as well.
     */
    public void clearLastPolyline() {
        if (lines != null && lines.size() > 0) {
            lines.remove(lines.get(lines.size() - 1));
            addPointLineGeojson(lines, 1);
        }
        if (lines != null && lines.size() == 0) {
            if (mGeoPoints != null) {
                mGeoPoints.clear();
            }
            if (profileGeoPoints != null) {
                profileGeoPoints.clear();
            }
        }
    }

    /**
     * Undoes the last vertex of the measure line. With two vertices, one remains after the
     * removal, so clearMeasurePolyline clears everything. With three or more, markers, vertices
     * and points each lose their last entry, the point source is redrawn, and clearLastPolyline
     * shortens the line.
     */
    public void removeLastPolyline(Context context, int ic_marker_normal, int ic_marker_press) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (mGeoPoints.size() == 0) {
                return;
            } else if (mGeoPoints.size() == 1) {
                clearAllMeasurePoints();
            } else {
                markerList.remove(markerList.size() - 1);
                mGeoPoints.remove(mGeoPoints.size() - 1);
                points.remove(points.size() - 1);
                addPointLineGeojson(points, 0);
                List<CustomPoint> geoPoints = new ArrayList<>();
                geoPoints.addAll(mGeoPoints);
                // After removal the size is at least 1, so this is true only when exactly one
                // vertex is left.
                if (mGeoPoints.size() < 3 && mGeoPoints.size() != 2) {
                    clearMeasurePolyline();
                }
                //重画线
                clearLastPolyline();

            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Same as removeLastPolyline for the point layer only. The line source is not touched.
     */
    public void removeLastPoint(Context context, int ic_marker_normal, int ic_marker_press) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (null != mMapboxMap) {
            if (mGeoPoints.size() == 0) {
                return;
            } else if (mGeoPoints.size() == 1) {
                clearAllMeasurePoints();
            } else {
                markerList.remove(markerList.size() - 1);
                mGeoPoints.remove(mGeoPoints.size() - 1);
                if (points != null) {
                    points.remove(points.size() - 1);
                }
                addPointLineGeojson(points, 0);
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Below three vertices the area is treated as a line and undone through removeLastPolyline.
     * From three up, the last vertex is removed and both the point source and the polygon are
     * redrawn from the rest. 3 vertices become a 2-point ring closed back to its start.
     */
    public void removeLastArea(Context context, int ic_marker_normal, int ic_marker_press) {
        if (mGeoPoints.size() < 3 && mGeoPoints.size() > 0) {
            removeLastPolyline(context, ic_marker_normal, ic_marker_press);
        } else if (mGeoPoints.size() >= 3) {
            markerList.remove(markerList.size() - 1);
            mGeoPoints.remove(mGeoPoints.size() - 1);
            points.remove(points.size() - 1);
            List<LatLng> mlatLngList = cavCustonPoint(mGeoPoints);
            addPointLineGeojson(mlatLngList, 0);
            addPolyGeojson(mlatLngList);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Recreates the measure markers in the same way as drawProfileLastPoints: every vertex but the
     * last gets ic_marker_press, and the last gets ic_marker_normal and becomes currPoint.
     */
    public void drawLastPoints(Context context, int ic_marker_normal, int ic_marker_press) {
        MapboxMap mapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mapboxMap != null) {
            if (mGeoPoints.size() == 1) {
                CustomPoint geoPoint = mGeoPoints.get(mGeoPoints.size() - 1);
                currPoint = MapboomUtils.getInstance()
                        .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                context, ic_marker_normal);
                markerList.add(currPoint);
            } else if (mGeoPoints.size() > 1) {
                for (int i = 0; i < mGeoPoints.size() - 1; i++) {
                    CustomPoint geoPoint = mGeoPoints.get(i);
                    Marker marker = MapboomUtils.getInstance()
                            .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                    context, ic_marker_press);
                    markerList.add(marker);
                }

                CustomPoint geoPoint = mGeoPoints.get(mGeoPoints.size() - 1);
                currPoint = MapboomUtils.getInstance()
                        .addMarker(mapboxMap, new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), "notitle",
                                context, ic_marker_normal);
                markerList.add(currPoint);
            }
        }
        MapboomUtils.getInstance().refreshMap();
    }

    /**
     * Redraws the polygon from every vertex except the most recent one, for example 5 vertices
     * give a 4-vertex ring.
     */
    public void drawLastArea() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();//获取mapbox地图对象
        polygons = cavCustonPoint(mGeoPoints);//经纬度换算公式
        if (mMapboxMap != null) {
            polygons.remove(polygons.size() - 1);
            addPolyGeojson(polygons);
        }
        MapboomUtils.getInstance().refreshMap();
    }

    public void drawLastPolyline() {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();//获取mapbox地图对象
        addPointLineGeojson(cavCustonPoint(mGeoPoints), 1);
        MapboomUtils.getInstance().refreshMap();
    }

    public List<CustomPoint> getGeoPoints() {
        return mGeoPoints;
    }

    /**
     * Starts the azimuth tool. The point-source, layer and image ids are switched to the compass
     * start ids and left that way, so the next point draw also goes there. The single start point
     * is stored in compassMap. Its layer is the one the other compass layers are placed below, so
     * this has to run before drawLine, drawEndPoint and drawCircle.
     */
    public void drawCompass(int ic_marker_press, Context context, CustomPoint dcustomGeoPoint) {
        pointSource = "CompassStartPointSource";
        pointLayerName = "CompassStartPointLayer";
        this.ic_marker_press = ic_marker_press;
        iconImageName = "CompassStartPointImage";
        setIc_marker_press(ic_marker_press);
        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(dcustomGeoPoint.getLatitude(), dcustomGeoPoint.getLongitude()));
        addPointLineGeojson(points, 0);
        compassMap.put("compassMarker", points);
    }

    /**
     * Switches the line ids to the compass line and draws a straight two-point line. The ids stay
     * switched until clearAllAzimuth or removeLastAzimuth puts the defaults back.
     */
    public void drawLine(CustomPoint startPoint, CustomPoint endPoint) {

        lineSource = "compassLineSource";
        lineLayerName = "compassLineLayer";
        List<LatLng> points1 = new ArrayList<>();
        points1.add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        points1.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        addPointLineGeojson(points1, 1);
        compassMap.put("compassLine", points1);
    }

    /**
     * Switches the point ids to the compass end point and draws it. When its source is first
     * created, addPointLineGeojson places its layer below the start point layer.
     */
    public void drawEndPoint(int ic_marker_press, Context context, CustomPoint endPoint) {
        pointSource = "CompassEndPointSource";
        pointLayerName = "CompassEndPointLayer";
        this.ic_marker_press = ic_marker_press;
        iconImageName = "CompassEndPointImage";
        List<LatLng> points3 = new ArrayList<>();
        points3.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude()));
        addPointLineGeojson(points3, 0);
        compassMap.put("compassEnd", points3);
    }

    /**
     * Draws a filled sector centred on the start point. It sweeps clockwise from north to the
     * bearing of the end point, with radius measured in projected metres. The outline starts at
     * the centre, so the filled shape is a pie slice and not a full ring.
     */
    public void drawCircle(CustomPoint StartPoint, CustomPoint EndPoint, int radius, double brng) {

        polySource = "compassPolySource";
        polyLayerName = "compassPolyLayerName";
        //扇形的角度由起点与终点的方向角决定
        List<CustomPoint> CustomPointList = getCirclePoints(StartPoint, radius, getCircleAngle(StartPoint, EndPoint));
        List<LatLng> latLngs = cavenPoints(CustomPointList, StartPoint, EndPoint);
        addPolyGeojson(latLngs);
        compassMap.put("compassCircle", latLngs);
    }

    /**
     * Empties each of the four compass sources by pointing the id fields at it in turn and pushing
     * an empty list. A source that does not exist yet is created empty. The default ids and icon
     * are put back afterwards. Nothing happens while compassMap is empty.
     */
    public void clearAllAzimuth(int ic_marker_press) {
        if (compassMap != null && compassMap.size() > 0) {
            pointSource = "CompassStartPointSource";
            pointLayerName = "CompassStartPointLayer";
            iconImageName = "CompassStartPointImage";
            addPointLineGeojson(new ArrayList<>(), 0);

            pointSource = "CompassEndPointSource";
            pointLayerName = "CompassEndPointLayer";
            iconImageName = "CompassEndPointImage";
            addPointLineGeojson(new ArrayList<>(), 0);

            lineSource = "compassLineSource";
            lineLayerName = "compassLineLayer";
            addPointLineGeojson(new ArrayList<>(), 1);

            polySource = "compassPolySource";
            polyLayerName = "compassPolyLayerName";
            addPolyGeojson(new ArrayList<>());

            compassMap.clear();

            pointSource = "points";
            pointLayerName = "layer";
            this.ic_marker_press = ic_marker_press;
            iconImageName = "my-marker-image";
            polySource = "polySource";
            polyLayerName = "polyLayerName";
            lineSource = "lineSource";
            lineLayerName = "lineLayer";
        }
    }

    /**
     * With all four compass entries present, the line, end point and sector are emptied and the
     * start marker is kept. With only the start marker, everything is cleared. With two or three
     * entries nothing is undone.
     */
    public void removeLastAzimuth(int ic_marker_press, int ic_marker_normal) {
        if (compassMap != null && compassMap.size() > 0) {
            switch (compassMap.size()) {
                case 4:
                    pointSource = "CompassEndPointSource";
                    pointLayerName = "CompassEndPointLayer";
                    iconImageName = "CompassEndPointImage";

                    polySource = "compassPolySource";
                    polyLayerName = "compassPolyLayerName";
                    lineSource = "compassLineSource";
                    lineLayerName = "compassLineLayer";

                    // These three calls depend on the id fields set just above. Mode 1 writes to
                    // the compass line source, mode 0 to the compass end source, and the polygon
                    // call to the compass sector source.
                    addPointLineGeojson(new ArrayList<>(), 1);
                    addPointLineGeojson(new ArrayList<>(), 0);
                    addPolyGeojson(new ArrayList<>());

                    compassMap.remove("compassLine");
                    compassMap.remove("compassEnd");
                    compassMap.remove("compassCircle");

                    polySource = "polySource";
                    polyLayerName = "polyLayerName";
                    lineSource = "lineSource";
                    lineLayerName = "lineLayer";
                    break;
                case 1:
                    clearAllAzimuth(ic_marker_press);
                    compassMap.clear();

                    pointSource = "points";
                    pointLayerName = "layer";
                    this.ic_marker_press = ic_marker_press;
                    iconImageName = "my-marker-image";
                    polySource = "polySource";

                    polyLayerName = "polyLayerName";
                    lineSource = "lineSource";
                    lineLayerName = "lineLayer";
                    break;
            }
        }
    }

    /**
     * Prepends the sector centre to the arc points so the polygon runs centre → arc → back to the
     * centre when addPolyGeojson closes the ring.
     */
    private List<LatLng> cavenPoints(List<CustomPoint> CustomPointList, CustomPoint startPoint, CustomPoint endPoint) {
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()));
        for (int i = 0; i < CustomPointList.size(); i++) {
            CustomPoint customPoint = CustomPointList.get(i);
            LatLng latLng = new LatLng(customPoint.getLatitude(), customPoint.getLongitude());
            latLngList.add(latLng);
        }
        return latLngList;
    }

    /**
     * Steps around the centre in 10° increments from north (0°, 10°, …) while the angle is below
     * brng, then adds a final point exactly at brng. For brng 45 the angles are 0, 10, 20, 30, 40
     * and 45, which is six points. For brng 0 only the north point is produced. Points are offset
     * in Gauss coordinates and projected back to latitude and longitude.
     */
    private List<CustomPoint> getCirclePoints(CustomPoint startPoint, int radius, double brng) {
        double[] mercator = latlonToGauss(startPoint.getLongitude(), startPoint.getLatitude());

        List<CustomPoint> CustomPointList = new ArrayList<>();
        for (int i = 0; i < brng / 10; i++) {
            double x0 = mercator[0];
            // Sine drives easting and cosine drives northing, so the angle is measured clockwise
            // from north. The radius is added in the projection's metres.
            double x = x0 + radius * Math.sin(((i * 2) * Math.PI * 10) / 360);
            double y0 = mercator[1];
            double y = y0 + radius * Math.cos(((i * 2) * Math.PI * 10) / 360);
            double[] latlon = gaussToLatlon(x, y);
            CustomPoint CustomPoint1 = new CustomPoint(latlon[0], latlon[1]);
            CustomPointList.add(CustomPoint1);
        }
        double x0 = mercator[0];
        double x = x0 + radius * Math.sin((2 * brng * Math.PI) / 360);
        double y0 = mercator[1];
        double y = y0 + radius * Math.cos((2 * brng * Math.PI) / 360);
        double[] latlon = gaussToLatlon(x, y);
        CustomPoint CustomPoint1 = new CustomPoint(latlon[0], latlon[1]);
        CustomPointList.add(CustomPoint1);

        return CustomPointList;
    }

    /**
     * 计算方向角
     */

    public double getCircleAngle(CustomPoint start, CustomPoint end) {
        double x0 = start.getLongitude();//起点经度
        double y0 = start.getLatitude();//起点纬度
        double x = end.getLongitude();//终点经度
        double y = end.getLatitude();//终点纬度
        double Tx = x;
        if (x0 > x) {
            Tx = x0;
        }
        double Ty = y;
        if (x0 > x) {
            Ty = y0;
        }
        // The reference point lies 0.001° north of whichever endpoint has the larger longitude
        // (the end point on a tie), so the vector from that endpoint to it points due north.
        Ty += 0.001;//参考点：经度较大一端的点向北偏移

        double[] mercatorA = transformMercator2(start);
        double[] mercatorB = transformMercator2(end);
        double Ax = mercatorA[0];
        double Ay = mercatorA[1];
        double Bx = mercatorB[0];
        double By = mercatorB[1];

        double[] Tmercator = transformMercator2(new CustomPoint(Ty, Tx));
        double Tax = Tmercator[0];
        double Tay = Tmercator[1];

        // The origin is the same more easterly endpoint, and the other endpoint gives the second
        // vector.
        double originx = (x0 > x ? Ax : Bx);
        double originy = (x0 > x ? Ay : By);

        double AOx = ((originx == Ax && originy == Ay) ? Bx : Ax) - originx;
        double AOy = ((originx == Ax && originy == Ay) ? By : Ay) - originy;

        double TOax = Tax - originx;
        double TOay = Tay - originy;

        double AMAG = Math.sqrt(AOx * AOx + AOy * AOy);
        double TMAG = Math.sqrt(TOax * TOax + TOay * TOay);

        //表达式：x1x2+y1y2 = cosθ[√(x1^2+y1^2)][√(x2^2+y2^2)]
        //因此，θ = arccos[(x1x2+y1y2)/[√(x1^2+y1^2)][√(x2^2+y2^2)]]

        double DOT_A = AOx * TOax + AOy * TOay;
        double COS_A = DOT_A / (AMAG * TMAG);
        double radian = Math.acos(COS_A);
        double angDegree = 180 * radian / Math.PI;

        double abDegrees = end.getLatitude() - start.getLatitude();
        double resultAngle = 0.0;
        int dir = 0;

        if (abDegrees > 0 && ((end.getLongitude() - start.getLongitude()) == 0.0)) {
            dir = 0;
            resultAngle = 0.0;
        } else if ((abDegrees == 0.0) && ((end.getLongitude() - start.getLongitude()) > 0)) {
            dir = 0;
            resultAngle = 90.0;
        } else if ((abDegrees < 0.0) && ((end.getLongitude() - start.getLongitude()) == 0)) {
            dir = 0;
            resultAngle = 180.0;
        } else if ((abDegrees == 0.0) && ((end.getLongitude() - start.getLongitude()) < 0)) {
            dir = 0;
            resultAngle = 270.0;
        } else if (abDegrees > 0.0 && ((end.getLongitude() - start.getLongitude()) > 0)) {
            dir = 1;//正北右边
        } else if ((abDegrees > 0.0) && ((end.getLongitude() - start.getLongitude()) < 0)) {
            dir = 2;//正北左边
        } else if ((abDegrees < 0.0) && ((end.getLongitude() - start.getLongitude()) < 0)) {
            dir = 3;//正南左边
        } else if ((abDegrees < 0.0) && ((end.getLongitude() - start.getLongitude()) > 0)) {
            dir = 4;//正南右边
        }
        // Example: start (0, 0), end at latitude 1 and longitude 1. The origin is the end point,
        // the vector to the start points south-west, and its angle from north is about 135°, so
        // dir 1 gives 180 − 135 = 45. For an end at latitude 1 and longitude −1, the origin is the
        // start, the angle is about 45°, and dir 2 gives 360 − 45 = 315.
        double offsetDegrees = 180 - angDegree;
        switch (dir) {
            case 1:
            case 4:
                return offsetDegrees;
            case 2:
            case 3:
                return 360 - angDegree;
        }

        return resultAngle;
    }

    /**
     * weber to Mercator
     */
    private CustomPoint transformMercator(CustomPoint geopoint) {
        // Spherical Mercator: longitude is scaled so that 180° maps to 20037508.34, and latitude
        // goes through ln(tan(45° + lat/2)) converted to degrees before the same scaling. Northing
        // is passed in the first constructor slot, where the class's other calls pass latitude.
        double x = geopoint.getLongitude() * 20037508.34 / 180;
        double y = Math
                .log(Math.tan((90 + geopoint.getLatitude()) * Math.PI / 360)) / (Math.PI / 180);
        y = y * 20037508.34 / 180;
        return new CustomPoint(y, x);
    }

    /**
     * weber to Mercator
     */
    private double[] transformMercator2(CustomPoint geopoint) {
        // Same projection as transformMercator, but it returns {easting, northing} as an array,
        // which getCircleAngle reads directly.
        double[] XYpoint = new double[2];
        XYpoint[0] = geopoint.getLongitude() * 20037508.34 / 180;
        XYpoint[1] = Math.log(Math.tan((90 + geopoint.getLatitude()) * Math.PI / 360)) / (Math.PI / 180);
        XYpoint[1] = XYpoint[1] * 20037508.34 / 180;
        return XYpoint;
    }

    /**
     * 经纬度转高斯
     *
     * @param x 经度
     * @param y 纬度
     */
    public double[] latlonToGauss(double x, double y) {
        double a = 6378137; // 椭球长半径
        double e_2 = 0.006694380022900787; // 第一偏心率的平方
        double iPI = 0.0174532925199433; // 度转弧度
        // The zone number is the longitude divided by 6, truncated. For 119° that gives zone 19
        // and a central meridian of 19 × 6 + 3 = 117°.
        int projNo = (int) (x / 6.0); // 投影带号
        double longitude0 = projNo * 6 + 3; // 中央经线经度
        double latitude1 = iPI * y; // 纬度（弧度）
        double N = a / Math.sqrt(1.0 - e_2 * Math.sin(latitude1) * Math.sin(latitude1)); // 卯酉圈曲率半径
        double T = Math.tan(latitude1) * Math.tan(latitude1);
        double C = 0.006649565299009774 * Math.cos(latitude1) * Math.cos(latitude1);
        // A is the longitude offset from the central meridian in radians, scaled by cos(latitude).
        // The easting and northing series below are polynomials in A.
        double A = (x * iPI - longitude0 * iPI) * Math.cos(latitude1);
        // 子午线弧长
        double M = (0.9983242984445848 * latitude1 - 0.0025146070728448195 * Math.sin(latitude1 * 2.0)
                + 2.6390466202308984e-06 * Math.sin(latitude1 * 4.0)
                - 3.418046136775213e-09 * Math.sin(latitude1 * 6.0)) * a;
        double T2 = T * T;
        double yVal = M + N * Math.tan(latitude1) * (A * A / 2.0
                + (5.0 - T + 9.0 * C + 4.0 * C * C) * A * A * A * A / 24.0
                + (61.0 - T * 58.0 + T2 + C * 600.0 - 2.1943565486732255) * A * A * A * A * A * A / 720.0);
        // The false easting puts zone number + 1 in the millions and adds 500000 m. Zone 19 gives
        // an offset of 20500000, which gaussToLatlon reads back.
        double X0 = (projNo + 1) * 1000000L + 500000L; // 带号及东偏500000米
        double xVal = ((1.0 - T + C) * A * A * A / 6.0 + A
                + (5.0 - 18.0 * T + T2 + 72.0 * C - 0.3856747873425669) * A * A * A * A * A / 120.0) * N + X0;
        return new double[]{xVal, yVal + 0.0};
    }

    /**
     * 高斯转经纬度
     *
     * @param x
     * @param y
     * @return 纬度, 经度
     */

    public double[] gaussToLatlon(double x, double y) {
        double a = 6378137; // 椭球长半径
        double e_2 = 0.006694380022900787; // 第一偏心率的平方
        double iPI = 0.0174532925199433; // 度转弧度
        // Reads the zone back from the millions digits of the easting. 20500000 gives 20, a
        // central meridian of (20 − 1) × 6 + 3 = 117° and an offset of 20500000, matching what
        // latlonToGauss produced.
        int projNo = (int) (x / 1E06); // 查找带号
        double longitude0 = (projNo - 1) * 6 + 3; // 中央经线
        double X0 = projNo * 1000000L + 500000L;
        double e1 = (1.0 - Math.sqrt(0.9933056199770992)) / (Math.sqrt(0.9933056199770992) + 1.0);
        double mu = (y - 0.0) / 6.367449145908449E06;
        // 底点纬度
        double Bf = (e1 * 3.0 / 2.0 - 27.0 * e1 * e1 * e1 / 32.0) * Math.sin(mu * 2.0) + mu
                + (21.0 * e1 * e1 / 16.0 - 55.0 * e1 * e1 * e1 * e1 / 32.0) * Math.sin(mu * 4.0)
                + 151.0 * e1 * e1 * e1 / 96.0 * Math.sin(mu * 6.0)
                + 1097.0 * e1 * e1 * e1 * e1 / 512.0 * Math.sin(mu * 8.0);
        double C = 0.006739496775478957 * Math.cos(Bf) * Math.cos(Bf);
        double T = Math.tan(Bf) * Math.tan(Bf);
        double N = a / Math.sqrt(1.0 - e_2 * Math.sin(Bf) * Math.sin(Bf));
        double R = 6.335439327083875E06 / Math.sqrt((1.0 - e_2 * Math.sin(Bf) * Math.sin(Bf))
                * (1.0 - e_2 * Math.sin(Bf) * Math.sin(Bf))
                * (1.0 - e_2 * Math.sin(Bf) * Math.sin(Bf)));
        double D = (x - X0) / N;
        double threeC2 = C * 3.0 * C;
        double longitude = longitude0 * iPI + (D - (T * 2.0 + 1.0 + C) * D * D * D / 6.0 + (5.0 - C * 2.0
                + 28.0 * T - threeC2 + 0.05391597420383166 + T * 24.0 * T) * D * D * D * D * D / 120.0)
                / Math.cos(Bf);
        double latitude = Bf - N * Math.tan(Bf) / R * (D * D / 2.0
                - (3.0 * T + 5.0 + 10.0 * C - 4.0 * C * C - 0.060655470979310615) * D * D * D * D / 24.0
                + (90.0 * T + 61.0 + C * 298.0 + 45.0 * T * T - 1.725311174522613 - threeC2) * D * D * D * D
                * D * D / 720.0);
        // Both angles are in radians until this point. The array holds latitude first and then
        // longitude.
        return new double[]{latitude / iPI, longitude / iPI};
    }

    /**
     * Callback slot set by setMeasureOverViewBackClickListener. It stays null until a listener is
     * registered.
     */
    public OnMeasureOverViewBackClickListener listener;

    public void setMeasureOverViewBackClickListener(OnMeasureOverViewBackClickListener l) {
        this.listener = l;
    }

    public void setMeasureBack() {
        if (null != listener) {
        }
    }

    public interface OnMeasureOverViewBackClickListener {
        void measureBack();
    }

    /**
     * 根据中心点和半径，获取圆周上一系列点的坐标
     */
    public List<CustomPoint> getCircleAllPoints(CustomPoint centerPoint, int radius, double angle) {
        List<double[]> points4 = getCirclePointsYy(new CustomPoint(0, 0), radius, angle);

        List<CustomPoint> customPointList = new ArrayList<>();

        for (int i = 0; i < points4.size(); i++) {
            double[] xy = points4.get(i);
            double _x = xy[0];
            double _y = xy[1];
            // The offsets are handed over with the array's second slot first. As a result radius ×
            // cos becomes projected easting and radius × sin becomes northing, so index 0 lies due
            // east and index 90 due north.
            ProjCoordinate coordinate = getEckert4Coordinate(_y, _x, centerPoint);
            // proj4j returns longitude in x and latitude in y, so latitude goes first here, the
            // same as in the class's other CustomPoint calls.
            customPointList.add(new CustomPoint(coordinate.y, coordinate.x));
            Log.i("TAG", "----->>" + "customPoint: " + _x + "," + _y);
            Log.i("TAG", "----->>" + "getCircleAllPoints: " + coordinate.y + "," + coordinate.x);
        }
        return customPointList;
    }

    /**
     * 创建或更新点/线数据源和图层
     *
     * @param geoPoints 点 LatLng list
     * @param mode      0 画点模式，其他为画线模式
     */
    private void addPointLineGeojson(List<LatLng> geoPoints, int mode) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        String sourceId = (mode == 0) ? pointSource : lineSource;
        Source source = mMapboxMap.getSource(sourceId);
        if (source == null) {//如果之前不存在Source 则创建一个
            List<Feature> featureList = new ArrayList<>();//点要素列表
            List<Point> pointList = new ArrayList<>();//线坐标列表
            for (int i = 0; i < geoPoints.size(); i++) {
                LatLng geoPoint = geoPoints.get(i);
                if (mode == 0) {
                    double longitude = geoPoint.getLongitude();
                    // Point features have their longitude shifted back by one turn into ±180,
                    // since cal180 may have moved it to, for example, 185, which becomes −175. The
                    // line branch keeps unwrapped values so the line continues across the
                    // meridian.
                    if (longitude > 180) {
                        longitude -= 360;
                    } else if (longitude < -180) {
                        longitude += 360;
                    }
                    featureList.add(
                            Feature.fromGeometry(Point.fromLngLat(longitude, geoPoint.getLatitude())));

                } else {
                    pointList.add(
                            Point.fromLngLat(geoPoint.getLongitude(), geoPoint.getLatitude()));
                }

            }
            FeatureCollection featureCollection = null;
            if (mode == 0) {//画点
                featureCollection = FeatureCollection.fromFeatures(featureList);
            } else {
                featureCollection = FeatureCollection.fromFeature(
                        Feature.fromGeometry(LineString.fromLngLats(pointList)));//画线
            }
            // Clustering options are only given to the point source. Points within 5 pixels are
            // merged up to zoom 20. The line source is created without options.
            GeoJsonOptions geoJsonOptions = new GeoJsonOptions().withCluster(true) // Enable clustering
                    .withClusterMaxZoom(20) // Max zoom to cluster points on
                    .withClusterRadius(5); // 聚类半径
            GeoJsonSource geoJsonSource = (mode == 0) ? new GeoJsonSource(pointSource, featureCollection, geoJsonOptions)
                    : new GeoJsonSource(lineSource, featureCollection);
            mMapboxMap.addSource(geoJsonSource);//添加
            if (mode == 0) {//点模式：添加图标并创建符号图层
                // The icon is decoded from the static ic_marker_press and registered under the
                // current iconImageName only here, when the source is first created. Later calls
                // reuse the image already stored under that name.
                Bitmap bitmap = (BitmapFactory.decodeResource(
                        BasicApplication.getInstance().getApplication().getResources(), ic_marker_press));
                mMapboxMap.addImage(iconImageName, bitmap);
                CircleLayer clayer = new CircleLayer((mode == 0) ? pointLayerName : lineLayerName, (mode == 0) ? pointSource : lineSource)
                        .withProperties(PropertyFactory.iconImage("my-marker-image"));
                clayer.setProperties(PropertyFactory.circleColor(Color.parseColor("#6495ED")),
                        PropertyFactory.circleRadius(10f), PropertyFactory.circleBlur(1f));
                SymbolLayer symbolLayer = new SymbolLayer((mode == 0) ? pointLayerName : lineLayerName,
                        (mode == 0) ? pointSource : lineSource)
                        .withProperties(PropertyFactory.iconImage(iconImageName));
                symbolLayer.setProperties(PropertyFactory.circleColor(Color.parseColor("#6495ED")),
                        PropertyFactory.circleRadius(10f), PropertyFactory.circleBlur(1f));
                //指北针终点图层放在起点图层下方
                if (mMapboxMap.getSource(pointSource).getId().equals("CompassEndPointSource")) {
                    mMapboxMap.addLayerBelow(symbolLayer, "CompassStartPointLayer");
                } else {
                    mMapboxMap.addLayer(symbolLayer);
                }
            } else {//如果类型为线
                LineLayer lineLayer = new LineLayer((mode == 0) ? pointLayerName : lineLayerName,
                        (mode == 0) ? pointSource : lineSource);

                lineLayer.setProperties(PropertyFactory.lineWidth(4f),
                        PropertyFactory.lineOpacity(.5f),
                        PropertyFactory.lineColor(Color.parseColor("#13c768")));
                // The compass line is also placed below the compass start point layer, so the
                // start marker stays drawn on top.
                if (mMapboxMap.getSource(lineSource).getId().equals("compassLineSource")) {
                    mMapboxMap.addLayerBelow(lineLayer, "CompassStartPointLayer");
                } else {
                    mMapboxMap.addLayer(lineLayer);
                }
            }
        } else {//数据源已存在，更新数据
            List<Feature> featureList = new ArrayList<>();
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < geoPoints.size(); i++) {
                LatLng geoPoint = geoPoints.get(i);
                if (mode == 0) {

                    double longitude = geoPoint.getLongitude();
                    if (longitude > 180) {
                        longitude -= 360;
                    } else if (longitude < -180) {
                        longitude += 360;
                    }
                    featureList.add(
                            Feature.fromGeometry(
                                    Point.fromLngLat(longitude, geoPoint.getLatitude())));
                } else {
                    pointList.add(
                            Point.fromLngLat(geoPoint.getLongitude(), geoPoint.getLatitude()));
                }
            }
            FeatureCollection featureCollection;
            if (mode == 0) {
                featureCollection = FeatureCollection.fromFeatures(featureList);

            } else {
                featureCollection = FeatureCollection.fromFeature(
                        Feature.fromGeometry(LineString.fromLngLats(pointList)));
            }
            // Update path: only the data of the existing source is replaced. The layer, its style
            // and the icon keep what was set when the source was created.
            GeoJsonSource geoJsonSource = (GeoJsonSource) mMapboxMap.getSource((mode == 0) ? pointSource : lineSource);
            geoJsonSource.setGeoJson(featureCollection);
            MapboomUtils.getInstance().refreshMap();
        }
    }

    /**
     * 创建或更新多边形数据源和图层
     *
     * @param geoPoints 点 LatLng list
     */
    private void addPolyGeojson(List<LatLng> geoPoints) {
        mMapboxMap = MapboomUtils.getInstance().getmMapboxMap();
        if (mMapboxMap == null) {
            return;
        }
        Source source = mMapboxMap.getSource(polySource);//获取面数据源
        if (source == null) {
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < geoPoints.size(); i++) {
                LatLng geoPoint = geoPoints.get(i);
                double longitude = geoPoint.getLongitude();
                pointList.add(
                        Point.fromLngLat(longitude, geoPoint.getLatitude()));
            }
            // GeoJSON rings must end at their first position. A 3-point input therefore becomes 4
            // positions, and an empty input adds nothing.
            if (geoPoints.size() > 0) { //闭合多边形：回到起点
                double longitude = geoPoints.get(0).getLongitude();
                pointList.add(
                        Point.fromLngLat(longitude, geoPoints.get(0).getLatitude()));
            }
            List<List<Point>> FeatureList = new ArrayList<>();
            FeatureList.add(pointList);
            FeatureCollection featureCollection = FeatureCollection.fromFeature(
                    Feature.fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(FeatureList)));//获取面的featureCollection信息
            mMapboxMap.addSource(new GeoJsonSource(polySource, featureCollection));
            //将面图层添加到mapbox地图视觉显示上
            FillLayer fillLayer = new FillLayer(polyLayerName, polySource);
            fillLayer.setProperties(PropertyFactory.fillOutlineColor(Color.BLACK),
                    PropertyFactory.fillColor(Color.BLUE));
            // The compass sector's fill is placed below the compass start point layer, so the
            // marker stays visible above the fill.
            if (mMapboxMap.getSource(polySource).getId().equals("compassPolySource")) {
                mMapboxMap.addLayerBelow(fillLayer, "CompassStartPointLayer");
            } else {
                mMapboxMap.addLayer(fillLayer);
            }
        } else {//数据源已存在，更新数据
            List<Point> pointList = new ArrayList<>();
            for (int i = 0; i < geoPoints.size(); i++) {
                LatLng geoPoint = geoPoints.get(i);
                double longitude = geoPoint.getLongitude();
                pointList.add(
                        Point.fromLngLat(longitude, geoPoint.getLatitude()));
            }
            if (geoPoints.size() > 0) { //闭合多边形：回到起点
                double longitude = geoPoints.get(0).getLongitude();
                pointList.add(
                        Point.fromLngLat(longitude, geoPoints.get(0).getLatitude()));

            }
            List<List<Point>> FeatureList = new ArrayList<>();
            FeatureList.add(pointList);
            FeatureCollection featureCollection = FeatureCollection.fromFeature(
                    Feature.fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(FeatureList)));//获取面的featureCollection信息
            GeoJsonSource geoJsonSource = (GeoJsonSource) mMapboxMap.getSource(polySource);
            geoJsonSource.setGeoJson(featureCollection);
        }
        MapboomUtils.getInstance().refreshMap();//刷新mapbox
    }

    //读取对应路径的json文件
    private String loadJsonFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = BasicApplication.getInstance().getApplication().getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Converts a projected offset in metres from geoPoint into WGS84 longitude and latitude. The
     * Lambert azimuthal equal-area definition is rebuilt on every call, with its centre at the
     * given point, and the transform runs from that system to WGS84. Argument x becomes northing
     * and y becomes easting.
     */
    private ProjCoordinate getEckert4Coordinate(double y, double x, CustomPoint geoPoint) {
        self_defined = "+proj=laea +lat_0=" + geoPoint.getLatitude() + " +lon_0=" + geoPoint.getLongitude() + " +x_0=0 +y_0=0 +ellps=WGS84 +datum=" +
                "WGS84 +units=m +no_defs";
        CRSFactory ConsFacotry = new CRSFactory();
        CoordinateReferenceSystem wgs84Crs = ConsFacotry.createFromParameters("epsg_4326", epsg_4326);
        CoordinateReferenceSystem customCrs = ConsFacotry.createFromParameters("self_defined", self_defined);
        ProjCoordinate srcCoordinate = new ProjCoordinate(y, x);
        ProjCoordinate dstCoordinate = new ProjCoordinate();
        CoordinateTransformFactory trans = new CoordinateTransformFactory();
        CoordinateTransform transFormtmp = trans.createTransform(customCrs, wgs84Crs);
        transFormtmp.transform(srcCoordinate, dstCoordinate);
        return dstCoordinate;
    }

    /**
     * Returns 361 {centre latitude + radius·sin, centre longitude + radius·cos} pairs at 1° steps.
     * The last entry repeats angle 0 so the ring closes. With radius 100 and a zero centre, index
     * 0 is {0, 100} and index 90 is about {100, 0}. The angle argument is not used.
     */
    public List<double[]> getCirclePointsYy(CustomPoint centerpoint, double radius, double angle) {
        List<double[]> points = new ArrayList<>();
        for (int o = 0; o < 361; o++) {
            if (o < 360) {
                double x = radius * Math.sin((o * 2 * Math.PI) / 360);
                double y = radius * Math.cos((o * 2 * Math.PI) / 360);
                double[] point = new double[2];
                point[0] = centerpoint.getLatitude() + x;
                point[1] = centerpoint.getLongitude() + y;
                points.add(point);
            } else {
                double x = radius * Math.sin((0 * 2 * Math.PI) / 360);
                double y = radius * Math.cos((0 * 2 * Math.PI) / 360);
                double[] point = new double[2];
                point[0] = centerpoint.getLatitude() + x;
                point[1] = centerpoint.getLongitude() + y;
                points.add(point);
            }
        }
        return points;
    }

    /**
     * Writes the static icon id. Every later point-source creation decodes this resource, for the
     * measure tools and the compass alike.
     */
    public void setIc_marker_press(int ic_marker_press) {
        this.ic_marker_press = ic_marker_press;
    }

    public void setIc_marker_normal(int icMarkerNormal) {
        this.ic_marker_normal = icMarkerNormal;
    }
}
