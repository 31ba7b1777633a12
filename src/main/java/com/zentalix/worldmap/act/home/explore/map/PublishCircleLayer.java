/*
 * Shows publish points on a Mapbox map as clusters. addSouce turns each PublishBean into a point
 * feature in one clustering GeoJSON source, and addLayer stacks circle and text layers on that
 * source, colouring clusters by point_count in bands. The constructor runs both steps and
 * updateSource repeats them with a new list. Because every id is fixed, existing sources and
 * layers are reused rather than duplicated. nonePublishLayer and showPublishLayer toggle the
 * visibility of the four layers this instance kept references to.
 */
package com.zentalix.worldmap.act.home.explore.map;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.zentalix.worldmap.R;
import com.zentalix.worldmap.act.home.explore.bean.PublishBean;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.expressions.Expression.all;
import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gt;
import static com.mapbox.mapboxsdk.style.expressions.Expression.gte;
import static com.mapbox.mapboxsdk.style.expressions.Expression.has;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.expressions.Expression.lt;
import static com.mapbox.mapboxsdk.style.expressions.Expression.toNumber;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textFont;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 发布点-图标聚合显示实现
 */
public class PublishCircleLayer {

    /**
     * Public ids, so other code can refer to these two layers by name.
     */
    public static String PUBLISH_CIRCLE_LAYER = "publish-circle-layer";
    public static String PUBLISH_COUNT_ONE_LAYER = "publish-count-one-layer";

    private final Context context;
    private final MapboxMap mapboxMap;
    /**
     * Replaced wholesale by updateSource and read only inside addSouce.
     */
    private List<PublishBean> publishBeans;

    private String PUBLISH_MARKER_IMAGE = "publish-marker-image";
    private String PUBLISH_MARKER_SOURCE = "publish-cluster-source";
    private String PUBLISH_MARKER_SOURCE2 = "publish-cluster-source2";
    private String PUBLISH_MARKER_POINTS_LAYER = "publish-marker-points-layer";
    private String PUBLISH_COUNT_LAYER = "publish-count-layer";
    private String PPOINT_COUNT = "point_count";
    /**
     * These four fields are set only when this instance itself adds the layer; if the ids already
     * existed on the map they stay null and the visibility methods skip them.
     */
    private CircleLayer publishMarkerPointLayer;//发布点标点图层
    private CircleLayer publishCirclesLayer;//发布点停泊图层
    private SymbolLayer publishCountLayer;
    private SymbolLayer publishCountOneLayer;

    private LatLng latLng;

    /**
     * 通过聚类 方式 叠加多个聚合点效果, 城市级以上
     */
    public PublishCircleLayer(Context context, MapboxMap mapboxMap, List<PublishBean> publishBeans) {
        this.context = context;
        this.mapboxMap = mapboxMap;
        this.publishBeans = publishBeans;

        addSouce();
        addLayer();
    }
    private void addSouce() {
        try {
            if (mapboxMap != null) {

                List<Feature> features = new ArrayList<>();
                // Each feature holds geometry only and no properties; the point_count the layers
                // read comes from the source's clustering. A null list throws here and is only
                // logged, so no source is added.
                for (PublishBean publishBean : publishBeans) {
                    features.add(Feature.fromGeometry(Point.fromLngLat(publishBean.getLon(), publishBean.getLat())));
                }
                // The source built next merges points within 50 pixels of each other into clusters
                // up to zoom 10; beyond that zoom each point is shown on its own.
                FeatureCollection collection = FeatureCollection.fromFeatures(features);
                //打点聚合
                GeoJsonSource geoJsonSource = new GeoJsonSource(PUBLISH_MARKER_SOURCE, collection, new GeoJsonOptions()
                        .withCluster(true)
                        .withClusterMaxZoom(10)
                        .withClusterRadius(50)
                );
                Source tmpSource = mapboxMap.getSource(PUBLISH_MARKER_SOURCE);
                // An existing source is updated in place, so its layers pick up the new points and
                // re-cluster without being rebuilt.
                if (tmpSource == null) {
                    mapboxMap.addSource(geoJsonSource);
                } else {
                    if (tmpSource instanceof GeoJsonSource) {
                        ((GeoJsonSource) tmpSource).setGeoJson(collection);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void addLayer() {
        if (mapboxMap != null) {
            // The marker image is registered together with the points layer, so it is added only
            // once per map.
            if (mapboxMap.getLayer(PUBLISH_MARKER_POINTS_LAYER) == null) {
                mapboxMap.addImage(PUBLISH_MARKER_IMAGE, BitmapUtils.getBitmapFromDrawable(
                        context.getResources().getDrawable(R.drawable.publish_marker_view)));
                //仅点图层
                publishMarkerPointLayer = new CircleLayer(PUBLISH_MARKER_POINTS_LAYER, PUBLISH_MARKER_SOURCE);
                publishMarkerPointLayer.setProperties(
                        PropertyFactory.circleColor(ContextCompat.getColor(context, R.color.mapbox_blue)),
                        PropertyFactory.circleRadius(18f)
                );
                // With no filter, this circle layer draws every feature in the source, clusters
                // and single points alike.
                mapboxMap.addLayer(publishMarkerPointLayer);
            }
            //单点时，无停泊点图层
            if (mapboxMap.getLayer(PUBLISH_COUNT_ONE_LAYER) == null) {
                // This layer is also unfiltered, so the fixed text 1 is placed on each feature of
                // the source.
                publishCountOneLayer = new SymbolLayer(PUBLISH_COUNT_ONE_LAYER, PUBLISH_MARKER_SOURCE);
                publishCountOneLayer.setProperties(
                        textField("1"),
                        textSize(12f),
                        textColor(Color.WHITE),
                        textIgnorePlacement(true),
                        textAllowOverlap(true),
                        textFont(new String[]{"DIN Offc Pro Bold,Arial Unicode MS Bold"})
                );
                mapboxMap.addLayer(publishCountOneLayer);
            }

            //按点停泊块
            int[][] layers = new int[][]{
                    new int[]{150, ContextCompat.getColor(context, R.color.mapboxRed)},
                    new int[]{20, ContextCompat.getColor(context, R.color.mapboxGreen)},
                    new int[]{0, ContextCompat.getColor(context, R.color.mapbox_blue)}
            };
            // Each table row is a lower point_count bound and a colour, ordered from the largest
            // bound down; the filter for row i uses row i-1 as its upper bound.
            for (int i = 0; i < layers.length; i++) {
                CircleLayer circles = new CircleLayer("thematicmap-cluster" + i,
                        PUBLISH_MARKER_SOURCE);
                circles.setProperties(
                        PropertyFactory.circleColor(layers[i][1]),
                        PropertyFactory.circleRadius(18f)
                );
                // point_count is read and converted to a number before any comparison.
                Expression pointCount = toNumber(get(PPOINT_COUNT));

                // The first row has no upper bound and takes counts of 150 or more, while later
                // rows take counts strictly between their bound and the previous row's. For
                // example, a cluster of 35 fails row 0 (35 < 150) and matches row 1 (35 > 20 and
                // 35 < 150), so it is drawn green.
                if (i == 0) {
                    circles.setFilter(
                            all(has(PPOINT_COUNT), gte(pointCount, literal(layers[i][0])))
                    );
                } else {
                    circles.setFilter(
                            all(has(PPOINT_COUNT),
                                    gt(pointCount, literal(layers[i][0])),
                                    lt(pointCount, literal(layers[i - 1][0])))
                    );
                }
                // The layer object is built on every call but added only when its id is missing,
                // so later calls discard it.
                if (mapboxMap.getLayer("thematicmap-cluster" + i) == null) {
                    mapboxMap.addLayer(circles);
                }
            }
            //单停泊块
            if (mapboxMap.getLayer(PUBLISH_CIRCLE_LAYER) == null) {
                publishCirclesLayer = new CircleLayer(PUBLISH_CIRCLE_LAYER, PUBLISH_MARKER_SOURCE);
                publishCirclesLayer.setProperties(
                        PropertyFactory.circleColor(ContextCompat.getColor(context, R.color.mapbox_blue)),
                        PropertyFactory.circleRadius(18f)
                );
                Expression pointCount = toNumber(get(PPOINT_COUNT));
                publishCirclesLayer.setFilter(
                        all(has(PPOINT_COUNT),
                                gte(pointCount, literal(ContextCompat.getColor(context, R.color.mapbox_blue))))
                );
                // Placed beneath the first cluster layer, which the loop above has already ensured
                // exists.
                mapboxMap.addLayerBelow(publishCirclesLayer, "thematicmap-cluster0");
            }
            //正常数据层
            if (mapboxMap.getLayer(PUBLISH_COUNT_LAYER) == null) {
                // Added last on the first call, so the cluster count text sits above the circles;
                // the number comes from the source's point_count.
                publishCountLayer = new SymbolLayer(PUBLISH_COUNT_LAYER, PUBLISH_MARKER_SOURCE);
                publishCountLayer.setProperties(
                        textField(Expression.toString(get(PPOINT_COUNT))),
                        textSize(12f),
                        textColor(Color.WHITE),
                        textIgnorePlacement(true),
                        textAllowOverlap(true),
                        textFont(new String[]{"DIN Offc Pro Bold,Arial Unicode MS Bold"})
                );
                mapboxMap.addLayer(publishCountLayer);
            }

        }
    }

    /**
     * 更新地图数据层
     */
    public void updateSource(List<PublishBean> publishBeans) {
        // A null list is ignored and the previous points stay on the map.
        if(publishBeans == null) {
            return ;
        }
        this.publishBeans = publishBeans;
        // addSouce swaps the data of the existing source, and addLayer then normally finds every
        // id present and adds nothing.
        addSouce();
        addLayer();
    }

    /**
     * 不要显示发布图层
     */
    public void nonePublishLayer(){
        // Only the four referenced layers are hidden, and each is first checked to still be on the
        // map; the thematicmap-cluster layers keep their visibility.
        if(mapboxMap != null){
            if(publishMarkerPointLayer != null && mapboxMap.getLayer(PUBLISH_MARKER_POINTS_LAYER) != null){
                publishMarkerPointLayer.setProperties(PropertyFactory.visibility(Property.NONE));
            }
            if(publishCirclesLayer != null && mapboxMap.getLayer(PUBLISH_CIRCLE_LAYER) != null){
                publishCirclesLayer.setProperties(PropertyFactory.visibility(Property.NONE));
            }
            if(publishCountLayer != null && mapboxMap.getLayer(PUBLISH_COUNT_LAYER) != null){
                publishCountLayer.setProperties(PropertyFactory.visibility(Property.NONE));
            }
            if(publishCountOneLayer != null && mapboxMap.getLayer(PUBLISH_COUNT_ONE_LAYER) != null){
                publishCountOneLayer.setProperties(PropertyFactory.visibility(Property.NONE));
            }
        }
    }

    /**
     * 显示发布图层
     */
    public void showPublishLayer(){
        // Mirrors nonePublishLayer, setting VISIBLE on the same four layers.
        if(mapboxMap != null){
            if(publishMarkerPointLayer != null && mapboxMap.getLayer(PUBLISH_MARKER_POINTS_LAYER) != null){
                publishMarkerPointLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            }
            if(publishCirclesLayer != null && mapboxMap.getLayer(PUBLISH_CIRCLE_LAYER) != null){
                publishCirclesLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            }
            if(publishCountLayer != null && mapboxMap.getLayer(PUBLISH_COUNT_LAYER) != null){
                publishCountLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            }
            if(publishCountOneLayer != null && mapboxMap.getLayer(PUBLISH_COUNT_ONE_LAYER) != null){
                publishCountOneLayer.setProperties(PropertyFactory.visibility(Property.VISIBLE));
            }
        }

    }
}
