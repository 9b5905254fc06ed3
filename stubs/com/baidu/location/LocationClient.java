/*
 * Stand-in for the Baidu location SDK's LocationClient: fixes from Android's LocationManager
 * (GPS and / or network by the option's mode), converted from WGS-84 to the option's coordinate
 * type, with city and district from the Geocoder when the option asks for the address. Listeners
 * are called on the main looper; without a usable provider or permission they get one fix of type
 * TypeCriteriaException.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final LocationManager manager;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener fixes = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
            if (option.scanSpan < 1000) stop();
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) return;
        started = true;
        List<String> providers = new ArrayList<>();
        if (option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mode != LocationClientOption.LocationMode.Device_Sensors) providers.add(LocationManager.NETWORK_PROVIDER);
        boolean requested = false;
        for (String p : providers) {
            try {
                if (manager == null || !manager.isProviderEnabled(p)) continue;
                manager.requestLocationUpdates(p, Math.max(option.scanSpan, 1000), 0, fixes, Looper.getMainLooper());
                requested = true;
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        if (!requested) {
            stop();
            BDLocation failed = new BDLocation();
            failed.locType = BDLocation.TypeCriteriaException;
            // This failure reaches the listeners at once, inside start() on the caller's thread.
            // Baidu's client reports its results asynchronously, after start() returns.
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(failed);
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        if (manager != null) manager.removeUpdates(fixes);
    }

    public void restart() {
        stop();
        start();
    }

    private void deliver(Location fix) {
        BDLocation b = new BDLocation();
        b.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        double[] ll = {fix.getLatitude(), fix.getLongitude()};
        String type = option.coorType == null ? "" : option.coorType.toLowerCase(Locale.ROOT);
        if (type.startsWith("gcj02") || type.startsWith("bd09")) ll = CoordinateConverter.wgs84ToGcj02(ll[0], ll[1]);
        if (type.startsWith("bd09")) ll = CoordinateConverter.gcj02ToBd09(ll[0], ll[1]);
        b.latitude = ll[0];
        b.longitude = ll[1];
        b.altitude = fix.getAltitude();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                // The lookup takes the raw WGS-84 fix, not the converted one, and runs on the main
                // looper. Any failure leaves city and district null, whereas Baidu's client fills
                // the address from its own service.
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    b.city = found.get(0).getLocality();
                    b.district = found.get(0).getSubLocality();
                }
            } catch (Exception ignored) {
            }
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(b);
    }
}
