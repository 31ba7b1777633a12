/*
 * Keeps GeoJSON sources, marker images and styled layers on one MapboxMap, reached through a
 * lazily created shared instance. Callers register images and sources first, then add point, line,
 * polygon or label layers that bind to a source by id. Each layer method returns early when its
 * source is not on the map yet, so the source must exist before the layer is added. Geometry lists
 * become features on a background AsyncTask, and the result is applied to the map when the task
 * completes and cached per source id. Circle and rectangle helpers build polygons and feed them
 * through the same polygon path.
 */
package com.zentalix.worldmap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zalnefen.app.custom.utils.LogUtils;
import com.mapbox.geojson.BoundingBox;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.services.api.utils.turf.TurfMeasurement;
import com.mapbox.services.commons.models.Position;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapboxSourceUtils {
    private Context context;
    private MapboxMap mapboxMap;
    /**
     * Shared instance: created by the first getInstances call and cleared by onDestroy.
     */
    private static MapboxSourceUtils mapboxSourceUtils;
    /**
     * Ids of images, sources and layers this helper has added or touched. Most add paths check
     * contains before adding, so repeated calls do not grow the lists.
     */
    private List<String> imageIds = new ArrayList<>();
    private List<String> sourceIds = new ArrayList<>();
    private List<String> layerIds = new ArrayList<>();
    /**
     * Last FeatureCollection pushed to each source id by LoadGeoJson or refreshSource, read back
     * through getSourceFeatures.
     */
    private HashMap<String, FeatureCollection> featureCollections = new HashMap<>();


    /**
     * Type words embedded in generated feature ids, for example "roads-line-1".
     */
    public static final String LAYER_TYPE_POINT = "point";
    public static final String LAYER_TYPE_LINE = "line";
    public static final String LAYER_TYPE_AREA = "area";

    /**
     * Codes passed as the AsyncTask argument that choose which geometry class LoadGeoJson accepts.
     */
    private static final int SOURCE_TYPE_POINT = 1;
    private static final int SOURCE_TYPE_LINE = 2;
    private static final int SOURCE_TYPE_AREA = 3;

    private MapboxSourceUtils(Context context, MapboxMap mapboxMap) {
        this.context = context;
        this.mapboxMap = mapboxMap;
    }

    /**
     * Double-checked locking on the class. The context and map are used only when the instance is
     * built; later calls return the existing instance whatever arguments they pass, until
     * onDestroy clears it.
     */
    public static MapboxSourceUtils getInstances(Context context, MapboxMap mapboxMap){
        if (mapboxSourceUtils == null){
            synchronized (MapboxSourceUtils.class){
                if (mapboxSourceUtils == null){
                    mapboxSourceUtils = new MapboxSourceUtils(context,mapboxMap);
                }
            }
        }
        return mapboxSourceUtils;
    }

    /**
     * The bitmap is decoded and added only when the map has no image under this id, so a second
     * call with another resource keeps the first bitmap. The id is recorded in both cases.
     */
    public void addImage2Mapbox(String imageId, int imgRes){
        Bitmap oldBitmap = mapboxMap.getImage(imageId);
        if (oldBitmap == null){
            Bitmap bitmap = BitmapFactory.decodeResource(
                    context.getResources(), imgRes);
            mapboxMap.addImage(imageId, bitmap);
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "oldBitmap 为空");
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "oldBitmap 不为空");
        }

        if (!imageIds.contains(imageId)){
            imageIds.add(imageId);
        }
    }

    /**
     * Decodes every entry with a non-null resource id into one map and hands them to the map in a
     * single call; entries with a null value are skipped. Unlike addImage2Mapbox, an image already
     * registered under an id is not checked for first.
     */
    public void addImages2Mapbox(Map<String, Integer> newImages){
        if (newImages == null || newImages.size() == 0){
            return;
        }
        HashMap<String, Bitmap> images = new HashMap<>();
        for (String id : newImages.keySet()){
            if (newImages.get(id) != null){
                images.put(id, BitmapFactory.decodeResource(
                        context.getResources(), newImages.get(id)));
                if (!imageIds.contains(id)){
                    imageIds.add(id);
                }
            }
        }
        mapboxMap.addImages(images);
    }

    public void removeImageFromMapbox(String imageId){
        mapboxMap.removeImage(imageId);
        imageIds.remove(imageId);
    }

    /**
     * Adds an empty GeoJsonSource when none exists, so layers can be attached before any data
     * arrives. A later LoadGeoJson or refreshSource fills it through setGeoJson.
     */
    public void setupSource2Mapbox(String sourceId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            geoJsonSource = new GeoJsonSource(sourceId);
            mapboxMap.addSource(geoJsonSource);
        }
        if (!sourceIds.contains(sourceId)){
            sourceIds.add(sourceId);
        }
    }

    /**
     * Runs asynchronously: the source is created or updated only when the task finishes, after
     * this method has returned.
     */
    public void addPointSource2Mapbox(String sourceId, List<Point> points){
        new LoadGeoJson(this, sourceId, points).execute(SOURCE_TYPE_POINT);
    }

    public void addLineSource2Mapbox(String sourceId, List<LineString> lines){
        new LoadGeoJson(this, sourceId, lines).execute(SOURCE_TYPE_LINE);
    }

    public void addPolygonSource2Mapbox(String sourceId, List<Polygon> polygons){
        new LoadGeoJson(this, sourceId, polygons).execute(SOURCE_TYPE_AREA);
    }

    /**
     * 360 steps gives one ring vertex per degree of bearing around the centre.
     */
    public void addCircleSource2Mapbox(String sourceId, Point point, double distance, String units){
        List<Polygon> polygons = new ArrayList<>();
        double degreeStep = 360;
        polygons.add(circle(point, distance, (int) degreeStep,units));
        addPolygonSource2Mapbox(sourceId, polygons);
    }

    /**
     * Walks bearings i * 360 / steps from the centre at the given radius and units. For steps = 4
     * the bearings are 0, 90, 180 and 270, giving four vertices plus the closing one. The min and
     * max start at opposite extremes so the first vertex sets them.
     */
    public Polygon circle(Point center, double radius ,int steps, String units) {
        List<Point> coordinates = new ArrayList<>();
        com.mapbox.services.commons.geojson.Point actualCenter =
                com.mapbox.services.commons.geojson.Point.fromCoordinates(
                        Position.fromLngLat(
                                center.longitude(),
                                center.latitude()));
        double maxx = -180;
        double maxy = -90;
        double minx = 180;
        double miny = 90;
        for (int i = 0; i < steps; i++) {
            double degreeStep = 360d;
            com.mapbox.services.commons.geojson.Point pp = TurfMeasurement.destination(actualCenter,
                    radius,
                    i * degreeStep / steps,
                    units);
            double x = pp.getCoordinates().getLongitude();
            double y = pp.getCoordinates().getLatitude();
            maxx = Math.max(maxx, x);
            maxy = Math.max(maxy, y);
            minx = Math.min(minx, x);
            miny = Math.min(miny, y);
            coordinates.add(Point.fromLngLat(x, y));
        }
        // With steps of zero or less the loop adds nothing, so there is no first point to close
        // the ring with.
        if (coordinates.size() > 0) {
            coordinates.add(coordinates.get(0)); // close the ring with the first point
        }
        List<List<Point>> querySet = new ArrayList();
        querySet.add(coordinates);
        // A ring with zero width or height, such as one from a zero radius, gets no bounding box.
        if (maxy == miny || maxx == minx){
            return Polygon.fromLngLats(querySet);
        }
        return Polygon.fromLngLats(querySet, BoundingBox.fromLngLats(minx, miny, maxx, maxy));
    }

    public void addRectSource2Mapbox(String sourceId, PointF start, PointF end){
        List<Polygon> polygons = new ArrayList<>();
        polygons.add(rect(start, end));
        addPolygonSource2Mapbox(sourceId, polygons);
    }

    /**
     * Screen pixels are converted through the current projection, so the same start and end give
     * different coordinates after the camera moves. Example: start (10,20) and end (30,5) in
     * lng/lat give the ring (10,20), (30,20), (30,5), (10,5), (10,20) and a bounding box of 10,5
     * to 30,20.
     */
    public Polygon rect(PointF start, PointF end) {
        LatLng startLatLng = mapboxMap.getProjection().fromScreenLocation(start);
        LatLng endLatLng = mapboxMap.getProjection().fromScreenLocation(end);
        double startX = startLatLng.getLongitude();
        double startY = startLatLng.getLatitude();
        double endX = endLatLng.getLongitude();
        double endY = endLatLng.getLatitude();

        double minX = Math.min(startX, endX);
        double minY = Math.min(startY, endY);
        double maxX = Math.max(startX, endX);
        double maxY = Math.max(startY, endY);

        List<Point> coordinates = new ArrayList<>();
        Point sp = Point.fromLngLat(startX, startY);
        coordinates.add(sp);
        Point upperRightPoint = Point.fromLngLat(endX, startY);
        coordinates.add(upperRightPoint);
        Point ep = Point.fromLngLat(endX, endY);
        coordinates.add(ep);
        Point lowerLeftPoint = Point.fromLngLat(startX, endY);
        coordinates.add(lowerLeftPoint);
        coordinates.add(sp);
        List<List<Point>> querySet = new ArrayList();
        querySet.add(coordinates);

        return Polygon.fromLngLats(querySet, BoundingBox.fromLngLats(minX, minY, maxX, maxY));
    }

    /**
     * Empties the source instead of removing it, so layers bound to this id stay attached. The id
     * stays in sourceIds and its cached collection stays in featureCollections.
     */
    public void removeSourceFromMapbox(String sourceId){
        Source source = mapboxMap.getSourceAs(sourceId);
        if (source instanceof  GeoJsonSource) {
            ((GeoJsonSource) source)
                    .setGeoJson(FeatureCollection.fromFeatures(new Feature[]{}));
        }

    }

    /**
     * Returns without adding anything when the source is missing. An existing layer with this id
     * is kept as it is, so a new imageId is not applied to it. Ignore-placement and allow-overlap
     * make every icon draw even where icons collide.
     */
    public void addPointLayer2Mapbox(String layerId, String sourceId,
                                     String imageId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "点"+sourceId+"为空");
            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "点"+sourceId+"不为空");
        }

        SymbolLayer symbolLayer = mapboxMap.getLayerAs(layerId);
        if (symbolLayer == null) {
            symbolLayer = new SymbolLayer(layerId, sourceId);
            symbolLayer.withProperties(
                    PropertyFactory.iconImage(imageId),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.visibility(Property.VISIBLE)
            );
            mapboxMap.addLayer(symbolLayer);
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }

    /**
     * Labels read each feature's "name" property, which LoadGeoJson fills. The 10sp size is
     * converted to pixels with the display metrics, and the -1.5 vertical offset, in ems, lifts
     * the text above a point icon.
     */
    public void addPointNameLayer2Mapbox(String layerId, String sourceId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "点"+sourceId+"为空");

            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "点"+sourceId+"不为空");
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        SymbolLayer symbolLayer = mapboxMap.getLayerAs(layerId);
        if (symbolLayer == null){
            symbolLayer = new SymbolLayer(layerId, sourceId);
            symbolLayer.withProperties(PropertyFactory.textField(Expression.get("name")),
                    PropertyFactory.textSize(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            10, displayMetrics)),
                    PropertyFactory.textColor(Color.parseColor("#f79640")),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.textOffset(new Float[]{0f, -1.5f}),
                    PropertyFactory.textFont(new String[]{
                            "DIN Offc Pro Regular,Arial Unicode MS Regular"
                    })
            );
            mapboxMap.addLayer(symbolLayer);
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }

    /**
     * Red line, 5 px wide, dashed 5 on and 2 off in line-width units. setLineDash can later switch
     * it to solid.
     */
    public void addLineLayer2Mapbox(String layerId, String sourceId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "线"+sourceId+"为空");
            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "线"+sourceId+"不为空");
        }
        LineLayer lineLayer = mapboxMap.getLayerAs(layerId);
        if (lineLayer == null){
            lineLayer = new LineLayer(layerId, sourceId);
            lineLayer.withProperties(PropertyFactory.lineColor(Color.RED),
                    PropertyFactory.lineWidth(5f),
                    PropertyFactory.lineDasharray(new Float[]{5f, 2f}),
                    PropertyFactory.visibility(Property.VISIBLE)
            );
            mapboxMap.addLayer(lineLayer);
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }

    /**
     * Text follows the line geometry, and 135 is the largest angle allowed between neighbouring
     * characters along a bend. The size of 30 is fixed and not scaled by screen density, unlike
     * the point labels.
     */
    public void addLineNameLayer2Mapbox(String layerId, String sourceId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "线"+sourceId+"为空");
            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "线"+sourceId+"不为空");
        }
        SymbolLayer symbolLayer = mapboxMap.getLayerAs(layerId);
        if (symbolLayer == null){
            symbolLayer = new SymbolLayer(layerId, sourceId);
            symbolLayer.withProperties(PropertyFactory.textField(Expression.get("name")),
                    PropertyFactory.textSize(30f),
                    PropertyFactory.textColor(Color.parseColor("#7753eb")),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.symbolPlacement(Property.SYMBOL_PLACEMENT_LINE),
                    PropertyFactory.textAnchor(Property.TEXT_ANCHOR_BOTTOM_RIGHT),
                    PropertyFactory.textMaxAngle(135f),
                    PropertyFactory.textFont(new String[]{
                            "DIN Offc Pro Regular,Arial Unicode MS Regular"
                    })
            );
            mapboxMap.addLayer(symbolLayer);
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }
    
    /**
     * An empty anchor and up of 0 place the layer on top of the layer stack.
     */
    public void addPolygonLayer2Mapbox(String layerId, String sourceId){
        addPolygonLayer2Mapbox(layerId, sourceId, "", 0);
    }

    /**
     * The sign of up chooses the placement: 0 puts the layer on top, positive puts it above the
     * anchor layer, negative puts it below. An empty anchor id, or one not on the map, falls back
     * to the top of the stack.
     */
    public void addPolygonLayer2Mapbox(String layerId, String sourceId,
                                       String anchorPolygonLayerId,  int up){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "面"+sourceId+"为空");
            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "面"+sourceId+"不为空");
        }
        FillLayer polygonLayer = mapboxMap.getLayerAs(layerId);
        if (polygonLayer == null){
            polygonLayer = new FillLayer(layerId, sourceId);
            polygonLayer.withProperties(
                    PropertyFactory.fillOpacity(0.6f),
                    PropertyFactory.fillColor(Color.parseColor("#00e9ff")),
                    PropertyFactory.visibility(Property.VISIBLE));
            if (up == 0){
                mapboxMap.addLayer(polygonLayer);
            } else {
                if (TextUtils.isEmpty(anchorPolygonLayerId)){
                    mapboxMap.addLayer(polygonLayer);
                } else {
                    if (mapboxMap.getLayerAs(anchorPolygonLayerId) == null){
                        mapboxMap.addLayer(polygonLayer);
                    } else {
                        if (up > 0){
                            mapboxMap.addLayerAbove(polygonLayer, anchorPolygonLayerId);
                        } else {
                            mapboxMap.addLayerBelow(polygonLayer, anchorPolygonLayerId);
                        }
                        // The anchor id is recorded only when the layer was actually placed
                        // relative to it.
                        if (!layerIds.contains(anchorPolygonLayerId)){
                            layerIds.add(anchorPolygonLayerId);
                        }
                    }
                }
            }
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }

    /**
     * Point placement puts one label per polygon feature rather than along its outline.
     */
    public void addPolygonNameLayer2Mapbox(String layerId, String sourceId){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null) {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "面"+sourceId+"为空");
            return;
        } else {
            LogUtils.e(LogUtils.FROM_XQ, "TestMapboxActivity", "面"+sourceId+"不为空");
        }
        SymbolLayer symbolLayer = mapboxMap.getLayerAs(layerId);
        if (symbolLayer == null){
            symbolLayer = new SymbolLayer(layerId, sourceId);
            symbolLayer.withProperties(
                    PropertyFactory.textField(Expression.get("name")),
                    PropertyFactory.textSize(30f),
                    PropertyFactory.textColor(Color.parseColor("#f74e4e")),
                    PropertyFactory.textIgnorePlacement(true),
                    PropertyFactory.textAllowOverlap(true),
                    PropertyFactory.symbolPlacement(Property.SYMBOL_PLACEMENT_POINT),
                    PropertyFactory.textFont( new String[] {
                            "DIN Offc Pro Regular,Arial Unicode MS Regular"
                    })
            );
            mapboxMap.addLayer(symbolLayer);
        }
        if (!layerIds.contains(layerId)){
            layerIds.add(layerId);
        }
    }

    /**
     * The id is dropped from layerIds only when the layer was found on the map.
     */
    public void removeLayerFromMapbox(String layerId) {
        Layer layer = mapboxMap.getLayerAs(layerId);
        if (layer != null) {
            mapboxMap.removeLayer(layerId);
            layerIds.remove(layerId);
        }
    }

    /**
     * A gap of 0 in {5, 0} leaves the dashes touching, so the line draws solid. Layers that are
     * not LineLayer are left unchanged and not recorded.
     */
    public void setLineDash(String layerId, boolean dashed){
        Layer layer = mapboxMap.getLayerAs(layerId);
        if (layer instanceof LineLayer){
            if (dashed){
                ((LineLayer) layer).withProperties(PropertyFactory.lineDasharray(new Float[]{5f, 2f})
                );
            } else {
                ((LineLayer) layer).withProperties(PropertyFactory.lineDasharray(new Float[]{5f, 0f})
                );
            }
            if (!layerIds.contains(layerId)){
                layerIds.add(layerId);
            }
        }
    }

    /**
     * Visibility is set only on symbol, line and fill layers. A layer of another type is left as
     * it is, but its id is still recorded.
     */
    public void setLayerVisible(String layerId, boolean visible){
        Layer layer = mapboxMap.getLayerAs(layerId);
        if (layer != null){
            String visibility = Property.VISIBLE;
            if (!visible) {
                visibility = Property.NONE;
            }
            if (layer instanceof SymbolLayer){
                ((SymbolLayer) layer).withProperties(
                        PropertyFactory.visibility(visibility)
                );
            } else if (layer instanceof LineLayer){
                ((LineLayer) layer).withProperties(
                        PropertyFactory.visibility(visibility)
                );
            } else if (layer instanceof FillLayer){
                ((FillLayer) layer).withProperties(
                        PropertyFactory.visibility(visibility)
                );
            }
            if (!layerIds.contains(layerId)){
                layerIds.add(layerId);
            }
        }
    }

    /**
     * Only the shared reference is cleared; the next getInstances call builds a fresh instance
     * with empty id lists and cache.
     */
    public void onDestroy(){
        mapboxSourceUtils = null;
    }

    /**
     * Returns null for a source that no LoadGeoJson or refreshSource has filled. An emptied source
     * keeps its last cached collection.
     */
    public FeatureCollection getSourceFeatures(String sourceId){
        return featureCollections.get(sourceId);
    }

    /**
     * Does nothing when the source is not on the map. The cache is updated only after the new data
     * has been set on the source.
     */
    public void refreshSource(String sourceId, FeatureCollection newFeatureCollection){
        GeoJsonSource geoJsonSource = mapboxMap.getSourceAs(sourceId);
        if (geoJsonSource == null){
            return;
        }  else {
            geoJsonSource.setGeoJson(newFeatureCollection);
            featureCollections.put(sourceId, newFeatureCollection);
        }
    }

    /**
     * Holds the helper through a WeakReference so a pending task does not keep it reachable. The
     * source id and geometry list are captured when the task is built.
     */
    private static class LoadGeoJson extends AsyncTask<Integer,Void,FeatureCollection>{
        private WeakReference<MapboxSourceUtils> weakReference;
        private String sourceId;
        private List<? extends Geometry> geometryList;
        LoadGeoJson(MapboxSourceUtils mapboxSourceUtils, String sourceId,
                    List<? extends Geometry> geometryList){
            weakReference = new WeakReference<>(mapboxSourceUtils);
            this.sourceId = sourceId;
            this.geometryList = geometryList;
        }

        @Override
        protected FeatureCollection doInBackground(Integer... sourceTypes) {
            // For the constant type codes passed by the add*Source methods, a collected helper
            // makes the task return null, which onPostExecute then ignores.
            MapboxSourceUtils mapboxSourceUtils = weakReference.get();
            if (mapboxSourceUtils == null){
                if (sourceTypes[0] != null){
                    return null;
                }
            }
            List<Feature> features = new ArrayList<>();
            Geometry geometry;
            // Geometries of the wrong class for the type code are skipped, but i still counts
            // them, so numbering follows input position. For [point, line, point] with the point
            // code, the features are numbered 1 and 3.
            for (int i=0; i<geometryList.size(); i++){
                geometry = geometryList.get(i);
                switch (sourceTypes[0]){
                    case SOURCE_TYPE_POINT:
                        if (geometry instanceof Point){
                            Feature feature = Feature.fromGeometry(geometry);
                            // The id joins the source id, the type word and the 1-based index, for
                            // example "pins-point-1" for the first entry of source "pins".
                            feature.addStringProperty("id", sourceId +"-"+ LAYER_TYPE_POINT
                                    +"-"+ (i+1) );
                            feature.addStringProperty("name", "位置" + (i+1));
                            // position holds the 0-based index in the input list, one less than
                            // the number in the id and name.
                            feature.addNumberProperty("position", i);
                            features.add(feature);
                        }
                        break;
                    case SOURCE_TYPE_LINE:
                        if (geometry instanceof LineString){
                            Feature feature = Feature.fromGeometry(geometry);
                            feature.addStringProperty("id", sourceId +"-"+ LAYER_TYPE_LINE
                                    +"-"+ (i+1) );
                            feature.addStringProperty("name", "线条" + (i+1));
                            feature.addNumberProperty("position", i);
                            features.add(feature);
                        }
                        break;
                    case SOURCE_TYPE_AREA:
                        if (geometry instanceof Polygon){
                            Feature feature = Feature.fromGeometry(geometry);
                            feature.addStringProperty("id", sourceId +"-"+ LAYER_TYPE_AREA
                                    +"-"+ (i+1) );
                            feature.addStringProperty("name", "区域" + (i+1));
                            feature.addNumberProperty("position", i);
                            features.add(feature);
                        }
                        break;
                    default: break;
                }
            }
            return FeatureCollection.fromFeatures(features);
        }

        @Override
        protected void onPostExecute(FeatureCollection featureCollection) {
            super.onPostExecute(featureCollection);
            MapboxSourceUtils mapboxSourceUtils = weakReference.get();
            if (mapboxSourceUtils != null && featureCollection != null){
                Source source = mapboxSourceUtils.mapboxMap.getSourceAs(sourceId);
                // A missing source is created already holding the collection. An existing
                // GeoJsonSource is updated in place. A source of any other type under this id is
                // left unchanged, although the collection is still cached below.
                if (source == null){
                    source = (new GeoJsonSource(sourceId, featureCollection));
                    mapboxSourceUtils.mapboxMap.addSource(source);
                    mapboxSourceUtils.sourceIds.add(sourceId);
                } else if (source instanceof GeoJsonSource){
                    ((GeoJsonSource) source).setGeoJson(featureCollection);
                    if (!mapboxSourceUtils.sourceIds.contains(sourceId)){
                        mapboxSourceUtils.sourceIds.add(sourceId);
                    }
                }
                mapboxSourceUtils.featureCollections.put(sourceId, featureCollection);
            }
        }
    }
}
