package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Intent;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.SingleSymbolLayer;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.CustomSymbolLayerms;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This fragment shows one selected place at a time. It draws a popup view, a selection symbol and,
 * for some types, a shape line. The static fields hold the current selection for use outside this
 * instance.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {

    List<MarkerView> mMarkerViews = new ArrayList<>();
    MarkerView markerView;
    MarkerViewManager mMarkerViewManager;
    View customView;
    SingleSymbolLayer singleSymbolLayer;
    CustomSymbolLayerms mCustomSymbolLayer;
    public static MapboxMap mMapbox;
    public static LineLayer mLineLayer;
    public static GeoJsonSource mGeoJsonSource;
    // 获取文字标注图层
    SymbolManager symbolManager;
    /**
     * mLatLng is set only by chooseMapMarker and cleared by removeMarker. searchMapMarker does not
     * set it, so navi uses the last tapped place.
     */
    public static LatLng mLatLng;
    public static String scenicId = "";
    public static String scenicBeauty = "";
    public static String Abbrname = "";
    public static String scenicType = "";
    public static String scenicIfDetailed = "";
    RelativeLayout play_bg;
    public static Boolean isPlay = false;
    public static String scenicVoice = "";



    /**
     * This must run before searchMapMarker, chooseMapMarker or showChooseData, since all of them
     * use customView.
     */
    public void initCustomView() {
        customView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby, null);
        customView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customView.findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types with a shape open the native map screen. The two types in the next check
                // open the poiInfo page, and everything else opens index1.
                if (scenicType.equals("古道")
                        || scenicType.equals("步道") || scenicIfDetailed.equals("true")) {
                    Intent intent = new Intent(getActivity(), GuDaoMapActivity1.class);
                    intent.putExtra("scenicId", scenicId);
                    intent.putExtra("scenicBeauty", scenicBeauty);
                    getActivity().startActivity(intent);
                } else {
                    if (scenicType.equals("停车场") || scenicType.equals("厕所")) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("poiId", scenicId);

                        // The query value is the JSON text appended as is, e.g. {"poiId":"12"}.
                        String url = Constants.webBaseUrl + "/kq/#/pages/home/poiInfo?detailDate=" + obj.toString();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    } else {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("scenicId", scenicId);
                        obj.addProperty("scenicBeauty", scenicBeauty);
                        // Unlike poiInfo, this page is sent both scenicId and scenicBeauty.
                        String url = Constants.webBaseUrl + "/kq/#/pages/home/index1?detailDate=" + obj.toString();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        customView.findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapUtil.popSelectRoute(getFragmentManager(), getActivity(), mLatLng, mMapbox);
            }
        });
        customView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlay is not changed in this class. Pausing also hides play_bg, while playing
                // leaves it as it is.
                if (isPlay) {
                    pauseMusic();
                    play_bg.setVisibility(View.GONE);

                } else {
                    playMusic();
                }
            }
        });
    }

    /**
     * 搜索地址，打marker
     *
     * @param latLng 搜索结果坐标
     */
    public void searchMapMarker(LatLng latLng) {
        // Playback stops and play_bg hides before the search result is shown. customView must
        // already exist.
        pauseMusic();
        play_bg.setVisibility(View.GONE);
        if (null == markerView) {
            markerView = new MarkerView(
                    latLng,
                    customView
            );
            mMarkerViewManager.addMarker(markerView);
        }
        // The distance runs from the last known location, or the map centre, to the search result.
        LatLng chooseLatLng = getLastKnownLocationOrCenter();
        double dis = GeoParseUtil.Distance(chooseLatLng.getLatitude(), chooseLatLng.getLongitude(),
                latLng.getLatitude(), latLng.getLongitude());
        showChooseData(dis);
        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
            @NonNull
            @Override
            public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
            }
        });
        markerView.setLatLng(latLng);

        if (null == singleSymbolLayer) {
            singleSymbolLayer = new SingleSymbolLayer.Builder()
                    .setStyle(mMapbox.getStyle())
                    .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                    .setLat(latLng.getLatitude())
                    .setLng(latLng.getLongitude())
                    .build();
            // Abbrname is not set in this class, so the label is whatever another caller stored
            // last.
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), Abbrname);
        } else {
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), Abbrname);
        }
    }


    /**
     * 请求景点详情，将其中的shap 加入地图
     */
    public void addshap() {
        // Only these scenicType values, or scenicIfDetailed "true", have a shape to fetch. This is
        // the same condition the jianjie click uses to choose GuDaoMapActivity1, so keep the two
        // in step. The request runs on a new thread.
        if (scenicType.equals("古道") || scenicType.equals("步道") || scenicIfDetailed.equals("true")) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<>();
                    map.put("scenicId", scenicId);
                    HttpUtil httpUtil = new HttpUtil();
                    httpUtil.getScenicInfo(Constants.SecnicDetail, map);
                    httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                        @Override
                        public void callback(List<ScenicInfo> infolist) {
                        }

                        @Override
                        public void callRouteback(RouteInfo routdata) {

                        }

                        @Override
                        public void callSceinfoback(ScenicInfo scenicdata) {
                            if (!Tools.isBlank(scenicdata.getScenicShapeJson())) {
                                removeSearchMarker();
                                // The shape always uses the fixed ids temp_line_geo and
                                // temp_l_layer. removeSearchMarker runs first because Mapbox
                                // refuses a second source or layer with an id already in the
                                // style.
                                mGeoJsonSource = new GeoJsonSource("temp_line_geo", scenicdata.getScenicShapeJson());
                                mMapbox.getStyle().addSource(mGeoJsonSource);
                                mLineLayer = new LineLayer("temp_l_layer", "temp_line_geo");
                                mLineLayer.setProperties(PropertyFactory.lineWidth(3.0f), PropertyFactory.lineColor(getResources().getColor(R.color.colorChooseRoute)));
                                // The line goes below the symbolManager layer so that text labels
                                // stay drawn on top of the shape.
                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                            }
                            if (!Tools.isBlank(scenicdata.getScenicRegionShapeJson())) {
                                // The region shape is handled separately by initJson1, whether or
                                // not a line shape was present.
                                initJson1(scenicdata.getScenicRegionShapeJson());
                            }
                        }
                    });
                }
            });
            thread.start();
        }
    }

    /**
     * 定位到坐标点
     */
    private void initCamera(LatLng latLng) {
        // Tilt and bearing reset to 0. Nothing happens if mMapbox is null.
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng) // Sets the new camera position
                .tilt(0) // Set the camera tilt
                .bearing(0) // Rotate the camera
                .build(); // Creates a CameraPosition from the builder
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
        if (mMapbox != null) {
            mMapbox.animateCamera(cameraUpdate);
        }

    }

    /**
     * point is the tapped screen point and latLng the tapped coordinate. Features from
     * MARKER_LAYER_ID take priority. Otherwise the first three rendered features are checked in
     * order for one that has both "text-field" and "custom_data". If none qualifies, or nothing is
     * hit, the selection is cleared by removeMarker. Every hit feature is expected to have Point
     * geometry.
     */
    public void chooseMapMarker(PointF point, LatLng latLng) {
        List<Feature> features = mMapbox.queryRenderedFeatures(point);
        List<Feature> markerfeatures = mMapbox.queryRenderedFeatures(point,"MARKER_LAYER_ID");
        if (!features.isEmpty()) {
            // Music pauses only when the tap hit some feature, but play_bg is hidden on every tap.
            pauseMusic();
        }
        play_bg.setVisibility(View.GONE);
        if (features.size() > 0) {
            LatLng chooseLatLng = getLastKnownLocationOrCenter();
            // The distance is measured to the tapped coordinate, not to the feature's point, in
            // kilometres.
            double dis = GeoParseUtil.Distance(chooseLatLng.getLatitude(), chooseLatLng.getLongitude(),
                    latLng.getLatitude(), latLng.getLongitude());//经纬度转公里
            if (null != markerfeatures && markerfeatures.size() > 0) {
                Feature feature = (Feature) markerfeatures.get(0);
                Point pointchoose = (Point) feature.geometry();
                scenicId = feature.getStringProperty("scenicId");
                scenicBeauty = feature.getStringProperty("scenicBeauty");
                scenicVoice = feature.getStringProperty("scenicVoice");
                scenicIfDetailed = feature.getStringProperty("scenicIfDetailed");
                scenicType = feature.getStringProperty("scenicType");
                showChooseData(dis);
                // 请求景点详情，将图形在界面上打出来
                addshap();
                // 选中区域范围跳到屏幕中间
                mLatLng = new LatLng(pointchoose.latitude(), pointchoose.longitude());
                initCamera(mLatLng);
                // One MarkerView is created and then reused. Later selections only move it with
                // setLatLng, and removeMarker nulls it so the next selection builds a new one.
                if (null == markerView) {
                    markerView = new MarkerView(
                            new LatLng(pointchoose.latitude(), pointchoose.longitude()),
                            customView
                    );
                    mMarkerViewManager.addMarker(markerView);
                }
                // The update listener is set again on every selection. It shifts the popup each
                // frame by MainActivity.popx and popy from the marker's screen point.
                markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                    @NonNull
                    @Override
                    public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                        return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
                    }
                });
                markerView.setLatLng(new LatLng(pointchoose.latitude(), pointchoose.longitude()));

                // updatePosition runs in both branches so that a newly built layer also receives
                // its label.
                if (null == singleSymbolLayer) {
                    singleSymbolLayer = new SingleSymbolLayer.Builder()
                            .setStyle(mMapbox.getStyle())
                            .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                            .setLat(pointchoose.latitude())
                            .setLng(pointchoose.longitude())
                            .build();

                    // In the marker-layer branch the label comes from the "name" property. The
                    // other branches use "text-field".
                    singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getStringProperty("name"));
                } else {
                    singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getStringProperty("name"));
                }

            } else {
                Feature feature = (Feature) features.get(0);
                // This checks index 0, then 1, then 2. Each later index is tried only if the list
                // is long enough and the earlier feature lacked either property.
                if (null == feature.getProperty("text-field") || null == feature.getProperty("custom_data")) {
                    if (features.size() > 1) {
                        feature = (Feature) features.get(1);
                        if (null == feature.getProperty("text-field") || null == feature.getProperty("custom_data")) {
                            if (features.size() > 2) {
                                feature = (Feature) features.get(2);
                                if (null != feature.getProperty("text-field") && null != feature.getProperty("custom_data")) {
                                    Point pointchoose = (Point) feature.geometry();
                                    // custom_data must be a JSON object holding all five keys. get
                                    // returns null for a missing key, and getAsString on it would
                                    // throw.
                                    JsonObject jsonObject = feature.getProperty("custom_data").getAsJsonObject();
                                    scenicId = jsonObject.get("scenicId").getAsString();
                                    scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                                    scenicVoice = jsonObject.get("scenicVoice").getAsString();
                                    scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                                    scenicType = jsonObject.get("scenicType").getAsString();
                                    showChooseData(dis);
                                    addshap();
                                    // 选中区域范围跳到屏幕中间
                                    mLatLng = new LatLng(pointchoose.latitude(), pointchoose.longitude());
                                    initCamera(mLatLng);
                                    if (null == markerView) {
                                        markerView = new MarkerView(
                                                new LatLng(pointchoose.latitude(), pointchoose.longitude()),
                                                customView
                                        );
                                        mMarkerViewManager.addMarker(markerView);
                                    }

                                    markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                        @NonNull
                                        @Override
                                        public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                                            return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
                                        }
                                    });
                                    markerView.setLatLng(new LatLng(pointchoose.latitude(), pointchoose.longitude()));

                                    if (null == singleSymbolLayer) {
                                        singleSymbolLayer = new SingleSymbolLayer.Builder()
                                                .setStyle(mMapbox.getStyle())
                                                .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                                                .setLat(pointchoose.latitude())
                                                .setLng(pointchoose.longitude())
                                                .build();

                                        singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                                    } else {
                                        singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                                    }

                                } else {
                                    removeMarker();
                                }
                            } else {
                                removeMarker();
                            }

                        } else {
                            Point pointchoose = (Point) feature.geometry();
                            JsonObject jsonObject = feature.getProperty("custom_data").getAsJsonObject();
                            scenicId = jsonObject.get("scenicId").getAsString();
                            scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                            scenicVoice = jsonObject.get("scenicVoice").getAsString();
                            scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                            scenicType = jsonObject.get("scenicType").getAsString();
                            showChooseData(dis);
                            addshap();
                            // 选中区域范围跳到屏幕中间
                            mLatLng = new LatLng(pointchoose.latitude(), pointchoose.longitude());
                            initCamera(mLatLng);
                            if (null == markerView) {
                                markerView = new MarkerView(
                                        new LatLng(pointchoose.latitude(), pointchoose.longitude()),
                                        customView
                                );
                                mMarkerViewManager.addMarker(markerView);
                            }
                            markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                @NonNull
                                @Override
                                public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                                    return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
                                }
                            });
                            markerView.setLatLng(new LatLng(pointchoose.latitude(), pointchoose.longitude()));

                            if (null == singleSymbolLayer) {
                                singleSymbolLayer = new SingleSymbolLayer.Builder()
                                        .setStyle(mMapbox.getStyle())
                                        .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                                        .setLat(pointchoose.latitude())
                                        .setLng(pointchoose.longitude())
                                        .build();

                                singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                            } else {
                                singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                            }
                        }

                    } else {
                        removeMarker();
                    }
                } else {
                    Point pointchoose = (Point) feature.geometry();
                    JsonObject jsonObject = feature.getProperty("custom_data").getAsJsonObject();
                    scenicId = jsonObject.get("scenicId").getAsString();
                    scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                    scenicVoice = jsonObject.get("scenicVoice").getAsString();
                    scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                    scenicType = jsonObject.get("scenicType").getAsString();
                    showChooseData(dis);
                    addshap();
                    // 选中区域范围跳到屏幕中间
                    mLatLng = new LatLng(pointchoose.latitude(), pointchoose.longitude());
                    initCamera(mLatLng);
                    if (null == markerView) {
                        markerView = new MarkerView(
                                new LatLng(pointchoose.latitude(), pointchoose.longitude()),
                                customView
                        );
                        mMarkerViewManager.addMarker(markerView);
                    }
                    markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @NonNull
                        @Override
                        public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                            return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
                        }
                    });
                    markerView.setLatLng(new LatLng(pointchoose.latitude(), pointchoose.longitude()));

                    if (null == singleSymbolLayer) {
                        singleSymbolLayer = new SingleSymbolLayer.Builder()
                                .setStyle(mMapbox.getStyle())
                                .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                                .setLat(pointchoose.latitude())
                                .setLng(pointchoose.longitude())
                                .build();

                        singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                    } else {
                        singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getProperty("text-field").getAsString());
                    }
                }
            }
        } else {
            removeMarker();
        }
    }

    /**
     * 选中marker 后 界面赋值
     *
     * @param dis 距离
     */
    public void showChooseData(double dis) {
        TextView textView = customView.findViewById(R.id.distance);
        // Above 99 the distance is cast to int and so truncated, e.g. 123.8 shows "123km". At 99
        // or less it gets one decimal, e.g. 5.26 shows "5.3km".
        if (dis > 99.0) {
            textView.setText("距我 " + (int) dis + "km");
        } else {
            textView.setText("距我 " + String.format("%.1f", dis) + "km");
        }
        // The voice button is shown only when scenicVoice is neither empty nor the literal text
        // "null".
        if (!scenicVoice.equals("null") && !scenicVoice.equals("")) {
            customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
        } else {
            customView.findViewById(R.id.voice).setVisibility(View.GONE);
        }
    }

    /**
     * This clears only mCustomSymbolLayer and the views in mMarkerViews. The selection marker and
     * symbol are left in place.
     */
    public void removeCustomMarker() {
        if (null != mCustomSymbolLayer) {
            mCustomSymbolLayer.deleteSelf();
            mCustomSymbolLayer = null;
        }
        if (null != mMarkerViewManager && null != mMarkerViewManager) {
            if (mMarkerViews.size() > 0) {
                for (MarkerView markerView1 : mMarkerViews) {
                    mMarkerViewManager.removeMarker(markerView1);
                }
                mMarkerViews.clear();
            }
        }
    }

    /**
     * 地图删除marker
     */
    public void removeMarker() {
        // After this call singleSymbolLayer and markerView are null, so the next selection
        // rebuilds them. scenicBeauty, scenicVoice and Abbrname keep their old values.
        if (null != singleSymbolLayer) {
            singleSymbolLayer.deleteSelf();
            singleSymbolLayer = null;
        }
        if (null != mMarkerViewManager && null != markerView) {
            mMarkerViewManager.removeMarker(markerView);
            markerView = null;
        }
        mLatLng = null;
        scenicId = "";
        scenicIfDetailed = "";
        scenicType = "";
        removeSearchMarker();
    }

    /**
     * 移除搜索结果
     */
    public void removeSearchMarker() {
        // Layers are removed before their sources, because Mapbox will not remove a source that a
        // layer still uses. Each item is removed both by object and by its fixed id. The static
        // fields are then nulled so that addshap can add the same ids again.
        if (null != mLineLayer) {
            mMapbox.getStyle().removeLayer(mLineLayer);
            mMapbox.getStyle().removeLayer("temp_l_layer");
            mLineLayer = null;
        }
        if (null != mGeoJsonSource) {
            mMapbox.getStyle().removeSource(mGeoJsonSource);
            mMapbox.getStyle().removeSource("temp_line_geo");
            mGeoJsonSource = null;
        }
        // The ids temp_l_layer1, temp_l_layer2 and temp_line_geo1 are not added in this class, so
        // they are looked up before removal. The source temp_line_geo1 is removed only when
        // temp_l_layer2 exists. mMapbox and its style must be non-null when this runs.
        if (null != mMapbox.getStyle().getLayer("temp_l_layer1")) {
            mMapbox.getStyle().removeLayer("temp_l_layer1");
        }
        if (null != mMapbox.getStyle().getLayer("temp_l_layer2")) {
            mMapbox.getStyle().removeLayer("temp_l_layer2");
            mMapbox.getStyle().removeSource("temp_line_geo1");
        }
    }
}
