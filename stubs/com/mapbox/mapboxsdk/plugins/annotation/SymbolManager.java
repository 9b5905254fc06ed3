// Stand-in for the Mapbox annotation plugin (Maps SDK 9, native renderer, cannot run here): keeps symbols in its own GeoJSON source and symbol layer, re-added on each new style.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SymbolManager {
    private static int managers;
    private final Map<Long, Symbol> symbols = new LinkedHashMap<>();
    private final GeoJsonSource source;
    private final SymbolLayer layer;
    private long nextId;

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        int n;
        synchronized (SymbolManager.class) {
            n = managers++;
        }
        source = new GeoJsonSource("mapbox-android-symbol-source-" + n);
        layer = new SymbolLayer("mapbox-android-symbol-layer-" + n, source.getId());
        addTo(style);
        mapView.addOnDidFinishLoadingStyleListener(() -> addTo(mapboxMap.getStyle()));
    }

    private void addTo(Style style) {
        style.addSource(source);
        style.addLayer(layer);
    }

    public String getLayerId() {
        return layer.getId();
    }

    public synchronized Symbol create(SymbolOptions options) {
        Symbol symbol = new Symbol(nextId++, options);
        symbols.put(symbol.getId(), symbol);
        update();
        return symbol;
    }

    public synchronized List<Symbol> create(List<SymbolOptions> options) {
        List<Symbol> created = new ArrayList<>();
        for (SymbolOptions option : options) {
            Symbol symbol = new Symbol(nextId++, option);
            symbols.put(symbol.getId(), symbol);
            created.add(symbol);
        }
        update();
        return created;
    }

    public synchronized void delete(Symbol symbol) {
        symbols.remove(symbol.getId());
        update();
    }

    public synchronized void delete(List<Symbol> toDelete) {
        for (Symbol symbol : toDelete) {
            symbols.remove(symbol.getId());
        }
        update();
    }

    public synchronized void deleteAll() {
        symbols.clear();
        update();
    }

    /**
     * Only the source's features change here; the plugin also binds properties that are used, such
     * as icon-image, to the layer as get expressions, but this layer holds only what the setters
     * below put on it.
     */
    private void update() {
        List<Feature> features = new ArrayList<>();
        for (Symbol symbol : symbols.values()) {
            features.add(symbol.getFeature());
        }
        source.setGeoJson(FeatureCollection.fromFeatures(features));
    }

    public void setIconAllowOverlap(Boolean value) {
        layer.setProperties(PropertyFactory.iconAllowOverlap(value));
    }

    public void setIconIgnorePlacement(Boolean value) {
        layer.setProperties(PropertyFactory.iconIgnorePlacement(value));
    }

    public void setTextAllowOverlap(Boolean value) {
        layer.setProperties(PropertyFactory.textAllowOverlap(value));
    }

    public void setTextIgnorePlacement(Boolean value) {
        layer.setProperties(PropertyFactory.textIgnorePlacement(value));
    }
}
