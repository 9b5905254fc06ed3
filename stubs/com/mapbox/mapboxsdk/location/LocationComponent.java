// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): the user-location component, fed by its LocationEngine; the puck is not drawn.
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {
    private final MapboxMap map;
    private LocationEngine locationEngine;
    private boolean activated, enabled, requesting;
    private int cameraMode = CameraMode.NONE;
    private Location lastLocation;
    private final LocationEngineCallback<LocationEngineResult> callback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            if (result != null && result.getLastLocation() != null) {
                onLocation(result.getLastLocation());
            }
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };

    public LocationComponent(MapboxMap map) {
        this.map = map;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        locationEngine = options.locationEngine() != null ? options.locationEngine()
                : options.useDefaultLocationEngine() ? LocationEngineProvider.getBestLocationEngine(options.context()) : null;
        activated = true;
        if (enabled) {
            startUpdates();
        }
    }

    /**
     * Works without activation here; the SDK throws LocationComponentNotInitializedException when
     * this is called before activateLocationComponent.
     */
    public void setLocationComponentEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            startUpdates();
        } else {
            stopUpdates();
        }
    }

    /** A tracking mode moves the camera to each fix until the app moves the camera itself. */
    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
        if (cameraMode != CameraMode.NONE && lastLocation != null) {
            follow(lastLocation);
        }
    }

    /**
     * Ignored, since no puck is drawn; in the SDK the render mode changes how the puck is drawn.
     */
    public void setRenderMode(int renderMode) {
    }

    /**
     * The engine is ignored here; the SDK uses it for the puck's compass heading.
     */
    public void setCompassEngine(CompassEngine compassEngine) {
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    public void onStart() {
        if (enabled) {
            startUpdates();
        }
    }

    public void onDestroy() {
        stopUpdates();
    }

    private void startUpdates() {
        if (!activated || requesting || locationEngine == null) {
            return;
        }
        try {
            locationEngine.requestLocationUpdates(new LocationEngineRequest.Builder(1000)
                    .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build(), callback, Looper.getMainLooper());
            requesting = true;
            locationEngine.getLastLocation(callback);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void stopUpdates() {
        if (requesting) {
            locationEngine.removeLocationUpdates(callback);
            requesting = false;
        }
    }

    private void onLocation(Location location) {
        lastLocation = location;
        if (cameraMode != CameraMode.NONE) {
            follow(location);
        }
    }

    private void follow(Location location) {
        int mode = cameraMode;
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        cameraMode = mode;
    }
}
