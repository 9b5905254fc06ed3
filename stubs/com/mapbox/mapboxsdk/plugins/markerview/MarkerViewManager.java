// Stand-in for the Mapbox markerview plugin (Maps SDK 9, native renderer, cannot run here): adds marker views to the map view and moves them with the camera.
package com.mapbox.mapboxsdk.plugins.markerview;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class MarkerViewManager {
    private final MapView mapView;
    private final MapboxMap mapboxMap;
    private final List<MarkerView> markers = new ArrayList<>();

    public MarkerViewManager(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
        // Mapbox's manager repositions its marker views after each rendered map frame, while this
        // stub does so only on camera moves and on layout changes of the map view.
        mapboxMap.addOnCameraMoveListener(this::updateAll);
        mapView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> updateAll());
    }

    public void addMarker(MarkerView markerView) {
        if (markers.contains(markerView)) {
            return;
        }
        markers.add(markerView);
        markerView.mapboxMap = mapboxMap;
        if (markerView.getView().getParent() == null) {
            mapView.addView(markerView.getView());
        }
        markerView.update();
    }

    public void removeMarker(MarkerView markerView) {
        if (markers.remove(markerView)) {
            mapView.removeView(markerView.getView());
            markerView.mapboxMap = null;
        }
    }

    public void onDestroy() {
        for (MarkerView markerView : new ArrayList<>(markers)) {
            removeMarker(markerView);
        }
    }

    private void updateAll() {
        for (MarkerView markerView : new ArrayList<>(markers)) {
            markerView.update();
        }
    }
}
