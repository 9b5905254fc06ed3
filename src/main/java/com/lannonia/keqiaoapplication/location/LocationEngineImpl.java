/*
 * The contract a concrete location source fulfils so that LocationEngineProxy can present it as a
 * Mapbox LocationEngine, with T as the source's own listener type. The proxy calls createListener
 * once per callback and then hands that same listener to the request and remove methods, so an
 * implementation gets back exactly the object it created.
 */
package com.lannonia.keqiaoapplication.location;

import android.app.PendingIntent;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

/**
 * 定位引擎的实现，T是它的监听器类型，由LocationEngineProxy包装成LocationEngine
 */
public interface LocationEngineImpl<T> {
    T createListener(LocationEngineCallback<LocationEngineResult> callback);

    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, T listener, Looper looper) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException;

    void removeLocationUpdates(T listener);

    void removeLocationUpdates(PendingIntent pendingIntent);
}
