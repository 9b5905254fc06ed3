// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a style layer with its id, source id and properties by name.
package com.mapbox.mapboxsdk.style.layers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new ConcurrentHashMap<>();

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... values) {
        for (PropertyValue<?> value : values) {
            properties.put(value.name, value);
        }
    }

    /** The value set under a property name such as "icon-image", or null. */
    public PropertyValue<?> getProperty(String name) {
        return properties.get(name);
    }
}
