package com.app.lib.measuretools.coortrans.seven;

/**
 * A longitude/latitude bounding box.
 */
public interface AreaRange {
    double getMaxLng();     //区域最大经度
    double getMaxLat();     //区域最大纬度
    double getMinLng();     //区域最小经度
    double getMinLat();     //区域最小纬度

    /**
     * Takes no point, so the check uses the implementation's own state.
     */
    boolean inRange();      //当前区域是否有转换参数
}
