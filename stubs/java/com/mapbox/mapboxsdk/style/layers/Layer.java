// Stand-in for the Mapbox Maps SDK (renderer): a style layer (id, source, properties, filter).
// The layer keeps what is set on it; the map keeps the layers in drawing order.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private Expression filter;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    @SuppressWarnings("unchecked")
    public PropertyValue<String> getVisibility() {
        PropertyValue<?> visibility = properties.get("visibility");
        return visibility != null ? (PropertyValue<String>) visibility : new PropertyValue<>("visibility", Property.VISIBLE);
    }

    /** Stand-in helper: the id of the source this layer draws, or null for a background layer. */
    public String getSourceId() {
        return sourceId;
    }

    /** Stand-in helper: the value last set for a style property name, or null. */
    public Object getPropertyValue(String name) {
        PropertyValue<?> value = properties.get(name);
        return value == null ? null : value.value;
    }

    /** Stand-in helper: the filter set on this layer, or null. */
    public Expression getFilterExpression() {
        return filter;
    }

    protected void setFilterExpression(Expression filter) {
        this.filter = filter;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", source=" + sourceId + ", " + properties.values() + "}";
    }
}
