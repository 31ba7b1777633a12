// Stand-in for the Mapbox Maps SDK (renderer): the map controller of a MapView. The native
// renderer can't run on the JVM, so nothing is drawn; this keeps the state the app sets and
// reads (camera with zoom limits and target bounds, style URL, sources, layers in order, images,
// markers, polylines, polygons, listeners) and calls the app's callbacks: camera listeners on
// every camera change, the style-loaded listener after a style URL is set (which, as with a
// real style switch, drops the sources, layers and images added at run time). Feature queries
// are answered from the GeoJSON kept in the sources.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera requests from the API and from MapView gestures pass through applyCamera, which clamps
 * the requested position to the zoom limits and target bounds and then notifies the listeners. The
 * zoom-limit and bounds setters instead re-clamp the current camera directly, and no listener
 * hears that change. Taps and long presses from MapView arrive through onTap and onLongPress, and
 * Projection turns their screen points into positions from the current camera. Style state
 * (sources, layers, images) and annotations are kept apart, so setStyleUrl empties only the former
 * and clear only the latter. The idle and style-loaded callbacks both go through the main-thread
 * Handler, so they fire only after the caller's current work returns.
 */
public final class MapboxMap {

    /** Pixels around a tapped point within which point features and markers count as hit. */
    private static final float TAP_TOLERANCE = 12f;
    private static final double DEFAULT_MIN_ZOOM = 0;
    private static final double DEFAULT_MAX_ZOOM = 22;

    private final MapView mapView;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double minZoom = DEFAULT_MIN_ZOOM;
    private double maxZoom = DEFAULT_MAX_ZOOM;
    private LatLngBounds cameraTargetBounds;

    private String styleUrl;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    private final List<Annotation> annotations = new ArrayList<>();
    private long nextAnnotationId;
    private Marker selectedMarker;

    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveStartedListener> cameraMoveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveCanceledListener> cameraMoveCanceledListeners = new CopyOnWriteArrayList<>();
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnCameraChangeListener onCameraChangeListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveCanceledListener onCameraMoveCanceledListener;
    private OnScrollListener onScrollListener;
    private OnFlingListener onFlingListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowCloseListener onInfoWindowCloseListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    MapboxMap(MapView mapView, String styleUrl) {
        this.mapView = mapView;
        this.styleUrl = styleUrl;
    }

    // ---- view and projection ----

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition position) {
        moveCamera(new ExactPosition(position));
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    /**
     * durationMs is ignored, so the camera jumps at once and listeners hear a single move; the
     * Mapbox SDK animates over that many milliseconds and reports moves as the animation runs.
     */
    public void easeCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    /**
     * Nothing is animated here either, whereas the Mapbox SDK animates this call over a default
     * duration.
     */
    public void animateCamera(CameraUpdate update) {
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
        clampCurrentCamera();
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
        clampCurrentCamera();
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        cameraTargetBounds = bounds;
        clampCurrentCamera();
    }

    /**
     * The camera jumps to its end position (no frames are drawn). When it changes, the listeners
     * hear one move: started and move at once, idle once the main thread is free (several moves
     * in a row give one idle).
     */
    void applyCamera(CameraUpdate update, int reason) {
        CameraPosition target = update.getCameraPosition(this);
        if (target != null) {
            CameraPosition next = clamp(target);
            if (!samePosition(next, cameraPosition)) {
                for (OnCameraMoveStartedListener listener : startedListeners()) {
                    listener.onCameraMoveStarted(reason);
                }
                cameraPosition = next;
                mapView.onCameraChanged();
                for (OnCameraMoveListener listener : moveListeners()) {
                    listener.onCameraMove();
                }
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(cameraPosition);
                }
                postCameraIdle();
            }
        }
    }

    private boolean idlePosted;

    void postCameraIdle() {
        if (idlePosted) {
            return;
        }
        idlePosted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                idlePosted = false;
                for (OnCameraIdleListener listener : idleListeners()) {
                    listener.onCameraIdle();
                }
            }
        });
    }

    private static boolean samePosition(CameraPosition a, CameraPosition b) {
        return a.target.equals(b.target) && a.zoom == b.zoom && a.tilt == b.tilt && a.bearing == b.bearing;
    }

    private void clampCurrentCamera() {
        cameraPosition = clamp(cameraPosition);
    }

    private CameraPosition clamp(CameraPosition position) {
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        double latitude = Math.max(-85.0511287798, Math.min(85.0511287798, target.getLatitude()));
        double longitude = target.getLongitude();
        if (cameraTargetBounds != null) {
            latitude = Math.max(cameraTargetBounds.getLatSouth(), Math.min(cameraTargetBounds.getLatNorth(), latitude));
            longitude = Math.max(cameraTargetBounds.getLonWest(), Math.min(cameraTargetBounds.getLonEast(), longitude));
        }
        double zoom = Double.isNaN(position.zoom) ? cameraPosition.zoom : position.zoom;
        zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        double tilt = Double.isNaN(position.tilt) ? cameraPosition.tilt : Math.max(0, Math.min(60, position.tilt));
        double bearing = Double.isNaN(position.bearing) ? cameraPosition.bearing : position.bearing;
        return new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing);
    }

    /** A pan made by the user's finger on the view (MapView's gestures). */
    void moveByGesture(CameraUpdate update) {
        if (onScrollListener != null) {
            onScrollListener.onScroll();
        }
        applyCamera(update, OnCameraMoveStartedListener.REASON_API_GESTURE);
    }

    void notifyFling() {
        if (onFlingListener != null) {
            onFlingListener.onFling();
        }
    }

    private List<OnCameraMoveStartedListener> startedListeners() {
        List<OnCameraMoveStartedListener> list = new ArrayList<>(cameraMoveStartedListeners);
        if (onCameraMoveStartedListener != null) {
            list.add(onCameraMoveStartedListener);
        }
        return list;
    }

    private List<OnCameraMoveListener> moveListeners() {
        List<OnCameraMoveListener> list = new ArrayList<>(cameraMoveListeners);
        if (onCameraMoveListener != null) {
            list.add(onCameraMoveListener);
        }
        return list;
    }

    private List<OnCameraIdleListener> idleListeners() {
        List<OnCameraIdleListener> list = new ArrayList<>(cameraIdleListeners);
        if (onCameraIdleListener != null) {
            list.add(onCameraIdleListener);
        }
        return list;
    }

    // ---- style ----

    public String getStyleUrl() {
        return styleUrl;
    }

    public void setStyleUrl(String url) {
        setStyleUrl(url, null);
    }

    /**
     * Switching the style drops what the app added to the old one (sources, layers, images);
     * annotations stay. The listener hears the new style once the main thread is free.
     */
    public void setStyleUrl(final String url, final OnStyleLoadedListener listener) {
        styleUrl = url;
        sources.clear();
        layers.clear();
        images.clear();
        // Nothing is downloaded or parsed, so the listener is posted at once for any URL; the
        // Mapbox SDK first fetches and parses the style before it reports it as loaded.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStyleLoaded(url);
                }
            }
        });
    }

    // ---- sources ----

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String sourceId) {
        return sources.get(sourceId);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String sourceId) {
        return (T) sources.get(sourceId);
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    /** A source still used by a layer stays, and null is returned. */
    public Source removeSource(String sourceId) {
        for (Layer layer : layers) {
            if (sourceId.equals(layer.getSourceId())) {
                return null;
            }
        }
        return sources.remove(sourceId);
    }

    public boolean removeSource(Source source) {
        return source != null && removeSource(source.getId()) != null;
    }

    // ---- layers (index 0 is drawn first, the last one on top) ----

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    public void addLayerBelow(Layer layer, String below) {
        int index = indexOfLayer(below);
        addLayerAt(layer, index < 0 ? layers.size() : index);
    }

    public void addLayerAbove(Layer layer, String above) {
        int index = indexOfLayer(above);
        addLayerAt(layer, index < 0 ? layers.size() : index + 1);
    }

    private void addLayerAt(Layer layer, int index) {
        if (indexOfLayer(layer.getId()) >= 0) {
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(index, layer);
    }

    public Layer getLayer(String layerId) {
        int index = indexOfLayer(layerId);
        return index < 0 ? null : layers.get(index);
    }

    @SuppressWarnings("unchecked")
    public <T extends Layer> T getLayerAs(String layerId) {
        return (T) getLayer(layerId);
    }

    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public Layer removeLayer(String layerId) {
        int index = indexOfLayer(layerId);
        return index < 0 ? null : layers.remove(index);
    }

    public boolean removeLayer(Layer layer) {
        return layer != null && removeLayer(layer.getId()) != null;
    }

    private int indexOfLayer(String layerId) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(layerId)) {
                return i;
            }
        }
        return -1;
    }

    // ---- images ----

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        this.images.putAll(images);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    // ---- annotations ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = options.getMarker();
        add(marker);
        return marker;
    }

    public void updateMarker(Marker marker) {
        if (marker == selectedMarker) {
            mapView.onCameraChanged();
        }
    }

    public void removeMarker(Marker marker) {
        if (marker == selectedMarker) {
            deselectMarkers();
        }
        annotations.remove(marker);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Marker) {
                markers.add((Marker) annotation);
            }
        }
        return markers;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = options.getPolyline();
        add(polyline);
        return polyline;
    }

    public void updatePolyline(Polyline polyline) {
        // The polyline object already holds its new points; nothing is drawn.
    }

    public void removePolyline(Polyline polyline) {
        annotations.remove(polyline);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = options.getPolygon();
        add(polygon);
        return polygon;
    }

    public void removePolygon(Polygon polygon) {
        annotations.remove(polygon);
    }

    /** Removes every annotation; style sources and layers stay. */
    public void clear() {
        deselectMarkers();
        annotations.clear();
    }

    private void add(Annotation annotation) {
        annotation.setId(nextAnnotationId++);
        annotations.add(annotation);
    }

    /** Shows the info window of a marker (its view comes from the InfoWindowAdapter). */
    void selectMarker(Marker marker) {
        if (selectedMarker != null && selectedMarker != marker) {
            deselectMarkers();
        }
        selectedMarker = marker;
        View view = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        mapView.showInfoWindow(marker, view);
    }

    void deselectMarkers() {
        if (selectedMarker != null) {
            Marker marker = selectedMarker;
            selectedMarker = null;
            mapView.showInfoWindow(null, null);
            if (onInfoWindowCloseListener != null) {
                onInfoWindowCloseListener.onInfoWindowClose(marker);
            }
        }
    }

    void onInfoWindowClick(Marker marker) {
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void onInfoWindowLongClick(Marker marker) {
        if (onInfoWindowLongClickListener != null) {
            onInfoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        onInfoWindowLongClickListener = listener;
    }

    // ---- taps from the view ----

    /** A tap: a marker under the finger gets its info window, else the click listeners hear it. */
    void onTap(PointF point) {
        Marker hit = null;
        for (Marker marker : getMarkers()) {
            if (marker.getPosition() == null) {
                continue;
            }
            PointF screen = projection.toScreenLocation(marker.getPosition());
            float halfWidth = TAP_TOLERANCE;
            float height = 2 * TAP_TOLERANCE;
            if (marker.getIcon() != null && marker.getIcon().getBitmap() != null) {
                halfWidth = marker.getIcon().getBitmap().getWidth() / 2f;
                height = marker.getIcon().getBitmap().getHeight();
            }
            // A marker's icon stands above its position, centred on it horizontally.
            if (Math.abs(point.x - screen.x) <= halfWidth && point.y <= screen.y && point.y >= screen.y - height) {
                hit = marker;
            }
        }
        if (hit != null) {
            selectMarker(hit);
            return;
        }
        deselectMarkers();
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : mapClickListeners) {
            listener.onMapClick(latLng);
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    void onLongPress(PointF point) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(projection.fromScreenLocation(point));
        }
    }

    // ---- feature queries ----

    /**
     * The features of the given layers (top layer first) that lie under the screen point: points
     * within the circle radius (or a small tolerance), lines within half their width, polygons
     * that contain the point. Only visible layers on GeoJSON sources are searched, and a layer's
     * filter is applied. The stand-in does not cluster points.
     */
    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layerIds.length > 0 && !contains(layerIds, layer.getId())) {
                continue;
            }
            if (Property.NONE.equals(layer.getVisibility().getValue())) {
                continue;
            }
            Source source = layer.getSourceId() == null ? null : sources.get(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            float tolerance = tolerance(layer);
            Expression filter = layer.getFilterExpression();
            for (Feature feature : ((GeoJsonSource) source).getFeatures()) {
                if (filter != null && !Boolean.TRUE.equals(filter.evaluate(feature, cameraPosition.zoom))) {
                    continue;
                }
                if (hits(feature.geometry(), coordinates, tolerance)) {
                    result.add(feature);
                }
            }
        }
        return result;
    }

    private float tolerance(Layer layer) {
        Object radius = layer.getPropertyValue("circle-radius");
        if (radius instanceof Number) {
            return ((Number) radius).floatValue();
        }
        Object width = layer.getPropertyValue("line-width");
        if (width instanceof Number) {
            return Math.max(((Number) width).floatValue() / 2, 2);
        }
        return TAP_TOLERANCE;
    }

    private boolean hits(Geometry geometry, PointF at, float tolerance) {
        if (geometry instanceof Point) {
            return distance(screen((Point) geometry), at) <= tolerance;
        }
        if (geometry instanceof MultiPoint) {
            for (Point point : ((MultiPoint) geometry).coordinates()) {
                if (distance(screen(point), at) <= tolerance) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof LineString) {
            return nearLine(((LineString) geometry).coordinates(), at, tolerance);
        }
        if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (nearLine(line, at, tolerance)) {
                    return true;
                }
            }
            return false;
        }
        if (geometry instanceof com.mapbox.geojson.Polygon) {
            return inPolygon(((com.mapbox.geojson.Polygon) geometry).coordinates(), at);
        }
        if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                if (inPolygon(polygon, at)) {
                    return true;
                }
            }
        }
        return false;
    }

    private PointF screen(Point point) {
        return projection.toScreenLocation(new LatLng(point.latitude(), point.longitude()));
    }

    private boolean nearLine(List<Point> line, PointF at, float tolerance) {
        for (int i = 0; i + 1 < line.size(); i++) {
            PointF a = screen(line.get(i));
            PointF b = screen(line.get(i + 1));
            float dx = b.x - a.x;
            float dy = b.y - a.y;
            float lengthSquared = dx * dx + dy * dy;
            float t = lengthSquared == 0 ? 0 : ((at.x - a.x) * dx + (at.y - a.y) * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            if (distance(new PointF(a.x + t * dx, a.y + t * dy), at) <= tolerance) {
                return true;
            }
        }
        return false;
    }

    /** Even-odd rule over all rings, so holes are left out. */
    private boolean inPolygon(List<List<Point>> rings, PointF at) {
        boolean inside = false;
        for (List<Point> ring : rings) {
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                PointF a = screen(ring.get(i));
                PointF b = screen(ring.get(j));
                if ((a.y > at.y) != (b.y > at.y) && at.x < (b.x - a.x) * (at.y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private static boolean contains(String[] ids, String id) {
        for (String candidate : ids) {
            if (candidate.equals(id)) {
                return true;
            }
        }
        return false;
    }

    // ---- listener registration ----

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.remove(listener);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.remove(listener);
        if (onCameraIdleListener == listener) {
            onCameraIdleListener = null;
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void removeOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.remove(listener);
        if (onCameraMoveListener == listener) {
            onCameraMoveListener = null;
        }
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void addOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
        // Neither these listeners nor the one set below are ever called, because camera changes
        // here finish at once and cannot be interrupted; the Mapbox SDK calls them when a camera
        // move is cancelled.
        cameraMoveCanceledListeners.add(listener);
    }

    public void setOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
        onCameraMoveCanceledListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        onFlingListener = listener;
    }

    /** Sets an exact position: unset parts (NaN, null target) keep the current values. */
    private static final class ExactPosition implements CameraUpdate {

        private final CameraPosition position;

        ExactPosition(CameraPosition position) {
            this.position = position;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            return position;
        }
    }

    // ---- callback types ----

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        /**
         * The Mapbox SDK also defines REASON_DEVELOPER_ANIMATION with the value 2, which this stub
         * lacks.
         */
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnScrollListener {
        void onScroll();
    }

    public interface OnFlingListener {
        void onFling();
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowCloseListener {
        void onInfoWindowClose(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnStyleLoadedListener {
        void onStyleLoaded(String style);
    }
}
