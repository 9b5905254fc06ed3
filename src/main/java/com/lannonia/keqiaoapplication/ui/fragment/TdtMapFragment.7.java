package com.lannonia.keqiaoapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.CompassEngine;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.location.AMapLocationEngineImpl;
import com.lannonia.keqiaoapplication.location.LocationEngineProxy;
import com.lannonia.keqiaoapplication.location.OrientationCompassEngine;
import com.lannonia.keqiaoapplication.ui.adapter.TypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import com.lannonia.keqiaoapplication.widget.MapScaleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {

    /**
     * Static so getLastKnownLocationOrCenter can reach the map without an instance.
     */
    public static MapboxMap mMapbox;
    SymbolManager symbolManager;
    MapScaleView mMapScaleView;
    private InfoWindowManager infoWindowManager;

    /**
     * Runs the five category loads and getGbdao one after another on a single worker thread,
     * keeping the calling thread free.
     */
    private void tempjson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                addlayer("美景",mjSymbols,mjSymbolOptions);
                addlayer("美食",msSymbols,msSymbolOptions);
                addlayer("美宿",meisSymbols,meisSymbolOptions);
                addPoiLayer("停车场",tccSymbols,tccSymbolOptions);
                addPoiLayer("厕所",csSymbols,csSymbolOptions);
                getGbdao();
            }
        }).start();
    }

    // 按景点信息生成带名称标注的图标
    private void addTypelayer(ScenicInfo scenicInfo,String iconname,List<Symbol> mSymbols,List<SymbolOptions> symbolOptions) {

        // Every value is stored as a string so whoever reads the symbol data gets one type per
        // key.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        // A missing voice or the literal text "null" both become an empty string, so the
        // scenicVoice key is always present in the data.
        if(scenicInfo.getScenicVoice()!=null&&!scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }else {
            jsonObject.addProperty("scenicVoice", "");
        }
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
        // Icon drawn at 0.2 of its image size; the label sits 1.5 ems below the icon's anchor.
        SymbolOptions symbolOptions1=new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(iconname)
                .withIconSize(0.2f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)
                .withTextOffset(new Float[] {0f, 1.5f});
        // The created Symbol and its options are appended together, so index i in both lists
        // refers to the same point.
        mSymbols.add(symbolManager.create(symbolOptions1));
        symbolOptions.add(symbolOptions1);


    }

    // 同上，标注文字带颜色和描边
    private void addTypelayer1(ScenicInfo scenicInfo,String iconname,List<Symbol> mSymbols,List<SymbolOptions> symbolOptions) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        if(scenicInfo.getScenicVoice()!=null&&!scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }else {
            jsonObject.addProperty("scenicVoice", "");
        }
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
            SymbolOptions symbolOptions1=new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(iconname)
                .withIconSize(0.2f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)
                .withTextOffset(new Float[] {0f, 1.5f})
                .withTextHaloWidth(0.6f)
                .withTextOpacity(2f)
                .withTextColor("rgba(52,49,48,1)")
                .withTextHaloColor("rgba(255,255,255,1)");
        mSymbols.add(symbolManager.create(symbolOptions1));
        symbolOptions.add(symbolOptions1);


    }

    private void addlayer1(String tpye,List<Symbol> mSymbols,List<SymbolOptions> symbolOptions) {
        java.util.Map <String, String> hashMap = new HashMap <String, String>();
        hashMap.put(Constants.typeCon,tpye);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getSceInfo(Constants.SectypeUrl,hashMap);
        httpUtil.setCallBack(new  HttpUtil.httpCallBack() {
            @Override
            public void callback(List<ScenicInfo> infoList) {
                // A null or empty response leaves the current symbols, lists and loadlayer
                // unchanged.
                if(infoList==null||infoList.size()<1){
                    return;
                }
                // Symbol creation is posted to the UI thread because the HTTP callback may arrive
                // on another thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the bookkeeping lists are reset here. dyinfoList is shared by every
                        // type, so each response replaces the info window set with its own points.
                        mSymbols.clear();
                        symbolOptions.clear();
                        dyinfoList.clear();
                        for (ScenicInfo scenicInfo : infoList) {
                            // String.valueOf turns a null field into the text "null", so this
                            // skips entries with no coordinates, id, abbreviation, type or beauty
                            // text, and also entries whose abbreviation, type or beauty is empty
                            // or is literally "null".
                            if(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicTdtLng()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicAbbr()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicAbbr()).equals("")||
                                    String.valueOf(scenicInfo.getScenicType()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicType()).equals("")||
                                    String.valueOf(scenicInfo.getScenicId()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicBeauty()).equals("null")||
                                    String.valueOf(scenicInfo.getScenicBeauty()).equals("")){
                                continue;
                            }
                            // After the filter above scenicType is never null, so the switch
                            // cannot throw on a null string. Types not listed below are dropped
                            // without a symbol.
                            String scenicType = scenicInfo.getScenicType();
                            // 有游客数的点用信息窗展示，其余直接画成图标
                            switch (scenicType){
                                case "景区":
                                    // A tourist count that is null, blank or not above zero gets a
                                    // plain icon. A positive count (for example 35) sends the
                                    // point to dyinfoList so it appears as an info window instead.
                                    if (scenicInfo.getScenicTouristNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicTouristNum()))||scenicInfo.getScenicTouristNum()<=0) {
                                        addTypelayer1(scenicInfo, "jq_marker",mSymbols,symbolOptions);
                                    }else {
                                        dyinfoList.add(scenicInfo);
                                    }
                                    break;

                                case "景区村":
                                    addTypelayer1(scenicInfo, "jqc_marker",mSymbols,symbolOptions);
                                    break;

                                case "农家乐":
                                    addTypelayer1(scenicInfo, "njl_marker",mSymbols,symbolOptions);
                                    break;

                                case "步道":
                                    addTypelayer1(scenicInfo, "bd_marker",mSymbols,symbolOptions);
                                    break;

                                case "馆类":
                                    if (scenicInfo.getScenicTouristNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicTouristNum()))||scenicInfo.getScenicTouristNum()<=0) {
                                        addTypelayer1(scenicInfo, "bwg_marker",mSymbols,symbolOptions);
                                    }else {
                                        dyinfoList.add(scenicInfo);
                                    }
                                    break;

                                case "古道":
                                    addTypelayer1(scenicInfo, "gd_marker",mSymbols,symbolOptions);
                                    break;

                                case "文保单位":
                                    // Unlike the other types, these go into mControlSymbol's own
                                    // lists and are passed straight to removeSymbols after
                                    // creation.
                                    addTypelayer1(scenicInfo, "wbdw_marker",mControlSymbol.wbdwSymbols,mControlSymbol.wbdwSymbolOptions);
                                    mControlSymbol.removeSymbols(mControlSymbol.wbdwSymbols);
                                    break;

                                case "城市书房":
                                    if (scenicInfo.getScenicTouristNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicTouristNum()))||scenicInfo.getScenicTouristNum()<=0) {
                                        // 城市书房 reuses the wbdw_marker icon but keeps its symbols
                                        // in the separate cssf lists.
                                        addTypelayer1(scenicInfo, "wbdw_marker",mControlSymbol.cssfSymbols,mControlSymbol.cssfdSymbolOptions);
                                        mControlSymbol.removeSymbols(mControlSymbol.cssfSymbols);
                                    }else {
                                        dyinfoList.add(scenicInfo);
                                    }
                                    break;

                                case "精品民宿":
                                    addTypelayer1(scenicInfo, "ms_marker",mSymbols,symbolOptions);
                                    break;

                                case "星级酒店":
                                    addTypelayer1(scenicInfo, "hotel_marker",mSymbols,symbolOptions);
                                    break;
                            }

                        }
                        // Info windows are added in one batch after the loop, only when at least
                        // one point had a positive tourist count.
                        if(dyinfoList!=null&&dyinfoList.size()>0) {
                            infoWindowManager.addMarkersToMap(dyinfoList);
                        }
                        // The stored switch defaults to "0". When it is "1", removepoi runs after
                        // every completed load.
                        SharedPreferences isDyOpen = getActivity().getSharedPreferences("isdyswitch_open", 0);
                        String open = isDyOpen.getString("isdyswitch_open", "0");//从缓存中读取开关状态，默认"0"即关闭
                        if (open.equals("1")) {
                            removepoi();
                        }
                        // Static counter, shared by all instances. It counts responses that
                        // carried data, not requests sent.
                        loadlayer++;
                    }
                });
            }

            @Override
            public void callSceinfoback(ScenicInfo info) {

            }

            @Override
            public void callRouteback(RouteInfo info) {

            }
        });
    }

    private List<String> mList = new ArrayList <>();
    private List<String> hotList = new ArrayList <>();
    /**
     * Positions 0 to 4 follow the same order as the is*check flags and the refreshBureau indices
     * in ChangeMapType.
     */
    private void inititem(){
        mList.add("美景");
        mList.add("美食");
        mList.add("美宿");
        mList.add("停车场");
        mList.add("厕所");
    }
    private void inithotitem(){
        hotList.add("停车场热力图");
        hotList.add("景区热力图");
    }
    ImageView mapType;
    /**
     * Each category has a visibility flag plus parallel Symbol and SymbolOptions lists. The first
     * three start visible, parking and toilets start hidden.
     */
    Boolean ismjcheck=true;
    List<Symbol> mjSymbols=new ArrayList <>();
    List<SymbolOptions> mjSymbolOptions=new ArrayList <>();
    Boolean ismscheck=true;
    List<Symbol> msSymbols=new ArrayList <>();
    List<SymbolOptions> msSymbolOptions=new ArrayList <>();
    Boolean ismeischeck=true;
    List<Symbol> meisSymbols=new ArrayList <>();
    List<SymbolOptions> meisSymbolOptions=new ArrayList <>();
    Boolean istcccheck=false;
    List<Symbol> tccSymbols=new ArrayList <>();
    List<SymbolOptions> tccSymbolOptions=new ArrayList <>();
    Boolean iscscheck=false;
    List<Symbol> csSymbols=new ArrayList <>();
    List<SymbolOptions> csSymbolOptions=new ArrayList <>();
    List<ScenicInfo> dyinfoList=new ArrayList <>();

    private void movelocation() {


        // Centers on the last fix or the current center at zoom 13, flat and north-up.
        CameraUpdate update  = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(getLastKnownLocationOrCenter())
                .zoom(13)
                .tilt(0)
                .bearing(0)
                .build());
        mMapbox.animateCamera( update);
        // Called as soon as the animation starts, not after it ends.
        mMapScaleView.refreshScaleView( mMapbox);
    }

    public static int loadlayer =0;

    public static Boolean Isstylemap=false;
    ImageView cesuo_selecti;
    ImageView meisu_selecti;
    ImageView meishi_selecti;
    ImageView meijing_selecti;

    TextView cesuo_selectt;
    TextView meisu_selectt;
    TextView meishi_selectt;
    TextView meijing_selectt;

    ImageView tingchechang_selecti;
    TextView tingchechang_selectt;
    TypeRecyclerViewAdapter adapter;
    ControlSymbol mControlSymbol;
    /**
     * Each category keeps its state in its own preferences file whose key has the same name. This
     * writes "0" to all five and shows each selected image and color.
     */
    public void openall(){


        SharedPreferences preferences = getActivity().getSharedPreferences("meijing_select",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("meijing_select","0");
        editor.apply();

        meijing_selecti.setImageResource(R.mipmap.meijing_sel);
        meijing_selectt.setTextColor(getResources().getColor(R.color.colormj));

        SharedPreferences preferences2 = getActivity().getSharedPreferences("meishi_select",0);
        SharedPreferences.Editor editor2 = preferences2.edit();
        editor2.putString("meishi_select","0");
        editor2.apply();

        meishi_selecti.setImageResource(R.mipmap.meishi_sel);
        meishi_selectt.setTextColor(getResources().getColor(R.color.colorms));

        SharedPreferences preferences3 = getActivity().getSharedPreferences("meisu_select",0);
        SharedPreferences.Editor editor3 = preferences3.edit();
        editor3.putString("meisu_select","0");
        editor3.apply();

        meisu_selecti.setImageResource(R.mipmap.meisu_sel);
        meisu_selectt.setTextColor(getResources().getColor(R.color.colormeis));

        SharedPreferences preferences4 = getActivity().getSharedPreferences("tingchechang_select",0);
        SharedPreferences.Editor editor4 = preferences4.edit();
        editor4.putString("tingchechang_select","0");
        editor4.apply();

        tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortcc));
        tingchechang_selecti.setImageResource(R.mipmap.p_sel);

        SharedPreferences preferences5 = getActivity().getSharedPreferences("cesuo_select",0);
        SharedPreferences.Editor editor5 = preferences5.edit();
        editor5.putString("cesuo_select","0");
        editor5.apply();

        String open5 = preferences5.getString("cesuo_select", "0");
        cesuo_selectt.setTextColor(getResources().getColor(R.color.colortcc));

        cesuo_selecti.setImageResource(R.mipmap.wc_sel);

    }
    public static String scenicType="";

    // 切换地图样式，重新加载图标和图层，并恢复默认的分类选中状态
    public void ChangeMapType(final String url){

        // setStyle drops all images, layers and annotations of the old style. Icons are registered
        // again and bounds re-applied before any symbol is recreated.
        mMapbox.setStyle(url, new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                MapUtil.initIcon(getActivity(), mMapbox);

                GeoParseUtil.initbounds(getActivity(),mMapbox,
                        symbolManager.getLayerId());
                // Symbols from the previous style are removed before the reload so none are drawn
                // twice.
                symbolManager.deleteAll();
                mControlSymbol.removeAllSymbols();
                // InfoWindowManager is bound to a single style, so it is rebuilt for each new one.
                infoWindowManager = new InfoWindowManager(mMapbox, style,
                        getActivity());
                if(Isstylemap){
                    tempjson1();
                    mapType.setImageResource(R.mipmap.map_dx);
                }else {
                    tempjson1();
                    mapType.setImageResource(R.mipmap.map_yx);
                }
                // Puts the adapter back to the default selection: positions 0–2 on, 3 and 4 off,
                // matching the flags set below.
                adapter.refreshBureau(0,true);
                adapter.refreshBureau(1,true);
                adapter.refreshBureau(2,true);
                adapter.refreshBureau(3,false);
                adapter.refreshBureau(4,false);
                ismjcheck=true;
                ismscheck=true;
                ismeischeck=true;
                istcccheck=false;
                iscscheck=false;
                // Parking and toilet symbols start off after a style change, so their lists are
                // emptied here. The other three categories are not cleared here.
                tccSymbols.clear();
                csSymbols.clear();
                tccSymbolOptions.clear();
                csSymbolOptions.clear();


            }
        });

    }

    private LocationComponent mLocationComponent;
    @SuppressLint("MissingPermission")
    private void enableLocationComponent(@NonNull final Style loadedMapStyle) {
// Get an instance of the component
        mLocationComponent = mMapbox.getLocationComponent();

        // Positions come from the AMap-based engine wrapped in LocationEngineProxy, so the default
        // Mapbox engine is turned off.
        LocationEngine locationEngine = new LocationEngineProxy<>(new AMapLocationEngineImpl(getActivity()));
        LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions.builder(getActivity(),loadedMapStyle)
                .useDefaultLocationEngine(false)
                .locationEngine(locationEngine)
                .build();
        mLocationComponent.activateLocationComponent(locationComponentActivationOptions);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // A compass engine is set only when both system services exist; otherwise the component
        // keeps its own.
        if(windowManager!=null&&sensorManager!=null) {
            CompassEngine compassEngine = new OrientationCompassEngine(windowManager, sensorManager);
            mLocationComponent.setCompassEngine(compassEngine);
        }
        mLocationComponent.setLocationComponentEnabled(true);
        // The camera follows the location fix with north kept up, and the puck shows the compass
        // bearing.
        mLocationComponent.setCameraMode(CameraMode.TRACKING_GPS_NORTH);
        mLocationComponent.setRenderMode(RenderMode.COMPASS);

    }
    /**
     * Static so other classes can ask for a position. It needs mMapbox to be set. It falls back to
     * the camera target when there is no fix or the location component throws.
     */
    public  static LatLng getLastKnownLocationOrCenter(){
        try {
            Location lastPostion = mMapbox.getLocationComponent().getLastKnownLocation();
            if (lastPostion == null) {
                return mMapbox.getCameraPosition().target;
            }
            return new LatLng(lastPostion.getLatitude(), lastPostion.getLongitude());
        }catch (Exception e){
            e.printStackTrace();
        }

        return mMapbox.getCameraPosition().target;
    }
}
