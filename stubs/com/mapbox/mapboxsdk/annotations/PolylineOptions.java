// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): polyline options (the app only declares a field of this type).
package com.mapbox.mapboxsdk.annotations;

public class PolylineOptions {
}
