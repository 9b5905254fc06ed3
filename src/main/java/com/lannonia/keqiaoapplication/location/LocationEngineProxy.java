/*
 * Adapts a LocationEngineImpl to Mapbox's LocationEngine by mapping each callback to one native
 * listener held in a HashMap. Requests reuse the mapped listener, so a callback requested twice
 * still has only one listener, and removal finds that listener by its callback. Last-location and
 * PendingIntent calls pass straight through with no mapping.
 */
package com.lannonia.keqiaoapplication.location;

import android.app.PendingIntent;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 把LocationEngineImpl包装成Mapbox的LocationEngine，每个回调对应一个监听器
 */
public class LocationEngineProxy<T> implements LocationEngine {
    private final LocationEngineImpl<T> locationEngineImpl;
    private final Map<LocationEngineCallback<LocationEngineResult>, T> listeners = new HashMap<>();

    public LocationEngineProxy(LocationEngineImpl<T> locationEngineImpl) {
        this.locationEngineImpl = locationEngineImpl;
    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        locationEngineImpl.getLastLocation(callback);
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback, Looper looper) throws SecurityException {
        // Reuses an existing listener, so requesting again with the same callback re-registers
        // that listener instead of creating a second one; LocationManager then replaces the
        // earlier registration.
        T listener = listeners.get(callback);
        if (listener == null) {
            listener = locationEngineImpl.createListener(callback);
            listeners.put(callback, listener);
        }
        // A null looper falls back to the main looper, so the callbacks then run on the UI thread.
        locationEngineImpl.requestLocationUpdates(request, listener, looper == null ? Looper.getMainLooper() : looper);
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
        locationEngineImpl.requestLocationUpdates(request, pendingIntent);
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        // remove returns null for a callback that was never requested or was already removed, and
        // in that case nothing reaches the implementation.
        T listener = listeners.remove(callback);
        if (listener != null) {
            locationEngineImpl.removeLocationUpdates(listener);
        }
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        locationEngineImpl.removeLocationUpdates(pendingIntent);
    }
}
