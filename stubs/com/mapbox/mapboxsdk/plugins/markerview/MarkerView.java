// Stand-in for the Mapbox markerview plugin (Maps SDK 9, native renderer, cannot run here): a view kept over the map at its projected position.
package com.mapbox.mapboxsdk.plugins.markerview;

import android.graphics.PointF;
import android.view.View;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class MarkerView {
    private final View view;
    private LatLng latLng;
    private OnPositionUpdateListener onPositionUpdateListener;
    MapboxMap mapboxMap;

    public MarkerView(LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        update();
    }

    public void setOnPositionUpdateListener(OnPositionUpdateListener listener) {
        onPositionUpdateListener = listener;
    }

    View getView() {
        return view;
    }

    /** The view's top-left goes to the projected point, or to the point the listener gives for it. */
    void update() {
        if (mapboxMap == null) {
            return;
        }
        PointF point = mapboxMap.getProjection().toScreenLocation(latLng);
        if (onPositionUpdateListener != null) {
            point = onPositionUpdateListener.onUpdate(point);
        }
        view.setX(point.x);
        view.setY(point.y);
    }

    public interface OnPositionUpdateListener {
        PointF onUpdate(PointF pointF);
    }
}
