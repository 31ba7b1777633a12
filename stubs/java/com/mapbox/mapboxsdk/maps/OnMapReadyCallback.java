// Stand-in for the Mapbox Maps SDK (renderer): told when the map of a MapView is ready to use.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
