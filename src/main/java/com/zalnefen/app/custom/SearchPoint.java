/*
 * Mutable holder for one displayed point: lat, lon and alt, a Context, a resource ID, a title, a
 * zoom level and the collItemClick flag. Nothing is validated or derived. Each field keeps the
 * Java default (0, null or false) until its setter is called, so callers must fill in every value
 * the redraw needs.
 */
package com.zalnefen.app.custom;

import android.content.Context;

/**
 * 地图上显示的搜索点或长按点，底图切换后据此重新绘制。
 */
public class SearchPoint {
    private double lat;
    private double lon;
    private double alt;
    /**
     * Keeps a strong reference to the Context for as long as this object lives.
     */
    private Context context;
    private int resID;
    private String title;
    private double zoom;
    private boolean collItemClick;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public boolean isCollItemClick() {
        return collItemClick;
    }

    public void setCollItemClick(boolean collItemClick) {
        this.collItemClick = collItemClick;
    }
}
