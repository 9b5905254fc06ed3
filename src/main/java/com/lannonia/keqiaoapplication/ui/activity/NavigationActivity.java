/*
 * Shows one tour route on a Mapbox map: its line, a symbol for each spot along it, nearby spots,
 * and a horizontal gallery of the route's spots. The route id comes from the intent. Once the map
 * style loads, the SymbolManager is created, and background threads then fetch the route detail,
 * the route's spots and the nearby list through HttpUtil. Their callbacks refill parallel lists
 * shared with GalleryAdapter, add typed symbols, draw the route line and fill the header. Tapping
 * a symbol or a gallery card stores the chosen spot in static fields and shows one popup whose
 * buttons open a detail screen, a route picker or the spot's voice guide. The voice guide plays
 * through a bound MusicPlayService. The map type button clears the map and reloads everything
 * under the other style.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.common.LineConfig;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.location.AMapLocationEngineImpl;
import com.lannonia.keqiaoapplication.location.LocationEngineProxy;
import com.lannonia.keqiaoapplication.location.OrientationCompassEngine;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.adapter.GalleryAdapter;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.ui.service.MusicServiceConnection;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.SingleSymbolLayer;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ScreenShotUtil;
import com.lannonia.keqiaoapplication.widget.DateTimePicker;
import com.lannonia.keqiaoapplication.widget.StarBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线导览页面：展示路线、沿线景点与周边推荐
 */
public class NavigationActivity extends AppCompatActivity implements View.OnClickListener, IMusicConnection {
    //参数
    private GalleryAdapter mAdapter;
    /**
     * Horizontal list of the route's spots, set up by initRecyleview; its adapter reads the lists
     * below.
     */
    private RecyclerView mRecyclerView;

    /**
     * Parallel lists for the nearby recommendations, cleared and refilled by initNearby and
     * initNearby1. Index i in each list refers to the same spot, because an entry is added to all
     * of them or to none.
     */
    private List<String> ids1 = new ArrayList<>();
    private List<String> decrions1 = new ArrayList<>();
    private List<LatLng> mLatLngs1 = new ArrayList<>();
    private List<String> scenicVoiceList1 = new ArrayList<>();
    List<String> scenicTypeList1 = new ArrayList<>();
    List<String> scenicIfDetailedList1 = new ArrayList<>();

    /**
     * Parallel lists for the route's own spots, filled by the initData* callbacks. Index i in
     * every list is the same spot, so a gallery position picks its coordinates, name, voice, id,
     * type and detail flag. mDatas holds 1-based sequence numbers, counted only over kept spots:
     * if the second of three returned spots is dropped, mDatas is [1, 2].
     */
    private List<String> ids = new ArrayList<>();
    /**
     * mDatas, decrions and scenicVoiceList are the very instances handed to GalleryAdapter, so
     * they are cleared and refilled in place rather than replaced.
     */
    private List<Integer> mDatas = new ArrayList<>();
    private List<String> decrions = new ArrayList<>();
    private List<LatLng> mLatLngs = new ArrayList<>();
    private List<String> scenicVoiceList = new ArrayList<>();
    List<String> scenicTypeList = new ArrayList<>();
    List<String> scenicIfDetailedList = new ArrayList<>();
    /**
     * Beauty text per gallery spot, read on a gallery click and passed on as scenicBeauty.
     */
    List<String> scenicBeautyList = new ArrayList<>();

    //地图
    private MapView mapView;
    /**
     * Assigned in onMapReady. It is static so the static getLastKnownLocationOrCenter can reach
     * it. Nearly every map method dereferences it without a check, so they must run only after the
     * map is ready.
     */
    public static MapboxMap mMapbox;
    /**
     * Popup view inflated once from the nearby layout and reused by the single MarkerView; its
     * jianjie, navi, voice and distance children are looked up on each use.
     */
    View customView;
    private LocationComponent mLocationComponent;

    /**
     * Route id used in every request and in the comment and trip posts; the value 1 holds only
     * until onCreate parses the intent.
     */
    private int routrId = 1;
    /**
     * Position of the selected spot, which the popup's navi button hands to the route picker;
     * removeMarker resets it to null.
     */
    public static LatLng mLatLng;
    /**
     * Pending gallery scroll: smoothMoveToPosition sets this flag and mToPosition when the target
     * lies past the last visible card, and the scroll listener finishes the move once the first
     * scroll settles.
     */
    private boolean mShouldScroll;
    private int mToPosition;
    IconFactory iconFactory;
    /**
     * Bounds around the route's first line, built in initJson and used to fit the camera.
     */
    LatLngBounds ll;
    /**
     * Created in the style-loaded callback before any data request starts. Every addTypelayer*
     * method draws through it, and its layer id is the anchor that both route lines are placed
     * below.
     */
    SymbolManager symbolManager;

    /**
     * At most one popup marker exists at a time: it is built on the first selection, moved on
     * later ones, and removed by removeMarker.
     */
    MarkerViewManager mMarkerViewManager;
    MarkerView markerView;
    /**
     * Highlight icon with the selected spot's name, built on the first selection and then only
     * moved; removeMarker deletes it and sets it back to null.
     */
    SingleSymbolLayer singleSymbolLayer;
    //布局
    ImageView back;
    ImageView location;
    ImageView relocation;
    ImageView feedback;
    ImageView detail;
    TextView sceni_num;//经典景点数量
    LinearLayout comment;
    RelativeLayout play;
    LinearLayout share;
    ImageView zoomin;
    ImageView zoomout;
    ImageView mapType;
    Button add_route;
    TextView sceni_time;
    TextView sceni_high;
    TextView sceni_len;
    TextView sceni_name;
    /**
     * Set in onCreate to this activity's support FragmentManager.
     */
    public static FragmentManager fragmentManager;
    RelativeLayout close;
    LinearLayoutManager linearLayoutManager;
    /**
     * Type and detail flag of the selected spot. The jianjie button uses them to pick the screen
     * it opens, and addshap uses the type; "" means nothing is selected, as removeMarker sets.
     */
    public static String scenicIfDetailed = "";
    public static String scenicType = "";

    /**
     * True while the second map style (map_dx icon) is shown. The map_type click flips it just
     * after asking for the style change, so the style-loaded callback sees the new value. Each
     * screen has its own, as each opens on the image style.
     */
    public Boolean Isstylemap = false;
    /**
     * Id, beauty and voice list of the selected spot, written by every selection path and read by
     * the popup buttons and playMusic. Being static, they are shared by every instance of this
     * screen.
     */
    public static String scenicId = "0";
    public static String scenicBeauty = "";
    public static String scenicVoice = "";
    /**
     * True while a voice guide plays. playMusic and restartMusic set it, and pauseMusic and the
     * broadcast receiver clear it; the play buttons branch on it.
     */
    public static Boolean isPlay = false;

    //评价
    private StarBarView mStarbar;
    /**
     * True while the comment panel fabiao_r is open; gallery clicks do nothing in that state.
     */
    static Boolean isapingjia = false;
    TextView com_num;
    ImageView fabiao;
    //路线
    public static LineLayer mLineLayer1;
    public static GeoJsonSource mGeoJsonSource1;
    FeatureCollection featureCollection;
    /**
     * The route line itself, under the ids "l_layer" and "line_geo", added by initJson and removed
     * by the map type button before a style change.
     */
    LineLayer mLineLayer;
    GeoJsonSource mGeoJsonSource;
    // 以下是音频
    private Intent musicIntent;
    /**
     * Binding to MusicPlayService, created in startMusicService; clickOut unbinds it and sets it
     * to null.
     */
    private MusicServiceConnection mscc;
    private SeekBar seekBar;
    ImageView playimg;
    /**
     * Receiver for "action.yuyin.start", registered in startMusicService and unregistered in
     * clickOut.
     */
    public YuYinReceiver mYuYinReceiver;
    RelativeLayout play_bg;
    /**
     * On that broadcast only the play state and the play icon are reset; the player bar play_bg
     * keeps its visibility.
     */
    private class YuYinReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPlay = false;
            playimg.setImageResource(R.mipmap.start_play);
        }
    }
    /**
     * Route name from the route detail; the trip request sends it as travelName.
     */
    String sceniname = "";
    List<String> type = new ArrayList<>();

    /**
     * Order matters here: Mapbox is initialised before the layout inflates the MapView. The
     * gallery adapter is created before the map loads, so later data callbacks always find it.
     * Data requests start only inside the style-loaded callback, after the SymbolManager exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Mapbox instance must exist before setContentView inflates a MapView.
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");
        setContentView(R.layout.activity_navigation);
        // A "routeId" string extra wins. Otherwise the id is read from the "routrId" query
        // parameter of the intent's data URI. Either value goes through Integer.valueOf, so text
        // that is not a number throws NumberFormatException.
        if (getIntent().getStringExtra("routeId") != null) {

            routrId = Integer.valueOf(getIntent().getStringExtra("routeId"));
        } else {
            routrId = Integer.valueOf(getIntent().getData().getQueryParameter("routrId"));
        }
        mapView = findViewById(R.id.mapView);
        // MapView needs each activity lifecycle call forwarded, starting with onCreate here and
        // continuing in the overrides further down.
        mapView.onCreate(savedInstanceState);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        sceni_num = findViewById(R.id.sceni_num);
        sceni_time = findViewById(R.id.sceni_time);
        sceni_high = findViewById(R.id.sceni_high);
        sceni_len = findViewById(R.id.sceni_len);
        relocation = findViewById(R.id.relocation);
        relocation.setOnClickListener(this);
        location = findViewById(R.id.location);
        com_num = findViewById(R.id.com_num);
        location.setOnClickListener(this);
        feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(this);
        detail = findViewById(R.id.detail);
        sceni_name = findViewById(R.id.sceni_name);
        detail.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        zoomin = findViewById(R.id.zoomin);
        zoomout = findViewById(R.id.zoomout);
        zoomin.setOnClickListener(this);
        zoomout.setOnClickListener(this);
        mapType = findViewById(R.id.map_type);
        mapType.setOnClickListener(this);
        seekBar = findViewById(R.id.seekBar);
        play_bg = (RelativeLayout) findViewById(R.id.bg_play);
        playimg = findViewById(R.id.play_img);
        play = findViewById(R.id.play);
        play.setOnClickListener(this);
        add_route = findViewById(R.id.add_route);
        add_route.setOnClickListener(this);
        share = findViewById(R.id.share);
        share.setOnClickListener(this);
        comment = findViewById(R.id.comment);
        comment.setOnClickListener(this);
        fabiao = findViewById(R.id.fabiao);
        fabiao.setOnClickListener(this);
        close = findViewById(R.id.title);
        close.setOnClickListener(this);
        mStarbar = findViewById(R.id.sbv_starbar);
        // The adapter must exist before any data callback calls notifyDataSetChanged on it.
        initRecyleview();
        fragmentManager = getSupportFragmentManager();
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                mMapbox = mapboxMap;
                // The image style loads first, which matches Isstylemap starting as false.
                mapboxMap.setStyle(Constants.styleimgmap, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull Style style) {
                        iconFactory = IconFactory.getInstance(NavigationActivity.this);
                        // Activating location here gives distance calculations a last known fix to
                        // use.
                        enableLocationComponent(mapboxMap.getStyle());
                        // Runs on every style load, here and in ChangeMapType, before any symbol
                        // is created.
                        MapUtil.initIcon(NavigationActivity.this, mMapbox);

                        // A new style needs a new SymbolManager. With allowOverlap false, a symbol
                        // is hidden when it collides with one already placed. With ignorePlacement
                        // true, other symbols may still be placed over it, for both icons and
                        // text.
                        symbolManager = new SymbolManager(mapView, mMapbox, mMapbox.getStyle());
                        symbolManager.setIconAllowOverlap(false);
                        symbolManager.setIconIgnorePlacement(true);
                        symbolManager.setTextAllowOverlap(false);
                        symbolManager.setTextIgnorePlacement(true);

                        mMarkerViewManager = new MarkerViewManager(mapView, mMapbox);
                        // The view is inflated without a parent, so the explicit wrap-content
                        // LayoutParams give it a size inside the marker container.
                        customView = LayoutInflater.from(NavigationActivity.this).inflate(R.layout.nearby, null);
                        customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The jianjie button opens GuDaoMapActivity1 when the selected spot is a
                        // 古道 or 步道 or its detail flag is the string "true"; any other spot opens
                        // DetailWebViewActivity. Both receive scenicId and scenicBeauty. For
                        // example, a 景区 with scenicIfDetailed "true" goes to GuDaoMapActivity1,
                        // and one with "false" goes to the web page.
                        customView.findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(scenicType.equals("古道")||scenicType.equals("步道")|| scenicIfDetailed.equals("true")){
                                    Intent intent = new Intent(NavigationActivity.this, GuDaoMapActivity1.class);
                                    intent.putExtra("scenicId",scenicId);
                                    intent.putExtra("scenicBeauty",scenicBeauty);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(NavigationActivity.this, DetailWebViewActivity.class);
                                    intent.putExtra("scenicId",scenicId);
                                    intent.putExtra("scenicBeauty",scenicBeauty);
                                    startActivity(intent);
                                }

                            }
                        });
                        // Passes the position stored by the last selection, so it is null after
                        // removeMarker.
                        customView.findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MapUtil.popSelectRoute(getSupportFragmentManager(), NavigationActivity.this, mLatLng, mMapbox);
                            }
                        });
                        // The voice button toggles playback: it pauses and hides the player bar
                        // while playing, and otherwise starts the selected spot's first voice
                        // entry.
                        customView.findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isPlay) {
                                    pauseMusic();
                                    play_bg.setVisibility(View.GONE);
                                } else {
                                    playMusic();
                                }

                            }
                        });
                        // Both requests start here, after the SymbolManager exists, because their
                        // callbacks create symbols through it.
                        initData();
                        initNearby1();
                        /**
                         * 监听Mapbox的点击事件
                         */
                        mMapbox.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                            @Override
                            public boolean onMapClick(@NonNull LatLng point) {
                                PointF pointF = mMapbox.getProjection().toScreenLocation(point);
                                chooseMapMarker(pointF, point);
                                return false;
                            }
                        });
                        // Handles legacy Marker objects, whose snippet holds "id,beauty" and whose
                        // title holds the voice list. For example, snippet "12,abc" sets scenicId
                        // "12" and scenicBeauty "abc"; a snippet without a comma leaves both
                        // unchanged. split never returns null, so only the length check filters
                        // anything. Returning false keeps the default info window behaviour.
                        mapboxMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                            @Override
                            public boolean onMarkerClick(@NonNull Marker marker) {
                                String AnArray[] = marker.getSnippet().split(",");
                                if (AnArray != null) {
                                    if (AnArray.length > 1) {
                                        scenicId = AnArray[0];
                                        scenicBeauty = AnArray[1];
                                    }
                                }
                                scenicVoice = marker.getTitle();
                                return false;
                            }
                        });
                        // The buttons inside a marker's info window get their listeners only when
                        // the window itself is clicked, so the first click wires them and later
                        // button taps act. The jianjie button here always opens the web detail
                        // page. Returning true marks the click as handled.
                        mMapbox.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
                            @Override
                            public boolean onInfoWindowClick(@NonNull Marker marker) {
                                marker.getInfoWindow().getView().findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(NavigationActivity.this, DetailWebViewActivity.class);
                                        intent.putExtra("scenicId", scenicId);
                                        intent.putExtra("scenicBeauty", scenicBeauty);
                                        startActivity(intent);
                                    }
                                });
                                marker.getInfoWindow().getView().findViewById(R.id.navi).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MapUtil.popSelectRoute(getSupportFragmentManager(), NavigationActivity.this, marker.getPosition(), mMapbox);
                                    }
                                });
                                marker.getInfoWindow().getView().findViewById(R.id.voice).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isPlay) {
                                            pauseMusic();
                                            play_bg.setVisibility(View.GONE);
                                        } else {
                                            playMusic();
                                        }
                                    }
                                });
                                return true;
                            }
                        });

                    }
                });
            }
        });

        // The service is started and bound here, and released by clickOut from onDestroy.
        startMusicService();

    }

    /**
     * 添加路线矢量数据
     */
    public void addshap() {
        // Only a selected 古道 or 步道 gets an outline. The request uses the static scenicId as it
        // stands at call time, which chooseMapMarker sets just before calling this method.
        if (scenicType.equals("古道") || scenicType.equals("步道")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("scenicId", scenicId);
                    HttpUtil httpUtil = new HttpUtil();
                    httpUtil.getScenicInfo(Constants.SecnicDetail, params);
                    httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                        //单个景点信息
                        @Override
                        public void callSceinfoback(ScenicInfo wz) {
                            // A blank shape leaves the map unchanged. Otherwise the previous
                            // outline is removed first, because a source or layer id already
                            // present in a style cannot be added a second time.
                            if (!Tools.isBlank(wz.getScenicShapeJson())) {
                                removeSearchMarker();
                                mGeoJsonSource1 = new GeoJsonSource("temp_line_geo", wz.getScenicShapeJson());
                                mMapbox.getStyle().addSource(mGeoJsonSource1);
                                mLineLayer1 = new LineLayer("temp_l_layer", "temp_line_geo");
                                mLineLayer1.setProperties(
                                        PropertyFactory.lineWidth(3f),
                                        PropertyFactory.lineColor(getResources().getColor(R.color.colorChooseRoute))
                                );
                                // Placed below the symbol layer, so spot icons and names stay
                                // drawn over the outline.
                                mMapbox.getStyle().addLayerBelow(mLineLayer1, symbolManager.getLayerId());
                            }
                        }

                        //攻略动作执行完毕——执行刷新矢量路线动作
                        @Override
                        public void callRouteback(RouteInfo routeInfo) {

                        }


                        //路线下所有的景点信息
                        @Override
                        public void callback(List<ScenicInfo> wz) {

                        }

                    });
                }
            }).start();


        }
    }

    /**
     * 移除所有矢量数据
     */
    public void removeSearchMarker() {
        // The layer goes before the source, as a style keeps a source in place while a layer still
        // uses it. Removal is tried both by object and by id. Both fields are set to null, so a
        // repeat call does nothing; mMapbox and its style must already exist.
        if (mLineLayer1 != null) {
            mMapbox.getStyle().removeLayer(mLineLayer1);
            mMapbox.getStyle().removeLayer("temp_l_layer");
            mLineLayer1 = null;
        }
        if (mGeoJsonSource1 != null) {
            mMapbox.getStyle().removeSource(mGeoJsonSource1);
            mMapbox.getStyle().removeSource("temp_line_geo");
            mGeoJsonSource1 = null;
        }

    }

    /**
     * 移动摄像头
     */
    private void initCamera(LatLng latLng) {
        // Only the target, tilt and bearing are set, so the current zoom is kept.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                        .target(latLng)
                        .tilt(0.0)
                        .bearing(0.0)
                        .build());
        if (mMapbox != null) {
            mMapbox.animateCamera(cameraUpdate);
        }
    }

    //景点定位信息
    private void initData1() {

        // Reload used by ChangeMapType when returning to the image style. It requests the route
        // detail and the route's spots. The route callback only redraws the line; the header is
        // left as it is. The spot callback refills the shared lists without notifying the adapter,
        // and adds symbols mostly through addTypelayer0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.getRouterInfo1(Constants.RouterDetailUrl, Constants.idCon, String.valueOf(routrId));
                Map<String, String> params = new HashMap<>();
                params.put("routeId", String.valueOf(routrId));
                httpUtil.getSceInfo(Constants.RouteSecinfo, params);
                httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                    //单个景点信息
                    @Override
                    public void callSceinfoback(ScenicInfo wz) {

                    }

                    //攻略动作执行完毕——执行刷新矢量路线动作
                    @Override
                    public void callRouteback(RouteInfo routeInfo) {

                        // Without route detail, nothing is drawn.
                        if (routeInfo == null) {
                            return;
                        }
                        // The route shape is skipped when it is null, the text "null" or empty.
                        if (routeInfo.getRouteShapeJson() != null && !routeInfo.getRouteShapeJson().equals("null") && !routeInfo.getRouteShapeJson().equals("")) {
                            initJson(routeInfo.getRouteShapeJson());
                        }
                    }

                    //路线下所有的景点信息
                    @Override
                    public void callback(List<ScenicInfo> wz) {
                        // No spots hides the whole spot-count row sceni_numl.
                        if (wz == null || wz.size() < 1) {

                            findViewById(R.id.sceni_numl).setVisibility(View.GONE);
                        } else {
                            // The count is the number of returned entries, including any the
                            // filter below drops. For example, 5 returned with one missing
                            // coordinates shows 5, while the gallery gets 4.
                            sceni_num.setText(String.valueOf(wz.size()));
                            mLatLngs.clear();
                            decrions.clear();
                            ids.clear();
                            scenicVoiceList.clear();
                            scenicTypeList.clear();
                            scenicIfDetailedList.clear();
                            scenicBeautyList.clear();
                            mDatas.clear();
                            // Sequence numbers rise only for kept entries, so the cards stay
                            // numbered 1, 2, 3 with no gaps.
                            int id = 1;
                            for(ScenicInfo scenicInfo:wz){
                                // String.valueOf turns null into "null", so this drops entries
                                // whose latitude, longitude, abbreviation, id or type is null or
                                // the text "null", and also those with an empty abbreviation. A
                                // kept entry is appended to every parallel list at once, which
                                // keeps their indexes aligned.
                                if(!(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null") || String.valueOf(scenicInfo.getScenicTdtLng()).equals("null") || String.valueOf(scenicInfo.getScenicAbbr()).equals("null") ||String.valueOf(scenicInfo.getScenicAbbr()).equals("") || String.valueOf(scenicInfo.getScenicId()).equals("null")||String.valueOf(scenicInfo.getScenicType()).equals("null"))){

                                    final LatLng latLng = new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng());
                                    mLatLngs.add(latLng);
                                    mDatas.add(id);
                                    decrions.add(scenicInfo.getScenicAbbr());
                                    scenicTypeList.add(scenicInfo.getScenicType());
                                    scenicIfDetailedList.add(String.valueOf(scenicInfo.getScenicIfDetailed()));
                                    scenicBeautyList.add(scenicInfo.getScenicBeauty());
                                    ids.add(String.valueOf(scenicInfo.getScenicId()));
                                    type.add(scenicInfo.getScenicType());
                                    // A missing voice is stored as "", so the play paths and voice
                                    // button checks treat it as no audio.
                                    if (String.valueOf(scenicInfo.getScenicVoice()).equals("null")) {
                                        scenicVoiceList.add("");
                                    } else {
                                        scenicVoiceList.add(scenicInfo.getScenicVoice());
                                    }
                                    id += 1;
                                }
                                // A symbol is added for every returned entry that has a type and
                                // coordinates, including entries just left out of the gallery
                                // lists. A type not named in these cases gets no symbol.
                                if (!hasTypeAndCoordinates(scenicInfo)) {
                                    continue;
                                }
                                // Each known type has two icon names; the "yl_" one is used when
                                // the spot has a non-blank voice. For example, a 古道 with voice
                                // gets "yl_gd_marker", and one without gets "gd_marker".
                                switch (scenicInfo.getScenicType()) {
                                    case "景区":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_jq_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"jq_marker");
                                        }
                                        break;
                                    case "景区村":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_jqc_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"jqc_marker");
                                        }
                                        break;
                                    case "文保单位":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_wbdw_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"wbdw_marker");
                                        }
                                        break;
                                    case "古道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_gd_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"gd_marker");
                                        }
                                        break;
                                    case "步道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_bd_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"bd_marker");
                                        }
                                        break;
                                    case "馆类":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_bwg_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"bwg_marker");
                                        }
                                        break;
                                    case "城市书房":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_sf_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"sf_marker");
                                        }
                                        break;
                                    case "精品民宿":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_ms_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"ms_marker");
                                        }
                                        break;
                                    case "星级酒店":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_hotel_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"hotel_marker");
                                        }
                                        break;
                                    case "农家乐":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_njl_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"njl_marker");
                                        }
                                        break;
                                }
                            }
                        }

                    }

                });
            }
        }).start();
    }


    //景点定位信息
    private void initData2() {

        // Reload used by ChangeMapType after switching to the second style. It makes the same two
        // requests and list refills as initData1, without an adapter refresh or header update, and
        // draws every symbol through addTypelayer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.getRouterInfo1(Constants.RouterDetailUrl, Constants.idCon, String.valueOf(routrId));
                Map<String, String> params = new HashMap<>();
                params.put("routeId", String.valueOf(routrId));
                httpUtil.getSceInfo(Constants.RouteSecinfo, params);
                httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                    //单个景点信息
                    @Override
                    public void callSceinfoback(ScenicInfo wz) {

                    }

                    //攻略动作执行完毕——执行刷新矢量路线动作
                    @Override
                    public void callRouteback(RouteInfo routeInfo) {

                        if (routeInfo == null) {
                            return;
                        }
                        if (routeInfo.getRouteShapeJson() != null && !routeInfo.getRouteShapeJson().equals("null") && !routeInfo.getRouteShapeJson().equals("")) {
                            initJson(routeInfo.getRouteShapeJson());
                        }
                    }

                    //路线下所有的景点信息
                    @Override
                    public void callback(List<ScenicInfo> wz) {
                        if (wz == null || wz.size() < 1) {

                            findViewById(R.id.sceni_numl).setVisibility(View.GONE);
                        } else {
                            sceni_num.setText(String.valueOf(wz.size()));
                            mLatLngs.clear();
                            decrions.clear();
                            ids.clear();
                            scenicVoiceList.clear();
                            scenicTypeList.clear();
                            scenicIfDetailedList.clear();
                            scenicBeautyList.clear();
                            mDatas.clear();
                            int id = 1;
                            for(ScenicInfo scenicInfo:wz){
                                if(!(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null") || String.valueOf(scenicInfo.getScenicTdtLng()).equals("null") || String.valueOf(scenicInfo.getScenicAbbr()).equals("null") ||String.valueOf(scenicInfo.getScenicAbbr()).equals("") || String.valueOf(scenicInfo.getScenicId()).equals("null")||String.valueOf(scenicInfo.getScenicType()).equals("null"))) {

                                    final LatLng latLng = new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng());
                                    mLatLngs.add(latLng);
                                    mDatas.add(id);
                                    decrions.add(scenicInfo.getScenicAbbr());
                                    scenicTypeList.add(scenicInfo.getScenicType());
                                    scenicIfDetailedList.add(String.valueOf(scenicInfo.getScenicIfDetailed()));
                                    scenicBeautyList.add(scenicInfo.getScenicBeauty());
                                    ids.add(String.valueOf(scenicInfo.getScenicId()));
                                    type.add(scenicInfo.getScenicType());
                                    if (String.valueOf(scenicInfo.getScenicVoice()).equals("null")) {
                                        scenicVoiceList.add("");
                                    } else {
                                        scenicVoiceList.add(scenicInfo.getScenicVoice());
                                    }
                                    id += 1;
                                }
                                if (!hasTypeAndCoordinates(scenicInfo)) {
                                    continue;
                                }
                                switch (scenicInfo.getScenicType()) {
                                    case "景区":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_jq_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"jq_marker");
                                        }
                                        break;
                                    case "景区村":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_jqc_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"jqc_marker");
                                        }
                                        break;
                                    case "文保单位":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_wbdw_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"wbdw_marker");
                                        }
                                        break;
                                    case "古道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_gd_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"gd_marker");
                                        }
                                        break;
                                    case "步道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_bd_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"bd_marker");
                                        }
                                        break;
                                    case "馆类":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_bwg_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"bwg_marker");
                                        }
                                        break;
                                    case "城市书房":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_sf_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"sf_marker");
                                        }
                                        break;
                                    case "精品民宿":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_ms_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"ms_marker");
                                        }
                                        break;
                                    case "星级酒店":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_hotel_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"hotel_marker");
                                        }
                                        break;
                                    case "农家乐":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer(scenicInfo,"yl_njl_marker");
                                        } else {
                                            addTypelayer(scenicInfo,"njl_marker");
                                        }
                                        break;
                                }
                            }
                        }

                    }

                });
            }
        }).start();
    }

    /**
     * 获取景区定位数据
     */

    private void initData() {

        // First load, started from the style-loaded callback. The route detail goes to
        // AddOnLineRecommendMarker, which fills the header and draws the line. The spot list
        // refills the gallery lists and adds one symbol per typed, located spot through
        // addTypelayer0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil();
                httpUtil.getRouterInfo1(Constants.RouterDetailUrl, Constants.idCon, String.valueOf(routrId));
                Map<String, String> params = new HashMap<>();
                params.put("routeId", String.valueOf(routrId));
                httpUtil.getSceInfo(Constants.RouteSecinfo, params);
                httpUtil.setCallBack(new HttpUtil.httpCallBack() {
                    //单个景点信息
                    @Override
                    public void callSceinfoback(ScenicInfo wz) {

                    }

                    //攻略动作执行完毕——执行刷新矢量路线动作
                    @Override
                    public void callRouteback(RouteInfo routeInfo) {

                        if (routeInfo == null) {
                            return;
                        }
                        // routeInfo is known to be non-null from here on.
                        AddOnLineRecommendMarker(routeInfo);
                    }

                    //路线下所有的景点信息
                    @Override
                    public void callback(List<ScenicInfo> wz) {
                        if (wz == null || wz.size() < 1) {
                            findViewById(R.id.sceni_numl).setVisibility(View.GONE);
                        } else {
                            // Lists are cleared before refilling, so a repeated load replaces the
                            // gallery instead of appending to it.
                            sceni_num.setText(String.valueOf(wz.size()));
                            mLatLngs.clear();
                            decrions.clear();
                            ids.clear();
                            mDatas.clear();
                            scenicVoiceList.clear();
                            scenicTypeList.clear();
                            scenicIfDetailedList.clear();
                            scenicBeautyList.clear();
                            int id = 1;
                            for(ScenicInfo scenicInfo:wz){
                                if(!(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null") || String.valueOf(scenicInfo.getScenicTdtLng()).equals("null") || String.valueOf(scenicInfo.getScenicAbbr()).equals("null") ||String.valueOf(scenicInfo.getScenicAbbr()).equals("") || String.valueOf(scenicInfo.getScenicId()).equals("null")||String.valueOf(scenicInfo.getScenicType()).equals("null"))) {

                                    final LatLng latLng = new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng());
                                    mLatLngs.add(latLng);
                                    mDatas.add(id);
                                    decrions.add(scenicInfo.getScenicAbbr());
                                    scenicTypeList.add(scenicInfo.getScenicType());
                                    scenicIfDetailedList.add(String.valueOf(scenicInfo.getScenicIfDetailed()));
                                    scenicBeautyList.add(scenicInfo.getScenicBeauty());
                                    ids.add(String.valueOf(scenicInfo.getScenicId()));
                                    type.add(scenicInfo.getScenicType());

                                    if (String.valueOf(scenicInfo.getScenicVoice()).equals("null")) {
                                        scenicVoiceList.add("");
                                    } else {
                                        scenicVoiceList.add(scenicInfo.getScenicVoice());
                                    }
                                    id += 1;
                                    // The adapter is notified after each kept entry, so the
                                    // gallery grows card by card while the loop runs.
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (!hasTypeAndCoordinates(scenicInfo)) {
                                    continue;
                                }
                                switch (scenicInfo.getScenicType()) {
                                    case "景区":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_jq_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"jq_marker");
                                        }
                                        break;
                                    case "景区村":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_jqc_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"jqc_marker");
                                        }
                                        break;
                                    case "文保单位":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_wbdw_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"wbdw_marker");
                                        }
                                        break;
                                    case "古道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_gd_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"gd_marker");
                                        }
                                        break;
                                    case "步道":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_bd_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"bd_marker");
                                        }
                                        break;
                                    case "馆类":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_bwg_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"bwg_marker");
                                        }
                                        break;
                                    case "城市书房":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_sf_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"sf_marker");
                                        }
                                        break;
                                    case "精品民宿":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_ms_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"ms_marker");
                                        }
                                        break;
                                    case "星级酒店":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_hotel_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"hotel_marker");
                                        }
                                        break;
                                    case "农家乐":
                                        if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                            addTypelayer0(scenicInfo,"yl_njl_marker");
                                        } else {
                                            addTypelayer0(scenicInfo,"njl_marker");
                                        }
                                        break;
                                }
                            }

                        }
                    }

                });

            }
        }).start();
    }

    /** A spot gets a symbol on the map only when it has a type and both coordinates. */
    private static boolean hasTypeAndCoordinates(ScenicInfo scenicInfo) {
        // This test is looser than the gallery filter: a spot with a null id or abbreviation still
        // gets a symbol, with its id stored as the text "null", but gets no gallery card.
        return scenicInfo.getScenicType() != null && scenicInfo.getScenicTdtLat() != null && scenicInfo.getScenicTdtLng() != null;
    }

    /**
     * Creates one symbol through symbolManager: the icon named by type at 0.3 size, with the
     * abbreviation as its label. The spot's fields are stored as the symbol's data, which
     * chooseMapMarker later reads back from the "custom_data" property. All five keys are written
     * as strings because that reader calls getAsString on each one. Callers pass only spots with a
     * type and both coordinates.
     */
    private void addTypelayer(ScenicInfo scenicInfo, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        // A missing beauty is stored as "", so that it still reads back as a string.
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty() == null ? "" : scenicInfo.getScenicBeauty());
        // Null or the text "null" becomes "", which the popup reads as having no voice and hides
        // its voice button.
        if (scenicInfo.getScenicVoice() == null || scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", "");
        } else {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }
        // String.valueOf gives "true", "false" or "null", which the jianjie button compares with
        // "true".
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
        // The label is offset 1.8 text sizes below the icon anchor, with a white halo so it reads
        // on both styles.
        final SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(type)
                .withIconSize(0.3f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)//文字大小
                .withTextOffset(new Float[]{0f, 1.8f})//偏移量
                .withTextHaloWidth(0.6f)//字边宽度
                .withTextOpacity(2f)
                .withTextColor("rgba(52,49,48,1)")
                .withTextHaloColor("rgba(255,255,255,1)");
        // The Symbol reference is not kept; symbols are removed in bulk by deleteAll when the map
        // type changes.
        final Symbol symbol = symbolManager.create(symbolOptions);
    }
    /**
     * Builds the same symbol as addTypelayer: icon size 0.3, label offset 1.8 and the same five
     * data keys. initData and initData1 use it.
     */
    private void addTypelayer0(ScenicInfo scenicInfo, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty() == null ? "" : scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() == null || scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", "");
        } else {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
        final SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(type)
                .withIconSize(0.3f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)//文字大小
                .withTextOffset(new Float[]{0f, 1.8f})//偏移量
                .withTextHaloWidth(0.6f)//字边宽度
                .withTextOpacity(2f)
                .withTextColor("rgba(52,49,48,1)")
                .withTextHaloColor("rgba(255,255,255,1)");
        final Symbol symbol = symbolManager.create(symbolOptions);
    }

    /**
     * Nearby variant used by initNearby: a smaller 0.25 icon with the label at offset 1.6,
     * carrying the same data keys so a tap on it is handled like a route spot.
     */
    private void addTypelayer1(ScenicInfo scenicInfo, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty() == null ? "" : scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() == null || scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", "");
        } else {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
        final SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(type)
                .withIconSize(0.25f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)//文字大小
                .withTextOffset(new Float[]{0f, 1.6f})//偏移量
                .withTextHaloWidth(0.6f)//字边宽度
                .withTextOpacity(2f)
                .withTextColor("rgba(52,49,48,1)")
                .withTextHaloColor("rgba(255,255,255,1)");
        final Symbol symbol = symbolManager.create(symbolOptions);
    }

    /**
     * Same values as addTypelayer1 (0.25 icon, offset 1.6), used by initNearby1 for the nearby
     * spots on the image style.
     */
    private void addTypelayer2(ScenicInfo scenicInfo, String type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        jsonObject.addProperty("scenicBeauty", scenicInfo.getScenicBeauty() == null ? "" : scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() == null || scenicInfo.getScenicVoice().equals("null")) {
            jsonObject.addProperty("scenicVoice", "");
        } else {
            jsonObject.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        }
        jsonObject.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        jsonObject.addProperty("scenicType", scenicInfo.getScenicType());
        final SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng()))
                .withIconImage(type)
                .withIconSize(0.25f)
                .withData(jsonObject)
                .withTextField(scenicInfo.getScenicAbbr())
                .withTextSize(12f)//文字大小
                .withTextOffset(new Float[]{0f, 1.6f})//偏移量
                .withTextHaloWidth(0.6f)//字边宽度
                .withTextOpacity(2f)
                .withTextColor("rgba(52,49,48,1)")
                .withTextHaloColor("rgba(255,255,255,1)");
        final Symbol symbol = symbolManager.create(symbolOptions);
    }


    /**
     * 添加线路marker和路线
     */
    private void initJson(String json) {
        // The shape must be a FeatureCollection whose first feature is a MultiLineString; any
        // other geometry fails the cast with ClassCastException. Parsing runs on the calling
        // thread, and only the style changes are posted to the UI thread.
        featureCollection = FeatureCollection.fromJson(json);
        MultiLineString lineString = (MultiLineString) featureCollection.features().get(0).geometry();
        List<List<Point>> po = lineString.coordinates();
        // The camera bounds use only the first line of the multi-line; the source below still
        // draws every line.
        if (po != null && po.size() >= 1) {
            List<LatLng> latLngs = new ArrayList<>();
            for (Point point : po.get(0)) {
                latLngs.add(new LatLng(point.latitude(), point.longitude()));
            }
            if (featureCollection.features() != null && featureCollection.features().size() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Uses the ids "line_geo" and "l_layer", which the map type button removes
                        // before the next style is loaded.
                        mGeoJsonSource = new GeoJsonSource("line_geo", featureCollection);
                        mMapbox.getStyle().addSource(mGeoJsonSource);
                        mLineLayer = new LineLayer("l_layer", "line_geo");
                        mLineLayer.setProperties(
                                PropertyFactory.lineWidth(3f),
                                PropertyFactory.lineColor(getResources().getColor(R.color.colorRoute))
                        );
                        mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                        // LatLngBounds.Builder needs at least two distinct points, so a first line
                        // with fewer points throws when build is called.
                        ll = new LatLngBounds.Builder()
                                .includes(latLngs)
                                .build();
                        // Fits the route with 450 px of padding on the left and right and none on
                        // top or bottom.
                        mMapbox.animateCamera(CameraUpdateFactory.newLatLngBounds(ll, 450, 0, 450, 0));
                    }
                });
            }
        }


    }

    private void initRecyleview() {
        // The adapter gets the shared list instances, so refilling them in place and notifying
        // changes the cards.
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new GalleryAdapter(this, mDatas, decrions, scenicVoiceList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // While the comment panel is open, a gallery click does nothing.
                if (isapingjia) {
                } else {
                    // The tapped card is highlighted before the map moves; removeMarker later
                    // unhighlights every card.
                    mAdapter.refreshBureau(position, true);
                    // The toast covers a click made before any spot data arrived.
                    if (mLatLngs == null || mLatLngs.size() < 1) {
                        Toast.makeText(NavigationActivity.this, "数据开小差啦", Toast.LENGTH_SHORT).show();
                    } else {
                        // The camera keeps its zoom and only re-centres on the spot.
                        initCamera(mLatLngs.get(position));
                        scenicBeauty = scenicBeautyList.get(position);
                        // position indexes all seven parallel lists, which is valid only while they
                        // stay aligned.
                        searchMapMarker(mLatLngs.get(position), decrions.get(position), scenicVoiceList.get(position), ids.get(position), scenicTypeList.get(position), scenicIfDetailedList.get(position));
                    }
                }
            }
        });
        // The scroll listener is attached once, when the list is set up.
        addRecyclerViewListener();
    }

    //周边推荐
    private void initNearby() {
        // Nearby request used after switching to the second style. Its callback refills the *1
        // lists and adds smaller symbols through addTypelayer1. The list is iterated without a
        // null or empty check.
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> params = new HashMap<>();
                params.put("routeId", String.valueOf(routrId));
                httpUtil.getSceInfo1(Constants.nearByroute, params);
                httpUtil.setNearbyCallBack(new HttpUtil.nearbyCallBack() {
                    @Override
                    public void callnearbyback(List<ScenicInfo> wz) {
                        mLatLngs1.clear();
                        decrions1.clear();
                        ids1.clear();
                        scenicVoiceList1.clear();
                        scenicTypeList1.clear();
                        scenicIfDetailedList1.clear();
                        // The same filter and voice default as the route spots apply, but no
                        // sequence numbers or beauty are stored, as no gallery shows these spots.
                        for(ScenicInfo scenicInfo:wz){
                            if (!(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null") || String.valueOf(scenicInfo.getScenicTdtLng()).equals("null") || String.valueOf(scenicInfo.getScenicAbbr()).equals("null") ||String.valueOf(scenicInfo.getScenicAbbr()).equals("") || String.valueOf(scenicInfo.getScenicId()).equals("null")||String.valueOf(scenicInfo.getScenicType()).equals("null"))) {

                                final LatLng latLng = new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng());
                                mLatLngs1.add(latLng);
                                decrions1.add(scenicInfo.getScenicAbbr());
                                ids1.add(String.valueOf(scenicInfo.getScenicId()));
                                scenicTypeList1.add(scenicInfo.getScenicType());
                                scenicIfDetailedList1.add(String.valueOf(scenicInfo.getScenicIfDetailed()));
                                if (String.valueOf(scenicInfo.getScenicVoice()).equals("null")) {
                                    scenicVoiceList1.add("");
                                } else {
                                    scenicVoiceList1.add(scenicInfo.getScenicVoice());
                                }
                            }
                            if (!hasTypeAndCoordinates(scenicInfo)) {
                                continue;
                            }
                            switch (scenicInfo.getScenicType()) {
                                case "景区":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_jq_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"jq_marker");
                                    }
                                    break;
                                case "景区村":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_jqc_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"jqc_marker");
                                    }
                                    break;
                                case "文保单位":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_wbdw_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"wbdw_marker");
                                    }
                                    break;
                                case "古道":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_gd_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"gd_marker");
                                    }
                                    break;
                                case "步道":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_bd_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"bd_marker");
                                    }
                                    break;
                                case "馆类":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_bwg_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"bwg_marker");
                                    }
                                    break;
                                case "城市书房":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_sf_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"sf_marker");
                                    }
                                    break;
                                case "精品民宿":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_ms_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"ms_marker");
                                    }
                                    break;
                                case "星级酒店":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_hotel_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"hotel_marker");
                                    }
                                    break;
                                case "农家乐":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer1(scenicInfo,"yl_njl_marker");
                                    } else {
                                        addTypelayer1(scenicInfo,"njl_marker");
                                    }
                                    break;
                            }
                        }

                    }

                });
            }
        }).start();
    }

    /**
     * Nearby request for the first load and for the image style. It is identical to initNearby
     * except that symbols come from addTypelayer2.
     */
    private void initNearby1() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> params = new HashMap<>();
                params.put("routeId", String.valueOf(routrId));
                httpUtil.getSceInfo1(Constants.nearByroute, params);
                httpUtil.setNearbyCallBack(new HttpUtil.nearbyCallBack() {
                    @Override
                    public void callnearbyback(List<ScenicInfo> wz) {
                        mLatLngs1.clear();
                        decrions1.clear();
                        ids1.clear();
                        scenicVoiceList1.clear();
                        scenicTypeList1.clear();
                        scenicIfDetailedList1.clear();
                        for(ScenicInfo scenicInfo:wz) {
                            if (!(String.valueOf(scenicInfo.getScenicTdtLat()).equals("null") || String.valueOf(scenicInfo.getScenicTdtLng()).equals("null") || String.valueOf(scenicInfo.getScenicAbbr()).equals("null") ||String.valueOf(scenicInfo.getScenicAbbr()).equals("") || String.valueOf(scenicInfo.getScenicId()).equals("null")||String.valueOf(scenicInfo.getScenicType()).equals("null"))) {

                                final LatLng latLng = new LatLng(scenicInfo.getScenicTdtLat(), scenicInfo.getScenicTdtLng());
                                mLatLngs1.add(latLng);
                                decrions1.add(scenicInfo.getScenicAbbr());
                                ids1.add(String.valueOf(scenicInfo.getScenicId()));
                                scenicTypeList1.add(scenicInfo.getScenicType());
                                scenicIfDetailedList1.add(String.valueOf(scenicInfo.getScenicIfDetailed()));
                                if (String.valueOf(scenicInfo.getScenicVoice()).equals("null")) {
                                    scenicVoiceList1.add("");
                                } else {
                                    scenicVoiceList1.add(scenicInfo.getScenicVoice());
                                }
                            }
                            if (!hasTypeAndCoordinates(scenicInfo)) {
                                continue;
                            }
                            switch (scenicInfo.getScenicType()) {
                                case "景区":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_jq_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"jq_marker");
                                    }
                                    break;
                                case "景区村":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_jqc_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"jqc_marker");
                                    }
                                    break;
                                case "文保单位":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_wbdw_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"wbdw_marker");
                                    }
                                    break;
                                case "古道":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_gd_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"gd_marker");
                                    }
                                    break;
                                case "步道":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_bd_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"bd_marker");
                                    }
                                    break;
                                case "馆类":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_bwg_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"bwg_marker");
                                    }
                                    break;
                                case "城市书房":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_sf_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"sf_marker");
                                    }
                                    break;
                                case "精品民宿":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_ms_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"ms_marker");
                                    }
                                    break;
                                case "星级酒店":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_hotel_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"hotel_marker");
                                    }
                                    break;
                                case "农家乐":
                                    if (!Tools.isBlank(scenicInfo.getScenicVoice())) {
                                        addTypelayer2(scenicInfo,"yl_njl_marker");
                                    } else {
                                        addTypelayer2(scenicInfo,"njl_marker");
                                    }
                                    break;
                            }
                        }

                    }

                });
            }
        }).start();
    }

    //以上是周边推荐

    /**
     * 选中景点并显示弹窗
     */
    public void searchMapMarker(LatLng latLng, String scenicName, String scenicVo, String scenicId1, String scenicType1, String scenicIfDetailed1) {
        // Gallery path to selecting a spot. It stores the spot in the static fields, stops any
        // playing voice, places or moves the single popup, fills in the distance, and places or
        // moves the highlight icon with the spot's name. Unlike chooseMapMarker it neither moves
        // the camera nor draws a trail outline; the caller moves the camera first.
        NavigationActivity.scenicType = scenicType1;
        NavigationActivity.scenicIfDetailed = scenicIfDetailed1;
        mLatLng = latLng;
        // Playback is stopped before scenicVoice changes, so audio from the previous spot does not
        // keep running under the new popup.
        pauseMusic();
        play_bg.setVisibility(View.GONE);
        NavigationActivity.scenicId = scenicId1;
        // The popup is created only once; later selections move it with setLatLng below.
        if (markerView == null) {
            markerView = new MarkerView(latLng, customView);
            mMarkerViewManager.addMarker(markerView);
        }
        // This must be set before showChooseData, which decides from it whether the voice button
        // is shown.
        NavigationActivity.scenicVoice = scenicVo;

        // Distance runs from the last location fix, or from the camera centre when there is none,
        // to the spot. showChooseData labels it in km.
        LatLng userLoc = getLastKnownLocationOrCenter();
        double distance = GeoParseUtil.Distance(userLoc.getLatitude(), userLoc.getLongitude(),
                latLng.getLatitude(), latLng.getLongitude());
        showChooseData(distance);
        // On each frame the popup is shifted by MainActivity.popx and popy from the marker's
        // screen point.
        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
            @Override
            public PointF onUpdate(PointF currentMarkerSceenPoint) {
                return new PointF(currentMarkerSceenPoint.x + MainActivity.popx, currentMarkerSceenPoint.y + MainActivity.popy);
            }
        });
        markerView.setLatLng(latLng);
        // The highlight layer is built once and only moved afterwards.
        if (singleSymbolLayer == null) {
            singleSymbolLayer = new SingleSymbolLayer.Builder()
                    .setStyle(mMapbox.getStyle())
                    .setImage(getResources().getDrawable(R.drawable.selected_icon))
                    .setLat(latLng.getLatitude())
                    .setLng(latLng.getLongitude())
                    .build();
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), scenicName);
        } else {
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), scenicName);
        }


    }

    private void addRecyclerViewListener() {
        // Finishes a two-step scroll: once a scroll state change fires with a target pending, the
        // flag is cleared and smoothMoveToPosition runs again. Clearing the flag first stops the
        // second call from looping.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动停止后继续滑到目标位置
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(mRecyclerView, mToPosition);
                }
            }
        });
    }

    /**
     * 进行摄像机移动，让它处于中心，方便查看
     */
    private void movelocation() {

        // Centres on the first gallery spot; with no spots loaded, nothing happens.
        if (mLatLngs != null && mLatLngs.size() > 0) {

            initCamera(mLatLngs.get(0));
        }
    }

    /**
     * 添加路线本身信息
     */
    private void AddOnLineRecommendMarker(RouteInfo routeInfo) {
        // Fills the header from the route detail: time, length, altitude difference, name and
        // comment count. It then draws the route line. The header is filled only when routeContent
        // is non-null; a non-null string always splits into at least one element.
        if (routeInfo != null) {

            if (routeInfo.getRouteContent() != null) {
                String[] content = routeInfo.getRouteContent().split(",");
                if (content != null && content.length > 0) {

                    // Each row is shown only when its value is non-null; String.valueOf turns null
                    // into "null".
                    if (!String.valueOf(routeInfo.getRouteExpectedTime()).equals("null")) {
                        sceni_time.setText(String.valueOf(routeInfo.getRouteExpectedTime()));
                        findViewById(R.id.sceni_timel).setVisibility(View.VISIBLE);
                    }
                    if (!String.valueOf(routeInfo.getRouteLength()).equals("null")) {
                        // The length is divided by 1000 and shown with two decimals and a leading
                        // space. For example, 2500 becomes " 2.50".
                        float lengths = routeInfo.getRouteLength().floatValue() / 1000;
                        String sceni_len1 = " " + String.format("%.2f", lengths);

                        sceni_len.setText(sceni_len1);
                        findViewById(R.id.sceni_lenl).setVisibility(View.VISIBLE);
                    }
                    if (!String.valueOf(routeInfo.getRouteAltitudeDiff()).equals("null")) {
                        sceni_high.setText(String.valueOf(routeInfo.getRouteAltitudeDiff()));
                        findViewById(R.id.sceni_highl).setVisibility(View.VISIBLE);
                    }
                    if (!String.valueOf(routeInfo.getRouteName()).equals("null")) {
                        String routeName = routeInfo.getRouteName();
                        // Kept as the trip name that onYearMonthDayTimePicker sends.
                        sceniname = routeName;
                        sceni_name.setText(routeName);
                    }
                    // The count is the sum of the positive, normal and negative counts, with a
                    // null one counted as zero. For example, 3, null and 2 give "(5)". All three
                    // null gives "(0)".
                    if (routeInfo.getRouteNegativeNum() == null && routeInfo.getRouteNormalNum() == null && routeInfo.getRoutePositiveNum() == null) {
                        com_num.setText("(0)");
                    } else {
                        int count = 0;
                        if (routeInfo.getRoutePositiveNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRoutePositiveNum()))) {
                            if (routeInfo.getRouteNormalNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNormalNum()))) {
                                if (routeInfo.getRouteNegativeNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNegativeNum()))) {

                                } else {
                                    count = count + routeInfo.getRouteNegativeNum();
                                }
                            } else {
                                count = count + routeInfo.getRouteNormalNum();
                                if (routeInfo.getRouteNegativeNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNegativeNum()))) {
                                } else {
                                    count = count + routeInfo.getRouteNegativeNum();
                                }
                            }
                        } else {
                            count = count + routeInfo.getRoutePositiveNum();
                            if (routeInfo.getRouteNormalNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNormalNum()))) {
                                if (routeInfo.getRouteNegativeNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNegativeNum()))) {

                                } else {
                                    count = count + routeInfo.getRouteNegativeNum();
                                }
                            } else {
                                count = count + routeInfo.getRouteNormalNum();
                                if (routeInfo.getRouteNegativeNum() == null || Tools.isBlank(String.valueOf(routeInfo.getRouteNegativeNum()))) {
                                } else {
                                    count = count + routeInfo.getRouteNegativeNum();
                                }
                            }
                        }
                        com_num.setText("(" + count + ")");
                    }
                }
            }
        }


        // The line is drawn whenever the shape is present, even when the header was skipped.
        if (routeInfo.getRouteShapeJson() != null && !routeInfo.getRouteShapeJson().equals("null") && !routeInfo.getRouteShapeJson().equals("")) {
            initJson(routeInfo.getRouteShapeJson());
        }
    }

    //滑动时居中显示景点
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // firstItem and lastItem are the adapter positions of the first and last child views
        // currently laid out.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Three cases. With cards 3 to 6 visible, target 1 scrolls to it directly. Target 5
        // scrolls by the top offset of child 2 (5 minus 3). Target 9 scrolls toward it and records
        // it, so the scroll listener calls this method again once the first scroll settles.
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
    //以下是activity周期相关的代码

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new route id rebuilds the screen, which the host does with this new intent, so the
        // map, header, gallery, comments and trip all follow that route.
        setIntent(intent);
        // A new intent without a "routeId" extra is stored, but the screen stays on its current
        // route.
        if (getIntent().getStringExtra("routeId") != null) {
            routrId = Integer.valueOf(getIntent().getStringExtra("routeId"));
            recreate();
        }
    }

    /**
     * These overrides forward each activity lifecycle step to the MapView, which Mapbox requires
     * for rendering and resource handling.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * The location component is destroyed before the MapView, and clickOut then releases the music
     * service and the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationComponent != null) {
            mLocationComponent.onDestroy();
        }
        mapView.onDestroy();
        clickOut();
    }

    /**
     * 销毁页面的时候执行的方法
     */
    public void clickOut() {
        // Before the service connects, or after a first call cleared the connection, there is
        // nothing to pause.
        if (mscc != null && mscc.getMusicBindImpl() != null) {
            // Pausing first stops playback before the binding goes away.
            mscc.getMusicBindImpl().callPause();
        }
        // Each resource is released and set to null, so a second call does nothing.
        if (mscc != null) {
            unbindService(mscc);
            this.mscc = null;
        }
        if (musicIntent != null) {
            stopService(musicIntent);
            musicIntent = null;
        }

        // registerReceiver in startMusicService has to be paired with this unregister.
        if (mYuYinReceiver != null) {
            unregisterReceiver(mYuYinReceiver);
            mYuYinReceiver = null;
        }
    }

    /**
     * The service is both started and bound, so it keeps running until clickOut calls stopService,
     * not just while bound.
     */
    private void startMusicService() {

        //播放音频
        musicIntent = new Intent(this, MusicPlayService.class);
        startService(musicIntent);

        if (mscc == null) {
            mscc = new MusicServiceConnection();
        }
        // BIND_AUTO_CREATE creates the service if needed. Playback paths that use getMusicBindImpl
        // rely on this connection having completed.
        bindService(musicIntent, mscc, BIND_AUTO_CREATE);
        // Registers this activity as the IMusicConnection on the connection object.
        mscc.setMusicConnection(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.yuyin.start");
        mYuYinReceiver = new YuYinReceiver();
        registerReceiver(mYuYinReceiver, filter);
    }

    /**
     * Hands the seek bar to the service binder so it can show playback progress; the binder must
     * already exist when this runs.
     */
    @Override
    public void OnConnectionListener() {
        mscc.getMusicBindImpl().setSeekBar(seekBar);
    }

    /**
     * 切换地图样式并重新加载景点
     */
    public void ChangeMapType(String mapUrl) {
        // A new style drops the old style's icons, so they are registered again before reloading.
        // Isstylemap true reloads through initData2 and initNearby, drawing with addTypelayer and
        // addTypelayer1. False reloads through initData1 and initNearby1. Neither branch refreshes
        // the header.
        mMapbox.setStyle(mapUrl, new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                MapUtil.initIcon(NavigationActivity.this, mMapbox);

                if (Isstylemap) {
                    initData2();
                    initNearby();
                    mapType.setImageResource(R.mipmap.map_dx);
                } else {
                    initData1();
                    initNearby1();
                    mapType.setImageResource(R.mipmap.map_yx);
                }
            }
        });
    }

    private void movelocation1() {

        // Centres at zoom 13 on the last location fix, or on the current camera centre when there
        // is none.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition.Builder()
                        .target(getLastKnownLocationOrCenter())
                        .zoom(13.0)
                        .tilt(0.0)
                        .bearing(0.0)
                        .build());
        mMapbox.animateCamera(cameraUpdate);
    }

    /**
     * 点击按键事件
     */
    @Override
    public void onClick(View v) {
        // Each button's branch runs directly on the UI thread; the comment and trip requests
        // report through HttpUtil callbacks.
        switch (v.getId()) {
            case R.id.map_type:
                // 地图类型
                symbolManager.deleteAll();
                removeMarker();
                if(mMapbox.getStyle().getLayer("l_layer")!=null){
                    mMapbox.getStyle().removeSource("line_geo");
                    mMapbox.getStyle().removeLayer("l_layer");
                    mLineLayer = null;
                    mGeoJsonSource = null;
                }
                // The flag is flipped just after the style request, so the style-loaded callback
                // sees the style that was chosen.
                if (Isstylemap) {
                    ChangeMapType(Constants.styleimgmap);
                    Isstylemap = false;
                } else {
                    ChangeMapType(Constants.stylemap);
                    Isstylemap = true;
                }

                break;
            case R.id.zoomout:

                mMapbox.animateCamera(CameraUpdateFactory.zoomOut());

                break;
            case R.id.zoomin:
                mMapbox.animateCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.feedback:
                // 反馈
                Tools.startWeb(this, Constants.webBaseUrl + "/kq/#/pages/home/feedback");
                break;
            case R.id.back:
                // 回退
                finish();
                break;
            case R.id.add_route:
                //添加行程
                if (Tools.isLogin(this)) {
                    onYearMonthDayTimePicker();
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/login/LogIn");
                    startActivity(intent);
                }

                break;
            case R.id.location:
                //定位
                movelocation1();
                break;
            case R.id.comment:
                // Opening the comment panel also blocks gallery clicks until the title bar or
                // fabiao closes it.
                isapingjia = true;
                findViewById(R.id.fabiao_r).setVisibility(View.VISIBLE);
                break;
            case R.id.title:
                isapingjia = false;
                findViewById(R.id.fabiao_r).setVisibility(View.GONE);

                break;

            case R.id.fabiao:
                // The star rating is truncated to an int and mapped to a level. 1 gives 不满意, 2 or
                // 3 give 一般, and 4 or 5 give 满意. Any other value, such as 0, keeps the default 满意.
                // For example, 3.7 stars becomes 3, which gives 一般.
                int rating = (int) mStarbar.getStarRating();
                String star = "满意";
                switch (rating) {
                    case 1:
                        star = "不满意";
                        break;
                    case 2:
                        star = "一般";
                        break;
                    case 3:
                        star = "一般";
                        break;
                    case 4:
                        star = "满意";
                        break;
                    case 5:
                        star = "满意";
                        break;
                    default:
                }
                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> params = new HashMap<>();
                params.put("commentTargetType", "路线");
                params.put("commentTargetId", String.valueOf(routrId));
                params.put("commentLevel", star);
                Map<String, String> head = new HashMap<>();
                // The request carries the saved session id as a JSESSIONID cookie.
                head.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
                httpUtil.delete(Constants.addComment, params, head);
                // The comment panel closes as soon as the request is made. The success toast
                // appears when the server answers SUCCESS.
                findViewById(R.id.fabiao_r).setVisibility(View.GONE);
                isapingjia = false;
                // The callback is registered after the request call, through the same HttpUtil
                // instance.
                httpUtil.setdTraceCallBack(new HttpUtil.deleteCallBack() {
                    @Override
                    public void calldelete(String response) {

                        // The thank-you toast is shown for any response text, as this callback
                        // does not parse the response.
                        Toast.makeText(NavigationActivity.this, "评价成功，感谢您的评价", Toast.LENGTH_SHORT).show();

                    }
                });

                break;
            case R.id.share:
                // 分享
                share();
                break;
            case R.id.relocation:
                // 重定位
                movelocation();
                break;
            case R.id.play:
                // The play bar button resumes through callRePlayer, while the popup's voice button
                // starts the first voice file fresh.
                if (isPlay) {
                    pauseMusic();
                } else {
                    restartMusic();
                }
                break;
            default:
                break;
        }
    }

    public void share() {
        // The map is rendered to a bitmap, saved under a file name built from the current date and
        // "shot.png", and then shared through Tools.MapShare.
        mMapbox.snapshot(new MapboxMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(@NonNull Bitmap bitmap) {
                String filepicpath = Tools.createFilePathCut(Tools.DateToStrGang(new Date()) + "shot.png", NavigationActivity.this);
                ScreenShotUtil.savePic(bitmap, filepicpath);
                Tools.MapShare(true, filepicpath);
            }
        });
    }


    public void onYearMonthDayTimePicker() {
        // Mode 3 of DateTimePicker opens with a fixed date range and preselected day. Times are
        // limited to 09:00 to 20:30.
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setDateRangeStart(2018, 1, 1);
        picker.setDateRangeEnd(2027, 11, 11);
        picker.setSelectedItem(2020, 6, 16, 00, 00);
        picker.setTimeRangeStart(9, 0);//09:00
        picker.setTimeRangeEnd(20, 30);//20:30
        picker.setTitleText("");
        picker.setWeightEnable(true);
        picker.setSelectedTextColor(Color.BLACK);
        picker.setPressedTextColor(getResources().getColor(R.color.colorAuxiliary));
        LineConfig config = new LineConfig();
        config.setColor(Color.BLACK);//线颜色
        config.setAlpha(120);//线透明度
        config.setVisible(true);
        picker.setLineConfig(config);
        picker.setSubmitTextColor(getResources().getColor(R.color.colorAuxiliary));
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                HttpUtil httpUtil = new HttpUtil();
                Map<String, String> params = new HashMap<String, String>();
                params.put("travelName", sceniname);
                // travelTime is the picked parts joined as "year/month/day hour:minute:00".
                params.put("travelTime",year + "/" + month + "/" + day+" "+hour+":"+minute+":00");
                params.put("travelType", "路线");
                params.put("travelContentId", String.valueOf(routrId));
                Map<String, String> head = new HashMap<String, String>();
                head.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
                httpUtil.delete(Constants.AddTravel, params, head);

                httpUtil.setdTraceCallBack(new HttpUtil.deleteCallBack() {
                    @Override
                    public void calldelete(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "code" key throws JSONException and lands in the failure
                            // toast, as does any response that is not JSON.
                            if (jsonObject.get("code").equals("SUCCESS")) {
                                Toast.makeText(NavigationActivity.this, "行程添加成功,请注意景区开放时间及游玩时长哦~", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NavigationActivity.this, "行程添加失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NavigationActivity.this, "行程添加失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        picker.show();
    }

    /**
     * 重新播放音频
     */
    private void restartMusic() {
        // Resumes through the binder and assumes the service connection is already established.
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        mscc.getMusicBindImpl().callRePlayer();
    }

    /**
     * 音乐暂停
     */
    private void pauseMusic() {
        // The state and icon are reset even when no binder is connected yet; only the service call
        // depends on one.
        isPlay = false;
        playimg.setImageResource(R.mipmap.start_play);
        if (mscc != null) {
            if (mscc.getMusicBindImpl() != null) {
                mscc.getMusicBindImpl().callPause();
            }
        }
    }

    /**
     * 播放音乐
     */
    private void playMusic() {

        // With no voice, nothing happens. Otherwise only the first comma-separated entry is
        // played. For example, "a.mp3,b.mp3" plays "a.mp3".
        if (scenicVoice == null || scenicVoice.equals("")) {
        } else {

            isPlay = true;
            playimg.setImageResource(R.mipmap.stop_play);
            play_bg.setVisibility(View.VISIBLE);
            String[] voices = scenicVoice.split(",");
            mscc.getMusicBindImpl().callPlayer(voices[0]);
        }
    }
    /**
     * 点选弹窗
     */
    public void chooseMapMarker(PointF pointF, LatLng ll) {
        // Map tap path. It pauses audio on every tap, then looks through up to the first three
        // features rendered under the point. The first one that has both a text-field and a
        // custom_data property, which symbols made by the addTypelayer* methods carry, becomes the
        // selection. For example, a road then a symbol selects index 1. A tap on no such feature
        // within those three clears the selection through removeMarker.
        List<Feature> nearbyMarkers = mMapbox.queryRenderedFeatures(pointF);
        pauseMusic();
        play_bg.setVisibility(View.GONE);
        if (nearbyMarkers.size() > 0) {

            //获取当前用户位置
            LatLng userLoc = getLastKnownLocationOrCenter();
            double distance = GeoParseUtil.Distance(userLoc.getLatitude(), userLoc.getLongitude(),
                    ll.getLatitude(), ll.getLongitude());

            if (nearbyMarkers.get(0).getProperty("text-field") != null && nearbyMarkers.get(0).getProperty("custom_data") != null) {
                Feature selectedFeature = nearbyMarkers.get(0);
                Point point = (Point) selectedFeature.geometry();
                // Reads back the five string keys the addTypelayer* methods wrote; each must be
                // present and a string for getAsString to succeed.
                JsonObject jsonObject = selectedFeature.getProperty("custom_data").getAsJsonObject();
                NavigationActivity.scenicId = jsonObject.get("scenicId").getAsString();
                NavigationActivity.scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                NavigationActivity.scenicVoice = jsonObject.get("scenicVoice").getAsString();
                NavigationActivity.scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                NavigationActivity.scenicType = jsonObject.get("scenicType").getAsString();
                if (scenicVoice.equals("null") || scenicVoice.equals("")) {
                    customView.findViewById(R.id.voice).setVisibility(View.GONE);
                } else {
                    customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
                }
                // Camera, popup and highlight use the symbol's own point, so the view centres on
                // the spot rather than on the tap.
                mLatLng = new LatLng(point.latitude(), point.longitude());
                initCamera(mLatLng);
                showChooseData(distance);
                // addshap runs after the static type and id are set, since it reads both.
                addshap();

                // The popup is built once and moved on later taps, as in searchMapMarker.
                if (markerView == null) {
                    markerView = new MarkerView(new LatLng(point.latitude(), point.longitude()), customView);
                    mMarkerViewManager.addMarker(markerView);
                }
                markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                    @Override
                    public PointF onUpdate(PointF currentMarkerSceenPoint) {
                        return new PointF(currentMarkerSceenPoint.x + MainActivity.popx, currentMarkerSceenPoint.y + MainActivity.popy);
                    }
                });
                markerView.setLatLng(new LatLng(point.latitude(), point.longitude()));
                // The highlight label is the symbol's own text-field, that is, the spot's
                // abbreviation.
                if (singleSymbolLayer == null) {
                    singleSymbolLayer = new SingleSymbolLayer.Builder()
                            .setStyle(mMapbox.getStyle())
                            .setImage(getResources().getDrawable(R.drawable.selected_icon))
                            .setLat(point.latitude())
                            .setLng(point.longitude())
                            .build();
                    singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(0).getProperty("text-field").getAsString());
                } else {
                    singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(0).getProperty("text-field").getAsString());
                }

            } else if (nearbyMarkers.size() > 1) {
                // Reached only when feature 0 lacks the properties. Feature 1 is then handled the
                // same way.
                if (nearbyMarkers.get(1).getProperty("text-field") != null && nearbyMarkers.get(1).getProperty("custom_data") != null) {
                    Feature selectedFeature = nearbyMarkers.get(1);
                    Point point = (Point) selectedFeature.geometry();
                    JsonObject jsonObject = selectedFeature.getProperty("custom_data").getAsJsonObject();
                    NavigationActivity.scenicId = jsonObject.get("scenicId").getAsString();
                    NavigationActivity.scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                    NavigationActivity.scenicVoice = jsonObject.get("scenicVoice").getAsString();
                    NavigationActivity.scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                    NavigationActivity.scenicType = jsonObject.get("scenicType").getAsString();
                    if (scenicVoice.equals("null") || scenicVoice.equals("")) {
                        customView.findViewById(R.id.voice).setVisibility(View.GONE);
                    } else {
                        customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
                    }
                    mLatLng = new LatLng(point.latitude(), point.longitude());
                    initCamera(mLatLng);
                    showChooseData(distance);
                    addshap();

                    if (markerView == null) {
                        markerView = new MarkerView(new LatLng(point.latitude(), point.longitude()), customView);
                        mMarkerViewManager.addMarker(markerView);
                    }
                    markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF currentMarkerSceenPoint) {
                            return new PointF(currentMarkerSceenPoint.x + MainActivity.popx, currentMarkerSceenPoint.y + MainActivity.popy);
                        }
                    });
                    markerView.setLatLng(new LatLng(point.latitude(), point.longitude()));
                    if (singleSymbolLayer == null) {
                        singleSymbolLayer = new SingleSymbolLayer.Builder()
                                .setStyle(mMapbox.getStyle())
                                .setImage(getResources().getDrawable(R.drawable.selected_icon))
                                .setLat(point.latitude())
                                .setLng(point.longitude())
                                .build();
                        singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(1).getProperty("text-field").getAsString());
                    } else {
                        singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(1).getProperty("text-field").getAsString());
                    }

                } else if (nearbyMarkers.size() > 2) {
                    // Reached only when features 0 and 1 lack the properties. Feature 2 is the
                    // last one checked.
                    if (nearbyMarkers.get(2).getProperty("text-field") != null && nearbyMarkers.get(2).getProperty("custom_data") != null) {
                        Feature selectedFeature = nearbyMarkers.get(2);
                        Point point = (Point) selectedFeature.geometry();
                        JsonObject jsonObject = selectedFeature.getProperty("custom_data").getAsJsonObject();
                        NavigationActivity.scenicId = jsonObject.get("scenicId").getAsString();
                        NavigationActivity.scenicBeauty = jsonObject.get("scenicBeauty").getAsString();
                        NavigationActivity.scenicVoice = jsonObject.get("scenicVoice").getAsString();
                        NavigationActivity.scenicIfDetailed = jsonObject.get("scenicIfDetailed").getAsString();
                        NavigationActivity.scenicType = jsonObject.get("scenicType").getAsString();
                        if (scenicVoice.equals("null") || scenicVoice.equals("")) {
                            customView.findViewById(R.id.voice).setVisibility(View.GONE);
                        } else {
                            customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
                        }
                        mLatLng = new LatLng(point.latitude(), point.longitude());
                        initCamera(mLatLng);
                        showChooseData(distance);
                        addshap();

                        if (markerView == null) {
                            markerView = new MarkerView(new LatLng(point.latitude(), point.longitude()), customView);
                            mMarkerViewManager.addMarker(markerView);
                        }
                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                            @Override
                            public PointF onUpdate(PointF currentMarkerSceenPoint) {
                                return new PointF(currentMarkerSceenPoint.x + MainActivity.popx, currentMarkerSceenPoint.y + MainActivity.popy);
                            }
                        });
                        markerView.setLatLng(new LatLng(point.latitude(), point.longitude()));
                        if (singleSymbolLayer == null) {
                            singleSymbolLayer = new SingleSymbolLayer.Builder()
                                    .setStyle(mMapbox.getStyle())
                                    .setImage(getResources().getDrawable(R.drawable.selected_icon))
                                    .setLat(point.latitude())
                                    .setLng(point.longitude())
                                    .build();
                            singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(2).getProperty("text-field").getAsString());
                        } else {
                            singleSymbolLayer.updatePosition(point.latitude(), point.longitude(), nearbyMarkers.get(2).getProperty("text-field").getAsString());
                        }

                    } else {
                        // No matching feature among the first three: the current selection is
                        // cleared.
                        removeMarker();
                    }
                } else {
                    removeMarker();
                }
            } else {
                removeMarker();
            }
        } else {
            removeMarker();
        }
    }

    /**
     * 预览展示
     */
    public void showChooseData(double distance) {


        // Below 100 km one decimal is shown; otherwise the value is truncated to whole km. For
        // example, 5.27 shows "距我 5.3km", and 123.8 shows "距我 123km".
        TextView textView = customView.findViewById(R.id.distance);
        if (distance > 99) {
            textView.setText("距我 " + (int) distance + "km");
        } else {

            textView.setText("距我 " + String.format("%.1f", distance) + "km");
        }
        // Reads the static scenicVoice, so callers set it first.
        if (scenicVoice.equals("null") || scenicVoice.equals("")) {
            customView.findViewById(R.id.voice).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取消点选事件
     */
    public void removeMarker() {
        // Clears the selection: the highlight, the popup, the stored position, every gallery
        // highlight, the type and detail flags, and any trail outline. scenicId and scenicVoice
        // keep their last values.
        if (singleSymbolLayer != null) {
            singleSymbolLayer.deleteSelf();
            singleSymbolLayer = null;
        }
        if (mMarkerViewManager != null) {
            if (markerView != null) {
                mMarkerViewManager.removeMarker(markerView);
                markerView = null;
            }
        }
        mLatLng = null;
        // Unhighlights every card index below mDatas.size(), because the selected card is not
        // tracked.
        for (int i = 0; i < mDatas.size(); i++) {
            mAdapter.refreshBureau(i, false);
        }
        scenicType = "";
        scenicIfDetailed = "";
        removeSearchMarker();
    }
    /**
     * 定位用的方法
     *
     * @param loadedMapStyle
     */
    private void enableLocationComponent(Style loadedMapStyle) {

        // The default engine is replaced by AMapLocationEngineImpl wrapped in LocationEngineProxy.
        // This works only when loadedMapStyle is fully loaded, as it is in the style-loaded
        // callback.
        mLocationComponent = mMapbox.getLocationComponent();
        mLocationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(this, loadedMapStyle)
                        .useDefaultLocationEngine(false)
                        .locationEngine(new LocationEngineProxy<>(new AMapLocationEngineImpl(this)))
                        .build());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // A compass engine is set only when both system services exist; otherwise the component
        // keeps its own.
        if (windowManager != null && sensorManager != null) {
            mLocationComponent.setCompassEngine(new OrientationCompassEngine(windowManager, sensorManager));
        }
        mLocationComponent.setLocationComponentEnabled(true);
        // The camera follows the location with north up, and the user puck shows a compass
        // heading.
        mLocationComponent.setCameraMode(CameraMode.TRACKING_GPS_NORTH);
        mLocationComponent.setRenderMode(RenderMode.COMPASS);

    }

    /**
     * Returns the last location fix, or the current camera centre when there is no fix or reading
     * it throws. This fallback lets distance and camera code keep working before a first fix.
     * mMapbox must already be set.
     */
    public static LatLng getLastKnownLocationOrCenter() {
        try {
            Location location = mMapbox.getLocationComponent().getLastKnownLocation();
            if (location != null) {
                return new LatLng(location.getLatitude(), location.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMapbox.getCameraPosition().target;
    }

}
