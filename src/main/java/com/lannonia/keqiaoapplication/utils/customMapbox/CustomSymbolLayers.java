/*
 * Draws a set of points on a Mapbox style as one symbol layer with a single shared icon and a
 * label from each point's "name" property. The Builder collects the style, a drawable and parallel
 * per-point lists, and build runs the constructor. The constructor registers a GeoJSON source of
 * features, then adds the image and a layer bound to that source. updatePosition rebuilds the
 * features and replaces the source data, and deleteSelf removes image, layer and source. Its ids
 * end in "_s", so they differ from those of the other layer classes and instances of each can
 * share one style.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 功能:图标marker
 */

public class CustomSymbolLayers {
    /**
     * Cleared and refilled on each data build, so it only holds the current points.
     */
    List<Feature> mFeatureList=new ArrayList<>();
    private static final String SINGLE_SOURCE_ID = "custom_source_id_s";
    private static final String SINGLE_IMAGE_ID = "custom_image_id_s";
    private static final String SINGLE_LAYER_ID = "custom_layer_id_s";//customsymbollayerId
    /**
     * Kept after construction; removal goes by SINGLE_LAYER_ID, not through this field.
     */
    SymbolLayer symbolLayer ;

    /**
     * Both set in the constructor and nulled by deleteSelf. A null singleSource makes
     * updatePosition skip its work.
     */
    private Style singleStyle;
    private GeoJsonSource singleSource;

    private CustomSymbolLayers() {
    }

    private CustomSymbolLayers(Style style, Drawable image, List<LatLng> latLngs, List<String> name, List<String> scenicId,
                               List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed) {
        singleStyle = style;
        // The source must exist before the layer that names SINGLE_SOURCE_ID is added, so it is
        // built first.
        singleSource = initSingleSource(style, latLngs, name, scenicId, scenicBeauty, voicel, scenicType, scenicIfDetailed);
        initSingleLayer(style, image);
    }

    /**
     * Element i of each string list becomes a property of feature i, so every list needs at least
     * latLngs.size() entries or get throws IndexOutOfBoundsException. Extra entries are ignored.
     * With three points, exactly three features are added; with none, the source is empty and
     * nothing shows.
     */
    private GeoJsonSource initSingleSource(Style style,  List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed) {
        GeoJsonSource geoJsonSource = new GeoJsonSource(SINGLE_SOURCE_ID);
        //每次都清除
        mFeatureList.clear();
        for(int i=0;i<latLngs.size();i++){
            // GeoJSON points are built longitude first, so the LatLng is read as lng, lat.
            Feature feature = Feature.fromGeometry(Point.fromLngLat(latLngs.get(i).getLongitude(), latLngs.get(i).getLatitude()));
            // The layer reads only "name", for the label text. The other keys are stored as
            // feature data.
            feature.addStringProperty("name",name.get(i));
            feature.addStringProperty("scenicId",scenicId.get(i));
            feature.addStringProperty("scenicBeauty",scenicBeauty.get(i));
            feature.addStringProperty("scenicVoice",voicel.get(i));
            feature.addStringProperty("scenicType",scenicType.get(i));
            feature.addStringProperty("scenicIfDetailed",scenicIfDetailed.get(i));
            mFeatureList.add(feature);
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
        geoJsonSource.setGeoJson(featureCollection);
        style.addSource(geoJsonSource);
        return geoJsonSource;
    }

    private void initSingleLayer(Style style, Drawable image) {
        // The drawable is registered under SINGLE_IMAGE_ID, the id that iconImage below refers to.
        style.addImage(SINGLE_IMAGE_ID, image);
        // iconSize 0.2 draws the image at a fifth of its size, so a 50 px drawable appears as 10
        // px. The textOffset {0, 1.7} places the label 1.7 ems below the icon. The text comes from
        // each feature's "name".
        symbolLayer  = new SymbolLayer(SINGLE_LAYER_ID, SINGLE_SOURCE_ID)
                .withProperties(
                        iconImage(SINGLE_IMAGE_ID),
                        iconSize(0.2f),
                        iconAllowOverlap(true),//标签在和其他点重叠时是否显示
                        textColor(Color.parseColor("#C71D1A")),
                        textSize(12f),
                        textOffset(new Float[]{0f,1.7f}),
                        textField(Expression.toString(Expression.get("name")))
                );
        style.addLayer(symbolLayer);
    }

    public void updatePosition(List<LatLng> latLngs,List<String> name,List<String> scenicId,List<String> scenicBeauty,List<String> voicel,List<String> scenicType,List<String> scenicIfDetailed) {
        // Skipped once deleteSelf has nulled singleSource. The same list-length rule as
        // initSingleSource holds here.
        if (singleSource != null) {
            //每次都清除
            mFeatureList.clear();
            for(int i=0;i<latLngs.size();i++){
                Feature feature = Feature.fromGeometry(Point.fromLngLat(latLngs.get(i).getLongitude(), latLngs.get(i).getLatitude()));
                feature.addStringProperty("name",name.get(i));
                feature.addStringProperty("scenicId",scenicId.get(i));
                feature.addStringProperty("scenicBeauty",scenicBeauty.get(i));
                feature.addStringProperty("scenicVoice",voicel.get(i));
                feature.addStringProperty("scenicType",scenicType.get(i));
                feature.addStringProperty("scenicIfDetailed",scenicIfDetailed.get(i));
                mFeatureList.add(feature);
            }
            FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
            // New GeoJSON on the existing source redraws the layer; the image and layer stay as
            // they are.
            singleSource.setGeoJson(featureCollection);
        }
    }

    /**
     * Call it once. It uses singleStyle and then nulls it.
     */
    public void deleteSelf() {
        singleStyle.removeImage(SINGLE_IMAGE_ID);
        // The layer is removed before the source, because a source still used by a layer is not
        // removed.
        singleStyle.removeLayer(SINGLE_LAYER_ID);
        singleStyle.removeSource(SINGLE_SOURCE_ID);
        singleStyle = null;
        singleSource = null;
        mFeatureList.clear();

    }

    /**
     * Setters keep the references as given and return the builder for chaining. An unset latLngs
     * fails at latLngs.size() during build; an unset string list fails as soon as there is one
     * point.
     */
    public static class Builder{
        private Style style;
        private Drawable image;
        private List<LatLng> mLatLngs;
        private List<String> name;
        private List<String> scenicId;
        private List<String> scenicBeauty;
        private List<String> voicel;
        private List<String> scenicType;
        private List<String> scenicIfDetailed;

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

        public Builder setStyle(Style style){
            this.style = style;
            return this;
        }
        public Builder setLatLngs(List<LatLng> latLngs){
            mLatLngs = latLngs;
            return this;
        }
        public Builder setName(List<String> mName){
            name=mName;
            return this;
        }

        public Builder setImage(Drawable image){
            this.image = image;
            return this;
        }
        public Builder setScenicVoice(List<String> mvoice){
            voicel=mvoice;
            return this;
        }
        public CustomSymbolLayers build(){
            // Construction adds the source, image and layer to the style at once.
            return new CustomSymbolLayers(style,image,mLatLngs,name,scenicId,scenicBeauty,voicel,scenicType,scenicIfDetailed);
        }


    }
}
