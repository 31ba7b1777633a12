package com.veldavel.common;

import android.graphics.Bitmap;

public class VTPTileRender {

    public static final int NORMAL_THEME = 0;
    public static final int NIGHT_THEME = 1;
    public static final int ROAD_THEME = 2;
    public static final int USER_THEME = 3;

    private static boolean isSupport = false;

    public static boolean isNativeSupport() {
        return isSupport;
    }

    static {
        try {
            System.loadLibrary("skia_android");
            System.loadLibrary("STMapNativeV2.1");
            isSupport = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            isSupport = false;
        }
    }

    /**
     * 初始化栅格瓦片渲染器
     *
     * @param tileDbPath 栅格瓦片库路径
     * @return 渲染器指针
     */
    public static native int init(Integer p, String tileDbPath, boolean supportMt);

    /**
     * 重置部分瓦片索引，以便对用户新增的瓦片进行加载和渲染
     *
     * @param p 渲染器指针
     */
    public static native void remakeIndex(Integer p);

    /**
     * 加载栅格瓦片
     *
     * @param p    渲染器指针
     * @param x    经度
     * @param y    纬度
     * @param zoom 分辨率
     * @return 状态码(0：无数据，1：有数据)
     */
    public static native int render(Integer p, Bitmap bitmap, int x, int y, int zoom);

    /**
     * 渲染栅格标识
     */
    public static native int renderLabel(Integer p, Bitmap bitmap, int xCount,
                                         int yCount, int width, int height, int tileSize,
                                         double lon, double lat, int a, int b, double angle);

    /**
     * 储存栅格瓦片渲染信息
     *
     * @param p    渲染器指针
     * @param x    经度
     * @param y    纬度
     * @param zoom 分辨率
     */
    public static native int saveRenderInfo(Integer p, int x, int y, int zoom, String rasterInfoFilePath);

    public static native int saveRenderLabelInfo(Integer p, int count, int xCount, int yCount,
                                                 int bitmapWidth, int bitmapHeight, int tileSize, int zoom,
                                                 double lon, double lat, int a, int b, double angle,
                                                 String rasterDbFileName);

    /**
     * 设置皮肤
     */
    public static native void setTheme(Integer p, int theme);

    public static native void setTheme(Integer p, String theme);

    /**
     * 销毁栅格瓦片渲染器
     *
     * @param p 渲染器指针
     */
    public static native void destroy(Integer p);

}
