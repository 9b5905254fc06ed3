/*
 * Shows every spot of one type as a named icon on the map. After the style loads it registers the
 * marker image and creates a SymbolManager. It then asks SectypeUrl for the spots of the type in
 * the scenicType extra, sent under the Constants.typeCon key. The callback turns each spot that
 * has coordinates into a symbol and then moves the camera to cover them.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.graphics.BitmapFactory;

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The spots of one type (extra "scenicType", sent as scenicBeauty to SectypeUrl), as named
 * icons on the map.
 */
public class ShowMapActivity extends BaseMapActivity {

    @Override
    void onStyleLoaded(Style style) {
        String type = getIntent().getStringExtra("scenicType");
        title.setText(type);
        // The image must be in the style before any symbol refers to spot_marker by name, so it is
        // added before the request.
        style.addImage("spot_marker", BitmapFactory.decodeResource(getResources(), R.mipmap.jing));
        SymbolManager symbolManager = new SymbolManager(mapView, mMapbox, style);
        Map<String, String> params = new HashMap<>();
        params.put(Constants.typeCon, type);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setCallBack(new HttpUtil.httpCallBack() {
            @Override
            public void callback(List<ScenicInfo> list) {
                List<SymbolOptions> options = new ArrayList<>();
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                LatLng last = null;
                for (ScenicInfo info : list) {
                    // Spots that lack either coordinate are skipped, so they get no symbol and do
                    // not affect the bounds.
                    if (info.getScenicTdtLat() == null || info.getScenicTdtLng() == null) {
                        continue;
                    }
                    last = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                    bounds.include(last);
                    // The text offset is in ems, and 1.5 places the short name below the icon.
                    options.add(new SymbolOptions().withLatLng(last).withIconImage("spot_marker")
                            .withIconSize(1f).withTextField(info.getScenicAbbr()).withTextSize(12f)
                            .withTextOffset(new Float[]{0f, 1.5f}));
                }
                // Creates all symbols in one batch; an empty list draws nothing.
                symbolManager.create(options);
                // The camera move depends on the count: one symbol centres on it at zoom 13,
                // because bounds cannot be built from a single point. Two or more fit the bounds
                // with 80 px padding, and none leaves the camera as it is.
                if (options.size() == 1) {
                    moveCamera(last);
                } else if (options.size() > 1) {
                    mMapbox.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
                }
            }

            @Override
            public void callSceinfoback(ScenicInfo info) {
            }

            @Override
            public void callRouteback(RouteInfo routeInfo) {
            }
        });
        httpUtil.getSceInfo(Constants.SectypeUrl, params);
    }
}
