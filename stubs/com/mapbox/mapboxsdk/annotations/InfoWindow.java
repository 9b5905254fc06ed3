// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a marker's info window view.
package com.mapbox.mapboxsdk.annotations;

import android.view.View;

public class InfoWindow {
    private final View view;

    public InfoWindow(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
