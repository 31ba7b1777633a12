// Stand-in for the Mapbox Maps SDK (renderer): a fill layer drawing a source; it keeps its
// properties and filter and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class FillLayer extends Layer {

    public FillLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public FillLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public void setFilter(Expression filter) {
        setFilterExpression(filter);
    }

    public FillLayer withFilter(Expression filter) {
        setFilterExpression(filter);
        return this;
    }
}
