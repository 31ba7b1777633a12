// Stand-in for the Mapbox Maps SDK (renderer): a line layer drawing a source; it keeps its
// properties and filter and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public LineLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public void setFilter(Expression filter) {
        setFilterExpression(filter);
    }

    public LineLayer withFilter(Expression filter) {
        setFilterExpression(filter);
        return this;
    }
}
