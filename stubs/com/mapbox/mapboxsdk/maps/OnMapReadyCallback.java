// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): map-ready callback.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
