/*
 * Plain record whose constructor copies a name and a coordinate pair into public, writable fields.
 */
package com.zalnefen.app.area;

/**
 * 城市名称及其经纬度（x 经度，y 纬度）。
 */
public class CityNameAndLonLat {
    public String name;
    public double x;
    public double y;

    public CityNameAndLonLat(String name, double x, double y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }
}
