// Stand-in for the Mapbox Maps SDK (renderer): a source holding GeoJSON features. It keeps the
// features last set (and its options) so that the map can answer feature queries from them.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {

    private final GeoJsonOptions options;
    private FeatureCollection featureCollection;

    public GeoJsonSource(String id) {
        this(id, null, null);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        this(id, features, null);
    }

    public GeoJsonSource(String id, FeatureCollection features, GeoJsonOptions options) {
        super(id);
        this.options = options;
        this.featureCollection = features;
    }

    public void setGeoJson(FeatureCollection features) {
        this.featureCollection = features;
    }

    /** Stand-in helper: the features last set on this source (empty when none). */
    public List<Feature> getFeatures() {
        if (featureCollection == null || featureCollection.features() == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(featureCollection.features());
    }
}
