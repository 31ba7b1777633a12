/*
 * Pairs an AreaInfo with an integer distance so that candidate areas can be sorted.
 */
package com.zalnefen.app.area;

/**
 * 候选区域及其与请求级别的距离；按距离升序排序。
 */
public class AreaCom implements Comparable<AreaCom> {
    public int distance;
    public AreaInfo info;

    public AreaCom(int distance, AreaInfo info) {
        this.distance = distance;
        this.info = info;
    }

    @Override
    public int compareTo(AreaCom another) {
        // Integer.compare cannot overflow the way a subtraction could.
        return Integer.compare(distance, another.distance);
    }
}
