// Stand-in for the Mapbox Maps SDK (renderer): converts between geographic positions and screen
// pixels of the map view with Web-Mercator math (512-pixel world at zoom 0) from the map's camera
// (target, zoom, bearing) and the view's size. Tilt is not modelled.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

/**
 * toScreenLocation takes a position's Mercator offset from the camera target, scales it by
 * 512·2^zoom pixels, rotates it by the bearing and adds the view centre. fromScreenLocation
 * reverses each of those steps, and getVisibleRegion runs the four view corners through it.
 */
public class Projection {

    static final double WORLD_SIZE = 512;
    private static final double MAX_LATITUDE = 85.0511287798;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double scale = WORLD_SIZE * Math.pow(2, camera.zoom);
        double dx = (mercatorX(location.getLongitude()) - mercatorX(camera.target.getLongitude())) * scale;
        double dy = (mercatorY(location.getLatitude()) - mercatorY(camera.target.getLatitude())) * scale;
        double angle = Math.toRadians(-camera.bearing);
        double sx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double sy = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new PointF((float) (map.getWidth() / 2.0 + sx), (float) (map.getHeight() / 2.0 + sy));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = WORLD_SIZE * Math.pow(2, camera.zoom);
        double sx = point.x - map.getWidth() / 2.0;
        double sy = point.y - map.getHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        double x = mercatorX(camera.target.getLongitude()) + dx / scale;
        double y = mercatorY(camera.target.getLatitude()) + dy / scale;
        return new LatLng(latitudeOf(y), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        float width = map.getWidth();
        float height = map.getHeight();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0));
        LatLng farRight = fromScreenLocation(new PointF(width, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, height));
        LatLng nearRight = fromScreenLocation(new PointF(width, height));
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    /** Longitude to a 0..1 world fraction, west to east. */
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to a 0..1 world fraction, north to south. */
    private static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        return (Math.PI - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))) / (2 * Math.PI);
    }

    private static double latitudeOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y)));
    }
}
