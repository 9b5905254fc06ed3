// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): a style source with its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {
    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
