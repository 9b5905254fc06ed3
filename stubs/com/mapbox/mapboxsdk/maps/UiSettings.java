// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): map UI settings, which change nothing here.
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    public void setDeselectMarkersOnTap(boolean deselectMarkersOnTap) {
    }
}
