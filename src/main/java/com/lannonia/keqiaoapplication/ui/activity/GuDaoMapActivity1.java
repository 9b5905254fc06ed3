/*
 * Shows one spot, chosen by the scenicId extra, once the map style has loaded. It requests the
 * spot's details from SecnicDetail. The callback sets the title, draws the region shape as a
 * half-transparent fill and the line shape as a 3 px line, and then centres the map on the spot.
 * Only callSceinfoback does work; the other two callbacks of the shared interface are empty.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A spot (extra "scenicId") on the map: its line shape and region shape from SecnicDetail.
 */
public class GuDaoMapActivity1 extends BaseMapActivity {

    @Override
    void onStyleLoaded(Style style) {
        Map<String, String> params = new HashMap<>();
        params.put("scenicId", getIntent().getStringExtra("scenicId"));
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setCallBack(new HttpUtil.httpCallBack() {
            @Override
            public void callSceinfoback(ScenicInfo info) {
                title.setText(info.getScenicName());
                // Blank or missing GeoJSON is skipped, so addSource never gets empty input; the
                // region and the line are drawn independently of each other.
                if (!Tools.isBlank(info.getScenicRegionShapeJson())) {
                    // Source and layer ids are fixed strings, and each id can be added only once
                    // per style.
                    style.addSource(new GeoJsonSource("region_geo", info.getScenicRegionShapeJson()));
                    FillLayer fill = new FillLayer("region_layer", "region_geo");
                    fill.setProperties(PropertyFactory.fillColor(getResources().getColor(R.color.colorbounds)),
                            PropertyFactory.fillOpacity(0.5f));
                    style.addLayer(fill);
                }
                // Added after the fill, so the line is drawn above the region.
                if (!Tools.isBlank(info.getScenicShapeJson())) {
                    style.addSource(new GeoJsonSource("shape_geo", info.getScenicShapeJson()));
                    LineLayer line = new LineLayer("shape_layer", "shape_geo");
                    line.setProperties(PropertyFactory.lineWidth(3f),
                            PropertyFactory.lineColor(getResources().getColor(R.color.colorChooseRoute)));
                    style.addLayer(line);
                }
                // The coordinates are boxed and may be absent; without them the camera stays where
                // the style left it.
                if (info.getScenicTdtLat() != null && info.getScenicTdtLng() != null) {
                    moveCamera(new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng()));
                }
            }

            @Override
            public void callback(List<ScenicInfo> list) {
            }

            @Override
            public void callRouteback(RouteInfo routeInfo) {
            }
        });
        // The request is sent only after the style exists, so the callback can add layers straight
        // away.
        httpUtil.getScenicInfo(Constants.SecnicDetail, params);
    }
}
