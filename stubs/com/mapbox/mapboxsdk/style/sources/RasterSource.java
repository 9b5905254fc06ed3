// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a raster tile source; no tiles are fetched.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {
    public RasterSource(String id, TileSet tileSet, int tileSize) {
        super(id);
    }
}
