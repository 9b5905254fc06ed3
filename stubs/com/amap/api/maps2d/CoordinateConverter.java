/*
 * Stand-in for the AMap 2D SDK's CoordinateConverter: GPS (WGS-84) to GCJ-02, computed with the
 * public formula.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private CoordType from = CoordType.GPS;
    private LatLng coord;

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        coord = latLng;
        return this;
    }

    public LatLng convert() {
        if (coord == null || from == null) return null;
        double[] g = com.baidu.mapapi.utils.CoordinateConverter.wgs84ToGcj02(coord.latitude, coord.longitude);
        return new LatLng(g[0], g[1]);
    }
}
