/*
 * Draws a list of thematic map records as clustered green circles with white count labels on a
 * Mapbox map. Each record's longitude and latitude become a point feature in one clustering
 * GeoJSON source, and four layers (two circle, two symbol) read from that source. Each
 * constructor, and each updateSource overload given non-null input, stores the record list and
 * then calls addSouce before addLayer, so the source exists before layers that name it are added.
 * Layers are created once per id; later calls only replace the source data, while nonePublishLayer
 * and showPublishLayer toggle layer visibility.
 */
package com.zentalix.worldmap.act.home.explore.map;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.ThematicMapsBean;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.expressions.Expression.all;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.toNumber;
import static com.mapbox.mapboxsdk.style.layers.Property.NONE;
import static com.mapbox.mapboxsdk.style.layers.Property.VISIBLE;

public class ThematicMapCircleLayer {

    private final Context context;
    private final MapboxMap mapboxMap;
    private ThematicMapsBean thematicMapsBean;
    /**
     * Records currently drawn; addSouce rebuilds every feature from this list on each call.
     */
    private List<ThematicMapsBean.DataBean> dataBeans;
    public static String THEMATICMAP_CIRCLES_LAYER = "thematicmap-circles-layer";
    public static String THEMATICMAP_COUNT_ONE_LAYER = "thematicmap-count-one-layer";
    private String THEMATICMAP_MARKER_IMAGE = "thematicmap-marker-image";
    private String THEMATICMAP_MARKER_SOURCE = "thematicmap-cluster-source";
    private String THEMATICMAP_MARKER_POINTS_LAYER = "thematicmap-marker-points-layer";
    private String THEMATICMAP_COUNT_LAYER = "thematicmap-count-layer";
    /**
     * Like the other layer fields, this is set only when this instance creates the layer. If a
     * layer with that id already existed on the map, it stays null and the visibility methods
     * leave that layer alone.
     */
    private CircleLayer thematicCirclesLayer;
    private SymbolLayer thematicCountLayer;

    /**
     * Property that the clustering source adds to cluster features only, holding how many points
     * were merged.
     */
    private String PPOINT_COUNT = "point_count";
    private CircleLayer thematicMarkerPointLayer;
    private SymbolLayer thematicCountOneLayer;

    /**
     * A null thematicMapsBean throws a NullPointerException here, because getData is called before
     * any check.
     */
    public ThematicMapCircleLayer(Context context, MapboxMap mapboxMap, ThematicMapsBean thematicMapsBean) {

        this.context = context;
        this.mapboxMap = mapboxMap;
        this.thematicMapsBean = thematicMapsBean;
        this.dataBeans = thematicMapsBean.getData();
        addSouce();
        addLayer();
    }

    /**
     * Leaves thematicMapsBean null; only dataBeans drives drawing.
     */
    public ThematicMapCircleLayer(Context context, MapboxMap mapboxMap, List<ThematicMapsBean.DataBean> dataBeansList) {

        this.context = context;
        this.mapboxMap = mapboxMap;
        this.dataBeans = dataBeansList;
        addSouce();
        addLayer();
    }

    private void addSouce() {
        try {
            // Returns without touching the map.
            if (mapboxMap == null || dataBeans == null) {
                return;
            }
            ArrayList<Feature> features = new ArrayList<>();
            // An empty list yields an empty collection, which clears all points on an update. A
            // null record throws, is caught below, and leaves the map's source as it was.
            for (ThematicMapsBean.DataBean dataBean : dataBeans) {
                ThematicMapsBean.DataBean.RecordBean recordBean = dataBean.getRecord();
                features.add(Feature.fromGeometry(Point.fromLngLat(
                        recordBean.getLon(),
                        recordBean.getLat()
                )));
            }
            FeatureCollection collection = FeatureCollection.fromFeatures(features);

            // Points within 50 pixels of each other merge into one cluster feature at zoom 10 and
            // below; above that zoom, every point is shown on its own.
            GeoJsonSource geoJsonSource = new GeoJsonSource(
                    THEMATICMAP_MARKER_SOURCE,
                    collection,
                    new GeoJsonOptions()
                            .withCluster(true)
                            .withClusterMaxZoom(10) // Max zoom to cluster points on
                            .withClusterRadius(50)
            );
            // Reusing an existing source swaps its data in place, so layers already bound to the
            // id keep working and no second source is added under the same id. A source with this
            // id that is not a GeoJsonSource is left unchanged.
            Source oldSource = mapboxMap.getSource(THEMATICMAP_MARKER_SOURCE);
            if (oldSource == null) {
                mapboxMap.addSource(geoJsonSource);
            } else {
                if (oldSource instanceof GeoJsonSource) {
                    ((GeoJsonSource) oldSource).setGeoJson(collection);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the caller still goes on to addLayer.
            e.printStackTrace();
        }

    }

    /**
     * Each layer is guarded by a getLayer lookup, so repeat calls from updateSource add nothing
     * new. Layers added later draw above earlier ones, so the point-count text added last sits on
     * top of the circles.
     */
    private void addLayer() {
        if (mapboxMap != null) {
            if (mapboxMap.getLayer(THEMATICMAP_MARKER_POINTS_LAYER) == null) {
                // Has no filter, so it draws a circle for every feature in the source, cluster or
                // single point.
                thematicMarkerPointLayer = new CircleLayer(THEMATICMAP_MARKER_POINTS_LAYER, THEMATICMAP_MARKER_SOURCE);
                thematicMarkerPointLayer.setProperties(
                        PropertyFactory.circleColor(ContextCompat.getColor(context, R.color.mapboxGreen)),
                        PropertyFactory.circleRadius(18f)
                );
                mapboxMap.addLayer(thematicMarkerPointLayer);
            }

            if (mapboxMap.getLayer(THEMATICMAP_COUNT_ONE_LAYER) == null) {
                // Shows the fixed text "1" on every feature of the source. textIgnorePlacement and
                // textAllowOverlap keep labels visible even where they collide with other symbols.
                thematicCountOneLayer = new SymbolLayer(THEMATICMAP_COUNT_ONE_LAYER, THEMATICMAP_MARKER_SOURCE);
                thematicCountOneLayer.setProperties(
                        PropertyFactory.textField("1"),
                        PropertyFactory.textSize(12f),
                        PropertyFactory.textColor(Color.WHITE),
                        PropertyFactory.textIgnorePlacement(true),
                        PropertyFactory.textAllowOverlap(true),
                        PropertyFactory.textFont(new String[]{"DIN Offc Pro Bold,Arial Unicode MS Bold"})
                );
                mapboxMap.addLayer(thematicCountOneLayer);
            }

            if (mapboxMap.getLayer(THEMATICMAP_CIRCLES_LAYER) == null) {
                thematicCirclesLayer = new CircleLayer(THEMATICMAP_CIRCLES_LAYER, THEMATICMAP_MARKER_SOURCE);
                thematicCirclesLayer.setProperties(
                        PropertyFactory.circleColor(ContextCompat.getColor(context, R.color.mapboxGreen)),
                        PropertyFactory.circleRadius(18f)
                );

                // toNumber makes point_count usable in a numeric comparison. has() in the filter
                // drops unclustered points, which lack the property.
                Expression pointCount = toNumber(get(PPOINT_COUNT));
                thematicCirclesLayer.setFilter(                        all(has(PPOINT_COUNT),
                        gte(pointCount, literal(ContextCompat.getColor(context, R.color.mapboxGreen)))));

                mapboxMap.addLayer(thematicCirclesLayer);
            }

            if (mapboxMap.getLayer(THEMATICMAP_COUNT_LAYER) == null) {
                thematicCountLayer = new SymbolLayer(THEMATICMAP_COUNT_LAYER, THEMATICMAP_MARKER_SOURCE);
                // The label is each feature's point_count converted to a string, e.g. a cluster of
                // 7 points shows "7".
                thematicCountLayer.setProperties(
                        PropertyFactory.textField(Expression.toString(get(PPOINT_COUNT))),
                        PropertyFactory.textSize(12f),
                        PropertyFactory.textColor(Color.WHITE),
                        PropertyFactory.textIgnorePlacement(true),
                        PropertyFactory.textAllowOverlap(true),
                        PropertyFactory.textFont(new String[]{"DIN Offc Pro Bold,Arial Unicode MS Bold"})
                );
                mapboxMap.addLayer(thematicCountLayer);
            }

        }


    }

    /**
     * A null bean is ignored and the previous data stays drawn. If the bean's getData returns
     * null, addSouce returns early and the source is unchanged.
     */
    public void updateSource(ThematicMapsBean thematicMapsBean) {
        if (thematicMapsBean == null) {
            return;
        }
        this.thematicMapsBean = thematicMapsBean;
        this.dataBeans = thematicMapsBean.getData();
        addSouce();
        addLayer();
    }

    /**
     * Same as the bean overload, but takes the record list directly. A null list is ignored.
     */
    public void updateSource(List<ThematicMapsBean.DataBean> dataBeansList) {
        if (dataBeansList == null) {
            return;
        }
        this.dataBeans = dataBeansList;
        addSouce();
        addLayer();
    }

    /**
     * Hides the layers without removing them, so the source keeps updating and showPublishLayer
     * can restore them. Each layer needs both its field and a live map lookup, so a layer already
     * removed from the style is skipped.
     */
    public void nonePublishLayer() {
        if (mapboxMap != null) {
            if (thematicMarkerPointLayer != null && mapboxMap.getLayer(THEMATICMAP_MARKER_POINTS_LAYER) != null) {
                thematicMarkerPointLayer.setProperties(
                        PropertyFactory.visibility(NONE)
                );
            }
            if (thematicCirclesLayer != null && mapboxMap.getLayer(THEMATICMAP_CIRCLES_LAYER) != null) {
                thematicCirclesLayer.setProperties(
                        PropertyFactory.visibility(NONE)
                );
            }

            if (thematicCountLayer != null && mapboxMap.getLayer(THEMATICMAP_COUNT_LAYER) != null) {
                thematicCountLayer.setProperties(
                        PropertyFactory.visibility(NONE)
                );
            }
            if (thematicCountOneLayer != null && mapboxMap.getLayer(THEMATICMAP_COUNT_ONE_LAYER) != null) {
                thematicCountOneLayer.setProperties(
                        PropertyFactory.visibility(NONE)
                );
            }
        }

    }


    /**
     * Reverses nonePublishLayer, using the same guards for each layer.
     */
    public void showPublishLayer() {
        if (mapboxMap != null) {
            if (thematicMarkerPointLayer != null && mapboxMap.getLayer(THEMATICMAP_MARKER_POINTS_LAYER) != null) {
                thematicMarkerPointLayer.setProperties(
                        PropertyFactory.visibility(VISIBLE)
                );
            }
            if (thematicCirclesLayer != null && mapboxMap.getLayer(THEMATICMAP_CIRCLES_LAYER) != null) {
                thematicCirclesLayer.setProperties(
                        PropertyFactory.visibility(VISIBLE)
                );
            }

            if (thematicCountLayer != null && mapboxMap.getLayer(THEMATICMAP_COUNT_LAYER) != null) {
                thematicCountLayer.setProperties(
                        PropertyFactory.visibility(VISIBLE)
                );
            }
            if (thematicCountOneLayer != null && mapboxMap.getLayer(THEMATICMAP_COUNT_ONE_LAYER) != null) {
                thematicCountOneLayer.setProperties(
                        PropertyFactory.visibility(VISIBLE)
                );
            }
        }

    }


}
