/*
 * Plain record with public fields and no behaviour; callers fill and read it.
 */
package com.zalnefen.app.area;

/**
 * 城市列表项。type 0 为首字母标题行，1 为城市。
 */
public class CityObject {
    public String name;
    public String pyname;
    public double lon;
    public double lat;
    public int scale;
    public int type;
}
