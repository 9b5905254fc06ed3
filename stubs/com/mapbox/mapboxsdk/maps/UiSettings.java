// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): map UI settings, stored.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private boolean deselectMarkersOnTap = true;

    public void setDeselectMarkersOnTap(boolean deselectMarkersOnTap) {
        this.deselectMarkersOnTap = deselectMarkersOnTap;
    }
}
