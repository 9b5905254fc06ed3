/*
 * Stand-in for Tencent lbssearch's TencentSearch: translate computes GCJ-02 locally (public
 * WGS-84 formula) and answers the listener at once.
 */
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;

public class TencentSearch {
    public TencentSearch(Context context) {
    }

    public void translate(TranslateParam param, HttpResponseListener listener) {
        // Only a non-empty GPS list is handled; anything else goes to onFailure with status -1 and
        // a null error, with no server reply behind it.
        if (param.getCoordType() != CoordTypeEnum.GPS || param.getLocations().isEmpty()) {
            listener.onFailure(-1, "no GPS locations to translate", null);
            return;
        }
        TranslateResultObject result = new TranslateResultObject();
        result.latLngs = new ArrayList<>();
        for (LatLng p : param.getLocations()) {
            double[] g = com.baidu.mapapi.utils.CoordinateConverter.wgs84ToGcj02(p.latitude, p.longitude);
            result.latLngs.add(new LatLng(g[0], g[1]));
        }
        listener.onSuccess(0, result);
    }
}
