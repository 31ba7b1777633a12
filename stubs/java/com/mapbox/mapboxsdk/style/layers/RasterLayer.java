// Stand-in for the Mapbox Maps SDK (renderer): a raster layer drawing a source; it keeps its
// properties and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {

    public RasterLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public RasterLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
