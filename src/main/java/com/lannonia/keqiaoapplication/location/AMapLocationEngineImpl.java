/*
 * Supplies map location fixes from Android's LocationManager and spreads every request across each
 * provider that is enabled at call time. createListener turns a callback into a LocationListener
 * that forwards each fix as a one-location result. LocationEngineProxy keeps that listener per
 * callback and passes it back here for requestLocationUpdates and removeLocationUpdates.
 * getLastLocation picks the newest cached fix among the providers. Permission checks are
 * suppressed for the whole class, so callers must hold location permission first or these calls
 * throw SecurityException.
 */
package com.lannonia.keqiaoapplication.location;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

/**
 * 地图的定位引擎，定位结果取自设备的LocationManager(GPS和网络)，坐标为WGS-84
 */
@SuppressLint("MissingPermission")
public class AMapLocationEngineImpl implements LocationEngineImpl<LocationListener> {
    private final LocationManager locationManager;

    public AMapLocationEngineImpl(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public LocationListener createListener(final LocationEngineCallback<LocationEngineResult> callback) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix is wrapped on its own; the status callbacks below do nothing, so a
                // disabled provider just stops delivering fixes.
                callback.onSuccess(LocationEngineResult.create(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        Location best = null;
        // getProviders(true) lists only enabled providers; if none are enabled the loop is skipped
        // and the failure branch below runs.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // 取最新的一次定位
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            callback.onSuccess(LocationEngineResult.create(best));
        } else {
            callback.onFailure(new Exception("Last location unavailable"));
        }
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, LocationListener listener, Looper looper) throws SecurityException {
        for (String provider : locationManager.getProviders(true)) {
            // Registers the same listener once per enabled provider, so fixes from GPS and network
            // arrive interleaved through one callback. The interval is the minimum time in ms and
            // the displacement the minimum distance in metres; providers enabled later are not
            // added.
            locationManager.requestLocationUpdates(provider, request.getInterval(), request.getDisplacement(), listener, looper);
        }
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException {
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, request.getInterval(), request.getDisplacement(), pendingIntent);
        }
    }

    @Override
    public void removeLocationUpdates(LocationListener listener) {
        // removeUpdates drops this listener from every provider at once, which undoes the
        // per-provider registration above.
        locationManager.removeUpdates(listener);
    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {
        locationManager.removeUpdates(pendingIntent);
    }
}
