// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): location puck render modes.
package com.mapbox.mapboxsdk.location.modes;

public final class RenderMode {
    public static final int NORMAL = 18;
    public static final int COMPASS = 4;

    private RenderMode() {
    }
}
