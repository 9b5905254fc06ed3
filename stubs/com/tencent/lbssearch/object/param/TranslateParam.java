/*
 * Stand-in for Tencent lbssearch's TranslateParam: points to translate to GCJ-02 and their type.
 */
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class TranslateParam {
    private final List<LatLng> locations = new ArrayList<>();
    private CoordTypeEnum coordType;

    public TranslateParam addLocation(LatLng latLng) {
        locations.add(latLng);
        return this;
    }

    public TranslateParam coord_type(CoordTypeEnum type) {
        coordType = type;
        return this;
    }

    public List<LatLng> getLocations() {
        return locations;
    }

    public CoordTypeEnum getCoordType() {
        return coordType;
    }
}
