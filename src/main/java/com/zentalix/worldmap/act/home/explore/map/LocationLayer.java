/*
 * Puts a single marker for the current position on a Mapbox map: a GeoJSON source named
 * location-source holds one point, and a symbol layer draws the arrow_on image from it. The
 * constructors build both right away. updataLcation later rewrites only the source's point, so the
 * existing layer follows without being recreated. Because the source and layer ids are fixed, a
 * second instance reuses what the first one added.
 */
package com.zentalix.worldmap.act.home.explore.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import com.zentalix.worldmap.R;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;

/**
 * 地图显示当前位置图层
 */
public class LocationLayer {
    private final Context context;
    private final MapboxMap mapboxMap;

    private Source geoJsonSource;

    private String LOCATION_IMAGE = "location-image";
    private String LOCATION_SOURCE = "location-source";
    private String LOCATION_LAYER = "location-layer";

    private double lat;
    private double lon;

    public LocationLayer(Context context,MapboxMap mapboxMap, double lat, double lon){
        this.context = context;
        this.mapboxMap = mapboxMap;
        this.lat = lat;
        this.lon = lon;
        addLocationLayer();
    }

    /**
     * Leaves lat and lon at 0.0, so the marker sits at latitude 0, longitude 0 until updataLcation
     * is called.
     */
    public LocationLayer(Context context,MapboxMap mapboxMap){
        this.context = context;
        this.mapboxMap = mapboxMap;
        addLocationLayer();
    }

    private void addLocationLayer() {
        // The source goes in before the layer, since the symbol layer refers to it by id.
        addSource();
        if(mapboxMap != null){
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.drawable.arrow_on);
            // The image is registered again on every construction under the same id, while the
            // layer itself is only added when absent.
            mapboxMap.addImage(LOCATION_IMAGE,icon);

            Layer layer = mapboxMap.getLayer(LOCATION_LAYER);
            if(layer == null){
                SymbolLayer symbolLayer = new SymbolLayer(LOCATION_LAYER, LOCATION_SOURCE)
                        .withProperties(
                                iconImage( LOCATION_IMAGE)
                        );
                symbolLayer.setProperties(
                        PropertyFactory.visibility(Property.VISIBLE),
                        circleRadius(8f),
                        PropertyFactory.circleColor(Color.argb(1, 55, 148, 179))
                );
                mapboxMap.addLayer(symbolLayer);
            }
        }
    }

    private void addSource(){
        try {
            if(mapboxMap != null){
                // Point.fromLngLat takes longitude first, the reverse of the fields' lat, lon
                // order.
                FeatureCollection featureCollection = FeatureCollection.fromFeature(Feature.fromGeometry(Point.fromLngLat(lon,lat)));
                geoJsonSource = new GeoJsonSource(LOCATION_SOURCE,featureCollection);
                Source tmpSource = mapboxMap.getSourceAs(LOCATION_SOURCE);
                // Instead of adding a second source with an existing id, the existing GeoJSON
                // source has its data replaced.
                if(tmpSource == null){
                    mapboxMap.addSource(geoJsonSource);
                } else{
                    if(tmpSource instanceof GeoJsonSource)
                    ((GeoJsonSource)tmpSource).setGeoJson(featureCollection);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updataLcation(double lat,double lon){
        this.lat = lat;
        this.lon = lon;
        addSource();
    }
}
