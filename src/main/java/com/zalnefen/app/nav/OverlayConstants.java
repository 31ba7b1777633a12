package com.zalnefen.app.nav;

/**
 * Constants shared by overlays.
 * <p>
 * 目前分别有用于多个图层会导入的开关
 * <p>
 */
public interface OverlayConstants {
    /**
     * Setting this to true might help with the debugging of overlays.
     */
    boolean DEBUGMODE = false;

    /**
     * Can be used if precision value for the overlays is not important,default
     * value
     */
    int NOT_SET = Integer.MIN_VALUE;

    /** 底图与分屏地图之间zoomlevel默认差值 */
    int DEFAULT_ZOOMLEVEL_MINIMAP_DIFFERENCE = 3;


    /** 默认的版权描述文本 */
    String[] TILE_COPYRIGHT_DESC_TEXTS = new String[] { "" };


}
