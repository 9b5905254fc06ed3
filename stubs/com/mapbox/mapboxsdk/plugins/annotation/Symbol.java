// Stand-in for the Mapbox annotation plugin (Maps SDK 9, native renderer, cannot run here): a symbol, a point feature with its properties.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;

public class Symbol {
    private final long id;
    private final Feature feature;

    Symbol(long id, SymbolOptions options) {
        this.id = id;
        JsonObject properties = options.properties.deepCopy();
        properties.addProperty("id", id);
        feature = Feature.fromGeometry(Point.fromLngLat(options.latLng.getLongitude(), options.latLng.getLatitude()), properties);
    }

    public long getId() {
        return id;
    }

    public JsonElement getData() {
        return feature.getProperty("custom_data");
    }

    Feature getFeature() {
        return feature;
    }
}
