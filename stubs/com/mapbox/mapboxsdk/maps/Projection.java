// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): Web Mercator (512 px tiles) on the map view's size, north up.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private static final double MAX_LAT = 85.05112878;
    private final MapboxMap map;
    private final View view;

    Projection(MapboxMap map, View view) {
        this.map = map;
        this.view = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        // Camera tilt and bearing are left out of this math; the SDK's projection applies both.
        CameraPosition c = map.getCameraPosition();
        double ws = worldSize(c.zoom);
        return new PointF((float) ((x(latLng.getLongitude()) - x(c.target.getLongitude())) * ws + view.getWidth() / 2.0),
                (float) ((y(latLng.getLatitude()) - y(c.target.getLatitude())) * ws + view.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition c = map.getCameraPosition();
        double ws = worldSize(c.zoom);
        return new LatLng(lat(y(c.target.getLatitude()) + (point.y - view.getHeight() / 2.0) / ws),
                lng(x(c.target.getLongitude()) + (point.x - view.getWidth() / 2.0) / ws));
    }

    static double worldSize(double zoom) {
        return 512 * Math.pow(2, zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double phi = Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat)));
        return (1 - Math.log(Math.tan(Math.PI / 4 + phi / 2)) / Math.PI) / 2;
    }

    static double lng(double x) {
        return x * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }
}
