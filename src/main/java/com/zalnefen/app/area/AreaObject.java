/*
 * Plain holder of three public fields that callers fill and read.
 */
package com.zalnefen.app.area;

import java.util.List;

/**
 * 地图中心所在区域：当前区域、上级区域和下级区域列表。
 */
public class AreaObject {
    public AreaInfo mCurArea;
    public AreaInfo mParentArea;
    public List<AreaInfo> mChildAreaList;
}
