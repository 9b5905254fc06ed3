/*
 * Stand-in for Tencent lbssearch's TranslateResultObject: the translated points, in call order.
 */
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class TranslateResultObject {
    public List<LatLng> latLngs;
}
