/*
 * Shows nearby points as a second GeoJSON source and symbol layer on a Mapbox style, with the same
 * per-point icon choice by type and voice data and a name label. Its source, layer and image-key
 * ids differ from those in RouteCustomSymbolLayer, so both layers can sit on one style together.
 * The Builder gathers parallel per-point lists, and build runs the constructor. initSingleSource
 * fills the features and the id-to-bitmap map, then initSingleLayer registers the images and
 * appends the layer. updatePosition replaces the features in place, and deleteSelf takes
 * everything off the style.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 周边自定点图层
 */
public class RouteNearCustomSymbolLayer {

    /**
     * Assigned in initSingleLayer while the constructor runs.
     */
    SymbolLayer symbolLayer;
    /**
     * These fixed ids are also what deleteSelf removes by, so only one instance of this class
     * should be live on a given style.
     */
    private static final String SINGLE_SOURCE_ID = "custom_source_id_mj_b";
    private static final String SINGLE_LAYER_ID = "route_layer_id_n";
    /**
     * This property key holds each feature's scenicId, which the layer uses as the image name to
     * draw.
     */
    private static final String SINGLE_IMAGE_ID = "_scenicType_n";
    /**
     * Maps scenicId to its icon bitmap; filled while the features are built, registered with the
     * style, and iterated in deleteSelf to remove those image ids.
     */
    private HashMap<String, Bitmap> imageMap = new HashMap<>();
    private Style singleStyle;
    private GeoJsonSource singleSource;
    /**
     * Shared between initSingleSource and updatePosition, each of which clears it and refills it.
     */
    List<Feature> mFeatureList = new ArrayList<>();

    private RouteNearCustomSymbolLayer() {
    }

    /**
     * The order matters: building the source fills imageMap, which initSingleLayer needs, and the
     * layer points at the source id.
     */
    private RouteNearCustomSymbolLayer(Style style, Context con, List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed, Boolean haslayer) {
        this.singleStyle = style;
        this.singleSource = initSingleSource(style, con, latLngs, name, scenicId, scenicBeauty, voicel, scenicType, scenicIfDetailed);
        initSingleLayer(style, con, haslayer);
    }

    /**
     * The lists are parallel and indexed by latLngs, so any list shorter than latLngs throws
     * IndexOutOfBoundsException; with no points, an empty source is added and no images are
     * collected.
     */
    private GeoJsonSource initSingleSource(Style style, Context con, List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> scenicVoice, List<String> scenicType, List<String> scenicIfDetailedList) {
        GeoJsonSource source = new GeoJsonSource(SINGLE_SOURCE_ID);
        mFeatureList.clear();
        for (int i = 0; i < latLngs.size(); i++) {
            // Point.fromLngLat expects longitude before latitude, the reverse of how LatLng is
            // read.
            Feature feature = Feature.fromGeometry(Point.fromLngLat(latLngs.get(i).getLongitude(), latLngs.get(i).getLatitude()));
            feature.addStringProperty("name", name.get(i));
            feature.addStringProperty("scenicId", scenicId.get(i));
            feature.addStringProperty("scenicBeauty", scenicBeauty.get(i));
            feature.addStringProperty("scenicVoice", scenicVoice.get(i));
            feature.addStringProperty("scenicType", scenicType.get(i));
            feature.addStringProperty("scenicIfDetailed", scenicIfDetailedList.get(i));
            // Image names equal scenicIds, so duplicate ids collapse to one imageMap entry, and
            // the bitmap chosen for the last such point is drawn for all of them.
            feature.addStringProperty(SINGLE_IMAGE_ID, scenicId.get(i));
            mFeatureList.add(feature);

            // The voice or selected icon variant is picked by whether scenicVoice is blank.
            // Unknown type labels register no bitmap, so those points show only their label, and a
            // null type throws NullPointerException in the switch.
            switch (scenicType.get(i)) {
                case "景区": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.jq_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.jq_selected));
                    }
                }
                break;
                case "景区村": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.jqc_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.jqc_selected));
                    }
                }
                break;
                case "文保单位": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.wbbdw_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.wbbdw_selected));
                    }
                }
                break;
                // Here the voice variant is the plain gd resource, unlike the _yuyin names used by
                // the other types.
                case "古道": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gd));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gd_selected));
                    }
                }
                break;
                case "步道": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gbd_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gbd_selected));
                    }
                }
                break;
                case "馆类": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gl_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.gl_selected));
                    }
                }
                break;
                case "城市书房": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.cssf_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.cssf_selected));
                    }
                }
                break;
                case "精品民宿": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.ms_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.ms_selected));
                    }
                }
                break;
                case "星级酒店": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.xjjd_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.xjjd_selected));
                    }
                }
                break;
                case "农家乐": {
                    if ((!Tools.isBlank(scenicVoice.get(i)))) {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.njl_yuyin));
                    } else {
                        imageMap.put(String.valueOf(scenicId.get(i)), BitmapFactory.decodeResource(con.getResources(), R.mipmap.njl_selected));
                    }
                }
                break;
            }

        }
        // The features are set on the source before it is added, so the style gets it already
        // filled.
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
        source.setGeoJson(featureCollection);
        style.addSource(source);
        return source;
    }

    /**
     * The images are registered before the layer is created so that its icon names resolve.
     */
    private void initSingleLayer(Style style, Context con, Boolean haslayer) {
        style.addImages(imageMap);
        // Each feature's {_scenicType_n} value, its scenicId, picks the image; for example,
        // scenicId "5" draws the bitmap stored under "5". These icons are drawn at 0.25 scale,
        // smaller than the route layer's 0.30, with the label 1.7 ems below. Icon overlap and
        // placement checks are off, so every icon stays visible.
        symbolLayer = new SymbolLayer(SINGLE_LAYER_ID, SINGLE_SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage("{" + SINGLE_IMAGE_ID + "}"),
                        /*iconSize
                         * 使用iconSize指定图像并相应地缩放图像的大小。
                         * */
                        PropertyFactory.iconSize(0.25f),

                        /*iconAllowOverlap
                         * 如果iconAllowOverlap设置为true ，则即使它们与现有Map标签重叠，Map标签上的图标也会显示。
                         * */
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.textSize(12f),
                        PropertyFactory.textOffset(new Float[]{0f, 1.7f}),
                        PropertyFactory.textField(Expression.toString(Expression.get("name"))),
                        PropertyFactory.iconIgnorePlacement(true)

                );
        // Always appended on top of the current layers; haslayer takes no part in where this layer
        // is placed.
        style.addLayer(symbolLayer);

    }

    /**
     * Rebuilds the features in the existing source under the same parallel-list rules; no images
     * are added, so only scenicIds registered at construction get icons.
     */
    public void updatePosition(List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> scenicVoice, List<String> scenicType, List<String> scenicIfDetailedList) {
        // After deleteSelf, singleSource is null and this call does nothing.
        if (singleSource != null) {

            mFeatureList.clear();
            for (int i = 0; i < latLngs.size(); i++) {
                Feature feature = Feature.fromGeometry(Point.fromLngLat(latLngs.get(i).getLongitude(), latLngs.get(i).getLatitude()));
                feature.addStringProperty("name", name.get(i));
                feature.addStringProperty("scenicId", scenicId.get(i));
                feature.addStringProperty("scenicBeauty", scenicBeauty.get(i));
                feature.addStringProperty("scenicVoice", scenicVoice.get(i));
                feature.addStringProperty("scenicType", scenicType.get(i));
                feature.addStringProperty("scenicIfDetailed", scenicIfDetailedList.get(i));
                feature.addStringProperty(SINGLE_IMAGE_ID, scenicId.get(i));
                mFeatureList.add(feature);
            }
            FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
            singleSource.setGeoJson(featureCollection);
        }
    }

    /**
     * Clears this instance's images, its layer, and then its source, in that order, because Mapbox
     * keeps a source that a layer still uses. Nulling the style afterwards means this instance
     * cannot be put back on the map.
     */
    public void deleteSelf() {
        for (String id : imageMap.keySet()) {
            singleStyle.removeImage(id);
        }
        singleStyle.removeLayer(SINGLE_LAYER_ID);
        singleStyle.removeSource(SINGLE_SOURCE_ID);
        singleStyle = null;
        singleSource = null;
        mFeatureList.clear();
    }

    /**
     * Only stores values for the constructor and checks nothing; every list, the style, the
     * context and haslayer must be set first.
     */
    public static class Builder {
        private Context mContext;
        private List<LatLng> mLatLngs;
        private Style style;
        private List<String> name;
        private List<String> scenicId;
        private List<String> scenicBeauty;
        private List<String> voicel;
        private List<String> scenicType;
        private List<String> scenicIfDetailed;
        private Boolean haslayer;


        public Builder setHaslayer(Boolean haslayer) {
            this.haslayer = haslayer;
            return this;
        }

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setscenicType(List<String> scenicType) {
            this.scenicType = scenicType;
            return this;
        }

        public Builder setscenicIfDetailed(List<String> scenicIfDetailed) {
            this.scenicIfDetailed = scenicIfDetailed;
            return this;
        }

        public Builder setScenicId(List<String> scenicId) {
            this.scenicId = scenicId;
            return this;
        }

        public Builder setScenicBeauty(List<String> scenicBeauty) {
            this.scenicBeauty = scenicBeauty;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setLatLngs(List<LatLng> latLngs) {
            this.mLatLngs = latLngs;
            return this;
        }

        public Builder setName(List<String> name) {
            this.name = name;
            return this;
        }

        public Builder setScenicVoice(List<String> voice) {
            this.voicel = voice;
            return this;
        }


        /**
         * Calling build adds the source, the images and the layer to the style immediately.
         */
        public RouteNearCustomSymbolLayer build() {
            return new RouteNearCustomSymbolLayer(style, mContext, mLatLngs, name, scenicId, scenicBeauty, voicel, scenicType, scenicIfDetailed, haslayer);
        }

    }


}
