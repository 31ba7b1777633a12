package com.zalnefen.app.area;

/**
 * 候选区域及其与请求级别的距离；按距离升序排序。
 */
public class AreaCom implements Comparable<AreaCom> {
    public int i;
    public AreaInfo info;

    public AreaCom(int i, AreaInfo info) {
        this.i = i;
        this.info = info;
    }

    @Override
    public int compareTo(AreaCom another) {
        return Integer.compare(i, another.i);
    }
}
