/*
 * Holds a lookup table of ground distances in metres for map zoom levels 0 to 19. The table serves
 * the camera's vertical view-radius calculation.
 */
package com.zalnefen.app.custom;

/**
 * The table is indexed directly by zoom level. Values shrink as zoom rises, but levels 0 and 1
 * share 50123000, and levels 16 to 19 all give 2100, so there is no further change past level 16.
 * An index below 0 or above 19 throws ArrayIndexOutOfBoundsException.
 */
public class EarthUtils {
  //摄像机竖直视野半径计算的 地图缩放级别地图，0度经度长度(米)
  public static final double[] mEarthZoomLevelDistances = {50123000, //Level 0
                                                           50123000, //Level 1
                                                           31000000, //Level 2
                                                           16180000, //Level 3
                                                           8970000, //Level 4
                                                           3436000, //Level 5
                                                           2395000, //Level 6
                                                           1092000, //Level 7
                                                           580000, //Level 8
                                                           287000, //Level 9
                                                           146000, //Level 10
                                                           62300, //Level 11
                                                           33000, //Level 12
                                                           17900, //Level 13
                                                           9000, //Level 14
                                                           3900, //Level 15
                                                           2100, //Level 16
                                                           2100,                         //Level 17
                                                           2100,                      //Level 18
                                                           2100                        //Level 19
  };
}
