/*
 * Callback that receives the map coordinate of a click as a LatLng.
 */
package com.zentalix.worldmap.act.home.explore.listener;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface OnMapClickListener {
    void onMapClick(LatLng latLng);
}
