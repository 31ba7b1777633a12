// Stand-in for the Mapbox Maps SDK (renderer): a symbol layer drawing a source; it keeps its
// properties and filter and draws nothing.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

public class SymbolLayer extends Layer {

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public void setFilter(Expression filter) {
        setFilterExpression(filter);
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilterExpression(filter);
        return this;
    }
}
