/*
 * Builds map sheet numbers for a point from its latitude, longitude and scale. getMapNum checks
 * the range and gets a four-digit row-and-column code for the base sheet from getLatlonNum. It
 * then appends cell numbers from getRowColumnNum for each finer level the scale needs. Both
 * helpers work through static fields that every call overwrites, so the class keeps shared state
 * across calls. On a failure the methods return null and leave a message in mErrorInfo.
 */
package com.zalnefen.app.custom.map.jgg;

import java.util.HashMap;

public class MapNum {

    /**
     * Holds the message of the latest failure; nothing in this class clears it on success.
     */
    public static  String mErrorInfo = null;

    private static int lon_offset = -1;//经线跨度
    private static int lat_offset = 4;//纬线跨度
    private static int lon_num = 0;//经线编号
    private static int lat_num = 0;//纬线编号

    private static  HashMap<Integer, Double[]> father_lon_offset_map = new HashMap<Integer, Double[]>();
    private static double father_lon_offset = -1;//经线跨度
    private static double father_lat_offset = -1;//纬线跨度
    private static HashMap<Integer, Double> father_lat_offset_map = new HashMap<Integer, Double>();

    private static int row_column = 0;//行列数
    private static HashMap<Integer, Integer> row_column_map = new HashMap<Integer, Integer>();

    private static String getLatlonNum(double lat, double lon) {

        // The base sheet width in longitude grows with latitude: 6 degrees below 60, 12 up to 76
        // and 24 up to 88, in both hemispheres.
        if (lat >= -60 & lat < 60) {
            lon_offset = 6;
        } else if ((lat < -60 & lat >= -76) | (lat >= 60 & lat < 76)) {
            lon_offset = 12;
        } else if ((lat >= 76 & lat < 88) | (lat >= -88 & lat < -76)) {
            lon_offset = 24;
        } else {
            mErrorInfo = "您输入的纬度不在范围内";
            return null;
        }

        // Columns count from 1 at -180 degrees; for example, lat 39.9 and lon 116.6 give
        // floor(296.6/6)+1 = 50.
        lon_num = (int)Math.floor((lon + 180) / lon_offset) + 1;

        // Rows run in 4-degree bands. North of the equator floor((39.9+88)/4)-21 = 10, so the
        // point above yields 1050. South of it the count runs outward from the equator, so lat -10
        // gives 22-19 = 3.
        if(lat >= 0){
            int temp = (int)Math.floor((lat + 88) / lat_offset) - 21;
            lat_num = temp;
        }else{
            int temp = (int)Math.floor((lat + 88) / lat_offset);
            lat_num = 22 - temp;
        }

        return String.format("%02d", lat_num) + String.format("%02d", lon_num) ;
    }


    private static String getRowColumnNum(double lat, double lon, int mScale) {

        // The tables are refilled on every call, and the puts overwrite the same keys with the
        // same values.
        father_lat_offset_map.put(1000000, 4.0);
        father_lat_offset_map.put(100000, 4.0);
        father_lat_offset_map.put(250000, 4.0);
        father_lat_offset_map.put(500000, 4.0);
        father_lat_offset_map.put(50000, 0.333333333333);
        father_lat_offset_map.put(25000, 0.166666666667);
        father_lat_offset_map.put(10000, 0.0833333333333);

        father_lon_offset_map.put(1000000, new Double[] {6.0, 12.0, 24.0});
        father_lon_offset_map.put(100000, new Double[] {6.0, 12.0, 24.0});
        father_lon_offset_map.put(250000, new Double[] {6.0, 12.0, 24.0});
        father_lon_offset_map.put(500000, new Double[] {6.0, 12.0, 24.0});
        father_lon_offset_map.put(50000, new Double[] {0.5, 1.0, 2.0});
        father_lon_offset_map.put(25000, new Double[] {0.25, 0.5, 1.0});
        father_lon_offset_map.put(10000, new Double[] {0.125, 0.25, 0.5});

        //行列数
        row_column_map.put(100000, 12);
        row_column_map.put(250000, 4);
        row_column_map.put(500000, 2);
        row_column_map.put(50000, 2);
        row_column_map.put(25000, 2);
        row_column_map.put(10000, 2);

        // The loop picks the parent cell size and the grid side for the requested scale; the
        // parent width again depends on the latitude band.
        for (int scale : father_lat_offset_map.keySet()) {

            boolean isScale = mScale == scale;

            if(isScale) {

                Double[] lonOffset = father_lon_offset_map.get(scale);

                if (lat >= -60 & lat < 60) {
                    father_lon_offset = lonOffset[0];
                } else if ((lat >= 60 & lat < 76) | (lat >= -76 & lat < -60)) {
                    father_lon_offset = lonOffset[1];
                } else if ((lat >= 76 & lat < 88) | (lat >= -88 & lat < -76)) {
                    father_lon_offset = lonOffset[2];
                } else {
                    mErrorInfo = "您输入的纬度不在范围内";
                    return null;
                }

                father_lat_offset = father_lat_offset_map.get(scale);

                row_column = row_column_map.get(scale);
            }
        }

        // ad1 and ad2 are the row counted from the south and the column counted from the west
        // inside the parent cell, taken from the fractional position times the grid side. For
        // scale 100000 and the point above, 127.9/4 = 31.975 gives row 11 and 296.6/6 = 49.43
        // gives column 5.
        int ad1 = (int)Math.floor(((lat + 88) / father_lat_offset - (int)((lat + 88) / father_lat_offset)) * row_column);
        int ad2 = (int)Math.floor(((lon + 180) / father_lon_offset - (int)((lon + 180) / father_lon_offset)) * row_column);
        // Cells are numbered from 1 row by row, starting at the north-west corner; here
        // 12*(12-11-1)+(5+1) = 6.
        int ad3 = row_column * (row_column - ad1 - 1) + (ad2 + 1);

        String row_column_s = null;
        // 100000 numbers are padded to three digits ("006") and 250000 numbers to two; other
        // scales have a grid side of 2, giving an unpadded digit from 1 to 4.
        if (mScale == 100000) {
            row_column_s = String.format("%03d", ad3);
        }else if(mScale == 250000){
            row_column_s = String.format("%02d", ad3);
        }else{
            row_column_s = "" + ad3;
        }

        return row_column_s;
    }


    public static String getMapNum(double latitude, double longtitude, int scale) {

        // Maps 180 to the largest value whose sum with 180 stays below 360, so the point stays in
        // the last column and the easternmost cells instead of numbering a column past it.
        if(longtitude == 180){
            longtitude = 180 - Math.ulp(360.0);
        }

        // Latitude must lie strictly between -88 and 88, and longitude in [-180, 180).
        if(!((latitude > -88 & latitude < 88) && (longtitude < 180 && longtitude >= -180))){
            mErrorInfo = "您输入的比例尺不在计算范围内";
            return null;
        }

        String latlonNum = getLatlonNum(latitude, longtitude);

        // All four cell levels are computed whatever the scale, so a failure at any level makes
        // the whole result null.
        String _100000RowAndColumnNum = getRowColumnNum(latitude, longtitude, 100000);
        String _50000RowAndColumnNum = getRowColumnNum(latitude, longtitude, 50000);
        String _25000RowAndColumnNum = getRowColumnNum(latitude, longtitude, 25000);
        String _10000RowAndColumnNum = getRowColumnNum(latitude, longtitude, 10000);

        if(latlonNum == null || _100000RowAndColumnNum == null || _50000RowAndColumnNum == null || _25000RowAndColumnNum == null || _10000RowAndColumnNum == null){
            return null;//错误
        }

        if (scale == 1000000) {
            return latlonNum;
        } else if (scale == 100000 | scale == 250000 | scale == 500000) {
            return latlonNum + getRowColumnNum(latitude, longtitude, scale);
        } else if (scale == 50000) {
            // Finer scales append each nested cell. For the point above at 50000, the row
            // 127.9/0.3333 = 383.7 gives 1, the column 296.6/0.5 = 593.2 gives 0, and the cell is
            // 2*(2-1-1)+1 = 1, so the number is 10500061.
            return latlonNum + _100000RowAndColumnNum + _50000RowAndColumnNum;
        } else if (scale == 25000) {
            return latlonNum + _100000RowAndColumnNum + _50000RowAndColumnNum + _25000RowAndColumnNum;
        } else if (scale == 10000) {
            return latlonNum + _100000RowAndColumnNum + _50000RowAndColumnNum + _25000RowAndColumnNum + _10000RowAndColumnNum;
        } else {
            mErrorInfo = "您输入的比例尺不在计算范围内";
            return null;
        }
    }

}
