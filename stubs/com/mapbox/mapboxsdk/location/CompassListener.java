// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): receives compass heading and accuracy.
package com.mapbox.mapboxsdk.location;

public interface CompassListener {
    void onCompassChanged(float userHeading);

    void onCompassAccuracyChange(int compassStatus);
}
