/*
 * Declares native lookups that read a terrain database, given its name, password, path and base
 * name, and return one elevation at a latitude and longitude or a profile along a point array.
 */
package com.veldavel.common;

/**
 * 地形剖面工具类
 *
 */
public class TerrainProfileUtils {

    public static native double getTerrainElevation(String dbName, String dbPassword,
                                                    String dbPath, String baseName,
                                                    double lat, double lon, int cols, int rows);

    public static native double[] getTerrainProfile(String dbName, String dbPassword,
                                                    String dbPath, String baseName,
                                                    double[] pnts, int density, int cols, int rows);
}
