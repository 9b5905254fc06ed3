// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a TileJSON tile set (version and tile URLs).
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {
    public TileSet(String tilejson, String... tiles) {
    }
}
