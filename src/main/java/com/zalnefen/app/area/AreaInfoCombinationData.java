/*
 * Holds one query result in two fields; neither getter checks anything, so each returns null until
 * its setter has been called.
 */
package com.zalnefen.app.area;

import java.util.List;

/**
 * 查询结果：返回给用户的区域和它的下级区域。
 */
public class AreaInfoCombinationData {
    private AreaInfo backForUserInfo;
    private List<AreaInfo> areaInfos;

    public AreaInfo getBackForUserInfo() {
        return backForUserInfo;
    }

    public void setBackForUserInfo(AreaInfo backForUserInfo) {
        this.backForUserInfo = backForUserInfo;
    }

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }

    public void setAreaInfos(List<AreaInfo> areaInfos) {
        this.areaInfos = areaInfos;
    }
}
