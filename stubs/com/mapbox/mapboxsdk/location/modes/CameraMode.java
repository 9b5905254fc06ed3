// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): location camera modes.
package com.mapbox.mapboxsdk.location.modes;

public final class CameraMode {
    public static final int NONE = 8;
    public static final int TRACKING_GPS_NORTH = 36;

    private CameraMode() {
    }
}
