// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): the map view, a FrameLayout that turns taps, drags and pinches into map clicks and camera changes.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.StandardGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {
    private static final String CAMERA_STATE = "mapbox_cameraPosition";
    private final MapboxMap map = new MapboxMap(this);
    private final List<OnDidFinishLoadingStyleListener> styleListeners = new CopyOnWriteArrayList<>();
    private AndroidGesturesManager gestures;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_STATE);
        if (c != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(c[0], c[1]), c[2], c[3], c[4])));
        }
    }

    /**
     * Only the camera is saved here; the SDK also saves other map state, such as UI settings.
     */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(CAMERA_STATE, new double[]{c.target.getLatitude(), c.target.getLongitude(), c.zoom, c.tilt, c.bearing});
    }

    /**
     * From here through onLowMemory the lifecycle calls do nothing; in the SDK they drive the
     * renderer and its resources.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onMapReady(map);
            }
        });
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.add(listener);
    }

    void notifyStyleLoaded() {
        for (OnDidFinishLoadingStyleListener listener : styleListeners) {
            listener.onDidFinishLoadingStyle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestures == null) {
            gestures = new AndroidGesturesManager(getContext());
            // Only single taps, drags and pinches are handled, and UiSettings is never read. The
            // SDK also rotates, tilts, flings and zooms on double-tap, and honours the
            // disabled-gesture flags.
            gestures.setStandardGestureListener(new StandardGestureDetector.SimpleStandardOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.click(new PointF(e.getX(), e.getY()));
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    map.pan(dx, dy);
                    return true;
                }
            });
            gestures.setStandardScaleGestureListener(new StandardScaleGestureDetector.StandardOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(StandardScaleGestureDetector detector) {
                    map.scale(detector, 0);
                    return true;
                }

                @Override
                public boolean onScale(StandardScaleGestureDetector detector) {
                    map.scale(detector, 1);
                    return true;
                }

                @Override
                public void onScaleEnd(StandardScaleGestureDetector detector, float velocityX, float velocityY) {
                    map.scale(detector, 2);
                }
            });
        }
        gestures.onTouchEvent(event);
        return true;
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }
}
