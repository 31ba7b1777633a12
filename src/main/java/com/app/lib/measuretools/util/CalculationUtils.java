/*
 * Measures the length and area of a point sequence given as longitude and latitude in degrees.
 * Length is either the sum of great-circle distances or the sum of straight segments on a Cassini
 * projection. Area applies the shoelace formula to points on an Eckert IV projection. Both
 * projection helpers convert degrees to radians and scale the projected result by RADIUS.
 */
package com.app.lib.measuretools.util;

import com.zalnefen.app.custom.CustomPoint;
import com.zalnefen.app.utils.GeoCoordinate;

import java.util.List;

import org.osgeo.proj4j.ProjCoordinate;
import org.osgeo.proj4j.proj.CassiniProjection;
import org.osgeo.proj4j.proj.Eckert4Projection;

/**
 * @description 长度与面积计算
 */
public class CalculationUtils {

    /**
     * WGS84 equatorial radius in metres, used to scale projected coordinates.
     */
    private static final double RADIUS = 6378137.0;  // earth radius

    /**
     * 按大地论计算地理长度
     * */
    public double calMarkedLength(List<CustomPoint> points){
        double length = 0;
        double tempLon;
        double tempLat;
        double currLon;
        double currLat;
        // Sums each consecutive pair, so a list of fewer than two points gives 0; the path is not
        // closed.
        for(int i = 1; i < points.size(); i++) {  // calculate length
            tempLon = points.get(i).getLongitude();
            tempLat = points.get(i).getLatitude();
            currLon = points.get(i - 1).getLongitude();
            currLat = points.get(i - 1).getLatitude();
            length += GeoCoordinate.sphericalDistance(tempLon, tempLat, currLon, currLat);
        }
        return length;
    }

    /**
     * 将地理坐标转换成投影坐标后计算长度
     * */
    public double calMarkedLengthByProject(List<CustomPoint> points){
        double leng = 0;
        double currX = 0;
        double currY = 0;
        for(int i = 1; i < points.size(); i++){
            // Each point between the ends is projected twice, once as a segment end and once as
            // the next segment's start.
            ProjCoordinate points_ = getEqualDistCoordinate(points.get(i).getLongitude(), points.get(i).getLatitude());
            ProjCoordinate points_currentMark = getEqualDistCoordinate(points.get(i - 1).getLongitude(), points.get(i - 1).getLatitude());
            currX = points_.x - points_currentMark.x;
            currY = points_.y - points_currentMark.y;
            leng = leng + Math.sqrt(Math.pow(currX, 2) + Math.pow(currY, 2));
        }
        return leng;
    }

    /**
     * 获取投影坐标
     * */
    private ProjCoordinate getEqualDistCoordinate(double boundaryX, double boundaryY) {
        CassiniProjection proj = new CassiniProjection();
        ProjCoordinate dst = new ProjCoordinate(0, 0);
        proj.project(boundaryX * (Math.PI / 180), boundaryY * (Math.PI / 180), dst);
        dst.x *= RADIUS;
        dst.y *= RADIUS;
        return dst;
    }

    /**
     * 计算面积
     * */
    public double calMarkedArea(List<CustomPoint> points){

        int count = points.size();
        // Fewer than three points enclose no area.
        if(count < 3) {
            return 0.0d;
        }

        double sphereArea = 0.0f;

        double currX = 0.0f;
        double currY = 0.0f;
        double nextX = 0.0f;
        double nextY = 0.0f;
        double leng = 0.0d;

        CustomPoint curPt = points.get(0);
        ProjCoordinate pRadian  = getEckert4Coordinate(curPt.getLongitude(), curPt.getLatitude());
        currX = pRadian.x;
        currY = pRadian.y;

        for(int i = 1; i < count + 1; i++) {

            // i runs up to count, and i % count wraps the last step back to point 0, closing the
            // polygon.
            CustomPoint nextPt = points.get(i % count);
            pRadian = getEckert4Coordinate(nextPt.getLongitude(), nextPt.getLatitude());
            nextX = pRadian.x;
            nextY = pRadian.y;

            sphereArea += currX * nextY - nextX * currY;

            currX = nextX;
            currY = nextY;

        }

        // Halving gives the signed shoelace area, and dividing by 1,000,000 turns square metres
        // into square kilometres; the sign follows the winding order, which abs drops. Example:
        // the projected square (0,0), (1000,0), (1000,1000), (0,1000) sums to 2,000,000, which
        // gives 1.
        leng = -sphereArea / 2 / 1000000;//取绝对值

        return Math.abs(leng);
    }

    /**
     * 根据经纬度获取投影平面坐标
     * */
    private ProjCoordinate getEckert4Coordinate(double boundaryX, double boundaryY) {
        Eckert4Projection proj = new Eckert4Projection();
        ProjCoordinate dst = new ProjCoordinate(0, 0);
        proj.project(boundaryX * (Math.PI / 180), boundaryY * (Math.PI / 180), dst);
        dst.x *= RADIUS;
        dst.y *= RADIUS;
        return dst;
    }

}
