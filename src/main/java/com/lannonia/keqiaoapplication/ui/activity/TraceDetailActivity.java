/*
 * Displays one of the user's recorded tracks, chosen by the trackId extra. Once the style loads it
 * requests getSingleRoute with a session cookie. The callback fills the title and the info text,
 * parses the track's JSON point array into a line, draws that line and moves the camera to it.
 * Only the single-track callback does work; the list callback is empty.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.Track;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One of the user's tracks (extra "trackId", from getSingleRoute): its figures and its line.
 */
public class TraceDetailActivity extends BaseMapActivity {

    @Override
    void onStyleLoaded(Style style) {
        Map<String, String> params = new HashMap<>();
        params.put("trackId", getIntent().getStringExtra("trackId"));
        Map<String, String> headers = new HashMap<>();
        // Sends whatever Constants.jSESSIONID holds at call time as the JSESSIONID cookie.
        headers.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.setTraceCallBack(new HttpUtil.traceCallBack() {
            @Override
            public void callsingletracebcak(Track track) {
                title.setText(track.getTrackName());
                // The duration may be absent, and treating it as 0 keeps the formatting below from
                // unboxing null.
                int duration = track.getTrackDuration() == null ? 0 : track.getTrackDuration();
                // Formats seconds as hh:mm:ss: 3725 gives 3725/3600 = 1, 3725%3600/60 = 2 and
                // 3725%60 = 5, shown as 01:02:05.
                info.setText(track.getTrackTime() + "  " + track.getTrackArea() + "\n" + track.getTrackLength() + "  历时："
                        + String.format("%02d:%02d:%02d", duration / 3600, duration % 3600 / 60, duration % 60));
                info.setVisibility(View.VISIBLE);
                // With no point data the figures still show, but no line is drawn and the camera
                // does not move.
                if (Tools.isBlank(track.getTrackPoints())) {
                    return;
                }
                List<Point> points = new ArrayList<>();
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                // The points are a JSON array of objects with lat and lon fields. Each one becomes
                // a GeoJSON point with longitude first and also widens the bounds with latitude
                // first.
                for (JsonElement e : JsonParser.parseString(track.getTrackPoints()).getAsJsonArray()) {
                    JsonObject p = e.getAsJsonObject();
                    double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
                    points.add(Point.fromLngLat(lon, lat));
                    bounds.include(new LatLng(lat, lon));
                }
                // Wraps all points as one LineString feature; the source and layer ids are fixed,
                // so each can be added only once per style.
                style.addSource(new GeoJsonSource("track_geo",
                        FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(points))).toJson()));
                LineLayer line = new LineLayer("track_layer", "track_geo");
                line.setProperties(PropertyFactory.lineWidth(4f),
                        PropertyFactory.lineColor(getResources().getColor(R.color.colorTrace)));
                style.addLayer(line);
                // Bounds need at least two points, so a one-point track just centres the camera on
                // that point at zoom 13.
                if (points.size() > 1) {
                    mMapbox.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
                } else if (points.size() == 1) {
                    // Point stores longitude before latitude, so latitude() and longitude() are
                    // read back into LatLng order here.
                    moveCamera(new LatLng(points.get(0).latitude(), points.get(0).longitude()));
                }
            }

            @Override
            public void calltracebcak(List<Track> track) {
            }
        });
        httpUtil.getTrack(Constants.getSingleRoute, params, headers);
    }
}
