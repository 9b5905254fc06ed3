// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a fill layer (not drawn).
package com.mapbox.mapboxsdk.style.layers;

public class FillLayer extends Layer {
    public FillLayer(String id, String sourceId) {
        super(id, sourceId);
    }
}
