// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a raster layer (not drawn).
package com.mapbox.mapboxsdk.style.layers;

public class RasterLayer extends Layer {
    public RasterLayer(String id, String sourceId) {
        super(id, sourceId);
    }
}
