/*
 * Kilometre wrapper over Turf's distance. Turf reads each Point as longitude then latitude, so
 * points must come from fromLngLat.
 */
package com.lannonia.keqiaoapplication.utils.mapbox;

import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfConstants;

/**
 * 两点间的距离，单位公里
 */
public class TurfMeasurement {
    public static double distance(Point point1, Point point2) {
        return com.mapbox.turf.TurfMeasurement.distance(point1, point2, TurfConstants.UNIT_KILOMETERS);
    }
}
