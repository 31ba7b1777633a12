// Stand-in for the Mapbox Maps SDK (renderer): a change of camera, turned into the new camera
// position for a given map (its current camera and view size).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
