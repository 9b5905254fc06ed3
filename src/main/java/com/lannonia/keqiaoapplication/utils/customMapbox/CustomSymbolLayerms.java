/*
 * Draws points as one symbol layer whose icon is picked per feature from three bitmaps loaded from
 * app resources, with each point's name as the label. The Builder gathers the style, a Context and
 * parallel per-point lists, and build runs the constructor. The constructor registers a GeoJSON
 * source of features, then decodes and adds the three images and a layer that reads each feature's
 * icon name from its "_scenicType" property. updatePosition swaps new feature data into the same
 * source. deleteSelf removes the three images, the layer and the source. Its source and layer ids
 * end in "_mj", so they differ from the ids of the other layer classes here.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;

import java.util.ArrayList;
import java.util.List;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

/**
 * 功能:按类型显示不同图标的marker
 */

public class CustomSymbolLayerms {
    /**
     * Cleared and refilled on each data build, so it holds only the latest points.
     */
    List<Feature> mFeatureList=new ArrayList<>();
    private static final String SINGLE_SOURCE_ID = "custom_source_id_mj";
    /**
     * Used as a feature property key, not as an image id. Each feature stores its icon name under
     * this key, and the layer's iconImage token reads it.
     */
    private static final String SINGLE_IMAGE_ID = "_scenicType";
    private static final String SINGLE_LAYER_ID = "custom_layer_id_mj";

    SymbolLayer symbolLayer ;

    private Style singleStyle;
    private GeoJsonSource singleSource;

    private CustomSymbolLayerms() {
    }

    private CustomSymbolLayerms(Style style, Context mContext, List<LatLng> latLngs, List<String> name, List<String> scenicId,
                                List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed) {
        // The Context is only used to decode the bitmaps during construction and is not kept in a
        // field.
        singleStyle = style;
        singleSource = initSingleSource(style, mContext,latLngs, name, scenicId, scenicBeauty, voicel, scenicType, scenicIfDetailed);
        initSingleLayer(style, mContext);
    }

    /**
     * Feature i uses element i of every list, so each list needs at least latLngs.size() entries.
     * An empty latLngs adds an empty source. The mContext parameter is not read here.
     */
    private GeoJsonSource initSingleSource(Style style,Context mContext, List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed) {
        //source
        GeoJsonSource geoJsonSource = new GeoJsonSource(SINGLE_SOURCE_ID);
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
            // The icon name copies scenicBeauty[i]. For a point to show a bitmap, that value must
            // equal one of the three names added in initSingleLayer; for example, a value equal to
            // the first name picks R.mipmap.jing. A value that matches none of them has no
            // registered image.
            feature.addStringProperty(SINGLE_IMAGE_ID,scenicBeauty.get(i));
            mFeatureList.add(feature);
        }
        FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
        geoJsonSource.setGeoJson(featureCollection);
        style.addSource(geoJsonSource);
        return geoJsonSource;
    }

    private void initSingleLayer(Style style,Context mContext) {
        //添加图片
        style.addImage("美景", BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.jing));
        style.addImage("美食", BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.shi));
        style.addImage("美宿", BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.su));
        // "{_scenicType}" is a token string: for each feature, the braces are replaced with that
        // feature's "_scenicType" value, which then names the image. iconSize 0.25 draws icons at
        // a quarter of their size. iconIgnorePlacement lets other symbols be placed over these
        // icons instead of being hidden by them. The label sits 1.7 ems below the icon.
        symbolLayer  = new SymbolLayer(SINGLE_LAYER_ID, SINGLE_SOURCE_ID)
                .withProperties(
                        iconImage("{"+SINGLE_IMAGE_ID+"}"),
                        iconSize(0.25f),
                        iconAllowOverlap(true),//标签在和其他点重叠时是否显示
                        textColor(Color.parseColor("#C71D1A")),
                        textSize(12f),
                        textOffset(new Float[]{0f,1.7f}),
                        textField(Expression.toString(Expression.get("name"))),
                        iconIgnorePlacement(true)
                );
        style.addLayer(symbolLayer);
    }
    //使用GeoJsonSource就可以实现刷新
    public void updatePosition(List<LatLng> latLngs, List<String> name, List<String> scenicId, List<String> scenicBeauty, List<String> voicel, List<String> scenicType, List<String> scenicIfDetailed) {
        // Does nothing once deleteSelf has nulled singleSource. Each list must be at least as long
        // as latLngs.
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
                // The icon-name property must be set here as well, or refreshed features would
                // carry no name for the iconImage token to resolve.
                feature.addStringProperty(SINGLE_IMAGE_ID,scenicBeauty.get(i));
                mFeatureList.add(feature);
            }
            FeatureCollection featureCollection = FeatureCollection.fromFeatures(mFeatureList);
            // Setting new GeoJSON on the existing source redraws the layer; the images and layer
            // stay in place.
            singleSource.setGeoJson(featureCollection);
        }
    }
    /**
     * Call it once. It dereferences singleStyle and then sets it to null.
     */
    public void deleteSelf() {
        // These names must match the ones added in initSingleLayer exactly. The layer is removed
        // before the source, because a source still used by a layer is not removed.
        singleStyle.removeImage("美景");
        singleStyle.removeImage("美食");
        singleStyle.removeImage("美宿");
        singleStyle.removeLayer(SINGLE_LAYER_ID);
        singleStyle.removeSource(SINGLE_SOURCE_ID);
        singleStyle = null;
        singleSource = null;
        mFeatureList.clear();

    }



    /**
     * There is no image setter; icons come from resources through setContext. If the Context is
     * unset, construction fails in initSingleLayer after the source is already on the style. An
     * unset latLngs fails at once.
     */
    public static class Builder{
        private Style style;
        private List<LatLng> mLatLngs;
        private Context mContext;
        private List<String> name;
        private List<String> scenicId;
        private List<String> scenicBeauty;
        private List<String> voicel;
        private List<String> scenicType;
        private List<String> scenicIfDetailed;

        public Builder setContext(Context context) {
            this.mContext = context;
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

        public Builder setScenicVoice(List<String> mvoice){
            voicel=mvoice;
            return this;
        }
        public CustomSymbolLayerms build(){
            // Construction adds the source, the three images and the layer to the given style
            // immediately.
            return new CustomSymbolLayerms(style,mContext,mLatLngs,name,scenicId,scenicBeauty,voicel,scenicType,scenicIfDetailed);
        }


    }
}
