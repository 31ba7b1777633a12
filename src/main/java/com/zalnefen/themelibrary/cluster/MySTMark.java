/*
 * Adds a public index field to STMark; both constructors pass their arguments unchanged to the
 * matching STMark constructors, leaving index at zero.
 */
package com.zalnefen.themelibrary.cluster;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MySTMark extends STMark {

    public int index;

    public MySTMark(String title, String description, LatLng geoPoint) {
        super(title, description, geoPoint);
    }

    public MySTMark(String title, String description, LatLng geoPoint, Bitmap icon) {
        super(title, description, geoPoint, icon);
    }
}
