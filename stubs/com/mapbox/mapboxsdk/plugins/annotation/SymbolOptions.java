// Stand-in for the Mapbox annotation plugin (Maps SDK 9, native renderer, cannot run here): symbol options, kept as the symbol feature's properties.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions {
    /**
     * This must be set before the options reach SymbolManager.create, because Symbol reads its
     * longitude and latitude, so null throws a NullPointerException where the plugin reports a
     * missing geometry.
     */
    LatLng latLng;
    final JsonObject properties = new JsonObject();

    public SymbolOptions withLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        properties.addProperty("icon-image", iconImage);
        return this;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        properties.addProperty("icon-size", iconSize);
        return this;
    }

    public SymbolOptions withData(JsonElement data) {
        properties.add("custom_data", data);
        return this;
    }

    public SymbolOptions withTextField(String textField) {
        properties.addProperty("text-field", textField);
        return this;
    }

    public SymbolOptions withTextSize(Float textSize) {
        properties.addProperty("text-size", textSize);
        return this;
    }

    public SymbolOptions withTextOffset(Float[] textOffset) {
        JsonArray array = new JsonArray();
        for (Float value : textOffset) {
            array.add(value);
        }
        properties.add("text-offset", array);
        return this;
    }

    public SymbolOptions withTextHaloWidth(Float textHaloWidth) {
        properties.addProperty("text-halo-width", textHaloWidth);
        return this;
    }

    public SymbolOptions withTextOpacity(Float textOpacity) {
        properties.addProperty("text-opacity", textOpacity);
        return this;
    }

    public SymbolOptions withTextColor(String textColor) {
        properties.addProperty("text-color", textColor);
        return this;
    }

    public SymbolOptions withTextHaloColor(String textHaloColor) {
        properties.addProperty("text-halo-color", textHaloColor);
        return this;
    }
}
