/*
 * Records a GPS track while started: each GPS fix, requested at most once a second with no minimum
 * distance, becomes a saved TracePoint, which is also appended to TdtMapFragment.sTraceName when a
 * trace is set. Each fix is broadcast to this app with X, Y, Z as latitude, longitude, altitude
 * and T as whole seconds since onCreate. onDestroy stops the updates, and binding is not
 * supported.
 */
package com.lannonia.keqiaoapplication.ui.trace;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.database.TracePoint;
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.Date;

/**
 * 轨迹记录服务：每次GPS定位保存一个TracePoint到当前轨迹(TdtMapFragment.sTraceName)，
 * 并发送"action.trace.start"广播：X纬度，Y经度，Z海拔，T已记录的秒数
 */
public class TraceService extends Service implements LocationListener {
    private LocationManager locationManager;
    private long startTime;

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        // elapsedRealtime is monotonic, so T ignores wall-clock changes; point times use the wall
        // clock instead.
        startTime = SystemClock.elapsedRealtime();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException | IllegalArgumentException e) {
            // Without location permission or a GPS provider the exception is printed and the
            // service runs with no updates.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        TracePoint point = new TracePoint();
        point.setLat(location.getLatitude());
        point.setLon(location.getLongitude());
        point.setHigh(location.getAltitude());
        point.setTime(Tools.DateToStr(new Date()));
        point.save();
        TraceName traceName = TdtMapFragment.sTraceName;
        if (traceName != null) {
            traceName.getTracePointList().add(point);
        }

        Intent intent = new Intent("action.trace.start");
        intent.setPackage(getPackageName());
        intent.putExtra("X", location.getLatitude());
        intent.putExtra("Y", location.getLongitude());
        intent.putExtra("Z", location.getAltitude());
        // Milliseconds since start divided by 1000 and truncated: 125,900 ms gives T = 125.
        intent.putExtra("T", (int) ((SystemClock.elapsedRealtime() - startTime) / 1000));
        sendBroadcast(intent);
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

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
