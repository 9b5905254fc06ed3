/*
 * Geographic helpers for the map screens. One boundary file in assets is used two ways. initbounds
 * loads it into a Mapbox style as a GeoJSON source drawn by a red line layer. isKeqiaoLocation
 * parses it again and tests a point against each polygon with Turf. Distance is a standalone
 * haversine calculation, and getJSONOnline performs a blocking HTTP GET with OkHttp and returns
 * the body as text.
 */
package com.lannonia.keqiaoapplication.utils;

import android.content.Context;
import android.graphics.Color;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.turf.TurfJoins;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

/**
 * 地理工具：两点距离、柯桥区边界(assets/keqiao.json)、下载GeoJSON
 */
public class GeoParseUtil {
    private static final String BOUNDS_FILE = "keqiao.json";
    private static final String BOUNDS_SOURCE_ID = "keqiao_bounds_source";
    private static final String BOUNDS_LAYER_ID = "keqiao_bounds_layer";
    /**
     * Radius in kilometres, which is why Distance returns kilometres.
     */
    private static final double EARTH_RADIUS = 6378.137;

    /**
     * 两个经纬度之间的球面距离，单位公里
     */
    public static double Distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine form: a and b are the latitude and longitude differences in radians, and s is
        // the central angle. Example: two points on one meridian one degree apart give a =
        // 0.017453 and b = 0, so s = a, and 0.017453 × 6378.137 ≈ 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 在地图上画出柯桥区边界线，放在belowLayerId图层的下面
     */
    public static void initbounds(Context context, MapboxMap mapboxMap, String belowLayerId) {
        Style style = mapboxMap.getStyle();
        // A null style means none is loaded yet. An existing layer means an earlier call already
        // added both the source and the layer, so a repeat call adds nothing and duplicate ids are
        // avoided.
        if (style == null || style.getLayer(BOUNDS_LAYER_ID) != null) {
            return;
        }
        GeoJsonSource source = new GeoJsonSource(BOUNDS_SOURCE_ID);
        // readAsset throws IllegalStateException when the asset is missing, so in that case
        // neither the source nor the layer is added.
        source.setGeoJson(readAsset(context, BOUNDS_FILE));
        style.addSource(source);
        LineLayer lineLayer = new LineLayer(BOUNDS_LAYER_ID, BOUNDS_SOURCE_ID);
        lineLayer.setProperties(lineWidth(2f), lineColor(Color.parseColor("#C71D1A")));
        style.addLayerBelow(lineLayer, belowLayerId);
    }

    /**
     * 下载网络上的GeoJSON文本
     */
    public static String getJSONOnline(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread, so this must run off the Android main thread.
        // Try-with-resources closes the response even when the IOException below is thrown.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            return response.body().string();
        }
    }

    /**
     * 位置是否在柯桥区边界内
     */
    public static Boolean isKeqiaoLocation(LatLng latLng, Context context) {
        if (latLng == null) {
            return false;
        }
        // GeoJSON points take longitude first, so the LatLng fields are swapped here.
        Point point = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
        FeatureCollection collection = FeatureCollection.fromJson(readAsset(context, BOUNDS_FILE));
        // The asset is read and parsed on every call. Only Polygon and MultiPolygon geometries are
        // tested and other types are skipped; the first containing feature returns true.
        for (Feature feature : collection.features()) {
            if (feature.geometry() instanceof Polygon && TurfJoins.inside(point, (Polygon) feature.geometry())) {
                return true;
            }
            if (feature.geometry() instanceof MultiPolygon && TurfJoins.inside(point, (MultiPolygon) feature.geometry())) {
                return true;
            }
        }
        return false;
    }

    private static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads stays intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }
}
