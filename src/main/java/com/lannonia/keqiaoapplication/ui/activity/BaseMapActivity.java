/*
 * Shared base for map screens. It initialises Mapbox, inflates a layout with a title, an info
 * text, a back button and the map, and then loads the map style asynchronously. When the style has
 * loaded it calls the subclass's onStyleLoaded, where subclasses fetch and draw their data.
 * mMapbox is only set once the map is ready, so moveCamera and other map calls must wait for that
 * point. Every lifecycle event is forwarded to the MapView, which Mapbox requires.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Constants;

/**
 * A map screen with a title bar: the satellite style, then onStyleLoaded draws the screen's data.
 */
public abstract class BaseMapActivity extends AppCompatActivity {
    MapView mapView;
    MapboxMap mMapbox;
    TextView title;
    TextView info;

    /**
     * Runs once the style is ready; sources and layers added here attach to that style.
     */
    abstract void onStyleLoaded(Style style);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised before setContentView inflates the MapView, so this call
        // comes first.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");
        setContentView(R.layout.activity_show_map);
        title = findViewById(R.id.title);
        info = findViewById(R.id.info);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mapView = findViewById(R.id.mapView);
        // Passes the saved state so the map can restore itself after the activity is recreated.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(mapboxMap -> {
            mMapbox = mapboxMap;
            mapboxMap.setStyle(Constants.styleimgmap, new Style.OnStyleLoaded() {
                @Override
                public void onStyleLoaded(@NonNull Style style) {
                    BaseMapActivity.this.onStyleLoaded(style);
                }
            });
        });
    }

    void moveCamera(LatLng latLng) {
        // Uses a fixed zoom of 13 whatever the current zoom is; screens with several points fit
        // bounds instead.
        mMapbox.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(latLng).zoom(13).build()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
