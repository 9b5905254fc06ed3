// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): the map's style, camera, listeners, projection and rendered-feature queries; nothing is drawn.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {
    private static final double MAX_ZOOM = 25.5;
    private static final float QUERY_RADIUS_PX = 20;
    private final MapView mapView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final List<OnMapClickListener> mapClickListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraIdleListener> cameraIdleListeners = new CopyOnWriteArrayList<>();
    private final List<OnScaleListener> scaleListeners = new CopyOnWriteArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private volatile CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private Style style;
    private Style loadingStyle;
    private LocationComponent locationComponent;
    private boolean idlePending;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        projection = new Projection(this, mapView);
    }

    /** The style is given back (getStyle, callback) once "loaded", on the main looper. */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        setStyle(new Style.Builder().fromUri(uri), callback);
    }

    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        // Any URI counts as loaded, even null or unreachable, and nothing is fetched; the SDK
        // downloads the style and reports failures.
        Style next = new Style(builder.getUri());
        style = null;
        loadingStyle = next;
        main.post(() -> {
            if (loadingStyle != next || mapView.isDestroyed()) {
                return;
            }
            loadingStyle = null;
            style = next;
            mapView.notifyStyleLoaded();
            if (callback != null) {
                callback.onStyleLoaded(next);
            }
        });
    }

    public Style getStyle() {
        return style;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update);
    }

    /** Camera changes take effect at once; move listeners fire now, idle listeners once on the main looper. */
    public void animateCamera(CameraUpdate update) {
        if (locationComponent != null) {
            locationComponent.setCameraMode(CameraMode.NONE);
        }
        CameraPosition p = update.getCameraPosition(this);
        camera = new CameraPosition(p.target, Math.max(0, Math.min(MAX_ZOOM, p.zoom)), Math.max(0, Math.min(60, p.tilt)), p.bearing);
        for (OnCameraMoveListener listener : cameraMoveListeners) {
            listener.onCameraMove();
        }
        scheduleIdle();
    }

    private synchronized void scheduleIdle() {
        if (idlePending) {
            return;
        }
        idlePending = true;
        main.post(() -> {
            synchronized (this) {
                idlePending = false;
            }
            for (OnCameraIdleListener listener : cameraIdleListeners) {
                listener.onCameraIdle();
            }
        });
    }

    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double x1 = Projection.x(bounds.getLonWest()), x2 = Projection.x(bounds.getLonEast());
        double y1 = Projection.y(bounds.getLatNorth()), y2 = Projection.y(bounds.getLatSouth());
        double w = Math.max(1, mapView.getWidth() - padding[0] - padding[2]);
        double h = Math.max(1, mapView.getHeight() - padding[1] - padding[3]);
        double zoom = Math.log(Math.min(w / Math.max((x2 - x1) * 512, 1e-12), h / Math.max((y2 - y1) * 512, 1e-12))) / Math.log(2);
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom));
        double ws = Projection.worldSize(zoom);
        double cx = (x1 + x2) / 2 - (padding[0] - padding[2]) / 2.0 / ws;
        double cy = (y1 + y2) / 2 - (padding[1] - padding[3]) / 2.0 / ws;
        return new CameraPosition(new LatLng(Projection.lat(cy), Projection.lng(cx)), zoom, camera.tilt, camera.bearing);
    }

    void click(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : mapClickListeners) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void pan(float dx, float dy) {
        moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(
                new PointF(mapView.getWidth() / 2f + dx, mapView.getHeight() / 2f + dy))));
    }

    /** phase 0 begin, 1 scale, 2 end. */
    void scale(StandardScaleGestureDetector detector, int phase) {
        if (phase == 1) {
            CameraPosition c = camera;
            // Zooms about the camera target and ignores the pinch's focal point; the SDK zooms
            // about that point.
            moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(null,
                    c.zoom + Math.log(detector.getScaleFactor()) / Math.log(2), -1, -1)));
        }
        for (OnScaleListener listener : scaleListeners) {
            if (phase == 0) {
                listener.onScaleBegin(detector);
            } else if (phase == 1) {
                listener.onScale(detector);
            } else {
                listener.onScaleEnd(detector);
            }
        }
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    /** Stored; no Marker is ever placed on this map, so it is not called. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /**
     * The gesture code in MapView never reads these settings, so turning a gesture off does not
     * stop it here, unlike the SDK.
     */
    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Point features of symbol layers (top layer first) whose point projects within 20 px of the screen point. */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        List<Feature> result = new ArrayList<>();
        Style s = style;
        if (s == null) {
            return result;
        }
        List<Layer> layers = s.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            Source source = s.getSource(layer.getSourceId());
            if (!(layer instanceof SymbolLayer) || !(source instanceof GeoJsonSource)
                    || layerIds.length > 0 && !Arrays.asList(layerIds).contains(layer.getId())) {
                continue;
            }
            List<Feature> features = ((GeoJsonSource) source).querySourceFeatures(((SymbolLayer) layer).getFilter());
            for (int j = features.size() - 1; j >= 0; j--) {
                Feature feature = features.get(j);
                if (feature.geometry() instanceof Point) {
                    Point p = (Point) feature.geometry();
                    PointF screen = projection.toScreenLocation(new LatLng(p.latitude(), p.longitude()));
                    if (Math.hypot(screen.x - point.x, screen.y - point.y) <= QUERY_RADIUS_PX) {
                        result.add(feature);
                    }
                }
            }
        }
        return result;
    }

    /** A bitmap of the map view (its child views; the map itself is not drawn), delivered on the main looper. */
    public void snapshot(SnapshotReadyCallback callback) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mapView.getWidth()), Math.max(1, mapView.getHeight()), Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent(this);
        }
        return locationComponent;
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnScaleListener {
        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        boolean onInfoWindowClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
