// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a classic map marker (the app places none).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private final InfoWindow infoWindow;

    public Marker(LatLng position, String title, String snippet, InfoWindow infoWindow) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.infoWindow = infoWindow;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }
}
