/*
 * Keeps one labelled marker on a Mapbox style. Building through Builder adds a GeoJSON source
 * holding a single point, registers the drawable as an icon bitmap, and adds a symbol layer that
 * draws the icon with the feature's name property as red text beneath it. updatePosition replaces
 * the source's feature to move and rename the marker. deleteSelf removes the layer, source and
 * image, after which both methods do nothing.
 */
package com.lannonia.keqiaoapplication.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 功能:地图上选中位置的单个标点(图标加名称)
 */
public class SingleSymbolLayer {
    /**
     * The ids are fixed, so a style can hold only one such marker; deleteSelf must run before
     * another is built on the same style.
     */
    private static final String SINGLE_SOURCE_ID = "single_source_id";
    private static final String SINGLE_IMAGE_ID = "single_image_id";
    private static final String SINGLE_LAYER_ID = "single_layer_id";

    private Style singleStyle;
    private GeoJsonSource singleSource;

    /**
     * The source and image are added before the layer that refers to them. The first feature
     * carries no name property, so the label stays empty until updatePosition sets one.
     */
    private SingleSymbolLayer(Style style, Drawable image, double lat, double lng) {
        singleStyle = style;
        singleSource = new GeoJsonSource(SINGLE_SOURCE_ID);
        singleSource.setGeoJson(Feature.fromGeometry(Point.fromLngLat(lng, lat)));
        style.addSource(singleSource);
        style.addImage(SINGLE_IMAGE_ID, toBitmap(image));
        SymbolLayer symbolLayer = new SymbolLayer(SINGLE_LAYER_ID, SINGLE_SOURCE_ID)
                .withProperties(
                        iconImage(SINGLE_IMAGE_ID),
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true),
                        textColor(Color.parseColor("#C71D1A")),
                        textSize(12f),
                        textOffset(new Float[]{0f, 1.7f}),
                        textField(Expression.toString(Expression.get("name")))
                );
        style.addLayer(symbolLayer);
    }

    /**
     * Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, hence
     * the floor of 1 pixel.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    //使用GeoJsonSource就可以实现刷新
    public void updatePosition(double lat, double lng, String name) {
        if (singleSource != null) {
            Feature feature = Feature.fromGeometry(Point.fromLngLat(lng, lat));
            feature.addStringProperty("name", name);
            singleSource.setGeoJson(feature);
        }
    }

    /**
     * The layer is removed before the source it reads from. The fields are nulled so that a second
     * call, or a later updatePosition, does nothing.
     */
    public void deleteSelf() {
        if (singleStyle == null) {
            return;
        }
        singleStyle.removeLayer(SINGLE_LAYER_ID);
        singleStyle.removeSource(SINGLE_SOURCE_ID);
        singleStyle.removeImage(SINGLE_IMAGE_ID);
        singleStyle = null;
        singleSource = null;
    }

    /**
     * Unset coordinates default to 0. A missing style or image makes build throw
     * NullPointerException in the constructor.
     */
    public static class Builder {
        private Style style;
        private Drawable image;
        private double lat;
        private double lng;

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setImage(Drawable image) {
            this.image = image;
            return this;
        }

        public Builder setLat(double lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLng(double lng) {
            this.lng = lng;
            return this;
        }

        public SingleSymbolLayer build() {
            return new SingleSymbolLayer(style, image, lat, lng);
        }
    }
}
