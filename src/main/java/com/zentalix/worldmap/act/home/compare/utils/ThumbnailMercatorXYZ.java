/*
 * Sizes map thumbnails for the device screen and snaps coordinates to Web Mercator tile positions.
 * initDeviceSize fills the screen size and DPI statics; until it runs, calc_xy and
 * calc_resize_list use the 1280×800, 96-DPI defaults. calc_resize_list turns each scale
 * denominator into a scale factor and keeps the levels whose scaled size is usable; calc_zoom then
 * picks a level from that list. getMercatorXY_Q maps a longitude/latitude to its tile's coordinate
 * at a zoom level and projects it through CoordinateSystemTransformationUtil.
 */
package com.zentalix.worldmap.act.home.compare.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.zalnefen.app.custom.map.mapoffline.vectoroffline.download.mbtiles.tilegrid.MercatorUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.osgeo.proj4j.ProjCoordinate;

public class ThumbnailMercatorXYZ
{
  private static int DEVICE_WIDTH = 1280;
  private static int DEVICE_HEIGHT = 800;
  public static int DPI_MACHINE = 96;
  public static final int ZOOM_MAXNUM = 2;
  /**
   * Indexed by zoom level, starting at 0, with each entry roughly half the previous one.
   */
  public static final double[] Scale_Denominator_List = { 591658710.83D, 295829355.41D, 147914677.71D, 73957338.85D, 36978669.43D, 18489334.71D, 9244667.36D, 4622333.68D, 2311166.84D, 1155583.42D, 577791.71D, 288895.85D, 144447.93D, 72223.96D, 36111.98D, 18055.99D, 9028.0D, 4514.0D, 2257.0D, 1128.5D };

  public static void initDeviceSize(Activity paramActivity)
  {
    DEVICE_WIDTH = Utils.getScreenW(paramActivity);
    DEVICE_HEIGHT = Utils.getScreenH(paramActivity);
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    DPI_MACHINE = localDisplayMetrics.densityDpi;
  }

  /**
   * Returns the x and y offsets that center an image with aspect ratio paramInt1/paramInt2 on the
   * screen. For example, a 2000×1000 image (ratio 2) on a 1280×800 screen (ratio 1.6) gives x 0
   * and y (800 − 640)/2 = 80.
   */
  public static int[] calc_xy(int paramInt1, int paramInt2)
  {
    int i = DEVICE_WIDTH;
    int j = DEVICE_HEIGHT;
    float f1 = 1.0F * paramInt1 / paramInt2;
    float f2 = 1.0F * i / j;
    int[] arrayOfInt = new int[2];
    if (f1 >= f2)
    {
      arrayOfInt[0] = 0;
      arrayOfInt[1] = ((j - (int)(i / f1)) / 2);
    }
    else
    {
      arrayOfInt[0] = ((i - (int)(j * f1)) / 2);
      arrayOfInt[1] = 0;
    }
    return arrayOfInt;
  }

  // Returns the first zoom level whose target size exceeds the device screen, or the last candidate level
  public static int calc_zoom(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    ArrayList<zoomTargetInfo> localArrayList = calc_resize_list(paramInt1, paramInt2, paramInt3, paramInt4);
    // If the list is empty, the loop never runs and -1 is returned.
    int i = -1;
    Iterator<zoomTargetInfo> localIterator = localArrayList.iterator();
    while (localIterator.hasNext())
    {
      zoomTargetInfo localZoomTargetInfo = localIterator.next();
      i = localZoomTargetInfo.zoomLevel;
      if ((localZoomTargetInfo.targetWidth > DEVICE_WIDTH) || (localZoomTargetInfo.targetHeight > DEVICE_HEIGHT))
        break;
    }
    return i;
  }


  public static ArrayList<zoomTargetInfo> calc_resize_list(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    ArrayList<zoomTargetInfo> localArrayList = new ArrayList<>();
    int i = -1;
    for (int j = 0; j < Scale_Denominator_List.length; j++)
    {
      i++;//level
      double d = Scale_Denominator_List[j];
      // The long cast keeps paramInt3 × DPI from overflowing int before the division.
      double v = ((long) paramInt3 * DPI_MACHINE) / (paramInt4 * d);
      // Skips levels that would scale up by 2× or more, and levels where both scaled sides stay
      // under 256 pixels. For example, with numerator 9.6e6 and paramInt4 = 1, level 4 gives v ≈
      // 0.2596, so a 1000×800 input becomes 260×208 and is kept.
      if ((v >= 2.0D) || ((paramInt1 * v < 256.0D) && (paramInt2 * v < 256.0D)))
        continue;
      int k = (int)Math.round(paramInt1 * v);
      int m = (int)Math.round(paramInt2 * v);
      localArrayList.add(new zoomTargetInfo(i, k, m));
    }
    return localArrayList;
  }

  public static ProjCoordinate getMercatorXY_Q(double paramDouble1, double paramDouble2, int paramInt)
  {
    // paramDouble1 is used as the longitude for the tile column and paramDouble2 as the latitude
    // for the tile row.
    int i = MercatorUtils.getTileXNumber(paramDouble1, paramInt);
    int j = MercatorUtils.getTileYNumber(paramDouble2, paramInt);
    double d2 = MercatorUtils.tile2Latitude(j, paramInt);
    double d1 = MercatorUtils.tile2Longitude(i, paramInt);
    return CoordinateSystemTransformationUtil.LatLon2Mercator(d1,d2);
  }

  public static double[] getMercatorXYArray_Q(double paramDouble1, double paramDouble2, int paramInt)
  {
    ProjCoordinate localProjCoordinate = getMercatorXY_Q(paramDouble1, paramDouble2, paramInt);
    double[] arrayOfDouble = new double[2];
    arrayOfDouble[0] = localProjCoordinate.x;
    arrayOfDouble[1] = localProjCoordinate.y;
    return arrayOfDouble;
  }

  public static class zoomTargetInfo
  {
    /**
     * These fields are package-private so that calc_zoom can read them directly.
     */
    int zoomLevel;
    int targetWidth;
    int targetHeight;

    public zoomTargetInfo(int zoomLevel, int targetWidth, int targetHeight)
    {
      this.zoomLevel = zoomLevel;
      this.targetWidth = targetWidth;
      this.targetHeight = targetHeight;
    }
  }
}
