// Stand-in for the Mapbox Maps SDK (renderer): builds camera updates (new target, zoom changes,
// fitting a box with padding, scrolling by pixels) with Web-Mercator math on the map's camera and
// view size.
package com.mapbox.mapboxsdk.camera;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    /** Width in pixels of the whole world at zoom 0. */
    private static final double WORLD_SIZE = 512;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return merge(mapboxMap.getCameraPosition(), position.target, position.zoom, position.tilt, position.bearing);
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return merge(mapboxMap.getCameraPosition(), latLng, Double.NaN, Double.NaN, Double.NaN);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return merge(mapboxMap.getCameraPosition(), latLng, zoom, Double.NaN, Double.NaN);
            }
        };
    }

    /** Centres the box and picks the largest zoom at which it fits inside the view less the padding. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                double west = mercatorX(bounds.getLonWest());
                double east = mercatorX(bounds.getLonEast());
                double north = mercatorY(bounds.getLatNorth());
                double south = mercatorY(bounds.getLatSouth());
                double width = mapboxMap.getWidth() - 2.0 * padding;
                double height = mapboxMap.getHeight() - 2.0 * padding;
                double scaleX = (east - west) > 0 ? width / (east - west) : Double.POSITIVE_INFINITY;
                double scaleY = (south - north) > 0 ? height / (south - north) : Double.POSITIVE_INFINITY;
                double scale = Math.min(scaleX, scaleY);
                double zoom;
                if (Double.isInfinite(scale)) {
                    zoom = mapboxMap.getMaxZoomLevel();
                } else if (scale <= 0) {
                    zoom = mapboxMap.getMinZoomLevel();
                } else {
                    zoom = Math.log(scale) / Math.log(2);
                }
                LatLng center = new LatLng(latitudeOf((north + south) / 2), longitudeOf((west + east) / 2));
                return merge(mapboxMap.getCameraPosition(), center, zoom, Double.NaN, 0);
            }
        };
    }

    public static CameraUpdate zoomTo(final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return merge(mapboxMap.getCameraPosition(), null, zoom, Double.NaN, Double.NaN);
            }
        };
    }

    public static CameraUpdate zoomBy(final double amount) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition current = mapboxMap.getCameraPosition();
                return merge(current, null, current.zoom + amount, Double.NaN, Double.NaN);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    /** Moves the view centre by the given screen pixels (positive x right, positive y down). */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                PointF newCenter = new PointF(mapboxMap.getWidth() / 2f + xPixel, mapboxMap.getHeight() / 2f + yPixel);
                LatLng target = mapboxMap.getProjection().fromScreenLocation(newCenter);
                return merge(mapboxMap.getCameraPosition(), target, Double.NaN, Double.NaN, Double.NaN);
            }
        };
    }

    private static CameraPosition merge(CameraPosition current, LatLng target, double zoom, double tilt, double bearing) {
        return new CameraPosition(
                target != null ? target : current.target,
                Double.isNaN(zoom) ? current.zoom : zoom,
                Double.isNaN(tilt) ? current.tilt : tilt,
                Double.isNaN(bearing) ? current.bearing : bearing);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360 * WORLD_SIZE;
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.0511287798, Math.min(85.0511287798, latitude));
        double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
        return (Math.PI - y) / (2 * Math.PI) * WORLD_SIZE;
    }

    private static double longitudeOf(double x) {
        return x / WORLD_SIZE * 360 - 180;
    }

    private static double latitudeOf(double y) {
        double n = Math.PI - 2 * Math.PI * y / WORLD_SIZE;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
