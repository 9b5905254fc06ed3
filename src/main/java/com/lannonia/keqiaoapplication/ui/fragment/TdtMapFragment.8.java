package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.ui.service.MusicServiceConnection;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import java.util.ArrayList;
import java.util.List;

public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {
    private InfoWindowManager infoWindowManager;           //信息窗口管理类
    public static GeoJsonSource mGeoJsonSource;
    public static LineLayer mLineLayer;

    public static MapboxMap mMapbox;

    private MapView mapView;

    public static LatLng mLatLng;//地图定位的Marker的坐标
    public static boolean opentc = false;
    public static Boolean Isstylemap = false;
    public static int loadlayer = 0;
    public static String routeShapeJson = "";
    public static String scenicType = "";
    public static String scenicIfDetailed = "";
    public static Boolean jinxihua = false;
    public static Boolean isgudao = false;

    RasterLayer annotationrasterLayer;
    RasterLayer imgannotationrasterLayer;
    RasterLayer imgrasterLayer;
    RasterLayer rasterLayer;
    LinearLayout l_control;
    ControlSymbol mControlSymbol;
    MarkerViewManager mMarkerViewManager;
    ImageView tuceng_switch;
    List<MarkerView> poiMarkerViews = new ArrayList<>();

    private LocationComponent mLocationComponent;

    private MusicServiceConnection mscc;
    private Intent musicIntent;
    SymbolManager symbolManager;
    /**
     * Resets the play button when an "action.yuyin.start" broadcast arrives. Registered in
     * startMusicService and unregistered in clickOut.
     */
    private class YuYinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPlay=false;
            playimg.setImageResource(R.mipmap.start_play);
        }
    }
    public  YuYinReceiver mYuYinReceiver;

    /**
     * Adds the Tianditu imagery base layer and its label layer. The source and layer ids are
     * fixed, so this can add them to a given style only once.
     */
    private void imgLayers(@NonNull Style style) {


        RasterSource imgrasterSource = new RasterSource("tdt_img_source",
                new TileSet("img", "http://t1.tianditu.gov.cn/img_c/wmts?layer=img&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t2.tianditu.gov.cn/img_c/wmts?layer=img&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t3.tianditu.gov.cn/img_c/wmts?layer=img&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN"
                ), 256);
        //添加图源
        style.addSource(imgrasterSource);
        imgrasterLayer = new RasterLayer("tdt_img", "tdt_img_source");
        // Index 1 places the base tiles just above the bottom layer of the style, under everything
        // added later.
        style.addLayerAt(imgrasterLayer, 1);
        final RasterSource imgannotationrasterSource = new RasterSource("tdt_cia_source",
                new TileSet("cva", "http://t1.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t2.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t3.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN"
                ), 256);
        style.addSource(imgannotationrasterSource);
        imgannotationrasterLayer = new RasterLayer("tdt_cia", "tdt_cia_source");
        // Labels go directly above the imagery so the text is drawn over the tiles.
        style.addLayerAbove(imgannotationrasterLayer, "tdt_img");

    }
    /**
     * Vector counterpart of imgLayers, with the same fixed-id and ordering rules.
     */
    private void vecLayers(@NonNull Style style) {

        RasterSource rasterSource = new RasterSource("tdt_vec_source",
                new TileSet("vec", "http://t1.tianditu.gov.cn/vec_c/wmts?layer=vec&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t2.tianditu.gov.cn/vec_c/wmts?layer=vec&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t3.tianditu.gov.cn/vec_c/wmts?layer=vec&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN"
                ), 256);
        //添加图源
        style.addSource(rasterSource);
        rasterLayer = new RasterLayer("tdt_vec", "tdt_vec_source");
        style.addLayerAt(rasterLayer, 1);
        final RasterSource annotationrasterSource = new RasterSource("tdt_cva_source",
                new TileSet("cva", "http://t1.tianditu.gov.cn/cva_c/wmts?layer=cva&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t2.tianditu.gov.cn/cva_c/wmts?layer=cva&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t3.tianditu.gov.cn/cva_c/wmts?layer=cva&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN"
                ), 256);
        style.addSource(annotationrasterSource);
        annotationrasterLayer = new RasterLayer("tdt_cva", "tdt_cva_source");
        style.addLayerAbove(annotationrasterLayer, "tdt_vec");
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        if (mLocationComponent != null) {
            mLocationComponent.onStart();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        startMusicService();
        // mLatLng is cleared in onPause, so this recentering runs only on the first resume after a
        // new position is set.
        if(mLatLng!=null&&mMapbox!=null) {
            // isgudao is checked before jinxihua, so it wins when both flags are set.
            if(isgudao){
                // scenicType is assigned before searchMapMarker is called with the target
                // position.
                scenicType="古道";
                searchMapMarker(mLatLng);
                //地图缩放显示，zoom 地图缩放级别(范围：0-20). bearing 方向角：(北：0，东：90，南：180，西：270)
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .target(mLatLng)
                                .zoom(13)
                                .tilt(0.0)
                                .bearing(0.0)
                                .build());
                // Zoom 13 with tilt 0 and bearing 0 gives a flat, north-up view centered on the
                // marker.
                mMapbox.animateCamera(cameraUpdate);
                // A null or empty routeShapeJson draws no route. In this branch the string must
                // parse as a MultiLineString collection, as initJson requires.
                if(routeShapeJson!=null&&!routeShapeJson.equals(""))
                {
                    initJson(routeShapeJson);
                }

            }else {
                if(jinxihua){
                    scenicType="景区";
                    scenicIfDetailed="true";
                    searchMapMarker(mLatLng);
                    //地图缩放显示，zoom 地图缩放级别(范围：0-20). bearing 方向角：(北：0，东：90，南：180，西：270)
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(mLatLng)
                                    .zoom(13)
                                    .tilt(0.0)
                                    .bearing(0.0)
                                    .build());
                    mMapbox.animateCamera(cameraUpdate);
                    if(routeShapeJson!=null&&!routeShapeJson.equals(""))
                    {
                        // This branch passes the raw JSON, drawn as both an outline and a fill.
                        initJson1(routeShapeJson);
                    }
                }else {
                    searchMapMarker(mLatLng);
                    //地图缩放显示，zoom 地图缩放级别(范围：0-20). bearing 方向角：(北：0，东：90，南：180，西：270)
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                            new CameraPosition.Builder()
                                    .target(mLatLng)
                                    .zoom(13)
                                    .tilt(0.0)
                                    .bearing(0.0)
                                    .build());
                    mMapbox.animateCamera(cameraUpdate);
                }
            }
        }
    }
    /**
     * Draws the JSON as a dashed outline plus a translucent fill. Both layers read one source, and
     * the ids are fixed, so adding them twice to the same style is rejected.
     */
    public void initJson1(String json){
        removeSearchMarker();
        // This local shadows the static mGeoJsonSource, so the static field stays unchanged here.
        GeoJsonSource mGeoJsonSource=new GeoJsonSource("temp_line_geo1",  json );
        mMapbox.getStyle().addSource(mGeoJsonSource);
        LineLayer geoFenceLayer = new LineLayer("temp_l_layer1", "temp_line_geo1")
                .withProperties(
                        PropertyFactory.lineColor(ContextCompat.getColor(getActivity(),R.color.colorbounds)),
                        PropertyFactory.lineDasharray(new Float[] {4.0f, 2f}),
                        PropertyFactory.lineWidth(2f)
                );

        // Adding below the SymbolManager layer keeps the symbols drawn on top of the route.
        mMapbox.getStyle().addLayerBelow(geoFenceLayer,symbolManager.getLayerId());


        FillLayer fillLayer=new FillLayer("temp_l_layer2", "temp_line_geo1");
        fillLayer.setProperties(
                //设置轮麜线条的颜色
                PropertyFactory.fillOutlineColor(ContextCompat.getColor(getActivity(),R.color.colorbounds)),
                PropertyFactory.fillColor(ContextCompat.getColor(getActivity(),R.color.colorbounds)),
                PropertyFactory.fillOpacity(0.1f)
        );
        mMapbox.getStyle().addLayerBelow(fillLayer,symbolManager.getLayerId());
    }

    /**
     * Expects the first feature to hold a MultiLineString. Any other geometry fails the cast.
     */
    private void initJson(String json) {
        removeSearchMarker();
        FeatureCollection collection = FeatureCollection.fromJson(json);
        List<List<Point>> lines=((MultiLineString)collection.features().get(0).geometry()).coordinates();
        // With no lines, nothing is drawn, but removeSearchMarker has already run.
        if(lines==null || lines.size()<1){
            //不显示路线图
            return;
        }
        // When called from onResume, isgudao is true, so this recentering is skipped there and the
        // camera stays on mLatLng.
        if(!isgudao&&lines.get(0).size()>0)//判断是否是古道
        {
            // A GeoJSON Point stores longitude then latitude, while LatLng takes latitude first,
            // so the values are read by name.
            LatLng latLng=new LatLng(lines.get(0).get(0).latitude(),lines.get(0).get(0).longitude());
            searchMapMarker(latLng);
            //地图缩放显示，zoom 地图缩放级别(范围：0-20). bearing 方向角：(北：0，东：90，南：180，西：270)
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(13)
                            .tilt(0.0)
                            .bearing(0.0)
                            .build());
            mMapbox.animateCamera(cameraUpdate);
        }
        if(collection.features()!=null) {
            if(collection.features().size()>0){
                // Unlike initJson1, this stores the source and layer in the static fields.
                mGeoJsonSource = new GeoJsonSource("temp_line_geo", collection);
                mMapbox.getStyle().addSource(mGeoJsonSource);
                mLineLayer=new LineLayer("temp_l_layer","temp_line_geo") ;
                mLineLayer.setProperties(
                        PropertyFactory.lineWidth(3f),
                        PropertyFactory.lineColor(getResources().getColor(R.color.colorAuxiliary))
                );
                mMapbox.getStyle().addLayerBelow(mLineLayer,symbolManager.getLayerId());
            }
        }
    }

    /**
     * Runs on every resume. clickOut undoes each step on pause, so start, bind and register stay
     * paired.
     */
    private void startMusicService() {
        musicIntent = new Intent(getActivity(), MusicPlayService.class);
        // The service is started as well as bound, so it keeps running after unbind until
        // stopService.
        getActivity().startService(musicIntent);

        if (mscc == null) {
            mscc = new MusicServiceConnection();
        }
        getActivity().bindService(musicIntent, mscc, Context.BIND_AUTO_CREATE);

        // The bind completes later, on the main thread, so the callback is attached before the
        // connection arrives.
        mscc.setMusicConnection(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.yuyin.start");
        // A new receiver is created each time. The previous one was unregistered and set to null
        // in clickOut.
        mYuYinReceiver = new YuYinReceiver();
        getActivity().registerReceiver(mYuYinReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        mLatLng=null;
        // This stops the music service and drops the receiver whenever the fragment leaves the
        // foreground.
        clickOut();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Each resource is set to null once released, so a second call does nothing.
     */
    public void clickOut() {
        if (mscc != null) {
            if (mscc.getMusicBindImpl() != null) {
                // Playback is paused before unbinding, while the binder is still reachable.
                mscc.getMusicBindImpl().callPause();
            }
            getActivity().unbindService(mscc);
            mscc = null;
        }
        if (musicIntent != null) {
            getActivity().stopService(musicIntent);
            musicIntent = null;
        }
        if (mYuYinReceiver != null) {
            getActivity().unregisterReceiver(mYuYinReceiver);
            mYuYinReceiver = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location component is torn down before the MapView it draws on.
        if (mLocationComponent != null) {
            mLocationComponent.onDestroy();
        }
        mapView.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Called when the fragments visibility in the FragmentManager has changed.
     *
     * @param hidden True if the fragment is now hidden, false otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    /**
     * Each source and layer pair is removed only if its layer exists, so calling this on a bare
     * style is harmless. The ids must match the ones used when adding them, "keqioa" included.
     */
    private void removepoimarker() {
        if (mMapbox.getStyle().getLayer("budao_layer") != null) {
            mMapbox.getStyle().removeSource("budao_source");
            mMapbox.getStyle().removeLayer("budao_layer");
        }
        if (mMapbox.getStyle().getLayer("gudao_layer") != null) {
            mMapbox.getStyle().removeSource("gudao_source");
            mMapbox.getStyle().removeLayer("gudao_layer");
        }
        if (mMapbox.getStyle().getLayer("keqioa_layer") != null) {
            mMapbox.getStyle().removeSource("keqioa_source");
            mMapbox.getStyle().removeLayer("keqioa_layer");
        }

        removepoi();

        if (mMapbox.getStyle().getLayer("MARKER_LAYER_ID") != null) {
            mMapbox.getStyle().removeSource("GEOJSON_SOURCE_ID");
            mMapbox.getStyle().removeLayer("MARKER_LAYER_ID");
        }
        if (infoWindowManager != null) {
            if (infoWindowManager.featureList != null)
                infoWindowManager.featureList.clear();
        }
        // The list is emptied only here. removepoi keeps it, so addpoi can restore the markers.
        poiMarkerViews.clear();
    }
    /**
     * Hides the POI markers without forgetting them; addpoi is the inverse.
     */
    public  void removepoi(){
        if (mMarkerViewManager != null ) {
            if (mMarkerViewManager != null && poiMarkerViews.size() > 0) {
                for (MarkerView poiMarkerView : poiMarkerViews) {
                    mMarkerViewManager.removeMarker(poiMarkerView);
                }
            }
        }
        if (infoWindowManager != null) {
            if (infoWindowManager.featureCollection!=null) {
                infoWindowManager.removemarker();
            }
        }
    }
    public  void addpoi(){
        if (mMarkerViewManager != null ) {
            if (mMarkerViewManager != null && poiMarkerViews.size() > 0) {
                for (MarkerView poiMarkerView : poiMarkerViews) {
                    mMarkerViewManager.addMarker(poiMarkerView);
                }
            }
        }
        if (infoWindowManager != null) {
            if (infoWindowManager.featureCollection!=null) {
                infoWindowManager.addmarker();
            }
        }
    }
    /**
     * Clears all markers and symbol data before swapping styles, since they would otherwise be
     * lost or mismatched with the new style.
     */
    public void ChangeTypeMap() {
        loadlayer = 0;
        //图钉全部清理
        removeMarker();
        removeCustomMarker();
        removepoimarker();
        mControlSymbol.clearAlljqdata();
        mControlSymbol.clearAllxjqdata();
        mControlSymbol.clearAlldydata();
        // The flag names the style to load next: true loads imagery, then flips to false, and vice
        // versa.
        if (Isstylemap) {
            ChangeMapType("http://tianditu.zj.gov.cn/vtiles/styles/tdt/img.json");
            Isstylemap = false;
        } else {
            ChangeMapType("http://zhejiang.tianditu.gov.cn/vtiles/styles/tdt/streets_zw.json");
            Isstylemap = true;
        }
    }

    /**
     * Collapses the layer panel and resets its toggle icon and flag.
     */
    private void closetuceng() {
        opentc = false;
        tuceng_switch.setImageResource(R.mipmap.tuceng_nol);
        l_control.setVisibility(View.GONE);
    }

}
