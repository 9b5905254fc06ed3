// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a camera change, resolved against the map's current camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
