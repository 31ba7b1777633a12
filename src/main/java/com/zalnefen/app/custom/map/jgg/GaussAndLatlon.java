/*
 * Converts between geographic coordinates and Gauss plane coordinates in 6-degree zones, using
 * series expansions over a fixed ellipsoid. latlonToGauss takes longitude then latitude in degrees
 * and returns {easting, northing}, with the zone number written into the millions of the easting.
 * gaussToLatlon reads the zone back from those millions and returns {latitude, longitude} in
 * degrees. The two methods share no state and agree on the zone encoding, so the output of one can
 * be fed into the other.
 */
package com.zalnefen.app.custom.map.jgg;

/**
 * 经纬度与高斯的转化
 */
public class GaussAndLatlon {

    /**
     * Example: lon 116.6 gives zone index 19 and central meridian 117, so the false easting is
     * 20*1000000+500000 = 20,500,000, and points west of 117 get eastings just below it.
     */
    public static double[] latlonToGauss(double lon, double lat) {
        //带号
        int thirdParallelZone = (int) (lon / 6d);
        //中央经线
        double third = thirdParallelZone * 6 + 3;

        // Every trigonometric term below uses this latitude in radians.
        double radian = 0.0174532925199433 * lat;
        double n = 6.378137E06 / Math.sqrt(1.0 - 0.006694380022900787 * Math.sin(radian) * Math.sin(radian));
        double t = Math.tan(radian) * Math.tan(radian);
        double el = 0.006649565299009774 * Math.cos(radian) * Math.cos(radian);
        // deltaL is the longitude difference from the central meridian in radians, scaled by
        // cos(lat); the x and y series are power series in it.
        double deltaL = (lon * 0.0174532925199433 - third * 0.0174532925199433) * Math.cos(radian);
        //子午线弧长
        double meridianArc = (0.9983242984445848 * radian - 0.0025146070728448195 * Math.sin(radian * 2.0)
                + 2.6390466202308984e-06 * Math.sin(radian * 4.0) - 3.418046136775213e-09 * Math.sin(radian * 6.0))
                * 6.378137E06;
        double tt = t * t;
        // The northing is the meridian arc length plus the even-power correction terms in deltaL.
        double x = meridianArc + n * Math.tan(radian) * (deltaL * deltaL / 2.0
                + (5.0 - t + 9.0 * el + 4.0 * el * el) * deltaL * deltaL * deltaL * deltaL / 24.0
                + (61.0 - t * 58.0 + tt + el * 600.0 - 2.1943565486732255) * deltaL * deltaL * deltaL * deltaL * deltaL * deltaL / 720.0);

        //带号加假东偏
        double falseEasting = (thirdParallelZone + 1) * 1000000L + 500000L;
        // The easting offset uses the odd powers of deltaL, so it is negative west of the central
        // meridian before the false easting is added.
        double y = ((1.0 - t + el) * deltaL * deltaL * deltaL / 6.0 + deltaL
                + (5.0 - 18.0 * t + tt + 72.0 * el - 0.3856747873425669) * deltaL * deltaL * deltaL * deltaL * deltaL / 120.0) * n;

        double east_north = y + falseEasting;
        double week_north = x + 0;

        double[] 高斯大地坐标xy = new double[2];
        高斯大地坐标xy[0] = east_north;
        高斯大地坐标xy[1] = week_north;
        return 高斯大地坐标xy;
    }


    public static double[] gaussToLatlon(double east_north, double week_north) {
        double west_east = east_north;
        double north_south = week_north;

        //带号
        int thirdParallelZone = (int) (west_east / 1E06);
        //中央经线
        double third = (thirdParallelZone - 1) * 6 + 3;
        double w = thirdParallelZone * 1000000L + 500000L;

        double x_1 = 0d;

        double M = (north_south - x_1) / 6.367449145908449E06;

        double e_1 = (1.0 - Math.sqrt(0.9933056199770992)) / (Math.sqrt(0.9933056199770992) + 1.0);

        //底点纬度
        double footLat = (e_1 * 3.0 / 2.0 - 27.0 * e_1 * e_1 * e_1 / 32.0) * Math.sin(M * 2.0) + M
                + (21.0 * e_1 * e_1 / 16.0 - 55.0 * e_1 * e_1 * e_1 * e_1 / 32.0) * Math.sin(M * 4.0)
                + 151.0 * e_1 * e_1 * e_1 / 96.0 * Math.sin(M * 6.0)
                + 1097.0 * e_1 * e_1 * e_1 * e_1 / 512.0 * Math.sin(M * 8.0);

        double el_1 = 0.006739496775478957 * Math.cos(footLat) * Math.cos(footLat);
        double t_1 = Math.tan(footLat) * Math.tan(footLat);
        double N_1 = 6.378137E06 / Math.sqrt(1.0 - Math.sin(footLat) * 0.006694380022900787 * Math.sin(footLat));
        double R_1 = 6.335439327083875E06 / Math.sqrt((1.0 - Math.sin(footLat) * 0.006694380022900787 * Math.sin(footLat))
                * (1.0 - Math.sin(footLat) * 0.006694380022900787 * Math.sin(footLat))
                * (1.0 - 0.006694380022900787 * Math.sin(footLat) * Math.sin(footLat)));
        // D_1 strips the zone prefix and the 500000 offset from the easting, leaving the distance
        // from the central meridian divided by N_1.
        double D_1 = (west_east - w) / N_1;
        double el_1_3 = el_1 * 3.0 * el_1;

        double l_1_d = third * 0.0174532925199433 + (D_1 - (t_1 * 2.0 + 1.0 + el_1) * D_1 * D_1 * D_1 / 6.0 + (5.0 - el_1 * 2.0
                + 28.0 * t_1 - el_1_3 + 0.05391597420383166 + t_1 * 24.0 * t_1) * D_1 * D_1 * D_1 * D_1 * D_1 / 120.0)
                / Math.cos(footLat);

        double B = footLat - N_1 * Math.tan(footLat) / R_1 * (D_1 * D_1 / 2.0
                - (3.0 * t_1 + 5.0 + 10.0 * el_1 - 4.0 * el_1 * el_1 - 0.060655470979310615) * D_1 * D_1 * D_1 * D_1 / 24.0
                + (90.0 * t_1 + 61.0 + el_1 * 298.0 + 45.0 * t_1 * t_1 - 1.725311174522613 - el_1_3) * D_1 * D_1 * D_1 * D_1
                * D_1 * D_1 / 720.0);

        double[] gaussToLatlon = new double[2];
        // Latitude comes first in the result, the reverse of latlonToGauss's argument order.
        gaussToLatlon[0] = B / 0.0174532925199433;
        gaussToLatlon[1] = l_1_d / 0.0174532925199433;
        return gaussToLatlon;
    }
}
