/*
 * Turns lists of scenic records and POI records into GeoJSON point features, held in one shared
 * source, and shows them on a loaded Mapbox style through two symbol layers over that source. The
 * marker layer draws a per-feature icon with the feature's name beneath it. The callout layer
 * draws a generated bubble bitmap with a "count/capacity" text above the marker. Each addMarkers
 * call appends to a shared feature list and image map, registers every image collected so far with
 * the style, and republishes the whole collection. A "selected" flag on each feature decides
 * whether its callout shows; click handling and the show/hide-all methods flip that flag and push
 * the collection again.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.BubbleLayout;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.mapbox.mapboxsdk.style.expressions.Expression.get;
import static com.mapbox.mapboxsdk.style.expressions.Expression.literal;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconSize;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOpacity;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize;

public class InfoWindowManager1 {
    /**
     * Boolean feature property read by the callout layer's filter; every feature starts with it
     * set true, so callouts are visible until cleared.
     */
    private static final String PROPERTY_SELECTED = "selected";
    /**
     * Text label of the marker layer and the key handleClickIcon matches on, so features sharing a
     * name are toggled together.
     */
    public static final String PROPERTY_NAME = "name";
    private static final String PROPERTY_CAPITAL = "capital";
    /**
     * Holds the "count/capacity" text written into the callout bubbles.
     */
    private static final String PROPERTY_NUM = "poi_num";
    /**
     * Grows with every addMarkers call and is not cleared here, so scenic and POI features added
     * in separate calls end up in one collection, and passing the same list twice adds each
     * feature twice.
     */
    public final List<Feature> featureList = new ArrayList<>();
    /**
     * Rebuilt from featureList at the end of each addMarkers call; the click and show/hide methods
     * index into this collection, not into featureList.
     */
    public FeatureCollection featureCollection;
    /**
     * Feature property whose value, "khw" plus the record's abbreviation, names the bubble image
     * the callout layer draws.
     */
    public static final String PROPERTY_NAME1 = "khwname";
    private MapboxMap mapboxMap;
    private Style loadedStyle;
    private Context mContext;
    /**
     * Public so other code can refer to the same source and marker layer ids, for example in map
     * queries.
     */
    public static final String GEOJSON_SOURCE_ID = "GEOJSON_SOURCE_ID";
    public static final String MARKER_LAYER_ID = "MARKER_LAYER_ID";
    private static final String MARKER_IMAGE_ID = "MARKER_IMAGE_ID";
    private static final String CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID";
    /**
     * Feature property whose value names the marker icon image: "mj" plus the id for scenic
     * records, "xtcc" plus the id for POI records.
     */
    private static final String SINGLE_IMAGE_ID = "_scenicType";
    /**
     * Kept so later updates can call setGeoJson on the same source the layers were built on.
     */
    private GeoJsonSource source;
    /**
     * Collects every icon and bubble bitmap by image name across all addMarkers calls; a later put
     * under the same name replaces the earlier bitmap, so two records with the same abbreviation
     * share whichever bubble was made last.
     */
    private final HashMap<String, Bitmap> imageMap = new HashMap<>();

    /**
     * Needs a style that has already loaded, since it adds a source and two layers at once; the
     * source must come first because both layers name GEOJSON_SOURCE_ID, and the callout layer,
     * added last, draws above the markers.
     */
    public InfoWindowManager1(MapboxMap mapboxMap, Style style, Context mContext){
        this.mapboxMap = mapboxMap;
        this.loadedStyle = style;
        this.mContext = mContext;
        setupSource(style);
        setUpMarkerLayer(style);
        setUpInfoWindowLayer(style);
    }

    private void setupSource(@NonNull Style style) {
        // Starts from the still-empty list, so the source has no features until an addMarkers call
        // publishes some.
        featureCollection = FeatureCollection.fromFeatures(featureList);
        source = new GeoJsonSource(GEOJSON_SOURCE_ID, featureCollection);
        style.addSource(source);
    }

    /**
     * Registers the default Mapbox marker bitmap under MARKER_IMAGE_ID plus whatever imageMap
     * holds at the time of the call.
     */
    private void setUpImage(@NonNull Style loadedStyle) {
        loadedStyle.addImage(MARKER_IMAGE_ID,
                BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.mapbox_marker_icon_default));
        loadedStyle.addImages(imageMap);
    }

    /**
     * "{_scenicType}" is a token the style fills from each feature's _scenicType property, so each
     * feature needs an image registered under that exact name to show an icon. The name label sits
     * 1.7 ems below the icon, and the overlap and ignore-placement flags keep colliding icons and
     * labels from hiding one another.
     */
    private void setUpMarkerLayer(@NonNull Style loadedStyle) {
        loadedStyle.addLayer(new SymbolLayer(MARKER_LAYER_ID, GEOJSON_SOURCE_ID).withProperties(
                        iconSize(0.4f),
                        iconImage("{" + SINGLE_IMAGE_ID + "}"),
                        iconAllowOverlap(true),
                        iconOffset(new Float[]{0f, -10f}),//图标偏移量
                textSize(12f),
                textOffset(new Float[]{0f, 1.7f}),
                textHaloWidth(0.6f),
                textOpacity(2f),
                textColor("rgba(52,49,48,1)"),
                textHaloColor("rgba(255,255,255,1)"),
                iconIgnorePlacement(true),
                textIgnorePlacement(true),
                iconAllowOverlap(true),
                textAllowOverlap(true),
                textField(
                        Expression.toString(Expression.get(PROPERTY_NAME))))
        );
    }

    /**
     * Shares the marker layer's source, so it draws a bubble only for features whose selected
     * property is true, and only if an image named by the feature's khwname value has been
     * registered.
     */
    private void setUpInfoWindowLayer(@NonNull Style loadedStyle) {
        loadedStyle.addLayer(new SymbolLayer(CALLOUT_LAYER_ID, GEOJSON_SOURCE_ID)
                .withProperties(
                        /* show the image named by the khwname feature property */
                        iconImage("{" + PROPERTY_NAME1 + "}"),
                        /* set anchor of icon to bottom */
                        iconAnchor("bottom"),

                        /* all info window and marker image to appear at the same time*/
                        iconAllowOverlap(true),

                        /* offset the info window to be above the marker */
                        iconOffset(new Float[]{-2f, -10f})
                )
                /* add a filter to show only when selected feature property is true */
                .withFilter(Expression.eq((get(PROPERTY_SELECTED)), literal(true))));
    }

    /**
     * For each scenic record, builds a point feature with the properties the layers and other
     * readers use, then picks a marker icon and a bubble by type and crowding. After the loop it
     * registers all collected images and republishes every feature collected so far. Records whose
     * type matches none of the three cases are still added as features, but no icon or bubble
     * image is put for them.
     */
    public void addMarkersToMap(List<ScenicInfo> scenicInfoList) {


        // A null coordinate throws when it is unboxed. That stops the whole batch
        // before any image or source update happens. Point.fromLngLat takes longitude first.
        for (ScenicInfo scenicInfo:scenicInfoList) {
            /*based on longitude and latitude, add a marker onto the map*/
            Feature marker = Feature.fromGeometry(Point.fromLngLat(scenicInfo.getScenicTdtLng(), scenicInfo.getScenicTdtLat()));

            /* give each marker its name, id and details by adding properties to each marker*/
            marker.addBooleanProperty(PROPERTY_SELECTED, true);
            // "khw" plus the abbreviation links this feature to the bubble image put below under
            // the same key.
            marker.addStringProperty(PROPERTY_NAME, scenicInfo.getScenicAbbr());
            marker.addStringProperty(PROPERTY_NAME1, "khw"+scenicInfo.getScenicAbbr());
            marker.addStringProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
            marker.addStringProperty("scenicBeauty", scenicInfo.getScenicBeauty());
            if(scenicInfo.getScenicLength()!=null){
                // Divides the length by 1000 and keeps two decimals, e.g. 2345 becomes "2.35"; a
                // missing length becomes an empty string, so readers of the property always find a
                // string.
                marker.addStringProperty("scenicChang", String.format("%.2f",scenicInfo.getScenicLength()/1000.0f));
            } else {
                marker.addStringProperty("scenicChang", "");
            }

            if(scenicInfo.getScenicAltitudeDiff()!=null){
                marker.addStringProperty("scenicGao", String.valueOf(scenicInfo.getScenicAltitudeDiff()));
            } else {
                marker.addStringProperty("scenicGao", "");
            }
            if(Tools.isBlank(scenicInfo.getScenicAddress())){
                marker.addStringProperty("scenicAddress", "");
            } else {
                marker.addStringProperty("scenicAddress", scenicInfo.getScenicAddress());
            }
            if(Tools.isBlank(scenicInfo.getScenicInfo())){
                marker.addStringProperty("scenicInfo", "");
            } else {
                marker.addStringProperty("scenicInfo", scenicInfo.getScenicInfo());
            }
            if(Tools.isBlank(scenicInfo.getScenicVoice())){
                marker.addStringProperty("scenicVoice", "");
            } else {
                marker.addStringProperty("scenicVoice", scenicInfo.getScenicVoice());
            }
            if(Tools.isBlank(scenicInfo.getScenicSuggestTime())){
                marker.addStringProperty("scenicTime", "");
            } else {
                marker.addStringProperty("scenicTime", scenicInfo.getScenicSuggestTime());
            }
            marker.addStringProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
            // "2" marks a scenic feature and POI features get "1", so readers can tell the two
            // kinds apart although both use the same keys.
            marker.addStringProperty("scenicType", "2");
            // Must match the icon key put into imageMap below, or the marker layer finds no image
            // for this feature.
            marker.addStringProperty(SINGLE_IMAGE_ID, "mj"+scenicInfo.getScenicId());
            // A null or zero capacity gives "count/未知" instead of a number; 40 visitors with
            // capacity 200 gives "40/200".
            if(scenicInfo.getScenicCapacityNum()!=null&&scenicInfo.getScenicCapacityNum()!=0){
                marker.addStringProperty(PROPERTY_NUM, scenicInfo.getScenicTouristNum()+"/"+scenicInfo.getScenicCapacityNum());
            } else {
                marker.addStringProperty(PROPERTY_NUM, scenicInfo.getScenicTouristNum()+"/未知");
            }
            // The bubble generators below read the PROPERTY_NUM text already set on this feature,
            // so that property has to be in place before the switch.
            featureList.add(marker);
            // The type string chooses the icon family; within each family the crowding ratio picks
            // between two icons and two bubble layouts.
            switch (scenicInfo.getScenicType()){
                case "景区":
                    // A missing or non-positive capacity gets the same icon and poi_b bubble as
                    // the crowded case.
                    if(scenicInfo.getScenicCapacityNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum()))||scenicInfo.getScenicCapacityNum()<=0){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.poi_jd_yj));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }else if((scenicInfo.getScenicTouristNum()/ ((double) scenicInfo.getScenicCapacityNum()))<=0.3){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.poi_jd_kx));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap(marker));
                    }else {
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.poi_jd_yj));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }
                    break;
                // Same three-way choice as the case above, with a different icon pair.
                case "馆类":
                    if(scenicInfo.getScenicCapacityNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum()))||scenicInfo.getScenicCapacityNum()<=0){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.library3));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }else if((scenicInfo.getScenicTouristNum()/ ((double) scenicInfo.getScenicCapacityNum()))<=0.3){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.library1));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap(marker));
                    }else {
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.library3));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }
                    break;
                // Same rule again, with its own icon pair.
                case "城市书房":
                    if(scenicInfo.getScenicCapacityNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum()))||scenicInfo.getScenicCapacityNum()<=0){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.cssf_yj));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }else if((scenicInfo.getScenicTouristNum()/ ((double) scenicInfo.getScenicCapacityNum()))<=0.3){
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.cssf_kx));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap(marker));
                    }else {
                        this.imageMap.put("mj"+scenicInfo.getScenicId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.cssf_yj));
                        this.imageMap.put("khw"+scenicInfo.getScenicAbbr(), generateBitmap1(marker));
                    }
                    break;
                default:
                    break;
            }
        }
        // Passes the whole map each time, so images from earlier calls are registered again along
        // with the new ones.
        loadedStyle.addImages(imageMap);

        // Rebuilt from the full accumulated list, and the source gets the whole collection rather
        // than per-feature updates.
        featureCollection = FeatureCollection.fromFeatures(featureList);

        /* pass the marker list to the source for the map to render */
        source.setGeoJson(featureCollection);
    }

    /**
     * POI counterpart of addMarkersToMap. It fills the same property keys so the same layers and
     * readers work, leaves fields a POI lacks as empty strings, and grades occupancy in three
     * bands instead of two.
     */
    public void addMarkersToMap1(List<PoiInfo> poiInfoList) {


        for (PoiInfo poiInfo:poiInfoList) {
            /*based on longitude and latitude, add a marker onto the map*/
            Feature marker = Feature.fromGeometry(Point.fromLngLat(poiInfo.getPoiTdtLng(), poiInfo.getPoiTdtLat()));

            /* give each marker its name, id and details by adding properties to each marker*/
            marker.addBooleanProperty(PROPERTY_SELECTED, true);
            marker.addStringProperty(PROPERTY_NAME, poiInfo.getPoiAbbr());
            marker.addStringProperty(PROPERTY_NAME1, "khw"+poiInfo.getPoiAbbr());
            marker.addStringProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
            // The POI type is stored under scenicBeauty, so that key holds different content for
            // the two kinds of feature.
            marker.addStringProperty("scenicBeauty", poiInfo.getPoiType());
            marker.addStringProperty("scenicGao", "");
            marker.addStringProperty("scenicChang", "");
            if(Tools.isBlank(poiInfo.getPoiAddress())){
                marker.addStringProperty("scenicAddress", "");
            } else {
                marker.addStringProperty("scenicAddress", poiInfo.getPoiAddress());
            }
            if(Tools.isBlank(poiInfo.getPoiInfo())){
                marker.addStringProperty("scenicInfo", "");
            } else {
                marker.addStringProperty("scenicInfo", poiInfo.getPoiInfo());
            }
            if(Tools.isBlank(poiInfo.getPoiVoice())){
                marker.addStringProperty("scenicVoice", "");
            } else {
                marker.addStringProperty("scenicVoice", poiInfo.getPoiVoice());
            }
            marker.addStringProperty("scenicTime", "");
            marker.addStringProperty("scenicIfDetailed", "false");
            marker.addStringProperty("scenicType", "1");
            // The "xtcc" prefix keeps a POI's icon name distinct from the "mj" icon of a scenic
            // record with the same id.
            marker.addStringProperty(SINGLE_IMAGE_ID, "xtcc"+poiInfo.getPoiId());
            // Same rule as for scenic records: 12 used of 50 gives "12/50", and a null or zero
            // total gives "12/未知".
            if(poiInfo.getPoiAllNum()!=null&&poiInfo.getPoiAllNum()!=0){
                marker.addStringProperty(PROPERTY_NUM, poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum());
            } else {
                marker.addStringProperty(PROPERTY_NUM, poiInfo.getPoiUsedNum()+"/未知");
            }
            featureList.add(marker);
            // A missing or non-positive total uses the park_map icon with the poi_b bubble, the
            // same pair as the fullest band.
            if(poiInfo.getPoiAllNum()==null||Tools.isBlank(String.valueOf(poiInfo.getPoiAllNum()))||poiInfo.getPoiAllNum()<=0){
                this.imageMap.put("xtcc"+poiInfo.getPoiId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.park_map));
                this.imageMap.put("khw"+poiInfo.getPoiAbbr(), generateBitmap1(marker));
            }else if((poiInfo.getPoiUsedNum()/ ((double) poiInfo.getPoiAllNum()))<0.7){
                this.imageMap.put("xtcc"+poiInfo.getPoiId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.poi_park_normal));
                this.imageMap.put("khw"+poiInfo.getPoiAbbr(), generateBitmap(marker));
            } else if ((poiInfo.getPoiUsedNum()/ ((double) poiInfo.getPoiAllNum()))<0.9) {
                this.imageMap.put("xtcc"+poiInfo.getPoiId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.poi_busy));
                this.imageMap.put("khw"+poiInfo.getPoiAbbr(), generateBitmap2(marker));
            }else {
                this.imageMap.put("xtcc"+poiInfo.getPoiId(), BitmapFactory.decodeResource(this.mContext.getResources(), R.mipmap.park_map));
                this.imageMap.put("khw"+poiInfo.getPoiAbbr(), generateBitmap1(marker));
            }
        }
        // As in addMarkersToMap, the whole map and the whole list are pushed, so scenic features
        // added by an earlier call stay on the map.
        loadedStyle.addImages(imageMap);

        featureCollection = FeatureCollection.fromFeatures(featureList);

        /* pass the marker list to the source for the map to render */
        source.setGeoJson(featureCollection);
    }

    /**
     * Inflates the poi_n bubble, writes the feature's count text into it and returns
     * SymbolGenerator's bitmap of it; unlike the other two generators it does not measure the view
     * or move the arrow first.
     */
    private Bitmap generateBitmap(Feature selectedFeature) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.poi_n, null);

        TextView poiNumTV = bubbleLayout.findViewById(R.id.poi_num);
        poiNumTV.setText(selectedFeature.getStringProperty(PROPERTY_NUM));
        return SymbolGenerator.generate(bubbleLayout);
    }

    /**
     * Measures the poi_b bubble with an unspecified size to get its natural width once the text is
     * set, then puts the arrow at the centre minus 5; a width of 120 puts it at 55. The text has
     * to be set before measuring so the width fits the count.
     */
    private Bitmap generateBitmap1(Feature selectedFeature) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.poi_b, null);

        TextView poiNumTV = bubbleLayout.findViewById(R.id.poi_num);
        poiNumTV.setText(selectedFeature.getStringProperty(PROPERTY_NUM));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleLayout.measure(measureSpec, measureSpec);
        float measuredWidth = bubbleLayout.getMeasuredWidth();
        bubbleLayout.setArrowPosition(measuredWidth / 2 - 5);
        return SymbolGenerator.generate(bubbleLayout);
    }


    /**
     * Same steps as generateBitmap1 with the poi_y layout, used for the busy POI band.
     */
    private Bitmap generateBitmap2(Feature selectedFeature) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.poi_y, null);

        TextView poiNumTV = bubbleLayout.findViewById(R.id.poi_num);
        poiNumTV.setText(selectedFeature.getStringProperty(PROPERTY_NUM));
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleLayout.measure(measureSpec, measureSpec);
        float measuredWidth = bubbleLayout.getMeasuredWidth();
        bubbleLayout.setArrowPosition(measuredWidth / 2 - 5);
        return SymbolGenerator.generate(bubbleLayout);
    }

    /**
     * Hit-tests only the marker layer, so a tap on a callout bubble alone does not count as a hit.
     * On a hit it toggles the selected flag of every feature whose name equals the first hit's
     * name and returns true; a tap on empty map clears all selections and returns false.
     */
    public  boolean handleClickIcon(PointF screenPoint) {
        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, MARKER_LAYER_ID);//点击处的覆盖物
        if (!features.isEmpty()) {
            // When markers overlap, only the first rendered hit is used.
            String name = features.get(0).getStringProperty(PROPERTY_NAME);
            List<Feature> featureList = featureCollection.features();//所有覆盖物的集合
            if (featureList != null) {
                for (int i = 0; i < featureList.size(); i++) {
                    Feature feature = featureList.get(i);

                    if (feature.getStringProperty(PROPERTY_NAME).equals(name)) {
                        // Passes the loop index, which lines up because featureSelectStatus reads
                        // the same featureCollection.
                        if (featureSelectStatus(i)) {
                            // Each toggle republishes the whole collection to the source.
                            setFeatureSelectState(feature, false);
                        } else {
                            setFeatureSelectState(feature, true);

                        }
                    }
                }
            }
            return true;
        } else {
            List<Feature> featureList = featureCollection.features();//所有覆盖物的集合
            if (featureList != null) {
                for (int i = 0; i < featureList.size(); i++) {
                    Feature feature = featureList.get(i);
                    // Only features that are currently selected are touched, so unselected ones
                    // cause no source update.
                    if (featureSelectStatus(i)) {
                        setFeatureSelectState(feature, false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Hides every callout by clearing the flag on each selected feature, with one source update
     * per change.
     */
    public void removemarker(){
        List<Feature> featureList = featureCollection.features();//所有覆盖物的集合
        if (featureList != null) {
            for (int i = 0; i < featureList.size(); i++) {
                Feature feature = featureList.get(i);
                if (featureSelectStatus(i)) {
                    setFeatureSelectState(feature, false);
                }
            }
        }
    }

    /**
     * Shows every callout by setting the flag on every feature, even ones already selected, so n
     * features cause n source updates.
     */
    public void addmarker(){
        List<Feature> featureList = featureCollection.features();//所有覆盖物的集合
        if (featureList != null) {
            for (int i = 0; i < featureList.size(); i++) {
                Feature feature = featureList.get(i);

                setFeatureSelectState(feature, true);

            }
        }
    }

    /**
     * Changes the flag on the feature in place, then pushes featureCollection again so the callout
     * filter is re-evaluated; a feature without properties is skipped and nothing is pushed.
     */
    private void setFeatureSelectState(Feature feature, boolean selectedState) {
        if (feature.properties() != null) {
            feature.properties().addProperty(PROPERTY_SELECTED, selectedState);
            /* update the map after the FeatureCollection has been modified */
            source.setGeoJson(featureCollection);
        }
    }


    /**
     * Reads the flag from featureCollection by index, so the index must be in range for that
     * collection; with no collection it reports false.
     */
    private boolean featureSelectStatus(int index) {
        if (featureCollection == null) {
            return false;
        }
        return featureCollection.features().get(index).getBooleanProperty(PROPERTY_SELECTED);
    }

}
