// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a style holding sources, layers (bottom to top) and images by id.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Style {
    private final String uri;
    private final Map<String, Source> sources = new ConcurrentHashMap<>();
    private final List<Layer> layers = new CopyOnWriteArrayList<>();
    private final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addSource(Source source) {
        if (sources.putIfAbsent(source.getId(), source) != null) {
            // The SDK throws CannotAddSourceException for a duplicate id; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    /** A source that a layer still uses is not removed. */
    public boolean removeSource(String id) {
        for (Layer layer : layers) {
            if (id.equals(layer.getSourceId())) {
                return false;
            }
        }
        return sources.remove(id) != null;
    }

    public boolean removeSource(Source source) {
        return removeSource(source.getId());
    }

    public List<Layer> getLayers() {
        return layers;
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    public void addLayer(Layer layer) {
        addLayerAt(layer, layers.size());
    }

    public synchronized void addLayerAt(Layer layer, int index) {
        if (getLayer(layer.getId()) != null) {
            // The SDK throws CannotAddLayerException for a duplicate layer id; this stub throws
            // IllegalStateException.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(Math.max(0, Math.min(index, layers.size())), layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        addLayerAt(layer, indexOf(below));
    }

    public void addLayerAbove(Layer layer, String above) {
        addLayerAt(layer, indexOf(above) + 1);
    }

    private int indexOf(String id) {
        Layer layer = getLayer(id);
        if (layer == null) {
            throw new IllegalStateException("There is no layer with id " + id);
        }
        return layers.indexOf(layer);
    }

    public boolean removeLayer(String id) {
        Layer layer = getLayer(id);
        return layer != null && layers.remove(layer);
    }

    public boolean removeLayer(Layer layer) {
        return layers.remove(layer);
    }

    public void addImage(String name, Bitmap image) {
        if (image != null) {
            images.put(name, image);
        }
    }

    public void addImage(String name, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        addImage(name, bitmap);
    }

    public void addImages(HashMap<String, Bitmap> images) {
        for (Map.Entry<String, Bitmap> image : images.entrySet()) {
            addImage(image.getKey(), image.getValue());
        }
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    public static class Builder {
        private String uri;

        public Builder fromUri(String uri) {
            this.uri = uri;
            return this;
        }

        public String getUri() {
            return uri;
        }
    }
}
