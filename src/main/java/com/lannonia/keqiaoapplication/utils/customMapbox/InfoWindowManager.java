/*
 * Places scenic spots and points of interest on a Mapbox map as symbols, and shows a count bubble
 * above each one that can be toggled. The constructor registers one GeoJSON source and two symbol
 * layers that both read it: a marker layer that draws icon and name, and a callout layer that
 * draws only features whose "selected" property is true. Each add call appends features to the
 * shared featureList, renders their icon and bubble bitmaps into imageMap, registers those images
 * on the style, and pushes the rebuilt collection to the source. The click and show/hide methods
 * then flip "selected" on the features of featureCollection and push the collection again.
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
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 使用mapbox ,封装点添加，点击事件处理
 *
 */
public class InfoWindowManager {

    /**
     * Ids and property keys shared by the source, the layers and the features; the layers read
     * features only through these keys.
     */
    public static final String GEOJSON_SOURCE_ID = "GEOJSON_SOURCE_ID";
    public static final String MARKER_LAYER_ID = "MARKER_LAYER_ID";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_NAME1 = "khwname";
    private static final String PROPERTY_CAPITAL = "capital";
    private static final String PROPERTY_SELECTED = "selected";
    private static final String PROPERTY_NUM = "poi_num";
    /**
     * Property key whose value on each feature is the style image id for its marker icon: "mj"
     * plus the id for scenic spots, "xtcc" plus the id for POIs.
     */
    private static final String SINGLE_IMAGE_ID = "_scenicType";
    private static final String CALLOUT_LAYER_ID = "CALLOUT_LAYER_ID";
    private static final String MARKER_IMAGE_ID = "MARKER_IMAGE_ID";
    /**
     * Grows with every add call and is never cleared here, so a second call adds to the markers
     * already on the map instead of replacing them.
     */
    public final List<Feature> featureList = new ArrayList<>();
    /**
     * Image id to bitmap for every icon and bubble made so far; the whole map is registered again
     * on each add call, and a repeated id keeps only the last bitmap put.
     */
    private final HashMap<String, Bitmap> imageMap = new HashMap<>();
    /**
     * Collection last pushed to the source; selection state is read from and written to its
     * features by index.
     */
    public FeatureCollection featureCollection;
    private MapboxMap mapboxMap;
    private Style loadedStyle;
    private Context mContext;
    private GeoJsonSource source;

    /**
     * InfoWindowManager构造器
     *
     * @param mapboxMap MapboxMap
     * @param style     Style
     * @param context   上下文
     */
    public InfoWindowManager(MapboxMap mapboxMap, Style style, Context context) {
        // The style passed in is kept as loadedStyle, so the later add calls register images on
        // this same style.
        this.mapboxMap = mapboxMap;
        this.loadedStyle = style;
        this.mContext = context;
        // 配置指定的Mapbox样式。
        setupSource(style);
        // Both layers name GEOJSON_SOURCE_ID, so they draw whatever is later pushed into the
        // source built just before.
        setUpMarkerLayer(style);
        setUpInfoWindowLayer(style);

    }

    private void setupSource(@NonNull Style loadedStyle) {
        // featureList is still empty here, so the map starts with no markers until an add method
        // runs.
        featureCollection = FeatureCollection.fromFeatures(featureList);
        source = new GeoJsonSource(GEOJSON_SOURCE_ID, featureCollection);
        loadedStyle.addSource(source);
    }

    private void setUpImage(@NonNull Style loadedStyle) {
        loadedStyle.addImage(MARKER_IMAGE_ID, BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.mapbox_marker_icon_default));
        loadedStyle.addImages(imageMap);
    }

    private void setUpMarkerLayer(@NonNull Style loadedStyle) { // 图标层
        // Icons and text allow overlap and ignore placement, so crowded markers all stay drawn
        // instead of being culled.
        loadedStyle.addLayer(new SymbolLayer(MARKER_LAYER_ID, GEOJSON_SOURCE_ID)
                .withProperties(PropertyFactory.iconSize(0.4f), PropertyFactory.iconImage("{" + SINGLE_IMAGE_ID + "}"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{0f, -10f}),
                        PropertyFactory.textSize(12f),
                        PropertyFactory.textOffset(new Float[]{0f, 1.7f}),
                        PropertyFactory.textHaloWidth(0.6f),
                        PropertyFactory.textOpacity(2f),
                        PropertyFactory.textColor("rgba(52,49,48,1)"),
                        PropertyFactory.textHaloColor("rgba(255,255,255,1)"),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.textIgnorePlacement(true),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.textAllowOverlap(true),
                        PropertyFactory.textField(Expression.toString(Expression.get(PROPERTY_NAME)))));
    }

    private void setUpInfoWindowLayer(@NonNull Style loadedStyle) { // 标题名称
        // Shows the image named by each feature's khwname value, anchored at the bottom so the
        // bubble sits above the point; the filter hides it unless selected is true.
        loadedStyle.addLayer(new SymbolLayer(CALLOUT_LAYER_ID, GEOJSON_SOURCE_ID)
                .withProperties(
                        PropertyFactory.iconImage("{" + PROPERTY_NAME1 + "}"),
                        PropertyFactory.iconAnchor("bottom"),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconOffset(new Float[]{-2f, -10f})
                ).withFilter(Expression.eq(
                        Expression.get(PROPERTY_SELECTED), Expression.literal(true)))
        );
    }


    /**
     * 景区
     *
     * @param scenicList
     */
    public void addMarkersToMap(List<ScenicInfo> scenicList) {
        // Each ScenicInfo becomes one point feature at its longitude and latitude, starting with
        // its bubble shown, since selected is set to true.
        for (ScenicInfo scenicInfo : scenicList) {
            Feature singleFeature = Feature.fromGeometry(
                    Point.fromLngLat(scenicInfo.getScenicTdtLng(), scenicInfo.getScenicTdtLat()));

            singleFeature.addBooleanProperty(PROPERTY_SELECTED, true);
            singleFeature.addStringProperty(PROPERTY_NAME, scenicInfo.getScenicAbbr());
            // Bubble image id is "khw" plus the short name, so two spots with the same short name
            // share one image id and the later bitmap replaces the earlier.
            singleFeature.addStringProperty(PROPERTY_NAME1, "khw" + scenicInfo.getScenicAbbr());
            singleFeature.addStringProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
            singleFeature.addStringProperty("scenicBeauty", scenicInfo.getScenicBeauty());
            // A blank voice value is stored as an empty string so the property is always present.
            if (Tools.isBlank(scenicInfo.getScenicVoice())) {
                singleFeature.addStringProperty("scenicVoice", "");
            } else {
                singleFeature.addStringProperty("scenicVoice", scenicInfo.getScenicVoice());
            }
            singleFeature.addStringProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
            singleFeature.addStringProperty("scenicType", scenicInfo.getScenicType());
            singleFeature.addStringProperty(SINGLE_IMAGE_ID, "mj" + scenicInfo.getScenicId());

            // Count text is "visitors/capacity", e.g. 120 visitors and capacity 400 give
            // "120/400"; a null or zero capacity gives "120/未知".
            String nums = "";
            if (scenicInfo.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum())) || scenicInfo.getScenicCapacityNum() == 0) {
                nums = scenicInfo.getScenicTouristNum() + "/未知";
            } else {
                nums = scenicInfo.getScenicTouristNum() + "/" + scenicInfo.getScenicCapacityNum();
            }
            singleFeature.addStringProperty(PROPERTY_NUM, nums);

            featureList.add(singleFeature);

            // Icon and bubble style depend on type and load. When capacity is null or not above
            // zero, or visitors/capacity is above 0.3, the busy icon and generateBitmap1 bubble
            // are used; at 0.3 or below the free icon and generateBitmap bubble are used. Types
            // other than these three get no images.
            switch (scenicInfo.getScenicType()) {
                case "景区":
                    if (scenicInfo.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum())) || scenicInfo.getScenicCapacityNum() <= 0) {
                        imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                mContext.getResources(), R.mipmap.poi_jd_yj));
                        imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                    } else {
                        // Example: 150 visitors of 400 gives 0.375, above 0.3, so the busy pair;
                        // 120 of 400 gives exactly 0.3, which is not above it, so the free pair.
                        Double per = Double.valueOf(scenicInfo.getScenicTouristNum()) / scenicInfo.getScenicCapacityNum();
                        if (per > 0.3) {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.poi_jd_yj));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                        } else {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.poi_jd_kx));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap(singleFeature));
                        }
                    }
                    break;
                case "城市书房":
                    if (scenicInfo.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum())) || scenicInfo.getScenicCapacityNum() <= 0) {
                        imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                mContext.getResources(), R.mipmap.cssf_yj));
                        imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                    } else {
                        Double per = Double.valueOf(scenicInfo.getScenicTouristNum()) / scenicInfo.getScenicCapacityNum();
                        if (per > 0.3) {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.cssf_yj));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                        } else {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.cssf_kx));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap(singleFeature));
                        }
                    }
                    break;
                case "馆类":
                    if (scenicInfo.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(scenicInfo.getScenicCapacityNum())) || scenicInfo.getScenicCapacityNum() <= 0) {
                        imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                mContext.getResources(), R.mipmap.library3));
                        imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                    } else {
                        Double per = Double.valueOf(scenicInfo.getScenicTouristNum()) / scenicInfo.getScenicCapacityNum();
                        if (per > 0.3) {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.library3));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap1(singleFeature));
                        } else {
                            imageMap.put("mj" + scenicInfo.getScenicId(), BitmapFactory.decodeResource(
                                    mContext.getResources(), R.mipmap.library1));
                            imageMap.put("khw" + scenicInfo.getScenicAbbr(), generateBitmap(singleFeature));
                        }
                    }
            }
        }

        // Images are registered before the source update, so the new features' icon ids already
        // resolve when they are drawn.
        loadedStyle.addImages(imageMap);
        // The collection is rebuilt from the whole accumulated list, so earlier markers stay and
        // new ones are added.
        featureCollection = FeatureCollection.fromFeatures(featureList);
        source.setGeoJson(featureCollection);
    }


    /**
     * Same flow as addMarkersToMap for parking POIs, writing their fields under the scenic
     * property keys so click handling and other readers treat both kinds alike.
     */
    public void addMarkersToMap1(List<PoiInfo> poiInfoList) {

        for (PoiInfo info : poiInfoList) {
            // 创建单个特征
            Feature singleFeature = Feature.fromGeometry(
                    Point.fromLngLat(info.getPoiTdtLng(), info.getPoiTdtLat()));

            // 标记单个属性和使用唯一标识符
            singleFeature.addBooleanProperty(PROPERTY_SELECTED, true);
            singleFeature.addStringProperty(PROPERTY_NAME, info.getPoiAbbr());
            singleFeature.addStringProperty(PROPERTY_NAME1, "khw" + info.getPoiAbbr());
            // The POI type fills both scenicBeauty and scenicType, and scenicIfDetailed is always
            // "false" for POIs.
            singleFeature.addStringProperty("scenicId", String.valueOf(info.getPoiId()));
            singleFeature.addStringProperty("scenicBeauty", info.getPoiType());
            if (Tools.isBlank(info.getPoiVoice())) {
                singleFeature.addStringProperty("scenicVoice", "");
            } else {
                singleFeature.addStringProperty("scenicVoice", info.getPoiVoice());
            }
            singleFeature.addStringProperty("scenicIfDetailed", "false");
            singleFeature.addStringProperty("scenicType", info.getPoiType());
            // Icon ids use the "xtcc" prefix, so they stay apart from the "mj" ids of scenic spots
            // even when a POI and a spot share a numeric id.
            singleFeature.addStringProperty(SINGLE_IMAGE_ID, "xtcc" + info.getPoiId());

            String nums = "";
            // Only a null or zero total gives "used/未知"; otherwise the text is "used/total".
            if (info.getPoiAllNum() == null || info.getPoiAllNum() == 0) {
                nums = info.getPoiUsedNum() + "/未知";
            } else {
                nums = info.getPoiUsedNum() + "/" + info.getPoiAllNum();
            }
            singleFeature.addStringProperty(PROPERTY_NUM, nums);

            featureList.add(singleFeature);

            // A null total, or one not above zero, gets the park_map icon and the generateBitmap1
            // bubble, the same pair used for nearly full lots below.
            if (info.getPoiAllNum() == null || Tools.isBlank(String.valueOf(info.getPoiAllNum())) || info.getPoiAllNum() <= 0) {
                imageMap.put("xtcc" + info.getPoiId(), BitmapFactory
                        .decodeResource(mContext.getResources(), R.mipmap.park_map));
                imageMap.put("khw" + info.getPoiAbbr(), generateBitmap1(singleFeature));
            } else {
                // Occupancy bands: below 0.7 normal, 0.7 up to below 0.9 busy, 0.9 and above full.
                // E.g. 80 of 100 gives 0.8, so the poi_busy icon and generateBitmap2 bubble.
                Double per = Double.valueOf(info.getPoiUsedNum()) / info.getPoiAllNum();
                if (per < 0.7) {
                    imageMap.put("xtcc" + info.getPoiId(), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_park_normal));
                    imageMap.put("khw" + info.getPoiAbbr(), generateBitmap(singleFeature));
                } else if (per < 0.9) {
                    imageMap.put("xtcc" + info.getPoiId(), BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_busy));
                    imageMap.put("khw" + info.getPoiAbbr(), generateBitmap2(singleFeature));
                } else {
                    imageMap.put("xtcc" + info.getPoiId(), BitmapFactory
                            .decodeResource(mContext.getResources(), R.mipmap.park_map));
                    imageMap.put("khw" + info.getPoiAbbr(), generateBitmap1(singleFeature));
                }
            }


        }
        // As in addMarkersToMap, this registers every image made so far and republishes all
        // features, scenic and POI alike.
        loadedStyle.addImages(imageMap);
        featureCollection = FeatureCollection.fromFeatures(featureList);
        source.setGeoJson(featureCollection);

    }


    /**
     * Bubble for low load: inflates poi_n, writes the feature's count text into its poi_num view,
     * and renders the view to a bitmap through SymbolGenerator.generate. Unlike the other two
     * bubbles, it leaves the arrow where the layout puts it.
     */
    private Bitmap generateBitmap(Feature feature) {
        // 创建一个BubbleLayout实例
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext).inflate(R.layout.poi_n, null);

        // 获取数量并将其设置为BubbleLayout中TextView的文本
        String property_num = feature.getStringProperty(PROPERTY_NUM);
        TextView titletext = bubbleLayout.findViewById(R.id.poi_num);
        titletext.setText(property_num);
        // 返回气泡布局的图像
        return SymbolGenerator.generate(bubbleLayout);
    }


    /**
     * Bubble for high or unknown load from poi_b. The count text is set before measuring, so the
     * measured width fits the text.
     */
    private Bitmap generateBitmap1(Feature feature) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext).inflate(R.layout.poi_b, null);
        String property_num = feature.getStringProperty(PROPERTY_NUM);
        TextView titletext = bubbleLayout.findViewById(R.id.poi_num);
        titletext.setText(property_num);

        // 确定BubbleLayout的测量规格并设置箭头位置
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the view take its natural size; the arrow is then placed at half that
        // width less 5, e.g. width 120 gives 55.
        bubbleLayout.measure(measureSpec, measureSpec);
        float measuredWidth = bubbleLayout.getMeasuredWidth();
        bubbleLayout.setArrowPosition(measuredWidth / 2f - 5f);

        // 返回text气泡的合成图像
        return SymbolGenerator.generate(bubbleLayout);
    }

    /**
     * Same steps as generateBitmap1, but with the poi_y layout, used for the middle parking band.
     */
    private Bitmap generateBitmap2(Feature feature) {
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(mContext).inflate(R.layout.poi_y, null);
        String property_num = feature.getStringProperty(PROPERTY_NUM);
        TextView titletext = bubbleLayout.findViewById(R.id.poi_num);
        titletext.setText(property_num);

        // 确定BubbleLayout的测量规格并设置箭头位置
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bubbleLayout.measure(measureSpec, measureSpec);
        float measuredWidth = bubbleLayout.getMeasuredWidth();
        bubbleLayout.setArrowPosition(measuredWidth / 2f - 5f);

        // 返回text气泡的合成图像
        return SymbolGenerator.generate(bubbleLayout);
    }

    /**
     * 处理图标点击
     *
     * @param screenPoint PointF
     * @return boolean
     */
    public boolean handleClickIcon(PointF screenPoint) {
        // Only the marker layer is queried, so a tap on a bubble alone does not count as a hit.
        List<Feature> features = mapboxMap.queryRenderedFeatures(screenPoint, MARKER_LAYER_ID);
        if (!features.isEmpty()) {
            // Only the first feature hit counts. Matching is by name, so every feature with that
            // name is toggled together, each one flipping its own state.
            String name = features.get(0).getStringProperty(PROPERTY_NAME);
            List<Feature> featureList = featureCollection.features();
            // 判断景区是否被点击
            if (featureList != null) {
                for (int i = 0; i < featureList.size(); i++) {
                    Feature feature = featureList.get(i);
                    String featureName = feature.getStringProperty(PROPERTY_NAME);
                    if (featureName.equals(name)) {
                        if (featureSelectStatus(i)) {
                            setFeatureSelectState(feature, false);
                        } else {
                            setFeatureSelectState(feature, true);
                        }
                    }
                }
            }
            // True tells the caller the tap hit a marker; a miss falls through, closes every open
            // bubble and returns false.
            return true;
        } else {
            List<Feature> featureList = featureCollection.features();
            // 判断景区是否未被点击
            if (featureList != null) {
                for (int i = 0; i < featureList.size(); i++) {
                    Feature feature = featureList.get(i);
                    if (featureSelectStatus(i)) {
                        setFeatureSelectState(feature, false);
                    }
                }
            }
            return false;
        }
    }


    /**
     * 移除marker,未被点击标题
     */
    public void removemarker() {
        // Hides every bubble by clearing selected on each feature that has it set; the source is
        // updated once for each feature changed.
        List<Feature> featureList = featureCollection.features();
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
     * 添加marker,被点击标题
     */
    public void addmarker() {
        // Shows every bubble by setting selected on all features, whatever their current state.
        List<Feature> featureList = featureCollection.features();
        if (featureList != null) {
            for (int i = 0; i < featureList.size(); i++) {
                Feature feature = featureList.get(i);
                setFeatureSelectState(feature, true);
            }
        }
    }

    /**
     * 设置要素的选择状态并刷新数据源
     *
     * @param feature         标志
     * @param selectedState   布尔值
     */
    private void setFeatureSelectState(Feature feature, boolean selectedState) {
        // The property is changed in place on the feature inside featureCollection, then the whole
        // collection is sent to the source again so the callout filter is reapplied; a feature
        // with no properties is left alone.
        if (feature.properties() != null) {
            feature.properties().addProperty(PROPERTY_SELECTED, selectedState);
            source.setGeoJson(featureCollection);
        }
    }

    /**
     * 检查指定索引要素的选定状态
     *
     * @param index 查询索引
     * @return 布尔值
     */
    private boolean featureSelectStatus(int index) {
        // A null collection reads as not selected. Otherwise the index must be valid for
        // featureCollection.features(), which all callers here guarantee by looping over that same
        // list.
        if (featureCollection == null) {
            return false;
        }
        return featureCollection.features().get(index).getBooleanProperty(PROPERTY_SELECTED);
    }
}
