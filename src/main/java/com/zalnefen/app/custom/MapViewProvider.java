/*
 * Exposes a map view through one getter for code needing it.
 */
package com.zalnefen.app.custom;

import com.mapbox.mapboxsdk.maps.MapView;

/**
 * 地图提供器
 */
public interface MapViewProvider {

    MapView getMapView();
}
