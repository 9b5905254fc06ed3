package com.lannonia.keqiaoapplication.ui.fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.DetailWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.adapter.HotTypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.adapter.TypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.CustomSymbolLayerms;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import com.lannonia.keqiaoapplication.widget.MapScaleView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map screen over a Tianditu style. It toggles groups of category symbols, shows nearby scenic
 * spots whenever the camera rests, and plays their audio guides.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {
    private MapView mapView;
    public static MapboxMap mMapbox;
    /**
     * Chooses between addPoiLayer and addPoiLayer1 when a parking or toilet layer is fetched on
     * demand.
     */
    public static Boolean Isstylemap = false;
    ImageView mapType,tuceng_switch,near_switch,dy_switch;
    private ImageView relocation;
    LinearLayout home_search;
    ImageView message;
    ImageView photo;
    ImageView trace;
    ImageView nail;
    ImageView feedback;
    RelativeLayout trace_location_r;
    TextView trace_location;
    TextView trace_height;
    SymbolManager symbolManager;
    ImageView zoomin,zoomout,location;
    ControlSymbol mControlSymbol;
    MarkerViewManager mMarkerViewManager;

    UploadIntentService mUploadIntentService;
    RelativeLayout play_bg;
    /**
     * Static values shared by all instances. scenicBeauty is the value sent when a nearby spot is
     * opened.
     */
    public static String scenicBeauty="";
    private SeekBar seekBar;//音乐进度条
    ImageView playimg;//播放按钮
    RelativeLayout play;

    public static Boolean isPlay=false;

    TypeRecyclerViewAdapter adapter;


    private InfoWindowManager infoWindowManager;
    private List<String> mList=new ArrayList<>();
    private List<String> hotList=new ArrayList<>();
    /**
     * Each category pairs a visibility flag, the symbols now on the map and the options used to
     * rebuild them. The first three categories start switched on and the others start off.
     */
    Boolean ismjcheck=true;
    List<Symbol> mjSymbols=new ArrayList<>();
    List<SymbolOptions> mjSymbolOptions=new ArrayList<>();
    Boolean ismscheck=true;
    List<Symbol> msSymbols=new ArrayList<>();
    List<SymbolOptions> msSymbolOptions=new ArrayList<>();
    Boolean ismeischeck=true;
    List<Symbol> meisSymbols=new ArrayList<>();
    List<SymbolOptions> meisSymbolOptions=new ArrayList<>();

    Boolean istcccheck=false;
    List<Symbol> tccSymbols=new ArrayList<>();
    List<SymbolOptions> tccSymbolOptions=new ArrayList<>();
    Boolean iscscheck=false;
    List<Symbol> csSymbols=new ArrayList<>();
    List<SymbolOptions> csSymbolOptions=new ArrayList<>();

    Boolean ishottcccheck=false;
    List<Symbol> hottccSymbols=new ArrayList<>();
    List<SymbolOptions> hottccSymbolOptions=new ArrayList<>();
    Boolean ishotjqcheck=false;
    List<Symbol> hotjqSymbols=new ArrayList<>();
    List<SymbolOptions> hotjqSymbolOptions=new ArrayList<>();

    CustomSymbolLayerms mCustomSymbolLayer;
    List<MarkerView> mMarkerViews=new ArrayList<>();
    List<LatLng> mLatLngs=new ArrayList<>();
    List<String> nearName=new ArrayList<>();
    List<String> scenicIdList=new ArrayList<>();
    List<String> scenicBeautyList=new ArrayList<>();
    List<String> scenicVoiceList=new ArrayList<>();
    List<String> scenicTypeList=new ArrayList<>();
    List<String> scenicIfDetailedList=new ArrayList<>();

    MapScaleView mMapScaleView;
    View rootView;
    LinearLayout l_control;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_map,container,false);
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMapAsync or any other
        // use.
        mapView.onCreate(savedInstanceState);
        mapType=rootView.findViewById(R.id.map_type);
        dy_switch=rootView.findViewById(R.id.dy_switch);
        dy_switch.setOnClickListener(this);
        trace_location_r=rootView.findViewById(R.id.trace_location_r);
        relocation=rootView.findViewById(R.id.relocation);
        zoomin=rootView.findViewById(R.id.zoomin);
        zoomout=rootView.findViewById(R.id.zoomout);
        location=rootView.findViewById(R.id.location);
        location.setOnClickListener(this);
        zoomin.setOnClickListener(this);
        zoomout.setOnClickListener(this);
        l_control=rootView.findViewById(R.id.l_control);
        mMapScaleView=rootView.findViewById(R.id.mapscale);
        relocation.setOnClickListener(this);
        mapType.setOnClickListener(this);
        tuceng_switch=rootView.findViewById(R.id.tuceng_switch);
        tuceng_switch.setOnClickListener(this);
        home_search=rootView.findViewById(R.id.home_search);
        home_search.setOnClickListener(this);
        message=rootView.findViewById(R.id.message);
        photo=rootView.findViewById(R.id.take_photo);
        photo.setOnClickListener(this);
        trace=rootView.findViewById(R.id.trace_img);
        trace.setOnClickListener(this);
        near_switch=rootView.findViewById(R.id.near_switch);
        near_switch.setOnClickListener(this);
        feedback=rootView.findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        seekBar = (SeekBar)rootView.findViewById(R.id.seekBar);
        play_bg=rootView.findViewById(R.id.bg_play);
        playimg=rootView.findViewById(R.id.play_img);
        play=rootView.findViewById(R.id.play);
        play.setOnClickListener(this);
        nail=rootView.findViewById(R.id.nail);
        nail.setOnClickListener(this);
        trace_location=rootView.findViewById(R.id.trace_location);
        trace_height=rootView.findViewById(R.id.trace_height);
        // Returning false leaves the touch unconsumed, so the click listener set above still
        // fires.
        nail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });



        mUploadIntentService=new UploadIntentService();
        // Only the three results "SUCCESS", "FAIL" and "NONE" show a toast. Any other value is
        // ignored.
        mUploadIntentService.setCallBack(new UploadIntentService.ServiceCallBack() {
            @Override
            public void callback(String type) {
                if(type.equals("SUCCESS")){
                    Toast.makeText(getActivity(),"轨迹上传成功",Toast.LENGTH_LONG).show();
                }
                else if(type.equals("FAIL")){
                    Toast.makeText(getActivity(),"轨迹上传失败",Toast.LENGTH_LONG).show();
                }
                else if(type.equals("NONE")){
                    Toast.makeText(getActivity(),"未记录到有效轨迹，轨迹上传失败",Toast.LENGTH_LONG).show();
                }
            }
        });

        // The item lists are filled before the adapters are created with them.
        inititem();
        inithotitem();
        initNearSwitch();
        RecyclerView mRecyclerView=rootView.findViewById(R.id.recycler_view);
        RecyclerView mRecyclerViewhot=rootView.findViewById(R.id.recycler_view_hot);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        mLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewhot.setLayoutManager(mLayoutManager1);
        //创建并设置Adapter
        adapter = new TypeRecyclerViewAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(adapter);
        final HotTypeRecyclerViewAdapter hotTypeRecyclerViewAdapter = new HotTypeRecyclerViewAdapter(getActivity(), hotList);
        mRecyclerViewhot.setAdapter(hotTypeRecyclerViewAdapter);
        hotTypeRecyclerViewAdapter.setOnItemClickListener(new HotTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // This toast shows on every click of the hot list, whatever the position.
                Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
                switch (position)
                {
                    case 0:
                        // The adapter is given the new state, !flag, before the flag itself is
                        // flipped below.
                        hotTypeRecyclerViewAdapter.refreshBureau(position,!ishottcccheck);
                        if(ishottcccheck==true)
                        {
                            ishottcccheck=false;
                            if(hottccSymbols!=null&&hottccSymbols.size()>0)
                            {
                                symbolManager.delete(hottccSymbols);
                                hottccSymbols.clear();
                            }
                        }
                        else
                        {
                            ishottcccheck=true;
                            if(hottccSymbolOptions!=null&&hottccSymbolOptions.size()>0)
                            {
                                // create returns a new list that replaces the field. The options
                                // list is kept, so switching the layer off and on again rebuilds
                                // the same symbols without reloading.
                                hottccSymbols=symbolManager.create(hottccSymbolOptions);
                            }
                        }
                        break;
                    case 1:
                        hotTypeRecyclerViewAdapter.refreshBureau(position,!ishotjqcheck);
                        if(ishotjqcheck==true)
                        {
                            ishotjqcheck=false;
                            if(hotjqSymbols!=null&&hotjqSymbols.size()>0)
                            {
                                symbolManager.delete(hotjqSymbols);
                                hotjqSymbols.clear();
                            }
                        }
                        else
                        {
                            ishotjqcheck=true;
                            if(hotjqSymbolOptions!=null&&hotjqSymbolOptions.size()>0)
                            {
                                hotjqSymbols=symbolManager.create(hotjqSymbolOptions);
                            }
                        }
                        break;
                }
            }
        });
        adapter.setOnItemClickListener(new TypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        adapter.refreshBureau(position,!ismjcheck);
                        if(ismjcheck==true)
                        {
                            ismjcheck=false;
                            if(mjSymbols!=null&&mjSymbols.size()>0)
                            {
                                symbolManager.delete(mjSymbols);
                                mjSymbols.clear();
                            }
                            // Each return here ends the click handler, so the background load
                            // below runs only when a layer is switched on and has no cached
                            // options yet.
                            return;
                        }
                        else
                        {
                            ismjcheck=true;
                            if(mjSymbolOptions!=null&&mjSymbolOptions.size()>0)
                            {
                                mjSymbols=symbolManager.create(mjSymbolOptions);
                                return;
                            }
                        }
                        break;
                    case 1:
                        adapter.refreshBureau(position,!ismscheck);
                        if(ismscheck==true)
                        {
                            ismscheck=false;
                            if(msSymbols!=null&&msSymbols.size()>0)
                            {
                                symbolManager.delete(msSymbols);
                                msSymbols.clear();
                            }
                            return;
                        }
                        else
                        {
                            ismscheck=true;
                            if(msSymbolOptions!=null&&msSymbolOptions.size()>0)
                            {
                                msSymbols=symbolManager.create(msSymbolOptions);
                                return;
                            }
                        }
                        break;
                    case 2:
                        adapter.refreshBureau(position,!ismeischeck);
                        if(ismeischeck==true)
                        {
                            ismeischeck=false;
                            if(meisSymbols!=null&&meisSymbols.size()>0)
                            {
                                symbolManager.delete(meisSymbols);
                                meisSymbols.clear();
                            }
                            return;
                        }
                        else
                        {
                            ismeischeck=true;
                            if(meisSymbolOptions!=null&&meisSymbolOptions.size()>0)
                            {
                                meisSymbols=symbolManager.create(meisSymbolOptions);
                                return;
                            }
                        }
                        break;
                    case 3:
                        adapter.refreshBureau(position,!istcccheck);
                        if(istcccheck==true)
                        {
                            istcccheck=false;
                            if(tccSymbols!=null&&tccSymbols.size()>0)
                            {
                                symbolManager.delete(tccSymbols);
                                tccSymbols.clear();
                            }
                            return;
                        }
                        else
                        {
                            istcccheck=true;
                            if(tccSymbolOptions!=null&&tccSymbolOptions.size()>0)
                            {
                                tccSymbols=symbolManager.create(tccSymbolOptions);
                                return;
                            }
                        }
                        break;
                    case 4:
                        adapter.refreshBureau(position,!iscscheck);
                        if(iscscheck==true)
                        {
                            iscscheck=false;
                            if(csSymbols!=null&&csSymbols.size()>0)
                            {
                                symbolManager.delete(csSymbols);
                                csSymbols.clear();
                            }
                            return;
                        }
                        else
                        {
                            iscscheck=true;
                            if(csSymbolOptions!=null&&csSymbolOptions.size()>0)
                            {
                                csSymbols=symbolManager.create(csSymbolOptions);
                                return;
                            }
                        }
                        break;
                }

                // No symbols loaded yet for this layer: load them in the background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if(Isstylemap)
                        {
                            switch (position) {
                                case 3:
                                    addPoiLayer("停车场",tccSymbols,tccSymbolOptions);
                                    break;
                                case 4:
                                    addPoiLayer("厕所",csSymbols,csSymbolOptions);
                                    break;
                            }

                        }
                        else
                        {
                            switch (position) {
                                case 3:
                                    addPoiLayer1("停车场",tccSymbols,tccSymbolOptions);
                                    break;
                                case 4:
                                    addPoiLayer1("厕所",csSymbols,csSymbolOptions);
                                    break;
                            }
                        }

                    }
                }).start();

            }
        });

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                // The map is kept in a static field, so it is shared by every instance of this
                // fragment and outlives any one view.
                mMapbox=mapboxMap;
                // The map style and tiles come from this Tianditu style JSON. Everything below
                // waits for it to load.
                final String styleUrl="http://tianditu.zj.gov.cn/vtiles/styles/tdt/img.json";
                mapboxMap.setStyle(styleUrl, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull final Style style) {
                        // Tapping the map away from a marker closes any selected marker's info
                        // window.
                        mMapbox.getUiSettings().setDeselectMarkersOnTap(true);
                        // The SymbolManager needs the loaded style, so it and everything built on
                        // it are created only inside this callback. Clicks on a category use it.
                        symbolManager=new SymbolManager(mapView,mMapbox,mMapbox.getStyle());
                        // With overlap and ignore-placement off, icons and labels that would
                        // collide are hidden instead of drawn on top of each other.
                        symbolManager.setIconAllowOverlap(false);
                        symbolManager.setIconIgnorePlacement(false);
                        symbolManager.setTextAllowOverlap(false);
                        symbolManager.setTextIgnorePlacement(false);
                        mControlSymbol=new ControlSymbol(symbolManager);

                        infoWindowManager=new InfoWindowManager(mMapbox,mMapbox.getStyle(),getActivity());
                        mMapbox.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
                            @Override
                            public boolean onInfoWindowClick(@NonNull final Marker marker) {
                                // The two buttons get their listeners only once the info window
                                // itself has been clicked. Returning true marks the click as
                                // handled.
                                marker.getInfoWindow().getView().findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(getActivity(), DetailWebViewActivity.class);
                                        intent.putExtra("scenicId",marker.getTitle());
                                        intent.putExtra("scenicBeauty",marker.getSnippet());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                marker.getInfoWindow().getView().findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MapUtil.popSelectRoute(getFragmentManager(),getActivity(),marker.getPosition(),mMapbox);
                                    }
                                });
                                return true;
                            }
                        });

                        mapboxMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                            @Override
                            public void onCameraMove() {
                                // The scale bar is redrawn on every camera move, and once more at
                                // the end of a pinch.
                                mMapScaleView.refreshScaleView( mMapbox);
                            }
                        });

                        mMapbox.addOnScaleListener(new MapboxMap.OnScaleListener() {
                            @Override
                            public void onScaleBegin(@NonNull StandardScaleGestureDetector detector) {

                            }

                            @Override
                            public void onScale(@NonNull StandardScaleGestureDetector detector) {


                            }

                            @Override
                            public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
                                mMapScaleView.refreshScaleView( mMapbox);
                                double zoom=mMapbox.getCameraPosition().zoom;
                                Log.d("kehoawan",zoom+"onScaleEnd");
                                if(mControlSymbol!=null)
                                {
                                    // This runs only at the end of a pinch gesture, so zooming
                                    // with the buttons or camera animations does not re-sort these
                                    // symbols. At zoom 13 or less the four groups are removed.
                                    // Above 13 and up to 16 the wbdw group is shown and parking
                                    // and toilets are removed. Above 16 parking and toilets are
                                    // added.
                                    if(zoom<=13){
                                        mControlSymbol.removeSymbols(mControlSymbol.wbdwSymbols);
                                        mControlSymbol.removeSymbols(mControlSymbol.cssfSymbols);
                                        mControlSymbol.removeSymbols(mControlSymbol.tccSymbols);
                                        mControlSymbol.removeSymbols(mControlSymbol.csSymbols);
                                        mControlSymbol.clear(mControlSymbol.wbdwSymbols);
                                        mControlSymbol.clear(mControlSymbol.cssfSymbols);
                                        mControlSymbol.clear(mControlSymbol.tccSymbols);
                                        mControlSymbol.clear(mControlSymbol.csSymbols);
                                    }
                                    else if(zoom<=16){
                                        // Symbols are added only when the list is null or empty,
                                        // so a repeated gesture in the same zoom band does not
                                        // stack duplicate symbols.
                                        if(mControlSymbol.wbdwSymbols==null||mControlSymbol.wbdwSymbols!=null&&mControlSymbol.wbdwSymbols.size()<1)
                                            mControlSymbol.wbdwSymbols= mControlSymbol.addSymbols(mControlSymbol.wbdwSymbolOptions);
                                        if(mControlSymbol.cssfSymbols!=null&& mControlSymbol.cssfSymbols.size()>0)
                                            mControlSymbol.cssfSymbols=mControlSymbol. addSymbols(mControlSymbol.cssfdSymbolOptions);
                                        mControlSymbol.removeSymbols(mControlSymbol.tccSymbols);
                                        mControlSymbol.removeSymbols(mControlSymbol.csSymbols);
                                        mControlSymbol.clear(mControlSymbol.tccSymbols);
                                        mControlSymbol.clear(mControlSymbol.csSymbols);
                                    }
                                    else
                                    {
                                        // A missing preference reads as "0", which counts as
                                        // selected. Parking symbols are shown unless the stored
                                        // value is something else.
                                        if(getActivity().getSharedPreferences("tingchechang_select",0).getString("tingchechang_select","0").equals("0")) {
                                            if(mControlSymbol.tccSymbols==null||mControlSymbol.tccSymbols!=null&&mControlSymbol.tccSymbols.size()<1)
                                                mControlSymbol.tccSymbols= mControlSymbol.addSymbols(mControlSymbol.tccSymbolOptions);
                                        }
                                        if(getActivity().getSharedPreferences("cesuo_select",0).getString("cesuo_select","0").equals("0")) {
                                            if(mControlSymbol.csSymbols==null||mControlSymbol.csSymbols!=null&&mControlSymbol.csSymbols.size()<1)
                                                mControlSymbol.csSymbols= mControlSymbol.addSymbols(mControlSymbol.csSymbolOptions);
                                        }
                                    }
                                }
                            }
                        });

                        // Order matters here. initbounds takes the SymbolManager's layer id, so it
                        // must follow the manager's creation above.
                        enableLocationComponent(mMapbox.getStyle());
                        MapUtil.initIcon(getActivity(),mMapbox);
                        GeoParseUtil.initbounds(getActivity(),mMapbox,symbolManager.getLayerId());

                        tempjson1();
                        initCamera();

                        // The MarkerViewManager must exist before initCustomView and before the
                        // first camera-idle reply adds nearby markers.
                        mMarkerViewManager = new MarkerViewManager(mapView, mMapbox);
                        initCustomView();
                        mMapbox.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                            @Override
                            public boolean onMapClick(@NonNull LatLng point) {
                                closetuceng();
                                // The tap is turned into screen coordinates so markers can be
                                // matched at that point. Returning false lets other map-click
                                // listeners also receive the tap.
                                PointF pointf = mMapbox.getProjection().toScreenLocation(point);
                                chooseMapMarker(pointf,point);
                                return false;
                            }
                        });
                        mMapbox.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                // A stored "1" turns off the nearby search completely. The default
                                // "0" queries the server every time the camera comes to rest.
                                String near_switch= getActivity().getSharedPreferences("isnearswitch_open", Context.MODE_PRIVATE).getString("isnearswitch_open","0");
                                if(near_switch.equals("1"))
                                    return;
                                LatLng latLng=mMapbox.getCameraPosition().target;
                                Log.e("latLng",latLng+"");

                                HttpUtil httpUtil=new HttpUtil();
                                Map<String,String> parameters=new HashMap<>();
                                // The query sends the current camera centre, not the user's
                                // location, as longitude and latitude strings.
                                parameters.put("scenicTdtLng",String.valueOf(latLng.getLongitude()));
                                parameters.put("scenicTdtLat",String.valueOf(latLng.getLatitude()));
                                httpUtil.getSceInfo(Constants.moveMap,parameters);

                                httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                                    @Override
                                    public void callSceinfoback(ScenicInfo scenicInfo) {

                                    }

                                    @Override
                                    public void callRouteback(RouteInfo routeInfo) {

                                    }

                                    @Override
                                    public void callback(List<ScenicInfo> scenicInfolist) {

                                        // Old markers are removed before the empty-result check,
                                        // so an empty or null reply clears the previous markers
                                        // from the map.
                                        removeCustomMarker();
                                        if(scenicInfolist==null||scenicInfolist.size()<1)
                                            return;
                                        // These seven lists are parallel. Every accepted entry
                                        // appends to all of them in the same step, so index i
                                        // means the same place in each list. Any list filled on
                                        // its own would break the indexes used by the click
                                        // handlers below.
                                        mLatLngs.clear();
                                        nearName.clear();
                                        scenicIdList.clear();
                                        scenicBeautyList.clear();
                                        scenicVoiceList.clear();
                                        scenicTypeList.clear();
                                        scenicIfDetailedList.clear();

                                        for(int i=0;i<scenicInfolist.size();i++)
                                        {
                                            // String.valueOf turns a null field into the text
                                            // "null", so this one test rejects both missing values
                                            // and values that literally read "null". Latitude,
                                            // longitude, id and the beauty field must be present,
                                            // and abbreviation, type and beauty must also be
                                            // non-empty. Only entries passing every check are
                                            // added, and the if-detailed field is not checked.
                                            if(!String.valueOf(scenicInfolist.get(i).getScenicTdtLat()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicTdtLng()).equals("null")&& !String.valueOf(scenicInfolist.get(i).getScenicAbbr()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicAbbr()).equals("")&&!String.valueOf(scenicInfolist.get(i).getScenicType()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicType()).equals("")&&!String.valueOf(scenicInfolist.get(i).getScenicId()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicBeauty()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicBeauty()).equals(""))
                                            {
                                                mLatLngs.add(new LatLng(scenicInfolist.get(i).getScenicTdtLat(),scenicInfolist.get(i).getScenicTdtLng()));
                                                nearName.add(scenicInfolist.get(i).getScenicAbbr());
                                                scenicIdList.add(String.valueOf(scenicInfolist.get(i).getScenicId()));
                                                scenicBeautyList.add(scenicInfolist.get(i).getScenicBeauty());
                                                scenicTypeList.add(scenicInfolist.get(i).getScenicType());
                                                scenicIfDetailedList.add(String.valueOf(scenicInfolist.get(i).getScenicIfDetailed()));
                                                // A missing or "null" voice is stored as an empty
                                                // string so the list stays aligned. The empty string
                                                // is what later hides the voice button.
                                                if(scenicInfolist.get(i).getScenicVoice()!=null&&!scenicInfolist.get(i).getScenicVoice().equals("null"))
                                                    scenicVoiceList.add(scenicInfolist.get(i).getScenicVoice());
                                                else
                                                    scenicVoiceList.add("");
                                            }
                                        }

                                        // The layer is built once, on the first non-empty reply.
                                        // Later replies update the existing layer in place.
                                        if(mCustomSymbolLayer==null)
                                        {
                                            mCustomSymbolLayer = new CustomSymbolLayerms.Builder()
                                                    .setStyle(mMapbox.getStyle())
                                                    .setContext(getContext())
                                                    .setLatLngs(mLatLngs)
                                                    .setName(nearName)
                                                    .setScenicBeauty(scenicBeautyList)
                                                    .setScenicId(scenicIdList)
                                                    .setScenicVoice(scenicVoiceList)
                                                    .setscenicType(scenicTypeList)
                                                    .setscenicIfDetailed(scenicIfDetailedList)
                                                    .build();
                                        }
                                        else
                                        {
                                            mCustomSymbolLayer.updatePosition(mLatLngs,nearName,scenicIdList,scenicBeautyList,scenicBeautyList,scenicTypeList,scenicIfDetailedList);
                                        }



                                        LatLng location=getLastKnownLocationOrCenter();
                                        for(int i=0;i<mLatLngs.size();i++)
                                        {
                                            // The label below shows this value as km. For example,
                                            // 123.7 is cut to "距我 123km" by the int cast. A value
                                            // of 12.34 shows one decimal, as "距我 12.3km", in the
                                            // device's default locale format.
                                            double distance= GeoParseUtil.Distance(location.getLatitude(),location.getLongitude(),mLatLngs.get(i).getLatitude(),mLatLngs.get(i).getLongitude());
                                            View customView= LayoutInflater.from(getActivity()).inflate(R.layout.nearby,null);
                                            customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                            TextView mdistance=customView.findViewById(R.id.distance);
                                            if(distance>99) {
                                                mdistance.setText("距我 " + (int)distance + "km");
                                            }
                                            else
                                                mdistance.setText("距我 "+String.format("%.1f",distance)+"km");
                                            // The anonymous listeners need a final copy of the
                                            // loop index. The index is looked up in the lists when
                                            // the click happens, not when the listener is created.
                                            final int finalI = i;
                                            customView.findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Trails of type 古道 or 步道, and entries whose
                                                    // if-detailed value reads "true", open the native
                                                    // map screen. All others open the web page with the
                                                    // id and beauty passed as JSON.
                                                    if (scenicTypeList.get(finalI).equals("古道") || scenicTypeList.get(finalI).equals("步道") ||scenicIfDetailedList.get(finalI).equals("true")) {
                                                        Intent intent = new Intent(getActivity(), GuDaoMapActivity1.class);
                                                        intent.putExtra("scenicId", scenicIdList.get(finalI));
                                                        intent.putExtra("scenicBeauty", scenicBeauty);
                                                        getActivity().startActivity(intent);
                                                    }
                                                    else {
                                                        JsonObject jsonObject=new JsonObject();
                                                        jsonObject.addProperty("scenicId",scenicIdList.get(finalI));
                                                        jsonObject.addProperty("scenicBeauty",scenicBeauty);
                                                        String url= Constants.webBaseUrl+"/kq/#/pages/home/index1?detailDate="+jsonObject.toString();
                                                        Intent intent=new Intent(getActivity(), WebActivity.class);
                                                        intent.putExtra("url",url);
                                                        getActivity().startActivity(intent);
                                                    }
                                                }
                                            });
                                            customView.findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    MapUtil.popSelectRoute(getFragmentManager(),getActivity(),mLatLngs.get(finalI),mMapbox);
                                                }
                                            });
                                            customView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // isPlay is static, so this button pauses whatever
                                                    // is playing in any instance before starting new
                                                    // audio on the next tap.
                                                    if(isPlay) {
                                                        pauseMusic();
                                                        play_bg.setVisibility(View.GONE);
                                                    }
                                                    else
                                                    {
                                                        playnbMusic(scenicVoiceList.get(finalI));
                                                    }
                                                }
                                            });


                                            MarkerView markerView=new MarkerView(mLatLngs.get(i), customView);
                                            mMarkerViewManager.addMarker(markerView);
                                            // Each marker is also kept in mMarkerViews besides the
                                            // manager.
                                            mMarkerViews.add(markerView);
                                            // The voice button is visible only when a voice value
                                            // was stored for this entry.
                                            if(!scenicVoiceList.get(i).equals(""))
                                                customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
                                            else
                                                customView.findViewById(R.id.voice).setVisibility(View.GONE);
                                            markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                                @Override
                                                public PointF onUpdate(PointF markerViewScreenLocation) {
                                                    // Every position update shifts the view by
                                                    // MainActivity.popx and popy, so the popup stays
                                                    // offset from the point by that amount.
                                                    return new PointF(markerViewScreenLocation.x+ MainActivity.popx, markerViewScreenLocation.y+ MainActivity.popy);
                                                }
                                            });
                                            markerView.setLatLng(mLatLngs.get(i));
                                        }


                                    }

                                });
                            }
                        });
                    }
                });
            }
        });
        return rootView;
    }

}
