/*
 * Shows a map with toggleable category symbols, a popup for one selected place, nearby-spot
 * labels, audio guides and live GPS trace recording. onCreateView binds the views and asks for the
 * map. Once the style loads, it builds the SymbolManager and ControlSymbol, and tempjson1 fetches
 * each category on worker threads, adding the symbols on the UI thread and raising the static
 * loadlayer counter once per finished batch. Camera idle, map taps and toolbar clicks write a set
 * of static selection fields (scenicId, scenicType, scenicVoice, mLatLng) that the popup buttons,
 * addshap and the play controls read later. Toggle states persist in SharedPreferences files named
 * after each toggle, where "0" means on. Recording starts TraceService and draws each broadcast
 * point into a line source, and both the trace button and the map-type button are refused until
 * loadlayer reaches six.
 */
package com.lannonia.keqiaoapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.CompassEngine;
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
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.RasterSource;
import com.mapbox.mapboxsdk.style.sources.TileSet;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.database.TempPoint;
import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.location.AMapLocationEngineImpl;
import com.lannonia.keqiaoapplication.location.LocationEngineProxy;
import com.lannonia.keqiaoapplication.location.OrientationCompassEngine;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.DetailWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.GuDaoMapActivity1;
import com.lannonia.keqiaoapplication.ui.activity.SearchWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.adapter.HotTypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.adapter.TypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.MusicPlayService;
import com.lannonia.keqiaoapplication.ui.service.MusicServiceConnection;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.ui.trace.TraceService;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.SingleSymbolLayer;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.CustomSymbolLayerms;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import com.lannonia.keqiaoapplication.utils.customMapbox.ScreenShotUtil;
import com.lannonia.keqiaoapplication.utils.mapbox.TurfMeasurement;
import com.lannonia.keqiaoapplication.widget.MapScaleView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;

/**
 * Most map and trace state here is static: one copy per process, shared by every instance of this
 * fragment. It keeps its value when the fragment is destroyed and recreated, so anything reset per
 * view must be cleared by hand.
 *
 * Map screen over a Tianditu style. It toggles groups of category symbols, shows nearby scenic
 * spots whenever the camera rests, and plays their audio guides.
 *
 * This fragment shows one selected place at a time. It draws a popup view, a selection symbol and,
 * for some types, a shape line. The static fields hold the current selection for use outside this
 * instance.
 *
 * Map screen fragment. mMapbox and loadlayer are static, so every instance shares them, and
 * loadlayer counts layer batches finished on the UI thread.
 *
 * Map fragment that asks the server for scenic points by type and draws each one as a symbol.
 * Points with a tourist count also get a count label placed as a MarkerView.
 *
 * Map screen fragment that handles all map toolbar taps in one click handler. Much of its state is
 * static, so it is shared by every instance and outlives a single view.
 *
 * Map fragment that shows nearby-place filters, plays guide audio through a bound music service,
 * and draws a live GPS trace from broadcasts sent by TraceService.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {

    /**
     * Ids of the live trace line. The start and stop branches of onClick and MsgTraceReceiver
     * spell these same two strings out as literals. A rename must change every spot, or the
     * receiver finds no source and drops each update.
     */
    public static final String SOURCE_ID = "TRACE_SOURCE_ID";
    public static final String LINE_LAYER_ID = "TRACE_LINE_LAYER_ID";
    /**
     * 内置影像图层开关
     * Chooses between addPoiLayer and addPoiLayer1 when a parking or toilet layer is fetched on
     * demand.
     */
    public static Boolean Isstylemap = false;

    /**
     * Set when the map is ready and cleared when this fragment's view is destroyed, so check it
     * for null before using it.
     * Static so getLastKnownLocationOrCenter can reach the map without an instance.
     */
    public static MapboxMap mMapbox;
    /**
     * chooseMapMarker sets this to the picked point, and removeMarker and onPause set it back to
     * null. The navi button of the shared popup routes to it. onResume re-shows a place only when
     * this is non-null at resume time.
     */
    public static LatLng mLatLng;//地图定位的Marker的坐标
    /**
     * Source temp_line_geo for the selected item's outline, set by addshap or initJson.
     * removeSearchMarker removes it from the style and nulls it, which frees the id for the next
     * selection.
     */
    public static GeoJsonSource mGeoJsonSource;
    /**
     * Line layer temp_l_layer drawn from mGeoJsonSource. It has to leave the style before that
     * source does, which is the order removeSearchMarker follows.
     */
    public static LineLayer mLineLayer;
    public static LineLayer mLineLayer1;
    public static PolylineOptions mPolylineOptions;
    /**
     * Holds whether the layer panel l_control is open. tuceng_switch flips it, and closetuceng
     * clears it on every map tap and every map_type tap.
     */
    public static boolean opentc=false;//是否打开停车场
    /**
     * Raised on the UI thread after a POI batch is placed and after the 古道 line layer is added;
     * the 步道 branch does not raise it.
     * Counter compared with 6 and 5 before tracing or switching the map type is allowed.
     */
    //已加载图层的次数
    public static int loadlayer=0;//是否加载内置影像图层
    /**
     * Set in the trace_img branch when recording starts and cleared when it stops. While it is
     * set, map_type refuses to switch styles, because a new style would also drop the trace source
     * and layer that MsgTraceReceiver writes into.
     */
    public static boolean isTrace = false;//判断是否画轨迹
    /**
     * 当前轨迹的点坐标集合
     * Points of the trace being recorded. Cleared whenever recording stops.
     * Static, so the trace points outlive this fragment instance.
     */
    private static List<Point> pointList = new ArrayList<>();
    /**
     * Seconds elapsed, copied from the T extra of each trace broadcast. The stop branch stores it
     * in sTraceName and then sets it back to 0.
     */
    public static Integer traceTime = 0;//轨迹的标号
    /**
     * Rebuilt on every trace broadcast from the X, Y and Z extras (latitude, longitude, height).
     * Because it is public and static, the latest fix can be read without this instance.
     */
    public static TempPoint tpoint;//保存在临时点
    /**
     * Output path for the camera app. The take_photo branch builds it from a date-stamped name
     * plus .jpg before it sends the capture intent.
     */
    public static String photoTempFile = null;//临时的照片文件名称
    /**
     * The single popup over the selected place, inflated once by initCustomView. showChooseData
     * rewrites its distance and voice button, and one MarkerView carries it to whichever point is
     * picked.
     */
    View customView;

    /**
     * Content of the save dialog, inflated again each time recording stops.
     */
    @SuppressLint("StaticFieldLeak")
    public static View infoview;
    /**
     * chooseMapMarker writes this and the other selection fields together, all from one tapped
     * feature. The popup buttons and addshap read them only when they run, so they always act on
     * the latest pick.
     */
    public static String scenicId="";//景点的id
    /**
     * Static values shared by all instances.
     */
    public static String scenicBeauty="";//是否打开景点播放声音，0关闭，1打开
    public static String Abbrname="";//景点的名称
    /**
     * Read by onResume. initJson draws it as a line for 古道 views and when isroute is set, and
     * initJson1 draws it as a region for jinxihua views.
     */
    public static String routeShapeJson="";//线路的坐标值

    /**
     * Sum of the distances that TurfMeasurement.distance returns between consecutive trace points.
     * It is written into sTraceName when recording stops and then reset to 0.
     */
    public static double totalLineDistance=0;//历史轨迹线路总长度
    /**
     * Type text of the selection. initCustomView and addshap choose their path on 古道, 步道, 停车场 and
     * 厕所.
     */
    public static String scenicType="";//非景区详情页需要用到判断景点的页面

    public static String scenicIfDetailed="";//判断景点是否有详情页

    /**
     * Shared play flag. Each voice button pauses when it is set and starts playback when it is
     * not, and YuYinReceiver clears it.
     */
    public static Boolean isPlay=false;//音频播放的开关
    /**
     * Comma-separated audio list for the selection. playMusic plays only the first entry, and
     * showChooseData hides the voice button when the value is empty or the text null.
     */
    public static String scenicVoice="";//展示描述

    /**
     * Read by onResume only when isgudao is false. It marks the place as a detailed 景区 and draws
     * routeShapeJson as a dashed region.
     */
    public static Boolean jinxihua=false;//是否进行绘制历史轨迹
    /**
     * Checked by onResume before jinxihua. When set, the place is treated as 古道 and routeShapeJson
     * is drawn as a line.
     */
    public static Boolean isgudao=false;//判断是否绘制运河古道
    /**
     * Consumed once by onResume, which clears it before the route is drawn, so each request draws
     * the route a single time.
     */
    public static Boolean isroute=false;//是否开启路线功能
    /**
     * Stays null until a history trace is picked. Check for null before reading it.
     * Record for the current trace. It is created on start and set to null only after a successful
     * save.
     */
    public static TraceName sTraceName =null;//历史轨迹的表格数据
    /**
     * Connection to MusicPlayService. startMusicService creates it and clickOut unbinds it and
     * sets it to null, so every getMusicBindImpl call checks it for null first.
     */
    private MusicServiceConnection mscc;
    /**
     * One intent both starts and binds MusicPlayService. clickOut stops the service with it and
     * then sets it to null.
     */
    private Intent musicIntent;
    /**
     * Built in onCreateView only to register the callback that turns SUCCESS, FAIL and NONE
     * results into toasts.
     */
    UploadIntentService mUploadIntentService;
    /**
     * 头部按钮控件
     */
    LinearLayout cesuo_select,meijing_select,meishi_select,tingchechang_select,meisu_select;
    TextView cesuo_selectt,meijing_selectt,meishi_selectt,tingchechang_selectt,meisu_selectt;
    ImageView cesuo_selecti,meijing_selecti,meishi_selecti,tingchechang_selecti,meisu_selecti;
    /**
     * Layer panel that tuceng_switch opens and closetuceng hides.
     */
    LinearLayout l_control ;
    ImageView location;//定位按钮
    /**
     * 语音播报的控件
     */
    RelativeLayout play,play_bg;
    /**
     * The icon switches between start_play and stop_play to match isPlay.
     */
    ImageView playimg;//播放按钮
    private SeekBar seekBar;//音乐进度条
    LinearLayout home_search;//搜索按钮
    ImageView feedback;//意见反馈页面
    ImageView message;
    ImageView nail,photo;
    /**
     * Scale bar, refreshed on every camera move, at the end of each pinch and after the moves this
     * fragment starts.
     */
    MapScaleView mMapScaleView;


    /**
     * Built in onStyleLoaded and built again on each style change, because it is constructed with
     * the style it draws into. Points that carry a visitor count go to it instead of becoming
     * symbols.
     */
    private InfoWindowManager infoWindowManager;//信息窗口管理类

    //图层切换
    ImageView mapType;
    //数据源
    GeoJsonSource source;
    /**
     * Host view. The lifecycle overrides below forward onCreate, start, resume, pause, stop,
     * destroy, low memory and state saving to it, as the Mapbox MapView requires.
     */
    private MapView mapView;
    //定位中心
    private LocationComponent mLocationComponent;




    /**
     *景点的名称头部列表列表的面板
     */
    private List<String> mList = new ArrayList<>();

    /**
     * Labels of the heat-map toggles. Position 0 pairs with the hottcc lists and position 1 with
     * the hotjq lists.
     */
    private List<String> hotList= new ArrayList<>();
    /**
     * Header toggle list. Its positions 0 to 4 follow the order in which inititem adds the labels.
     */
    TypeRecyclerViewAdapter adapter;

    /**
     * 控件
     */
    View rootView;
    /**
     * Position and height readout, visible only while recording.
     */
    RelativeLayout trace_location_r;//高度的位置
    TextView  trace_location,trace_height;//高度和精度
    ImageView trace;

    /**
     * 图层
     */
    RasterLayer rasterLayer;
    RasterLayer annotationrasterLayer;
    RasterLayer imgrasterLayer;
    RasterLayer imgannotationrasterLayer;
    // Creates a SymbolManager to handle our markers, circles and other annotations
    // 获取文字标注图层
    SymbolManager symbolManager;//标注管理器
    //图层切换
    ImageView zoomin,zoomout,dy_switch,tuceng_switch,near_switch;
    @SuppressLint("StaticFieldLeak")
    private ImageView relocation;

    /**
     * Selected-place icon. It is built on the first selection and moved with updatePosition after
     * that. removeMarker deletes it and sets it to null, so the next pick builds a new one.
     */
    SingleSymbolLayer singleSymbolLayer;
    /**
     * 景区的
     * Each category pairs a visibility flag, the symbols now on the map and the options used to
     * rebuild them. The first three categories start switched on and the others start off.
     * Each category has a visibility flag plus parallel Symbol and SymbolOptions lists. The first
     * three start visible, parking and toilets start hidden.
     */
    Boolean ismjcheck=true;
    /**
     * Each category keeps a check flag, the symbols now on the map, and the options they were made
     * from. 美景, 美食 and 美设施 start checked.
     * Each category keeps a pair of lists: the symbols created and the options they were built
     * from.
     */
    List<Symbol> mjSymbols = new ArrayList<>();
    /**
     * The options outlive the symbols. Switching a category off deletes and clears its Symbol list
     * but keeps this list, so switching it on rebuilds the symbols from here without a new
     * request.
     */
    List<SymbolOptions> mjSymbolOptions = new ArrayList<>();

    /**
     * 美食的
     */
    Boolean ismscheck=true;
    List<Symbol> msSymbols = new ArrayList<>();
    List<SymbolOptions> msSymbolOptions = new ArrayList<>();
    /**
     *美设施的
     */
    Boolean ismeischeck=true;
    List<Symbol> meisSymbols = new ArrayList<>();
    List<SymbolOptions> meisSymbolOptions = new ArrayList<>();
    /**
     * 停车场的
     */
    Boolean istcccheck=false;
    /**
     * onStyleLoaded swaps this list and the toilet lists for mControlSymbol's own lists. From then
     * on the toggles, onScaleEnd and the POI loaders all read and write one shared set.
     */
    List<Symbol> tccSymbols = new ArrayList<>();
    List<SymbolOptions> tccSymbolOptions = new ArrayList<>();
    /**
     * 厕所的
     */
    Boolean iscscheck=false;
    List<Symbol> csSymbols = new ArrayList<>();
    List<SymbolOptions> csSymbolOptions = new ArrayList<>();
    /**
     * 停车场的热点
     */
    Boolean ishottcccheck=false;
    /**
     * The heat-map toggles delete from and rebuild into these lists.
     */
    List<Symbol> hottccSymbols = new ArrayList<>();
    List<SymbolOptions> hottccSymbolOptions = new ArrayList<>();
    /**
     * 精确热点的
     */
    Boolean ishotjqcheck=false;
    List<Symbol> hotjqSymbols = new ArrayList<>();
    List<SymbolOptions> hotjqSymbolOptions = new ArrayList<>();


    /**
     * 聆听景区模块
     */
    MarkerView markerView;
    /**
     * Created in onStyleLoaded after tempjson1 has started. The loaders touch it only inside
     * runOnUiThread, whose runnables run after onStyleLoaded returns on that same thread, so they
     * find it set.
     */
    MarkerViewManager mMarkerViewManager;
    /**
     * Scenic points with a positive visitor count. addlayer1 hands them to
     * infoWindowManager.addMarkersToMap instead of making symbols, and clears the list at the
     * start of each batch.
     */
    List<ScenicInfo> dyinfoList = new ArrayList<>();
    /**
     * Parking POIs with a positive used count. addPoiLayer1 hands them to
     * infoWindowManager.addMarkersToMap1 and clears the list at the start of each batch.
     */
    List<PoiInfo> dyinfoList1 = new ArrayList<>();//非定位模块


    /**
     * 展示旅游详情模块
     */
    List<MarkerView> mMarkerViews = new ArrayList<>();
    //Poi标点
    List<MarkerView> poiMarkerViews = new ArrayList<>();

    /**
     * Wraps symbolManager and owns the lists for the kinds that onScaleEnd shows or hides by zoom
     * (文保单位, 城市书房, parking, toilets), plus the dy lists used for the count markers.
     */
    ControlSymbol mControlSymbol;

    /**
     * Symbol layer of nearby spots from the last camera-idle response. It is built when null and
     * updated in place otherwise, and removeCustomMarker deletes it and sets it to null.
     */
    CustomSymbolLayerms mCustomSymbolLayer;


    /**
     * Focusable popup that holds the trace save form. The save button dismisses it once a name has
     * been typed.
     */
    public PopupWindow traceInfoDlg = null;

    /**
     * This list and the six below are parallel lists refilled by each camera-idle response. Index
     * i in each describes the same spot, and the popup click handlers read them by that index when
     * tapped.
     */
    List<LatLng> mLatLngs=new ArrayList<>();

    List<String> nearName =new ArrayList<>();
    List<String> scenicIdList =new ArrayList<>();
    List<String> scenicBeautyList =new ArrayList<>();
    List<String> scenicVoiceList =new ArrayList<>();
    List<String> scenicTypeList =new ArrayList<>();
    List<String> scenicIfDetailedList =new ArrayList<>();

    /**
     * Registered by startTrace and unregistered by stopTraceService or onDestroy. Both set it to
     * null afterwards, so a second unregister is skipped.
     */
    public MsgTraceReceiver msgTraceReceiver;
    /**
     * Registered by startMusicService on each resume and unregistered by clickOut on each pause.
     */
    public  YuYinReceiver mYuYinReceiver;
    /**
     * Any broadcast this receiver gets stops playback state, whatever the intent holds. It touches
     * playimg, so it must only be registered after playimg is bound, or onReceive throws a
     * NullPointerException.
     * Resets the play button when an "action.yuyin.start" broadcast arrives. Registered in
     * startMusicService and unregistered in clickOut.
     */
    private class YuYinReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting the shared flag first means the next play tap starts playback again rather
            // than treating it as still running.
            // Any broadcast delivered here resets the UI to the stopped state.
            isPlay=false;
            playimg.setImageResource(R.mipmap.start_play);
        }
    }
    /**
     * Inflates the layout, binds and wires every control, fills the two toggle lists and then asks
     * for the map. The order matters: inititem and inithotitem must fill their label lists before
     * the adapters are built, and initNearSwitch needs nail, near_switch and dy_switch bound
     * first. Everything that touches symbolManager, the marker manager or the map is deferred into
     * the map-ready and style-loaded callbacks.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_map,container,false);
        // loadlayer is static and would otherwise carry the count from an earlier view into the
        // checks in onClick.
        loadlayer=0;
        mapView = (MapView) rootView.findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMapAsync and before the
        // other lifecycle calls are forwarded.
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
        message.setOnClickListener(this);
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
        // Returning false leaves the touch unconsumed, so the nail's own click handling still
        // runs.
        nail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });



        // The upload service reports SUCCESS, FAIL or NONE through this callback. Any other type
        // string shows nothing.
        mUploadIntentService=new UploadIntentService();
        mUploadIntentService.setCallBack(new UploadIntentService.ServiceCallBack() {
            @Override
            public void callback(String type) {
                // The callback can arrive after the fragment has detached, and a toast needs a
                // live activity.
                if(getActivity()==null){
                    return;
                }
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

        // The labels must be in place before the adapters below take the lists.
        inititem();
        inithotitem();
        // Binds the header toggles, forces them to on through openall, and sets the near and dy
        // switch icons from their saved state.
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
        // Marks rows 0 to 2 as selected to match the three flags that start true. Rows 3 and 4
        // stay unselected.
        adapter.refreshBureau(0,ismjcheck);
        adapter.refreshBureau(1,ismscheck);
        adapter.refreshBureau(2,ismeischeck);
        mRecyclerView.setAdapter(adapter);
        final HotTypeRecyclerViewAdapter hotTypeRecyclerViewAdapter = new HotTypeRecyclerViewAdapter(getActivity(), hotList);
        mRecyclerViewhot.setAdapter(hotTypeRecyclerViewAdapter);
        hotTypeRecyclerViewAdapter.setOnItemClickListener(new HotTypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The toast appears on every tap, before the switch below toggles the flag and the
                // symbols.
                Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
                switch (position)
                {
                    case 0:
                        // The adapter gets the new state, the negation of the flag, before the
                        // flag itself flips below.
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
                                // Rebuilds the symbols from the options kept when they were
                                // hidden.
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
        // Each row toggles one category. Switching off deletes the symbols and clears their list
        // but keeps the options. Switching on rebuilds from stored options and returns. Only a
        // switch-on with no stored options falls through to the fetch thread below, and only rows
        // 3 and 4 fetch there. Example: the first tap on 停车场 with tccSymbolOptions empty sets
        // istcccheck, breaks out of the switch and starts a thread that calls addPoiLayer1("停车场",
        // ...).
        adapter.setOnItemClickListener(new TypeRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                switch (position) {
                    case 0:
                        // Passes the new state to the adapter, the negation of the current flag.
                        adapter.refreshBureau(position,!ismjcheck);
                        if(ismjcheck==true)
                        {
                            ismjcheck=false;
                            if(mjSymbols!=null&&mjSymbols.size()>0)
                            {
                                symbolManager.delete(mjSymbols);
                                mjSymbols.clear();
                            }
                            return;
                        }
                        else
                        {
                            ismjcheck=true;
                            if(mjSymbolOptions!=null&&mjSymbolOptions.size()>0)
                            {
                                // Plain assignment works here because mjSymbols is not shared with
                                // any other object.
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
                                // addAll keeps tccSymbols the same list object as
                                // mControlSymbol.tccSymbols, which onScaleEnd and the loaders use.
                                // Assigning a new list here would split the two.
                                tccSymbols.addAll(symbolManager.create(tccSymbolOptions));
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
                                // addAll keeps csSymbols shared with mControlSymbol.csSymbols, as
                                // for parking.
                                csSymbols.addAll(symbolManager.create(csSymbolOptions));
                                return;
                            }
                        }
                        break;
                }

                // No symbols loaded yet for this layer: load them in the background
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Isstylemap picks the loader: addPoiLayer places count markers as
                        // MarkerViews, and addPoiLayer1 hands them to infoWindowManager.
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

        // Everything that needs the map or style runs inside this callback. The views bound above
        // are only wired here.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull MapboxMap mapboxMap) {
                // The map is kept in a static field, so it is shared by every instance of this
                // fragment until the view is destroyed.
                mMapbox=mapboxMap;
                // The first style is Constants.styleimgmap, the one that ChangeTypeMap pairs with
                // Isstylemap being false.
                mapboxMap.setStyle(Constants.styleimgmap, new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(@NonNull final Style style) {
                        mMapbox.getUiSettings().setDeselectMarkersOnTap(true);
                        // All symbol code in this class goes through this manager, so it must
                        // exist before tempjson1 and before any toggle reaches symbols.
                        symbolManager=new SymbolManager(mapView,mMapbox,mMapbox.getStyle());
                        // Overlap and placement are turned off, so colliding icons and labels may
                        // be hidden by the renderer rather than drawn on top of each other.
                        symbolManager.setIconAllowOverlap(false);
                        symbolManager.setIconIgnorePlacement(false);
                        symbolManager.setTextAllowOverlap(false);
                        symbolManager.setTextIgnorePlacement(false);
                        mControlSymbol=new ControlSymbol(symbolManager);
                        // 停车场、厕所的列表与mControlSymbol共用，开关和缩放读写同一组标注
                        tccSymbols=mControlSymbol.tccSymbols;
                        tccSymbolOptions=mControlSymbol.tccSymbolOptions;
                        csSymbols=mControlSymbol.csSymbols;
                        csSymbolOptions=mControlSymbol.csSymbolOptions;

                        // Needs the loaded style. It is built again in ChangeMapType when the
                        // style changes.
                        infoWindowManager=new InfoWindowManager(mMapbox,mMapbox.getStyle(),getActivity());
                        // Tapping an info window wires its jianjie button to open
                        // DetailWebViewActivity, using the marker title as scenicId and the
                        // snippet as scenicBeauty. It wires navi to the route picker. Returning
                        // true consumes the tap.
                        mMapbox.setOnInfoWindowClickListener(new MapboxMap.OnInfoWindowClickListener() {
                            @Override
                            public boolean onInfoWindowClick(@NonNull final Marker marker) {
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

                        // Keeps the scale bar in step during every camera move, including animated
                        // ones.
                        mapboxMap.addOnCameraMoveListener(new MapboxMap.OnCameraMoveListener() {
                            @Override
                            public void onCameraMove() {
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

                            // Runs only when a pinch gesture ends, so the zoom buttons and
                            // programmatic camera moves leave the zoom-gated kinds as they are.
                            // Those kinds are 文保单位 and 城市书房 in the middle band, and parking and
                            // toilets above it.
                            @Override
                            public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
                                mMapScaleView.refreshScaleView( mMapbox);
                                double zoom=mMapbox.getCameraPosition().zoom;
                                Log.d("kehoawan",zoom+"onScaleEnd");
                                if(mControlSymbol!=null)
                                {
                                    // Example: zoom 12 removes and clears all four kinds. Zoom 15
                                    // shows 文保单位 and 城市书房 and clears parking and toilets. Zoom 17
                                    // adds parking and toilets when their header toggles are on,
                                    // and leaves the middle-band kinds as they were.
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
                                        // The condition reduces to an emptiness check. Symbols are
                                        // rebuilt from options only when the list is empty, so
                                        // repeated pinches in the same band do not stack
                                        // duplicates.
                                        if(mControlSymbol.wbdwSymbols==null||mControlSymbol.wbdwSymbols!=null&&mControlSymbol.wbdwSymbols.size()<1)
                                            mControlSymbol.wbdwSymbols.addAll(symbolManager.create(mControlSymbol.wbdwSymbolOptions));
                                        if(mControlSymbol.cssfSymbols==null||mControlSymbol.cssfSymbols!=null&&mControlSymbol.cssfSymbols.size()<1)
                                            mControlSymbol.cssfSymbols.addAll(symbolManager.create(mControlSymbol.cssfdSymbolOptions));
                                        mControlSymbol.removeSymbols(mControlSymbol.tccSymbols);
                                        mControlSymbol.removeSymbols(mControlSymbol.csSymbols);
                                        mControlSymbol.clear(mControlSymbol.tccSymbols);
                                        mControlSymbol.clear(mControlSymbol.csSymbols);
                                    }
                                    else
                                    {
                                        // "0" in these preference files means the header toggle is
                                        // on, so a switched-off category stays off at high zoom.
                                        if(getActivity().getSharedPreferences("tingchechang_select",Context.MODE_PRIVATE).getString("tingchechang_select","0").equals("0")) {
                                            if(mControlSymbol.tccSymbols==null||mControlSymbol.tccSymbols!=null&&mControlSymbol.tccSymbols.size()<1)
                                                mControlSymbol.tccSymbols.addAll(symbolManager.create(mControlSymbol.tccSymbolOptions));
                                        }
                                        if(getActivity().getSharedPreferences("cesuo_select",Context.MODE_PRIVATE).getString("cesuo_select","0").equals("0")) {
                                            if(mControlSymbol.csSymbols==null||mControlSymbol.csSymbols!=null&&mControlSymbol.csSymbols.size()<1)
                                                mControlSymbol.csSymbols.addAll(symbolManager.create(mControlSymbol.csSymbolOptions));
                                        }
                                    }
                                }
                            }
                        });

                        // Needs the loaded style, so it runs only after onStyleLoaded fires.
                        enableLocationComponent(mMapbox.getStyle());
                        MapUtil.initIcon(getActivity(),mMapbox);
                        GeoParseUtil.initbounds(getActivity(),mMapbox,symbolManager.getLayerId());

                        // Starts the category and line loaders on a worker thread. Their results
                        // come back through runOnUiThread after this callback returns.
                        tempjson1();
                        initCamera();

                        mMarkerViewManager = new MarkerViewManager(mapView, mMapbox);
                        initCustomView();
                        // Each tap closes the layer panel, then tries to pick a feature under the
                        // tap point. Returning false lets other click listeners see the tap as
                        // well.
                        mMapbox.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
                            @Override
                            public boolean onMapClick(@NonNull LatLng point) {
                                closetuceng();
                                PointF pointf = mMapbox.getProjection().toScreenLocation(point);
                                chooseMapMarker(pointf,point);
                                return false;
                            }
                        });
                        // When the camera comes to rest, this asks the server for scenic spots
                        // around the camera target and replaces the nearby layer and the distance
                        // popups with the result.
                        mMapbox.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                            @Override
                            public void onCameraIdle() {
                                if(getActivity()==null)
                                    return;
                                // "1" means the near switch is off, so no request is made and no
                                // pins are drawn.
                                String near_switch= getActivity().getSharedPreferences("isnearswitch_open", Context.MODE_PRIVATE).getString("isnearswitch_open","0");
                                if(near_switch.equals("1"))
                                    return;
                                LatLng latLng=mMapbox.getCameraPosition().target;
                                Log.e("latLng",latLng+"");

                                HttpUtil httpUtil=new HttpUtil();
                                Map<String,String> parameters=new HashMap<>();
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
                                        if(getActivity()==null)
                                            return;
                                        // The old pins are removed before the empty check, so an
                                        // empty response also leaves the map with no nearby pins.
                                        removeCustomMarker();
                                        if(scenicInfolist==null||scenicInfolist.size()<1)
                                            return;
                                        // All seven parallel lists are cleared together, so an
                                        // index keeps pointing at one spot across them.
                                        mLatLngs.clear();
                                        nearName.clear();
                                        scenicIdList.clear();
                                        scenicBeautyList.clear();
                                        scenicVoiceList.clear();
                                        scenicTypeList.clear();
                                        scenicIfDetailedList.clear();

                                        for(int i=0;i<scenicInfolist.size();i++)
                                        {
                                            // String.valueOf of a null field gives "null", so this
                                            // test rejects both missing fields and fields that
                                            // hold the literal text null.
                                            if(!String.valueOf(scenicInfolist.get(i).getScenicTdtLat()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicTdtLng()).equals("null")&& !String.valueOf(scenicInfolist.get(i).getScenicAbbr()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicAbbr()).equals("")&&!String.valueOf(scenicInfolist.get(i).getScenicType()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicType()).equals("")&&!String.valueOf(scenicInfolist.get(i).getScenicId()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicBeauty()).equals("null")&&!String.valueOf(scenicInfolist.get(i).getScenicBeauty()).equals(""))
                                            {
                                                mLatLngs.add(new LatLng(scenicInfolist.get(i).getScenicTdtLat(),scenicInfolist.get(i).getScenicTdtLng()));
                                                nearName.add(scenicInfolist.get(i).getScenicAbbr());
                                                scenicIdList.add(String.valueOf(scenicInfolist.get(i).getScenicId()));
                                                scenicBeautyList.add(scenicInfolist.get(i).getScenicBeauty());
                                                scenicTypeList.add(scenicInfolist.get(i).getScenicType());
                                                scenicIfDetailedList.add(String.valueOf(scenicInfolist.get(i).getScenicIfDetailed()));
                                                // A missing voice is stored as "", so
                                                // scenicVoiceList keeps the same length as the other
                                                // lists.
                                                if(scenicInfolist.get(i).getScenicVoice()!=null&&!scenicInfolist.get(i).getScenicVoice().equals("null"))
                                                    scenicVoiceList.add(scenicInfolist.get(i).getScenicVoice());
                                                else
                                                    scenicVoiceList.add("");
                                            }
                                        }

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
                                            mCustomSymbolLayer.updatePosition(mLatLngs,nearName,scenicIdList,scenicBeautyList,scenicVoiceList,scenicTypeList,scenicIfDetailedList);
                                        }



                                        // Distances are measured from the last known fix, or from
                                        // the camera target when there is no fix.
                                        LatLng location=getLastKnownLocationOrCenter();
                                        for(int i=0;i<mLatLngs.size();i++)
                                        {
                                            double distance= GeoParseUtil.Distance(location.getLatitude(),location.getLongitude(),mLatLngs.get(i).getLatitude(),mLatLngs.get(i).getLongitude());
                                            View customView= LayoutInflater.from(getActivity()).inflate(R.layout.nearby,null);
                                            customView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                            TextView mdistance=customView.findViewById(R.id.distance);
                                            // The distance is shown with km appended. Above 99 it
                                            // is cast to int, so 123.9 shows as "距我 123km".
                                            // Otherwise it keeps one decimal, so 5.27 shows as "距我
                                            // 5.3km", with the separator following the default
                                            // locale.
                                            if(distance>99) {
                                                mdistance.setText("距我 " + (int)distance + "km");
                                            }
                                            else
                                                mdistance.setText("距我 "+String.format("%.1f",distance)+"km");
                                            final int finalI = i;
                                            customView.findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 古道, 步道 and spots flagged as detailed open
                                                    // GuDaoMapActivity1. Every other type opens the web
                                                    // detail page with its id and beauty value as JSON.
                                                    if (scenicTypeList.get(finalI).equals("古道") || scenicTypeList.get(finalI).equals("步道") ||scenicIfDetailedList.get(finalI).equals("true")) {
                                                        Intent intent = new Intent(getActivity(), GuDaoMapActivity1.class);
                                                        intent.putExtra("scenicId", scenicIdList.get(finalI));
                                                        intent.putExtra("scenicBeauty", scenicBeautyList.get(finalI));
                                                        getActivity().startActivity(intent);
                                                    }
                                                    else {
                                                        JsonObject jsonObject=new JsonObject();
                                                        jsonObject.addProperty("scenicId",scenicIdList.get(finalI));
                                                        jsonObject.addProperty("scenicBeauty",scenicBeautyList.get(finalI));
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
                                                    // The voice button toggles: it pauses and hides the
                                                    // player when something is playing, and otherwise
                                                    // plays this spot's first audio entry.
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
                                            mMarkerViews.add(markerView);
                                            // The voice button is shown only when this spot has
                                            // audio.
                                            if(!scenicVoiceList.get(i).equals(""))
                                                customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
                                            else
                                                customView.findViewById(R.id.voice).setVisibility(View.GONE);
                                            markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                                @Override
                                                public PointF onUpdate(PointF markerViewScreenLocation) {
                                                    // Every frame, the screen position is shifted by
                                                    // MainActivity.popx and popy, which sets where the
                                                    // popup sits relative to its point.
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



    /**
     * The three buttons read the static selection fields when tapped, not when this view is built,
     * so one view serves every later selection.
     */
    public void initCustomView() {
        customView = LayoutInflater.from(getActivity()).inflate(R.layout.nearby, null);
        customView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        customView.findViewById(R.id.jianjie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 古道, 步道 and detailed spots go to GuDaoMapActivity1. Parking and toilets go to the
                // POI page keyed by poiId. Anything else goes to the scenic page with scenicId and
                // scenicBeauty.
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

                        String url = Constants.webBaseUrl + "/kq/#/pages/home/poiInfo?detailDate=" + obj.toString();
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    } else {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("scenicId", scenicId);
                        obj.addProperty("scenicBeauty", scenicBeauty);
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
                // Routes to mLatLng, the point chooseMapMarker last picked.
                MapUtil.popSelectRoute(getFragmentManager(), getActivity(), mLatLng, mMapbox);
            }
        });
        // Toggles playback of the selection's audio. playMusic itself returns early when
        // scenicVoice is empty.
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
    }

    /**
     * 搜索地址，打marker
     *
     * @param latLng 搜索结果坐标
     */
    public void searchMapMarker(LatLng latLng) {
        // Any playing guide is stopped and the player hidden before the searched place is shown.
        pauseMusic();
        play_bg.setVisibility(View.GONE);
        // The popup MarkerView is created once and reused. Later calls only move it with
        // setLatLng.
        if (null == markerView) {
            markerView = new MarkerView(
                    latLng,
                    customView
            );
            mMarkerViewManager.addMarker(markerView);
        }
        // showChooseData reads scenicVoice, so the caller must set the selection fields before
        // calling this method.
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

        // The label comes from the static Abbrname, not from the feature, so the caller sets
        // Abbrname first.
        if (null == singleSymbolLayer) {
            singleSymbolLayer = new SingleSymbolLayer.Builder()
                    .setStyle(mMapbox.getStyle())
                    .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                    .setLat(latLng.getLatitude())
                    .setLng(latLng.getLongitude())
                    .build();
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), Abbrname);
        } else {
            singleSymbolLayer.updatePosition(latLng.getLatitude(), latLng.getLongitude(), Abbrname);
        }
    }


    /**
     * 请求景点详情，将其中的shap 加入地图
     */
    public void addshap() {
        // Only 古道, 步道 and detailed spots have a shape to fetch. For every other type this method
        // does nothing.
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
                            // The detail response may come back after the fragment has detached.
                            if (getActivity() == null) {
                                return;
                            }
                            if (!Tools.isBlank(scenicdata.getScenicShapeJson())) {
                                // Drops the previous outline first, because the style rejects a
                                // second source or layer with an id already in use.
                                removeSearchMarker();
                                mGeoJsonSource = new GeoJsonSource("temp_line_geo", scenicdata.getScenicShapeJson());
                                mMapbox.getStyle().addSource(mGeoJsonSource);
                                mLineLayer = new LineLayer("temp_l_layer", "temp_line_geo");
                                mLineLayer.setProperties(PropertyFactory.lineWidth(3.0f), PropertyFactory.lineColor(getResources().getColor(R.color.colorChooseRoute)));
                                // Placed below the symbol layer, so the outline never covers icons
                                // or labels.
                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                            }
                            if (!Tools.isBlank(scenicdata.getScenicRegionShapeJson())) {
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
        // Animates to the point with tilt and bearing reset to 0. It does nothing while mMapbox is
        // null.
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
     * Resolves a tap to one selectable feature and shows it. A feature from MARKER_LAYER_ID wins
     * and is read from its own properties. Otherwise the first three rendered features are tried
     * in order, and the first one that has both text-field and custom_data is used. Symbols made
     * by symbolManager carry their label as text-field and their withData JSON as custom_data. If
     * nothing qualifies, the selection is removed.
     */
    public void chooseMapMarker(PointF point, LatLng latLng) {
        // The first query covers every layer. The second covers only MARKER_LAYER_ID, so it is a
        // subset of the first.
        List<Feature> features = mMapbox.queryRenderedFeatures(point);
        List<Feature> markerfeatures = mMapbox.queryRenderedFeatures(point,"MARKER_LAYER_ID");
        // Playback stops only when something was hit, but the player bar is hidden on every tap.
        if (!features.isEmpty()) {
            pauseMusic();
        }
        play_bg.setVisibility(View.GONE);
        if (features.size() > 0) {
            LatLng chooseLatLng = getLastKnownLocationOrCenter();
            double dis = GeoParseUtil.Distance(chooseLatLng.getLatitude(), chooseLatLng.getLongitude(),
                    latLng.getLatitude(), latLng.getLongitude());//经纬度转公里
            // The distance is measured to the tapped point, not to the feature's own coordinate.
            if (null != markerfeatures && markerfeatures.size() > 0) {
                Feature feature = markerfeatures.get(0);
                Point pointchoose = (Point) feature.geometry();
                // MARKER_LAYER_ID features keep these values as plain string properties, unlike
                // symbols, which nest them in custom_data.
                scenicId = feature.getStringProperty("scenicId");
                scenicBeauty = feature.getStringProperty("scenicBeauty");
                scenicVoice = feature.getStringProperty("scenicVoice");
                scenicIfDetailed = feature.getStringProperty("scenicIfDetailed");
                scenicType = feature.getStringProperty("scenicType");
                // Must follow the field assignments above, because it reads scenicVoice to show or
                // hide the voice button.
                showChooseData(dis);
                // 请求景点详情，将图形在界面上打出来
                addshap();
                // 选中区域范围跳到屏幕中间
                mLatLng = new LatLng(pointchoose.latitude(), pointchoose.longitude());
                // The camera centres on the feature's coordinate. mLatLng is also what the navi
                // button routes to.
                initCamera(mLatLng);
                // The shared popup is created on the first pick only. Later picks move it.
                if (null == markerView) {
                    markerView = new MarkerView(
                            new LatLng(pointchoose.latitude(), pointchoose.longitude()),
                            customView
                    );
                    mMarkerViewManager.addMarker(markerView);
                }
                // A new offset listener is set on each pick. It shifts the popup by
                // MainActivity.popx and popy from the point.
                markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                    @NonNull
                    @Override
                    public PointF onUpdate(@NonNull PointF currentMarkerScreenPoint) {
                        return new PointF(currentMarkerScreenPoint.x + MainActivity.popx, currentMarkerScreenPoint.y + MainActivity.popy);
                    }
                });
                markerView.setLatLng(new LatLng(pointchoose.latitude(), pointchoose.longitude()));

                // The selection icon is labelled with the feature's name property.
                if (null == singleSymbolLayer) {
                    singleSymbolLayer = new SingleSymbolLayer.Builder()
                            .setStyle(mMapbox.getStyle())
                            .setImage(this.getResources().getDrawable(R.drawable.selected_icon))
                            .setLat(pointchoose.latitude())
                            .setLng(pointchoose.longitude())
                            .build();

                    singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getStringProperty("name"));
                } else {
                    singleSymbolLayer.updatePosition(pointchoose.latitude(), pointchoose.longitude(), feature.getStringProperty("name"));
                }

            } else {
                // Example: a tap where a line feature lies over a symbol returns the line first.
                // It has no custom_data, so feature 1 is tried next and picked if it qualifies.
                Feature feature = features.get(0);
                // Both properties are needed: text-field for the icon label and custom_data for
                // the selection fields.
                if (null == feature.getProperty("text-field") || null == feature.getProperty("custom_data")) {
                    if (features.size() > 1) {
                        feature = features.get(1);
                        if (null == feature.getProperty("text-field") || null == feature.getProperty("custom_data")) {
                            if (features.size() > 2) {
                                feature = features.get(2);
                                if (null != feature.getProperty("text-field") && null != feature.getProperty("custom_data")) {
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

                                } else {
                                    // None of the first three features qualified, so the tap
                                    // clears the current selection.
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
        // Example: a dis of 120.6 shows "距我 120km", and 3.04 shows "距我 3.0km".
        TextView textView = customView.findViewById(R.id.distance);
        if (dis > 99.0) {
            textView.setText("距我 " + (int) dis + "km");
        } else {
            textView.setText("距我 " + String.format("%.1f", dis) + "km");
        }
        // The loaders store a missing voice as "", and the check also rejects the text null.
        if (!scenicVoice.equals("null") && !scenicVoice.equals("")) {
            customView.findViewById(R.id.voice).setVisibility(View.VISIBLE);
        } else {
            customView.findViewById(R.id.voice).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the nearby-spot layer and every distance popup. It runs before each camera-idle
     * refresh and when the near switch is turned off.
     */
    public void removeCustomMarker() {
        if (null != mCustomSymbolLayer) {
            mCustomSymbolLayer.deleteSelf();
            mCustomSymbolLayer = null;
        }
        if (null != mMarkerViewManager) {
            // The popups are removed from the manager one by one and then forgotten, so the next
            // refresh starts from an empty list.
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
        // Clears the whole selection: the icon, the popup, the point, the type fields and any
        // outline or region.
        if (null != singleSymbolLayer) {
            singleSymbolLayer.deleteSelf();
            singleSymbolLayer = null;
        }
        if (null != mMarkerViewManager && null != markerView) {
            mMarkerViewManager.removeMarker(markerView);
            markerView = null;
        }
        // scenicBeauty and scenicVoice keep their old values here. Only the fields listed are
        // reset.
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
        // Each layer is removed before its source, because a source still used by a layer stays in
        // the style. Removing both by object and by id covers layers added either way.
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
        // temp_l_layer1 and temp_l_layer2 both come from initJson1. Their shared source
        // temp_line_geo1 is removed only in the second branch, once both layers are gone.
        if (null != mMapbox.getStyle().getLayer("temp_l_layer1")) {
            mMapbox.getStyle().removeLayer("temp_l_layer1");
        }
        if (null != mMapbox.getStyle().getLayer("temp_l_layer2")) {
            mMapbox.getStyle().removeLayer("temp_l_layer2");
            mMapbox.getStyle().removeSource("temp_line_geo1");
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void tempjson1() {

        // One worker thread issues the six loads in order, and each result is applied on the UI
        // thread. At most six loadlayer increments follow: three from addlayer1, two from
        // addPoiLayer1 and one from the 古道 line.
        new Thread(new Runnable() {
            @Override
            public void run() {
                addlayer1("美景", mjSymbols, mjSymbolOptions);
                addlayer1("美食", msSymbols, msSymbolOptions);
                addlayer1("美宿", meisSymbols, meisSymbolOptions);
                addPoiLayer1("停车场", tccSymbols, tccSymbolOptions);
                addPoiLayer1("厕所", csSymbols, csSymbolOptions);

                getGbdao();
            }

        }).start();
    }

    /**
     * Asks the same endpoint for 古道 and then 步道 data, both sent with the session cookie. One
     * callback serves both replies and tells them apart by the message field. Each data value is a
     * GeoJSON address that is fetched on its own thread and drawn as a line on the UI thread.
     */
    private void getGbdao() {
        Map<String, String> kwParams = new HashMap<String, String>();
        kwParams.put("aboutName", "古道");
        Map map = new HashMap<String, String>();
        // The session id from Constants is sent as a JSESSIONID cookie.
        map.put("Cookie", "JSESSIONID=" + Constants.jSESSIONID);
        HttpUtil util = new HttpUtil();
        util.delete(Constants.getJson, kwParams, map);
        kwParams.clear();
        kwParams.put("aboutName", "步道");
        util.delete(Constants.getJson, kwParams, map);
        // The callback is registered after both requests have been sent.
        util.setdTraceCallBack(new HttpUtil.deleteCallBack() {
            @Override
            public void calldelete(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // JSONObject.get throws JSONException when message or data is missing. The
                    // outer catch logs it, and that reply then draws nothing.
                    if (jsonObject.get("message").equals("古道") && jsonObject.get("data") != null) {
                        String url = jsonObject.get("data").toString();
                        // A blank address means there is nothing to fetch, so nothing is drawn and
                        // no count is added.
                        if (Tools.isBlank(url)) {
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String json = GeoParseUtil.getJSONOnline(url);
                                    Activity activity = getActivity();
                                    // The activity is checked both before posting and again inside
                                    // the runnable, because the fragment can detach during the
                                    // download.
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            GeoJsonSource source = new GeoJsonSource("gudao_source");
                                            source.setGeoJson(json);
                                            mMapbox.getStyle().addSource(source);
                                            LineLayer mLineLayer = new LineLayer("gudao_layer", "gudao_source");
                                            mLineLayer.setProperties(
                                                    lineWidth(3f),
                                                    lineColor(getResources().getColor(R.color.colorgudao))
                                            );
                                            // 古道 is placed above 步道 whenever 步道 is already
                                            // present. The 步道 branch puts itself below 古道, so 古道
                                            // ends on top whichever reply arrives first.
                                            if (mMapbox.getStyle().getLayer("budao_layer") != null) {
                                                mMapbox.getStyle().addLayerAbove(mLineLayer, "budao_layer");
                                            } else {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                                            }
                                            // Only the 古道 line counts toward loadlayer. The 步道
                                            // line adds nothing.
                                            loadlayer++;
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    } else if (jsonObject.get("message").equals("步道") && jsonObject.get("data") != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Unlike the 古道 branch, the address is passed on without a
                                    // blank check.
                                    String json = GeoParseUtil.getJSONOnline(jsonObject.get("data").toString());
                                    Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            GeoJsonSource source = new GeoJsonSource("budao_source");
                                            source.setGeoJson(json);
                                            mMapbox.getStyle().addSource(source);
                                            LineLayer mLineLayer = new LineLayer("budao_layer", "budao_source");
                                            mLineLayer.setProperties(
                                                    lineWidth(3f),
                                                    lineColor(getResources().getColor(R.color.colorRoute))
                                            );
                                            // Example: if 古道 arrived first, 步道 goes below
                                            // gudao_layer. If not, it goes below the symbols and
                                            // 古道 later stacks above it.
                                            if (mMapbox.getStyle().getLayer("gudao_layer") != null) {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, "gudao_layer");
                                            } else {
                                                mMapbox.getStyle().addLayerBelow(mLineLayer, symbolManager.getLayerId());
                                            }
                                        }
                                    });

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches POIs of one type and builds their map entries on the UI thread. Parking with no used
     * count gets a plain tcc_marker symbol. Parking with a used count gets a dy symbol plus a
     * count label MarkerView whose style depends on occupancy. Toilets get cs_marker symbols. The
     * count labels are kept in poiMarkerViews so the dy switch can hide and restore them.
     */
    private void addPoiLayer(String poiType, List<Symbol> mSymbols, List<SymbolOptions> symbolOptions) {
        Map<String, String> kwParams = new HashMap<String, String>();
        kwParams.put("poiType", poiType);
        HttpUtil util = new HttpUtil();
        util.getPoiInfo(Constants.poiSecinfo, kwParams);
        util.setPoiCallBack(new HttpUtil.poiCallBack() {
            @Override
            public void callpoiback(List<PoiInfo> poiInfos) {
                // A null or empty reply, or a detached fragment, ends here and leaves earlier
                // entries untouched.
                if (poiInfos==null||poiInfos.size()<1||getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The lists passed in are mControlSymbol's parking and toilet lists.
                        mSymbols.clear();
                        symbolOptions.clear();
                        for (PoiInfo poiInfo : poiInfos) {

                            // Entries missing coordinates, a name or a type are skipped, using the
                            // same String.valueOf test for the text null as elsewhere.
                            if (String.valueOf(poiInfo.getPoiTdtLat()).equals("null") || String.valueOf(poiInfo.getPoiTdtLng()).equals("null") || String.valueOf(poiInfo.getPoiAbbr()).equals("null") || String.valueOf(poiInfo.getPoiAbbr()).equals("") || String.valueOf(poiInfo.getPoiType()).equals("null") || String.valueOf(poiInfo.getPoiType()).equals("")) {
                                continue;
                            }
                            View iconLayout;
                            switch (poiInfo.getPoiType()) {
                                case "停车场":
                                    // A missing or non-positive used count means there is nothing
                                    // to label, so the parking lot gets only a plain symbol.
                                    if (poiInfo.getPoiUsedNum()==null||Tools.isBlank(String.valueOf(poiInfo.getPoiUsedNum()))){
                                        addpoiTypelayer(poiInfo, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                        continue;
                                    }
                                    if (poiInfo.getPoiUsedNum()<=0){
                                        addpoiTypelayer(poiInfo, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                        continue;
                                    }
                                    // Three label layouts are inflated, and one is used according
                                    // to the branch below: poi when occupancy is under 0.7, poi1
                                    // when under 0.9, poi2 for the rest and for an unknown total.
                                    iconLayout = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                                    iconLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT));

                                    View hintview1 = LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null);
                                    hintview1.setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    View hintview2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                                    hintview2.setLayoutParams(new FrameLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                    TextView num = null;
                                    // Without a usable total, no ratio can be formed. The label
                                    // shows the used count over 未知 in white on the poi2 layout.
                                    if (poiInfo.getPoiAllNum()==null||Tools.isBlank(String.valueOf(poiInfo.getPoiAllNum()))||poiInfo.getPoiAllNum()==0){
                                        addpoiTypelayerdy(poiInfo, "poi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview2.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/未知";
                                        num.setText(s);
                                        num.setTextColor(Color.WHITE);
                                        LatLng latLng =  new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, hintview2);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  markerView.setLatLng(latLng);
                                  break;
                               }

                                    // 按车位占用率选择标记样式
                                    Double daojulv=Double.valueOf(poiInfo.getPoiUsedNum())/poiInfo.getPoiAllNum();

                                    // The Double numerator keeps the division in floating point.
                                    // Example: 30 used of 50 gives 0.6, so poi_normal_marker and
                                    // the poi layout. 40 of 50 gives 0.8, so poi_busy_marker and
                                    // poi1. 45 of 50 gives 0.9, so poi_marker and poi2 with white
                                    // text.
                                    if (daojulv<0.7){
                                        addpoiTypelayerdy(poiInfo, "poi_normal_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=iconLayout.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                        num.setText(s);
                                        LatLng latLng = new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, iconLayout);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  markerView.setLatLng(latLng);
                                        break;
                                    }else if (daojulv<0.9){
                                        addpoiTypelayerdy(poiInfo, "poi_busy_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview1.findViewById(R.id.poi_num);
                                        String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                        num.setText(s);
                                        LatLng latLng = new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                        MarkerView markerView = new MarkerView(latLng, hintview1);
                                        mMarkerViewManager.addMarker(markerView);
                                        poiMarkerViews.add(markerView);
                                        markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                                      @Override
                                      public PointF onUpdate(PointF markerOffset) {
                                          PointF fixedIcon = new PointF(markerOffset.x +
                                                  MainActivity.poix, markerOffset.y + MainActivity.poiy);
                                          return fixedIcon;
                                      }
                                  });
                                  markerView.setLatLng(latLng);
                                        break;
                                    }else {
                                        addpoiTypelayerdy(poiInfo, "poi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                                        num=hintview2.findViewById(R.id.poi_num);
                                    }
                                    // Only the else branch reaches this code. The two branches
                                    // above break out of the switch after placing their own label.
                                    String s=poiInfo.getPoiUsedNum()+"/"+poiInfo.getPoiAllNum();
                                    num.setText(s);
                                    num.setTextColor(Color.WHITE);
                                    LatLng latLng =  new LatLng(poiInfo.getPoiTdtLat(), poiInfo.getPoiTdtLng());
                                    MarkerView markerView = new MarkerView(latLng, hintview2);
                                    mMarkerViewManager.addMarker(markerView);
                                    poiMarkerViews.add(markerView);
                                    markerView.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
              @Override
              public PointF onUpdate(PointF markerOffset) {
                  PointF fixedIcon = new PointF(markerOffset.x +
                          MainActivity.poix, markerOffset.y + MainActivity.poiy);
                  return fixedIcon;
              }
          });
          markerView.setLatLng(latLng);
                                    break;
                                case "厕所":
                                    // Toilets never get count labels, only a cs_marker symbol.
                                    addpoiTypelayer(poiInfo, "cs_marker", mControlSymbol.csSymbols, mControlSymbol.csSymbolOptions);
                                    break;
                                default:
                                    break;
                            }

                        }
                        // "1" means the dy switch is off, so the labels just created are taken off
                        // the map at once. They stay in poiMarkerViews for addpoi.
                        SharedPreferences sp = getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);
                        String poiDyopen = sp.getString("isdyswitch_open", "0");

                        if (poiDyopen.equals("1")) {
                            removepoi();
                        }
                        // Counts this finished batch toward the gates in onClick.
                        loadlayer++;
                    }
                });
            }
        });

    }

    /**
     * Requests POIs of the given type and builds their map entries on the UI thread. A null or
     * empty response returns early, so entries from an earlier load stay as they were. Callers
     * pass the parking or toilet lists, which onStyleLoaded made mControlSymbol's own, so the
     * lists cleared here are the ones addpoiTypelayer1 refills.
     */
    private void addPoiLayer1(String poitype, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        Map<String, String> params = new HashMap<>();
        params.put("poiType", poitype);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getPoiInfo(Constants.poiSecinfo, params);
        httpUtil.setPoiCallBack(new HttpUtil.poiCallBack() {
            @Override
            public void callpoiback(List<PoiInfo> infoList) {
                // A null reply is checked before its size is read.
                if (infoList == null)
                    return;
                if (infoList.size() < 1 || getActivity() == null)
                    return;
                // 在UI线程中更新地图Marker
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Symbols and SymbolOp are mControlSymbol's lists, so clearing them also
                        // clears what onScaleEnd and the toggles rebuild from.
                        Symbols.clear();
                        SymbolOp.clear();
                        // dyinfoList1 holds only this batch's parking lots, because it is cleared
                        // before each reply is read.
                        dyinfoList1.clear();
                        for (PoiInfo poiInfo1 : infoList) {
                            if (String.valueOf(poiInfo1.getPoiTdtLat()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiTdtLng()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiAbbr()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiAbbr()).equals("") ||
                                    String.valueOf(poiInfo1.getPoiType()).equals("null") ||
                                    String.valueOf(poiInfo1.getPoiType()).equals("")
                            ) {
                                continue;
                            }
                            switch (poiInfo1.getPoiType()) {
                                case "厕所":
                                    addpoiTypelayer1(poiInfo1, "cs_marker", mControlSymbol.csSymbols, mControlSymbol.csSymbolOptions);
                                    break;
                                case "停车场":
                                    // A positive used count sends the parking lot to the info
                                    // window list. Otherwise it becomes a plain tcc_marker symbol.
                                    if (poiInfo1.getPoiUsedNum() != null && !Tools.isBlank(String.valueOf(poiInfo1.getPoiUsedNum())) &&poiInfo1.getPoiUsedNum() > 0) {
                                        dyinfoList1.add(poiInfo1);
                                    } else {
                                        addpoiTypelayer1(poiInfo1, "tcc_marker", mControlSymbol.tccSymbols, mControlSymbol.tccSymbolOptions);
                                    }
                                    break;
                            }
                        }
                        // The batch's count markers are handed over together, after the loop has
                        // finished.
                        if (dyinfoList1 != null && dyinfoList1.size() > 0) {
                            infoWindowManager.addMarkersToMap1(dyinfoList1);
                        }
                        // "1" means the dy switch is off, so the info window markers and count
                        // labels are removed at once.
                        SharedPreferences spdswitchopen=getActivity().getSharedPreferences("isdyswitch_open",Context.MODE_PRIVATE);
                        String isdyswitchopen=spdswitchopen.getString("isdyswitch_open","0");
                        if(isdyswitchopen.equals("1")){
                            removepoi();
                        }
                        loadlayer++;
                    }
                });
            }
        });
    }

    /**
     * Records a POI symbol with a haloed label and then deletes it from the map, keeping only the
     * Symbol object and its options. The symbol shows only when a category toggle or onScaleEnd
     * builds it again from SymbolOp. The data keys match what chooseMapMarker reads from
     * custom_data. Example: a toilet carries its type in both scenicBeauty and scenicType with
     * scenicIfDetailed false, so a tap on it opens the POI page.
     */
    private void addpoiTypelayer1(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.2f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.5f}).withTextHaloWidth(0.6f).withTextOpacity(2f).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // The symbol is created so that the Symbols list holds a real Symbol. The delete below
        // then takes it off the map.
        Symbol mysymbol=symbolManager.create(symbolOptions);
        Symbols.add(mysymbol);
        SymbolOp.add(symbolOptions);
        // 立即从地图移除，仅保留记录
        symbolManager.delete(mysymbol);
    }

    /**
     * Same data as addpoiTypelayer1, but with a 0.4 icon and a 1.7 text offset, and the symbol
     * stays on the map after creation.
     */
    private void addpoiTypelayerdy1(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f}).withTextHaloWidth(0.6f).withTextOpacity(2f).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Builds a scenic symbol with the data keys chooseMapMarker reads, a 0.4 icon and a plain
     * label, and leaves it on the map. scenicIfDetailed comes from the server value, not a fixed
     * false.
     */
    private void addTypelayerdy(ScenicInfo scenicInfo, String markerType, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        customProperties.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() != null && !scenicInfo.getScenicVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        customProperties.addProperty("scenicType", scenicInfo.getScenicType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(
                        scenicInfo.getScenicTdtLat(),
                        scenicInfo.getScenicTdtLng()))  // 设置符号的地理坐标
                .withIconImage(markerType)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(scenicInfo.getScenicAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f});
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Same as addTypelayerdy, but the label also gets a dark colour and a white halo.
     */
    private void addTypelayerdy1(ScenicInfo scenicInfo, String markerType, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(scenicInfo.getScenicId()));
        customProperties.addProperty("scenicBeauty", scenicInfo.getScenicBeauty());
        if (scenicInfo.getScenicVoice() != null && !scenicInfo.getScenicVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", scenicInfo.getScenicVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", String.valueOf(scenicInfo.getScenicIfDetailed()));
        customProperties.addProperty("scenicType", scenicInfo.getScenicType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(
                        scenicInfo.getScenicTdtLat(),
                        scenicInfo.getScenicTdtLng()))  // 设置符号的地理坐标
                .withIconImage(markerType)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(scenicInfo.getScenicAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f}).withTextHaloWidth(0.6f).withTextOpacity(2f).withTextColor("rgba(52,49,48,1)").withTextHaloColor("rgba(255,255,255,1)");
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * POI version of the dy symbol: a 0.4 icon, a plain label, and it stays on the map. The POI
     * type fills both scenicBeauty and scenicType.
     */
    private void addpoiTypelayerdy(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.4f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.7f});
        // 将SymbolOptions对象添加到SymbolManager中
        Symbols.add(symbolManager.create(symbolOptions));
        SymbolOp.add(symbolOptions);
    }

    /**
     * Same record-then-delete pattern as addpoiTypelayer1, but with a plain label and no halo.
     */
    private void addpoiTypelayer(PoiInfo poiInfo, String typeMarker, List<Symbol> Symbols, List<SymbolOptions> SymbolOp) {
        // 设置自定义参数
        JsonObject customProperties = new JsonObject();
        customProperties.addProperty("scenicId", String.valueOf(poiInfo.getPoiId()));
        customProperties.addProperty("scenicBeauty", poiInfo.getPoiType());
        if (poiInfo.getPoiVoice() != null && !poiInfo.getPoiVoice().equals("null")) {
            customProperties.addProperty("scenicVoice", poiInfo.getPoiVoice());
        } else {
            customProperties.addProperty("scenicVoice", "");
        }
        customProperties.addProperty("scenicIfDetailed", "false");
        customProperties.addProperty("scenicType", poiInfo.getPoiType());
        // 创建SymbolOptions对象，用于定义符号的属性
        SymbolOptions symbolOptions = new SymbolOptions()
                .withLatLng(new LatLng(poiInfo.getPoiTdtLat(),
                        poiInfo.getPoiTdtLng()))  // 设置符号的地理坐标
                .withIconImage(typeMarker)  // 设置符号的图标
                .withIconSize(0.2f)  // 设置符号的图标大小
                .withData(customProperties)  // 将自定义参数添加到SymbolOptions中
                .withTextField(poiInfo.getPoiAbbr())  // 设置符号的文本内容（可选）
                .withTextSize(12f).withTextOffset(new Float[]{0f, 1.5f});
        Symbol mysymbol=symbolManager.create(symbolOptions);
        Symbols.add(mysymbol);
        SymbolOp.add(symbolOptions);
        // 立即从地图移除，仅保留记录
        symbolManager.delete(mysymbol);
    }


/**
 * 私有方法为图层请求数据，设置对应的标点
 */
private void addlayer(String type, final List<Symbol> mSymbols, final List<SymbolOptions> symbolOptions) {
  //数据请求参数
  Map<String, String> para = new HashMap<>();
  // Sends the category under the Constants.typeCon key. On the UI thread, the reply replaces this
  // category's symbols. 景区, 馆类 and 城市书房 points with visitors get a dy symbol plus a count label
  // MarkerView. 文保单位 and points of 城市书房 without visitors go to mControlSymbol for onScaleEnd.
  // Every other type becomes an icon symbol.
  para.put(Constants.typeCon, type);
  //发起请求并设置结果回调
  final HttpUtil httpUtil = new HttpUtil();
  httpUtil.getSceInfo(Constants.SectypeUrl, para);
  httpUtil.setCallBack(new HttpUtil.httpCallBack() {
    @Override
    public void callback(final List<ScenicInfo> infoList) {
      // An empty or failed reply leaves the category's previous symbols in place.
      if (infoList == null || infoList.size() < 1 || getActivity() == null) {
        return;
      }
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          //事先清除之前标点
          mSymbols.clear();
          symbolOptions.clear();
          for (ScenicInfo info : infoList) {
            //服务器数据只取正确的数据
            if (!String.valueOf(info.getScenicTdtLat()).equals("null") && !String.valueOf(info.getScenicTdtLng()).equals("null") && !String.valueOf(info.getScenicAbbr()).equals("null") && !String.valueOf(info.getScenicAbbr()).equals("") && !String.valueOf(info.getScenicType()).equals("null") && !String.valueOf(info.getScenicType()).equals("") && !String.valueOf(info.getScenicId()).equals("null") && !String.valueOf(info.getScenicBeauty()).equals("null") && !String.valueOf(info.getScenicBeauty()).equals("")) {
              // Types that are not listed in this switch are dropped silently.
              switch (info.getScenicType()) {
                case "古道": {
                  addTypelayer(info, "gd_marker", mSymbols, symbolOptions);
                }
                break;
                case "景区": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    addTypelayer(info, "jq_marker", mSymbols, symbolOptions);
                  } else {
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // With no capacity, no ratio can be formed. The label reads visitors over 未知
                    // on the poi2 layout with dypoi_marker2.
                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      addTypelayerdy(info, "dypoi_marker2", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      // The cast keeps the division in floating point. Example: 20 visitors of 100
                      // gives 0.2, so dypoi_marker and the poi layout. 50 of 100 gives 0.5, so
                      // dypoi_marker2 and poi2.
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker2", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                case "步道": {
                  addTypelayer(info, "bd_marker", mSymbols, symbolOptions);
                }
                break;
                case "馆类": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    addTypelayer(info, "bwg_marker", mSymbols, symbolOptions);
                  } else {
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    // Same pattern as 景区 with the 馆类 icons: dypoi_marker5 for unknown or busy,
                    // dypoi_marker3 when the ratio is 0.3 or less.
                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      addTypelayerdy(info, "dypoi_marker5", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker3", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker5", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                case "农家乐": {
                  addTypelayer(info, "njl_marker", mSymbols, symbolOptions);
                }
                break;
                case "景区村": {
                  addTypelayer(info, "jqc_marker", mSymbols, symbolOptions);
                }
                break;
                case "城市书房": {
                  //判断有无客流量
                  if (info.getScenicTouristNum() == null || Tools.isBlank(String.valueOf(info.getScenicTouristNum())) || info.getScenicTouristNum() <= 0) {
                    // Points of 城市书房 without visitors only record their options and then leave the
                    // map. onScaleEnd shows them again in the middle zoom band.
                    addTypelayer(info, "wbdw_marker", mControlSymbol.cssfSymbols, mControlSymbol.cssfdSymbolOptions);
                    mControlSymbol.removeSymbols(mControlSymbol.cssfSymbols);
                    mControlSymbol.clear(mControlSymbol.cssfSymbols);
                  } else {
                    View busPopupwindows = LayoutInflater.from(getActivity()).inflate(R.layout.poi, null);
                    busPopupwindows.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    LayoutInflater.from(getActivity()).inflate(R.layout.poi1, null).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    View busPopupwindows2 = LayoutInflater.from(getActivity()).inflate(R.layout.poi2, null);
                    busPopupwindows2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                    if (info.getScenicCapacityNum() == null || Tools.isBlank(String.valueOf(info.getScenicCapacityNum())) || info.getScenicCapacityNum() <= 0) {
                      addTypelayerdy(info, "dypoi_marker8", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                      TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                      txtBusPopupwindows.setText(info.getScenicTouristNum() + "/未知");
                      LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                      final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                      mMarkerViewManager.addMarker(BusPopupwindows);
                      poiMarkerViews.add(BusPopupwindows);
                      BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                        @Override
                        public PointF onUpdate(PointF markerOffset) {
                          return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                        }
                      });
                      BusPopupwindows.setLatLng(point);

                    } else {
                      // Same ratio rule as 景区, with dypoi_marker6 for 0.3 or less and
                      // dypoi_marker8 otherwise.
                      if ((double) info.getScenicTouristNum() / info.getScenicCapacityNum() <= 0.3) {
                        addTypelayerdy(info, "dypoi_marker6", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      } else {
                        addTypelayerdy(info, "dypoi_marker8", mControlSymbol.dySymbols, mControlSymbol.dySymbolOptions);
                        TextView txtBusPopupwindows = busPopupwindows2.findViewById(R.id.poi_num);
                        txtBusPopupwindows.setText(info.getScenicTouristNum() + "/" + info.getScenicCapacityNum());
                        LatLng point = new LatLng(info.getScenicTdtLat(), info.getScenicTdtLng());
                        final MarkerView BusPopupwindows = new MarkerView(point, busPopupwindows2);
                        mMarkerViewManager.addMarker(BusPopupwindows);
                        poiMarkerViews.add(BusPopupwindows);
                        BusPopupwindows.setOnPositionUpdateListener(new MarkerView.OnPositionUpdateListener() {
                          @Override
                          public PointF onUpdate(PointF markerOffset) {
                            return new PointF(markerOffset.x + MainActivity.poix, markerOffset.y + MainActivity.poiy);
                          }
                        });
                        BusPopupwindows.setLatLng(point);
                      }
                    }
                  }

                }
                break;
                // 文保单位 points are recorded and then removed, and appear only when onScaleEnd
                // reaches the middle zoom band.
                case "文保单位": {
                  addTypelayer(info, "wbdw_marker", mControlSymbol.wbdwSymbols, mControlSymbol.wbdwSymbolOptions);
                  mControlSymbol.removeSymbols(mControlSymbol.wbdwSymbols);
                  mControlSymbol.clear(mControlSymbol.wbdwSymbols);
                }
                break;
                case "星级酒店": {
                  addTypelayer(info, "hotel_marker", mSymbols, symbolOptions);
                }
                break;
                case "精品民宿": {
                  addTypelayer(info, "ms_marker", mSymbols, symbolOptions);
                }
                break;
              }
            }
          }

          //从配置中查看是否隐藏Poi弹框
          SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);
          String isDypresent = mSharedPreferences.getString("isdyswitch_open", "0");
          if (isDypresent.equals("1")) {
            removepoi();
          }
          //已经加载过去的图层
          loadlayer++;
        }
      });
    }

    // Single scenic and route replies are not used by this loader.
    @Override
    public void callSceinfoback(ScenicInfo info) {

    }

    @Override
    public void callRouteback(RouteInfo info) {

    }
  });
}

    /**
     * Same six loads as tempjson1, but through addlayer and addPoiLayer, which place count markers
     * as MarkerViews instead of info windows.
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

        // These five keys are the ones chooseMapMarker reads back from custom_data. Renaming any
        // of them breaks selection from a tap.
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
                .withTextOffset(new Float[] {0f, 1.5f});
        // The symbol stays on the map and is also recorded, so a toggle can delete it and later
        // rebuild it from symbolOptions.
        mSymbols.add(symbolManager.create(symbolOptions1));
        symbolOptions.add(symbolOptions1);


    }

    // 同上，标注文字带颜色和描边
    private void addTypelayer1(ScenicInfo scenicInfo,String iconname,List<Symbol> mSymbols,List<SymbolOptions> symbolOptions) {

        // Same keys as addTypelayer. Only the label styling differs.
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

    /**
     * Version of addlayer used by tempjson1. Points with visitors go to
     * infoWindowManager.addMarkersToMap as one batch instead of becoming MarkerViews, and every
     * icon label gets the haloed style.
     */
    private void addlayer1(String tpye,List<Symbol> mSymbols,List<SymbolOptions> symbolOptions) {
        Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(Constants.typeCon,tpye);
        HttpUtil httpUtil = new HttpUtil();
        httpUtil.getSceInfo(Constants.SectypeUrl,hashMap);
        httpUtil.setCallBack(new  HttpUtil.httpCallBack() {
            @Override
            public void callback(List<ScenicInfo> infoList) {
                // An empty or failed reply leaves this category's previous symbols as they were
                // and does not raise loadlayer.
                if(infoList==null||infoList.size()<1||getActivity()==null){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The caller's lists are replaced in full. For 美景, 美食 and 美宿 these are the
                        // lists the header toggles use.
                        mSymbols.clear();
                        symbolOptions.clear();
                        // All three addlayer1 calls share dyinfoList and each clears it first, so
                        // each call passes on only its own points.
                        dyinfoList.clear();
                        for (ScenicInfo scenicInfo : infoList) {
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
                            // This local hides the static scenicType field, so loading never
                            // changes the current selection.
                            String scenicType = scenicInfo.getScenicType();
                            // 有游客数的点用信息窗展示，其余直接画成图标
                            switch (scenicType){
                                // A 景区 with a positive visitor count gets an info window marker
                                // instead of a jq_marker symbol.
                                case "景区":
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
                                    // 文保单位 symbols are recorded and taken off the map at once.
                                    // onScaleEnd shows them in the middle zoom band.
                                    addTypelayer1(scenicInfo, "wbdw_marker",mControlSymbol.wbdwSymbols,mControlSymbol.wbdwSymbolOptions);
                                    mControlSymbol.removeSymbols(mControlSymbol.wbdwSymbols);
                                    mControlSymbol.clear(mControlSymbol.wbdwSymbols);
                                    break;

                                case "城市书房":
                                    if (scenicInfo.getScenicTouristNum()==null||Tools.isBlank(String.valueOf(scenicInfo.getScenicTouristNum()))||scenicInfo.getScenicTouristNum()<=0) {
                                        // A 城市书房 without visitors is recorded and removed like
                                        // 文保单位. One with visitors goes to the info window batch.
                                        addTypelayer1(scenicInfo, "wbdw_marker",mControlSymbol.cssfSymbols,mControlSymbol.cssfdSymbolOptions);
                                        mControlSymbol.removeSymbols(mControlSymbol.cssfSymbols);
                                        mControlSymbol.clear(mControlSymbol.cssfSymbols);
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
                        // Hands over only this call's points with visitor counts, after the loop
                        // has finished.
                        if(dyinfoList!=null&&dyinfoList.size()>0) {
                            infoWindowManager.addMarkersToMap(dyinfoList);
                        }
                        SharedPreferences isDyOpen = getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);
                        String open = isDyOpen.getString("isdyswitch_open", "0");//从缓存中读取开关状态，默认"0"即关闭
                        if (open.equals("1")) {
                            removepoi();
                        }
                        // Counts this category toward the six batches the trace button waits for.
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
    /**
     * The order fixes the adapter positions: 0 美景, 1 美食, 2 美宿, 3 停车场, 4 厕所. Both click switches
     * and refreshBureau rely on it.
     */
    private void inititem(){
        mList.add("美景");
        mList.add("美食");
        mList.add("美宿");
        mList.add("停车场");
        mList.add("厕所");
    }
    /**
     * Position 0 is the parking heat map and position 1 the scenic heat map, matching the hot
     * click switch.
     */
    private void inithotitem(){
        hotList.add("停车场热力图");
        hotList.add("景区热力图");
    }

    /**
     * Animates to the last fix, or to the camera target when there is no fix, at zoom 13 with tilt
     * and bearing reset. The scale bar is refreshed at once.
     */
    private void movelocation() {


        CameraUpdate update  = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(getLastKnownLocationOrCenter())
                .zoom(13)
                .tilt(0)
                .bearing(0)
                .build());
        mMapbox.animateCamera( update);
        mMapScaleView.refreshScaleView( mMapbox);
    }
    /**
     * Writes "0" (on) into all five header preference files and paints every header button as
     * selected. It changes only the saved state and the icons, not the symbols.
     */
    public void openall(){


        SharedPreferences meijingPreferences = getActivity().getSharedPreferences("meijing_select",Context.MODE_PRIVATE);
        SharedPreferences.Editor meijingEditor = meijingPreferences.edit();
        meijingEditor.putString("meijing_select","0");
        meijingEditor.apply();

        // Each button's icon and text colour follow the value just written.
        meijing_selecti.setImageResource(R.mipmap.meijing_sel);
        meijing_selectt.setTextColor(getResources().getColor(R.color.colormj));

        SharedPreferences meishiPreferences = getActivity().getSharedPreferences("meishi_select",Context.MODE_PRIVATE);
        SharedPreferences.Editor meishiEditor = meishiPreferences.edit();
        meishiEditor.putString("meishi_select","0");
        meishiEditor.apply();

        meishi_selecti.setImageResource(R.mipmap.meishi_sel);
        meishi_selectt.setTextColor(getResources().getColor(R.color.colorms));

        SharedPreferences meisuPreferences = getActivity().getSharedPreferences("meisu_select",Context.MODE_PRIVATE);
        SharedPreferences.Editor meisuEditor = meisuPreferences.edit();
        meisuEditor.putString("meisu_select","0");
        meisuEditor.apply();

        meisu_selecti.setImageResource(R.mipmap.meisu_sel);
        meisu_selectt.setTextColor(getResources().getColor(R.color.colormeis));

        SharedPreferences tingchechangPreferences = getActivity().getSharedPreferences("tingchechang_select",Context.MODE_PRIVATE);
        SharedPreferences.Editor tingchechangEditor = tingchechangPreferences.edit();
        tingchechangEditor.putString("tingchechang_select","0");
        tingchechangEditor.apply();

        tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortcc));
        tingchechang_selecti.setImageResource(R.mipmap.p_sel);

        SharedPreferences cesuoPreferences = getActivity().getSharedPreferences("cesuo_select",Context.MODE_PRIVATE);
        SharedPreferences.Editor cesuoEditor = cesuoPreferences.edit();
        cesuoEditor.putString("cesuo_select","0");
        cesuoEditor.apply();

        // Toilets use the same colour as parking when selected.
        cesuo_selectt.setTextColor(getResources().getColor(R.color.colortcc));

        cesuo_selecti.setImageResource(R.mipmap.wc_sel);

    }

    // 切换地图样式，重新加载图标和图层，并恢复默认的分类选中状态
    public void ChangeMapType(final String url){

        // setStyle replaces every source and layer, so icons, bounds and all symbols have to be
        // rebuilt in the callback.
        mMapbox.setStyle(url, new Style.OnStyleLoaded() {
            @Override
            public void onStyleLoaded(@NonNull Style style) {
                // Icons go back into the new style before any symbol refers to them.
                MapUtil.initIcon(getActivity(), mMapbox);

                GeoParseUtil.initbounds(getActivity(),mMapbox,
                        symbolManager.getLayerId());
                // Empties symbolManager and mControlSymbol before tempjson1 below loads everything
                // again from scratch.
                symbolManager.deleteAll();
                mControlSymbol.removeAllSymbols();
                infoWindowManager = new InfoWindowManager(mMapbox, style,
                        getActivity());
                // ChangeTypeMap flips Isstylemap right after calling this method, so the flag
                // already describes the new style when this callback runs. Example: starting from
                // false loads stylemap, the flag is now true, and the button shows map_dx.
                if(Isstylemap){
                    tempjson1();
                    mapType.setImageResource(R.mipmap.map_dx);
                }else {
                    tempjson1();
                    mapType.setImageResource(R.mipmap.map_yx);
                }
                // The header rows and flags go back to their starting state: the first three on,
                // parking and toilets off.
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
                // These clears run before any tempjson1 result arrives, because the loaders post
                // to the UI thread, which is busy running this callback.
                tccSymbols.clear();
                csSymbols.clear();
                tccSymbolOptions.clear();
                csSymbolOptions.clear();


            }
        });

    }
    /**
     * Turns on the location puck. Locations come from AMapLocationEngineImpl wrapped in
     * LocationEngineProxy instead of the default engine, and heading comes from
     * OrientationCompassEngine. The lint suppression means location permission must be granted
     * before the style loads.
     */
    @SuppressLint("MissingPermission")
    private void enableLocationComponent(@NonNull final Style loadedMapStyle) {
// Get an instance of the component
        mLocationComponent = mMapbox.getLocationComponent();

        // useDefaultLocationEngine(false) together with locationEngine replaces the SDK's own
        // engine with this one.
        LocationEngine locationEngine = new LocationEngineProxy<>(new AMapLocationEngineImpl(getActivity()));
        LocationComponentActivationOptions locationComponentActivationOptions = LocationComponentActivationOptions.builder(getActivity(),loadedMapStyle)
                .useDefaultLocationEngine(false)
                .locationEngine(locationEngine)
                .build();
        mLocationComponent.activateLocationComponent(locationComponentActivationOptions);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // The compass engine is set only when both system services exist. Otherwise the component
        // keeps its default compass.
        if(windowManager!=null&&sensorManager!=null) {
            CompassEngine compassEngine = new OrientationCompassEngine(windowManager, sensorManager);
            mLocationComponent.setCompassEngine(compassEngine);
        }
        mLocationComponent.setLocationComponentEnabled(true);
        // The camera follows GPS with north up, and the puck shows a heading arrow.
        mLocationComponent.setCameraMode(CameraMode.TRACKING_GPS_NORTH);
        mLocationComponent.setRenderMode(RenderMode.COMPASS);

    }
    /**
     * Static so that other code can get a reference point without this fragment. A missing fix, or
     * any exception while reading it, falls back to the camera target. Requires mMapbox to be set.
     */
    public  static LatLng getLastKnownLocationOrCenter(){
        try {
            Location lastPostion = mMapbox.getLocationComponent().getLastKnownLocation();
            // The component returns null until a first fix arrives.
            if (lastPostion == null) {
                return mMapbox.getCameraPosition().target;
            }
            return new LatLng(lastPostion.getLatitude(), lastPostion.getLongitude());
        }catch (Exception e){
            e.printStackTrace();
        }

        return mMapbox.getCameraPosition().target;
    }

    /**
     * Adds Tianditu satellite tiles and their label overlay as raster layers. Each TileSet lists
     * three interchangeable hosts for the same tiles.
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
        // Index 1 puts the imagery just above the style's bottom layer, under everything else.
        style.addLayerAt(imgrasterLayer, 1);
        final RasterSource imgannotationrasterSource = new RasterSource("tdt_cia_source",
                new TileSet("cva", "http://t1.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t2.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN",
                        "http://t3.tianditu.gov.cn/cia_c/wmts?layer=cia&style=default&tilematrixset=c&Service=WMTS&Request=GetTile&Version=1.0.0&Format=tiles&TileMatrix={z}&TileCol={x}&TileRow={y}&tk=YOUR_TIANDITU_TOKEN"
                ), 256);
        style.addSource(imgannotationrasterSource);
        imgannotationrasterLayer = new RasterLayer("tdt_cia", "tdt_cia_source");
        // The label overlay sits directly above the imagery, so labels draw over the photos but
        // under every later layer.
        style.addLayerAbove(imgannotationrasterLayer, "tdt_img");

    }
    /**
     * Vector-map counterpart of imgLayers: base tiles at index 1 with their label overlay directly
     * above.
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

    /**
     * Starts the map view and the location component in step with the fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        // The component exists only once the style has loaded, so it can still be null here.
        if (mLocationComponent != null) {
            mLocationComponent.onStart();
        }
    }
    /**
     * Binds the music service and, when a place was handed over while paused, shows it again.
     * isgudao marks it as 古道 and draws its line, jinxihua marks it as a detailed 景区 and draws its
     * region, and otherwise only the marker is shown. An isroute request draws routeShapeJson
     * once.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Pairs with clickOut in onPause, so binding and receiver registration happen once per
        // resume.
        startMusicService();
        // mLatLng is nulled in onPause, so this branch runs only when something set it again
        // before this resume.
        if(mLatLng!=null&&mMapbox!=null) {
            // scenicType is set before searchMapMarker, so the popup's jianjie button routes to
            // GuDaoMapActivity1.
            if(isgudao){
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
                mMapbox.animateCamera(cameraUpdate);
                if(routeShapeJson!=null&&!routeShapeJson.equals(""))
                {
                    initJson(routeShapeJson);
                }

            }else {
                // Marking the place detailed also sends the jianjie button to GuDaoMapActivity1.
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
        // The flag is cleared before drawing, so a later resume does not draw the route again.
        if(isroute&&mMapbox!=null){
            isroute=false;
            if(routeShapeJson!=null&&!routeShapeJson.equals(""))
            {
                initJson(routeShapeJson);
            }
        }
    }
    /**
     * Draws a GeoJSON shape twice from one source: a dashed outline and a fill at 0.1 opacity,
     * both below the symbol layer. removeSearchMarker runs first, so the fixed ids are free.
     */
    public void initJson1(String json){
        removeSearchMarker();
        // This local hides the static mGeoJsonSource, so removeSearchMarker removes this source by
        // its id, temp_line_geo1.
        GeoJsonSource mGeoJsonSource=new GeoJsonSource("temp_line_geo1",  json );
        mMapbox.getStyle().addSource(mGeoJsonSource);
        LineLayer geoFenceLayer = new LineLayer("temp_l_layer1", "temp_line_geo1")
                .withProperties(
                        PropertyFactory.lineColor(ContextCompat.getColor(getActivity(),R.color.colorbounds)),
                        PropertyFactory.lineDasharray(new Float[] {4.0f, 2f}),
                        PropertyFactory.lineWidth(2f)
                );

        // Below the symbols, so the boundary never covers icons.
        mMapbox.getStyle().addLayerBelow(geoFenceLayer,symbolManager.getLayerId());


        // Both layers share one source, which is why removeSearchMarker removes that source only
        // after both layers are gone.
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
     * Draws a route from a FeatureCollection whose first feature must be a MultiLineString. For
     * routes other than 古道, it also moves the marker and the camera to the first coordinate. The
     * whole collection is drawn as temp_line_geo and temp_l_layer below the symbols.
     */
    private void initJson(String json) {
        removeSearchMarker();
        FeatureCollection collection = FeatureCollection.fromJson(json);
        // The cast assumes the first feature is a MultiLineString. Any other geometry type throws
        // ClassCastException here.
        List<List<Point>> lines=collection.features()==null||collection.features().isEmpty()?null:((MultiLineString)collection.features().get(0).geometry()).coordinates();
        if(lines==null || lines.size()<1){
            //不显示路线图
            return;
        }
        // For 古道 views, onResume has already placed the marker and the camera, so the first
        // coordinate is used only for other routes.
        if(!isgudao&&lines.get(0).size()>0)//判断是否是古道
        {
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
        // The source takes the whole collection, so every feature is drawn, not only the first.
        if(collection.features()!=null) {
            if(collection.features().size()>0){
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
     * Starts MusicPlayService, binds to it, and listens for action.yuyin.start to reset the play
     * button. The service is both started and bound, so it keeps running between binds until
     * clickOut stops it.
     */
    private void startMusicService() {
        musicIntent = new Intent(getActivity(), MusicPlayService.class);
        getActivity().startService(musicIntent);

        if (mscc == null) {
            mscc = new MusicServiceConnection();
        }
        // Binding is asynchronous, and the connection reports back later on the main thread. That
        // is why setting the listener after bindService still works.
        getActivity().bindService(musicIntent, mscc, Context.BIND_AUTO_CREATE);

        mscc.setMusicConnection(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.yuyin.start");
        mYuYinReceiver = new YuYinReceiver();
        // A new receiver is registered on every call. clickOut unregisters it on the next pause.
        getActivity().registerReceiver(mYuYinReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Clearing mLatLng means onResume shows a place only when one was set while this fragment
        // was away.
        mLatLng=null;
        clickOut();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Pauses playback, unbinds and stops the music service, and unregisters YuYinReceiver. Each
     * reference is set to null afterwards, so a second call does nothing.
     */
    public void clickOut() {
        if (mscc != null) {
            if (mscc.getMusicBindImpl() != null) {
                // Pauses before unbinding, while the binder can still be reached.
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

    /**
     * Ends the location component before the map view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationComponent != null) {
            mLocationComponent.onDestroy();
        }
        mapView.onDestroy();
        // The static map reference is cleared, and anything that uses mMapbox afterwards has to
        // check for null.
        mMapbox = null;
    }

    /**
     * Unregisters the trace receiver if recording was still running when the fragment was
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (msgTraceReceiver != null) {
            getActivity().unregisterReceiver(msgTraceReceiver);
            msgTraceReceiver = null;
        }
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
     * Used by ChangeTypeMap before a style switch. It removes the 步道 and 古道 lines, a keqioa layer
     * if present, all count labels and info window markers, and the MARKER_LAYER_ID layer with its
     * source. It then forgets the features and the label views.
     */
    private void removepoimarker() {
        if (mMapbox.getStyle().getLayer("budao_layer") != null) {
            mMapbox.getStyle().removeLayer("budao_layer");
            mMapbox.getStyle().removeSource("budao_source");
        }
        if (mMapbox.getStyle().getLayer("gudao_layer") != null) {
            mMapbox.getStyle().removeLayer("gudao_layer");
            mMapbox.getStyle().removeSource("gudao_source");
        }
        if (mMapbox.getStyle().getLayer("keqioa_layer") != null) {
            mMapbox.getStyle().removeLayer("keqioa_layer");
            mMapbox.getStyle().removeSource("keqioa_source");
        }

        // Takes the labels and info markers off the map, and the clear below then forgets them, so
        // addpoi cannot bring them back.
        removepoi();

        // The layer goes before its source, which cannot be removed while in use.
        if (mMapbox.getStyle().getLayer("MARKER_LAYER_ID") != null) {
            mMapbox.getStyle().removeLayer("MARKER_LAYER_ID");
            mMapbox.getStyle().removeSource("GEOJSON_SOURCE_ID");
        }
        if (infoWindowManager != null) {
            if (infoWindowManager.featureList != null)
                infoWindowManager.featureList.clear();
        }
        poiMarkerViews.clear();
    }
    /**
     * Hides the count labels and the info window markers without forgetting them. poiMarkerViews
     * keeps its entries, so addpoi can put the same views back.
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
    /**
     * Re-adds every label that removepoi hid, along with the info window markers.
     */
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
     * Switches between the two map styles. loadlayer is reset and every selection, nearby pin,
     * count label and line is cleared before the switch. Then the style is loaded and Isstylemap
     * flipped. Example: with Isstylemap false, stylemap loads and the flag becomes true.
     */
    public void ChangeTypeMap() {
        // Resetting here keeps the trace and map_type buttons refused until the reloaded batches
        // count up again.
        loadlayer = 0;
        //图钉全部清理
        removeMarker();
        removeCustomMarker();
        removepoimarker();
        mControlSymbol.clearAlljqdata();
        mControlSymbol.clearAllxjqdata();
        mControlSymbol.clearAlldydata();
        // Isstylemap is flipped right after setStyle is called, before that style has finished
        // loading.
        if (Isstylemap) {
            ChangeMapType(Constants.styleimgmap);
            Isstylemap = false;
        } else {
            ChangeMapType(Constants.stylemap);
            Isstylemap = true;
        }
    }

    /**
     * Closes the layer panel and restores its button icon.
     */
    private void closetuceng() {
        opentc = false;
        tuceng_switch.setImageResource(R.mipmap.tuceng_nol);
        l_control.setVisibility(View.GONE);
    }




    /**
     * One handler for every toolbar and header tap. Header toggles store "0" for on and "1" for
     * off in a preference file named after the toggle, and delete or rebuild that category's
     * symbols. The remaining cases open pages, control audio, gate trace recording and style
     * switching on loadlayer, and move the camera.
     */
    @Override
    public void onClick(View v) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;
        switch (v.getId()){

            // A stored "0" means toilets are shown, so this tap hides them, and a stored "1" shows
            // them again.
            case R.id.cesuo_select:

                sp = getActivity().getSharedPreferences("cesuo_select", Context.MODE_PRIVATE);
                String flag = sp.getString("cesuo_select", "0");
                if (flag.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("cesuo_select", "1");
                    editor.apply();
                    cesuo_selecti.setImageResource(R.mipmap.wc_nol);
                    cesuo_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    // Deleting the symbols while keeping csSymbolOptions lets the next tap rebuild
                    // them.
                    if (csSymbols != null && csSymbols.size()>0){
                        symbolManager.delete(csSymbols);
                        csSymbols.clear();
                    }

                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("cesuo_select", "0");
                    editor.apply();
                    cesuo_selecti.setImageResource(R.mipmap.wc_sel);
                    cesuo_selectt.setTextColor(getResources().getColor(R.color.colortcc));
                    if (csSymbolOptions != null && csSymbolOptions.size()>0){
                        // The options list is never cleared, so the category can be hidden and
                        // shown again any number of times.
                        csSymbols.addAll(symbolManager.create(csSymbolOptions));
                    }

                }



                break;
            case R.id.dy_switch:

                sp=  getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);

                String isswitchopen1 = sp.getString("isdyswitch_open", "0");

                // "0" means the count labels are shown. This tap hides them with removepoi, and
                // the next tap brings them back with addpoi.
                if (isswitchopen1.equals("0")){
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("isdyswitch_open", "1");
                    editor.apply();
                    dy_switch.setImageResource(R.mipmap.off_dy);
                    //删除poi

                    removepoi();



                }else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("isdyswitch_open", "0");
                    editor.apply();
                    dy_switch.setImageResource(R.mipmap.on_dy);

                    addpoi();


                }

                break;


            case R.id.near_switch:
                sp=  getActivity().getSharedPreferences("isnearswitch_open", Context.MODE_PRIVATE);

                String isswitchopen = sp.getString("isnearswitch_open", "0");

                // Turning the near switch off hides the nail and clears the nearby pins. Turning
                // it on only shows the nail, and pins come back on the next camera idle.
                if (isswitchopen.equals("0")){
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("isnearswitch_open", "1");
                    editor.apply();
                    nail.setVisibility(View.GONE);
                    near_switch.setImageResource(R.mipmap.off);
                    removeCustomMarker();



                }else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("isnearswitch_open", "0");
                    editor.apply();
                    nail.setVisibility(View.VISIBLE);
                    near_switch.setImageResource(R.mipmap.on);

                }
                break;

            case R.id.play:

                // Resumes the current track instead of starting a new one. Starting playback from
                // scratch is done by the voice buttons.
                if (isPlay){

                    pauseMusic();

                }else {

                    restartMusic();
                }


                break;

            case R.id.home_search:

                Intent intent = new Intent(getActivity(), SearchWebViewActivity.class);
                getActivity().startActivity(intent);

                break;
            case R.id.trace_img:

                // Exactly six batches have to be counted first: three scenic categories, parking,
                // toilets and the 古道 line.
                if (loadlayer != 6){
                    Toast.makeText(getActivity(), "数据正在加载中，请稍后再试  ", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stops recording. The service is stopped first, so no more points arrive. The
                // length and time are copied into sTraceName before they are reset, the line is
                // removed layer first, and a dialog asks for a name before the record is saved.
                if (isTrace) {
                    isTrace = false;
                    photo.setVisibility(View.GONE);
                    trace.setImageResource(R.mipmap.road_selected);
//                    停止轨迹记录服务
                    stopTraceService();
                    // The position and height readout is only meaningful while recording.
                    trace_location_r.setVisibility(View.GONE);

                    // These values must be copied before the resets below zero them.
                    sTraceName.setLength(totalLineDistance);
                    sTraceName.setTime(traceTime);

                    traceTime =0;
                    totalLineDistance = 0.0;
                    // Static trace points are dropped, so the next recording starts a fresh line.
                    pointList.clear();

                    // The layer goes before its source, as the style requires.
                    mMapbox.getStyle().removeLayer("TRACE_LINE_LAYER_ID");
                    mMapbox.getStyle().removeSource("TRACE_SOURCE_ID");

                    infoview = LayoutInflater.from(getActivity()).inflate(R.layout.trace_info, null);
                    // A focusable popup takes the keyboard, so the name field can be typed into.
                    traceInfoDlg = new PopupWindow(infoview,  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    traceInfoDlg.setTouchable(true);
                    traceInfoDlg.setBackgroundDrawable(new BitmapDrawable());
                    traceInfoDlg.showAtLocation(v, Gravity.CENTER, 0, 0);

                    Button save_trsce = (Button) infoview.findViewById(R.id.save_trsce);
                    EditText trace_name = (EditText) infoview.findViewById(R.id.trace_name);

                    save_trsce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A name is required, and an empty field shows a toast and keeps the
                            // dialog open.
                            if (trace_name.getText().length() > 0){
                                traceInfoDlg.dismiss();
                                //保存
                                if (MainActivity.webpoint.getCity() != null){
                                    // City and county come from MainActivity.webpoint, with 未知
                                    // used when either is null.
                                    sTraceName.setCity(MainActivity.webpoint.getCity());
                                }else {
                                    sTraceName.setCity("未知");
                                }
                                if (MainActivity.webpoint.getCounty() != null){
                                    sTraceName.setCounty(MainActivity.webpoint.getCounty());
                                }else {
                                    sTraceName.setCounty("未知");
                                }

                                // The record is saved only inside the snapshot callback, after the
                                // preview image has been written.
                                mMapbox.snapshot(new MapboxMap.SnapshotReadyCallback() {
                                    @Override
                                    public void onSnapshotReady(@NonNull Bitmap bitmap) {
                                        Date date = new Date();
                                        // The file name is a date stamp plus shot.png, placed
                                        // wherever createFilePathCut decides.
                                        String shotname = Tools.DateToStrGang(date) + "shot.png";
                                        String shotdir = Tools.createFilePathCut(shotname, getContext());
                                        Log.d("kehoawan", shotdir + "");
                                        // A blank path ends the callback before anything is saved,
                                        // and sTraceName stays set.
                                        if (Tools.isBlank(shotdir)) {
                                            return;
                                        }
                                        ScreenShotUtil.savePic(bitmap, shotdir);
                                        sTraceName.setTrackPreviewFile(shotdir);
                                        sTraceName.setName(trace_name.getText().toString());
                                        String now = Tools.DateToStr(date);
                                        sTraceName.setDate(now);
                                        sTraceName.setIsUpload("0");
                                        // The record is saved with isUpload "0" before
                                        // UploadIntentService starts, so the service can find it.
                                        sTraceName.save();

                                        Intent intentservice = new Intent(getActivity(), UploadIntentService.class);
                                        getActivity().startService(intentservice);

                                        // Cleared only after a successful save. The next recording
                                        // creates a fresh record.
                                        sTraceName = null;
                                    }
                                });

                            }else {

                                Toast.makeText(getActivity(), "轨迹描述请勿为空", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    // Shows the keyboard when the name field gains focus and hides it when the
                    // field loses focus.
                    trace_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if(!hasFocus){
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }else {
                                imm.showSoftInput(view, 0);
                            }
                        }
                    });

                } else {

                    //用户未登录提示登录
                    if (Tools.isLogin(getActivity())){
                        // Recording state is set before the GPS check in startTrace, which may
                        // send the user to location settings instead.
                        isTrace = true;
                        trace_location_r.setVisibility(View.VISIBLE);
                        // A fresh record is created per recording. The stop branch fills in its
                        // length and time.
                        sTraceName = new TraceName();

                        photo.setVisibility(View.VISIBLE);
                        trace.setImageResource(R.mipmap.road_normal);
//                    绘制轨迹
                        mMapbox.getStyle().addSource(new GeoJsonSource("TRACE_SOURCE_ID"));
                        // addLayer without a position puts the trace on top of every layer,
                        // including the symbols.
                        mMapbox.getStyle().addLayer(new LineLayer("TRACE_LINE_LAYER_ID", "TRACE_SOURCE_ID").
                                withProperties(PropertyFactory.lineColor(ContextCompat.getColor(getActivity(), R.color.colorTrace)),
                                        PropertyFactory.lineWidth(2f)));
                        // startTrace registers the receiver and starts TraceService. Each
                        // broadcast then extends the line added here.
                        startTrace();
                    } else {
                        //发起web
                        Intent intent2 = new Intent(getActivity(), WebActivity.class);

                        // 传递url

                        intent2.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/login/LogIn");
                        getActivity().startActivity(intent2);
                    }





                }

                break;
            // Opens or closes the layer panel. Map taps and map_type also close it.
            case R.id.tuceng_switch:
                if (opentc){
                    closetuceng();
                }else {
                    opentc = true;
                    tuceng_switch.setImageResource(R.mipmap.tuceng_sel);
                    l_control.setVisibility(View.VISIBLE);
                }
                break;

            // A stored "0" means 美景 is shown, so this tap hides it, and a stored "1" rebuilds it
            // from the kept options.
            case R.id.meijing_select:

                sp = getActivity().getSharedPreferences("meijing_select", Context.MODE_PRIVATE);
                String flag1 = sp.getString("meijing_select", "0");
                if (flag1.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("meijing_select", "1");
                    editor.apply();
                    meijing_selecti.setImageResource(R.mipmap.meijing_nol);
                    meijing_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    if (mjSymbols != null && mjSymbols.size()>0){
                        symbolManager.delete(mjSymbols);
                        mjSymbols.clear();
                    }
                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("meijing_select", "0");
                    editor.apply();
                    meijing_selecti.setImageResource(R.mipmap.meijing_sel);
                    meijing_selectt.setTextColor(getResources().getColor(R.color.colormj));
                    if (mjSymbolOptions != null && mjSymbolOptions.size()>0){
                        // Plain assignment is used here because mjSymbols is not shared with
                        // mControlSymbol.
                        mjSymbols = symbolManager.create(mjSymbolOptions);
                    }

                }

                break;

            case R.id.meishi_select:

                sp = getActivity().getSharedPreferences("meishi_select", Context.MODE_PRIVATE);
                String flag2 = sp.getString("meishi_select", "0");
                if (flag2.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("meishi_select", "1");
                    editor.apply();
                    meishi_selecti.setImageResource(R.mipmap.meishi_nol);
                    meishi_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    if (msSymbols != null && msSymbols.size()>0){
                        symbolManager.delete(msSymbols);
                        msSymbols.clear();
                    }
                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("meishi_select", "0");
                    editor.apply();
                    meishi_selecti.setImageResource(R.mipmap.meishi_sel);
                    meishi_selectt.setTextColor(getResources().getColor(R.color.colorms));
                    if (msSymbolOptions != null && msSymbolOptions.size()>0){
                        msSymbols = symbolManager.create(msSymbolOptions);
                    }
                }


                break;

            case R.id.meisu_select:

                sp = getActivity().getSharedPreferences("meisu_select", Context.MODE_PRIVATE);
                String flag3 = sp.getString("meisu_select", "0");
                if (flag3.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("meisu_select", "1");
                    editor.apply();
                    meisu_selecti.setImageResource(R.mipmap.meisu_nol);
                    meisu_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    if (meisSymbols != null && meisSymbols.size()>0){
                        symbolManager.delete(meisSymbols);
                        meisSymbols.clear();
                    }

                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("meisu_select", "0");
                    editor.apply();
                    meisu_selecti.setImageResource(R.mipmap.meisu_sel);
                    meisu_selectt.setTextColor(getResources().getColor(R.color.colormeis));
                    if (meisSymbolOptions != null && meisSymbolOptions.size()>0){
                        meisSymbols = symbolManager.create(meisSymbolOptions);
                    }

                }

                break;

            case R.id.tingchechang_select:

                sp = getActivity().getSharedPreferences("tingchechang_select", Context.MODE_PRIVATE);
                String flag4 = sp.getString("tingchechang_select", "0");
                if (flag4.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("tingchechang_select", "1");
                    editor.apply();
                    tingchechang_selecti.setImageResource(R.mipmap.p_nol);
                    tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    if (tccSymbols != null && tccSymbols.size()>0){
                        symbolManager.delete(tccSymbols);
                        tccSymbols.clear();
                    }

                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("tingchechang_select", "0");
                    editor.apply();
                    tingchechang_selecti.setImageResource(R.mipmap.p_sel);
                    tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortcc));
                    if (tccSymbolOptions != null && tccSymbolOptions.size()>0){
                        // addAll keeps tccSymbols shared with mControlSymbol, which onScaleEnd and
                        // the loaders use.
                        tccSymbols.addAll(symbolManager.create(tccSymbolOptions));
                    }
                }

                break;

            // Asks the camera app to write a photo to photoTempFile. Below Android N a file Uri is
            // passed. From N on, a FileProvider content Uri with write permission is used, because
            // file Uris cannot be shared with other apps there. Both storage branches send the
            // same intent.
            case R.id.take_photo:

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    photoTempFile = Tools.createFilePathCut(Tools.DateToStrGang(new Date()), getContext()) + ".jpg";
                    // 指定调用相机拍照后照片的储存路径

                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoTempFile)));
                    // The activity, not this fragment, starts the capture, so the result with
                    // request code 1 arrives in the activity's onActivityResult.
                    getActivity().startActivityForResult(intent1, 1);
                }else{
                    photoTempFile = Tools.createFilePathCut(Tools.DateToStrGang(new Date()), getContext()) + ".jpg";
                    //判断是否挂载了SD卡
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoTempFile);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        // The authority is the package name plus .fileprovider, which must match
                        // the provider declared for the app.
                        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(photoTempFile));
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        getActivity().startActivityForResult(intent1, 1);
                    }else{
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoTempFile);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", new File(photoTempFile));
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        getActivity().startActivityForResult(intent1, 1);
                    }
                }

                break;


            case R.id.message:

                Intent intent3 = new Intent(getActivity(), WebActivity.class);

                // 传递url

                intent3.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/msg/msg");
                getActivity().startActivity(intent3);

                break;

            // Resets the header toggles to on before checking the gates, and then switches style
            // only when more than five batches have loaded and no trace is being recorded.
            case R.id.map_type:

                closetuceng();

                openall();

                // The switch needs more than five counted batches. ChangeTypeMap resets the count,
                // so a second switch waits for the reload.
                if (loadlayer > 5){
                    //五个都加载了
                    if(!isTrace){
                        ChangeTypeMap();
                    }else {
                        Toast.makeText(getActivity(), "轨迹记录中暂不支持切换地图 ", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(), "数据加载中,请稍后再试 ", Toast.LENGTH_SHORT).show();
                }



                break;


            case R.id.zoomin:
                Log.d("kehoawan", mMapbox.getCameraPosition().zoom +"zoom");
                // Logs the zoom before the animation starts, so the value logged is the old zoom.
                mMapbox.animateCamera(CameraUpdateFactory.zoomIn());

                break;
            case R.id.zoomout:

                mMapbox.animateCamera(CameraUpdateFactory.zoomOut());

                break;

            // Re-runs the start-up camera logic: the user's area when the device is inside it, the
            // fixed bounds otherwise.
            case R.id.relocation:

                initCamera();

                break;


            case R.id.feedback:

                // Logged-in users open the feedback page, and everyone else goes to the login page
                // first.
                if (Tools.isLogin(getActivity())){

                    Tools.startWeb(getActivity(), Constants.webBaseUrl + "/kq/#/pages/home/feedback");
                }else {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    intent2.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/login/LogIn");
                    startActivity(intent2);
                }

                break;

            // Centres on the user's last fix at zoom 13.
            case R.id.location:

                movelocation();

                break;

        }
    }

    /**
     * Called by the connection once the service is bound. It hands the seek bar to the player so
     * progress shows during playback.
     */
    @Override
    public void OnConnectionListener() {
        mscc.getMusicBindImpl().setSeekBar(seekBar);
    }

    /**
     * Repaints the five header buttons from their saved states: "0" gives the selected icon and
     * category colour, "1" gives the plain icon and text colour.
     */
    private void gettc(){
        if (getActivity().getSharedPreferences("meijing_select", Context.MODE_PRIVATE)
                .getString("meijing_select", "0").equals("0")) {
            meijing_selecti.setImageResource(R.mipmap.meijing_sel);
            meijing_selectt.setTextColor(getResources().getColor(R.color.colormj));
        } else {
            meijing_selecti.setImageResource(R.mipmap.meijing_nol);
            meijing_selectt.setTextColor(getResources().getColor(R.color.colortext));
        }
        if (getActivity().getSharedPreferences("meishi_select", Context.MODE_PRIVATE)
                .getString("meishi_select", "0").equals("0")) {
            meishi_selecti.setImageResource(R.mipmap.meishi_sel);
            meishi_selectt.setTextColor(getResources().getColor(R.color.colorms));
        } else {
            meishi_selecti.setImageResource(R.mipmap.meishi_nol);
            meishi_selectt.setTextColor(getResources().getColor(R.color.colortext));
        }
        if (getActivity().getSharedPreferences("meisu_select", Context.MODE_PRIVATE)
                .getString("meisu_select", "0").equals("0")) {
            meisu_selecti.setImageResource(R.mipmap.meisu_sel);
            meisu_selectt.setTextColor(getResources().getColor(R.color.colormeis));
        } else {
            meisu_selecti.setImageResource(R.mipmap.meisu_nol);
            meisu_selectt.setTextColor(getResources().getColor(R.color.colortext));
        }

        if (getActivity().getSharedPreferences("tingchechang_select", Context.MODE_PRIVATE)
                .getString("tingchechang_select", "0").equals("0")) {
            tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortcc));
            tingchechang_selecti.setImageResource(R.mipmap.p_sel);
        } else {
            tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortext));
            tingchechang_selecti.setImageResource(R.mipmap.p_nol);
        }
        if (getActivity().getSharedPreferences("cesuo_select", Context.MODE_PRIVATE)
                .getString("cesuo_select", "0").equals("0")) {
            cesuo_selectt.setTextColor(getResources().getColor(R.color.colortcc));
            cesuo_selecti.setImageResource(R.mipmap.wc_sel);
        } else {
            cesuo_selectt.setTextColor(getResources().getColor(R.color.colortext));
            cesuo_selecti.setImageResource(R.mipmap.wc_nol);
        }
    }
    /**
     * Binds the five header buttons and routes their taps to onClick. openall then forces them all
     * to on, and the near and dy switch icons are set from their saved states.
     */
    private void initNearSwitch(){
        meijing_select = (LinearLayout) rootView.findViewById(R.id.meijing_select);
        meijing_selecti = rootView.findViewById(R.id.meijing_selecti);
        meijing_selectt = rootView.findViewById(R.id.meijing_selectt);
        meijing_select.setOnClickListener(this);

        meishi_select = (LinearLayout) rootView.findViewById(R.id.meishi_select);
        meishi_selecti = rootView.findViewById(R.id.meishi_selecti);
        meishi_selectt = rootView.findViewById(R.id.meishi_selectt);
        meishi_select.setOnClickListener(this);

        meisu_select = (LinearLayout) rootView.findViewById(R.id.meisu_select);
        meisu_selecti = rootView.findViewById(R.id.meisu_selecti);
        meisu_selectt = rootView.findViewById(R.id.meisu_selectt);
        meisu_select.setOnClickListener(this);

        tingchechang_select = (LinearLayout) rootView.findViewById(R.id.tingchechang_select);
        tingchechang_selectt = rootView.findViewById(R.id.tingchechang_selectt);
        tingchechang_selecti = rootView.findViewById(R.id.tingchechang_selecti);
        tingchechang_select.setOnClickListener(this);

        cesuo_select = (LinearLayout) rootView.findViewById(R.id.cesuo_select);
        cesuo_selectt = rootView.findViewById(R.id.cesuo_selectt);
        cesuo_selecti = rootView.findViewById(R.id.cesuo_selecti);
        cesuo_select.setOnClickListener(this);
        // Every new view starts with all header categories saved as on, whatever was stored
        // before.
        openall();
        // "0" means the near switch is on: the nail is shown and camera idle fetches nearby spots.
        if (getActivity().getSharedPreferences("isnearswitch_open", Context.MODE_PRIVATE).getString("isnearswitch_open", "0").equals("0")) {
            nail.setVisibility(View.VISIBLE);
            near_switch.setImageResource(R.mipmap.on);
        } else {
            nail.setVisibility(View.GONE);
            near_switch.setImageResource(R.mipmap.off);
        }
        // "0" means the count labels are shown.
        if (getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE)
                .getString("isdyswitch_open", "0").equals("0")) {
            dy_switch.setImageResource(R.mipmap.on_dy);
        } else {
            dy_switch.setImageResource(R.mipmap.off_dy);
        }
    }
    // 继续播放
    private void restartMusic() {
        // The flag and icon change even when the service is not bound. Only the replay call is
        // skipped.
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callRePlayer();
        }
    }

    // 暂停播放
    private void pauseMusic() {
        // The flag and icon are reset even when the service is not bound, so the UI always shows
        // the stopped state.
        isPlay = false;
        playimg.setImageResource(R.mipmap.start_play);
        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callPause();
        }
    }
    /**
     * Plays the first entry of a comma-separated audio list and shows the player bar.
     */
    private void playnbMusic(String  scenicVocie){

        // Example: "a.mp3,b.mp3" splits into two entries and only a.mp3 plays. A bare "," splits
        // into none, and the method returns.
        String[] musicArray = scenicVocie.split(",");
        if (musicArray.length < 1) {
            return;
        }
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        play_bg.setVisibility(View.VISIBLE);

        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callPlayer(musicArray[0]);
        }
    }
    /**
     * Plays the first entry of the selection's scenicVoice list, for the shared popup's voice
     * button.
     */
    private void playMusic() {

        // 没有引导语
        if (scenicVoice == null || scenicVoice.equals("")) {
            return;
        }

        // split drops trailing empty entries, so "," gives an empty array and the guard below
        // returns.
        String[] musicArray = scenicVoice.split(",");
        if (musicArray.length < 1) {
            return;
        }
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        play_bg.setVisibility(View.VISIBLE);

        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callPlayer(musicArray[0]);
        }

    }

    /********************************************************** 轨迹采集start ***********************************************************/
    public void stopTraceService() {
        //停止轨迹服务
        getActivity().stopService(new Intent(getActivity(), TraceService.class));

        //注销广播接收器
        if (msgTraceReceiver != null) {
            // Unregistering here stops points from reaching the line after recording ends.
            getActivity().unregisterReceiver(msgTraceReceiver);
            msgTraceReceiver = null;
        }

    }

    /**
     * Requires the GPS provider: if it is off, a toast and the location settings screen appear
     * instead. Otherwise the receiver is registered before TraceService starts, so no early
     * broadcast is missed.
     */
    public void startTrace() {
        LocationManager alm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, and network location alone does not count.
        if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getActivity(), "请开启GPS后再试", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            return;
        }

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.trace.start");
        msgTraceReceiver = new MsgTraceReceiver();
        getActivity().registerReceiver(msgTraceReceiver, filter);

        //开启轨迹服务
        Intent intent = new Intent(getActivity(), TraceService.class);
        // TraceService sends action.trace.start broadcasts, which MsgTraceReceiver turns into line
        // points.
        getActivity().startService(intent);
    }
    /**
     * Turns each TraceService broadcast into a trace point. X is latitude, Y longitude, Z height
     * and T elapsed seconds. Each point is appended to the static pointList, the length is
     * extended, the line source is redrawn with the whole list, and the position and height
     * readout is updated.
     */
    private class MsgTraceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast missing X, Y or T is ignored. Z is optional and defaults to 0.
            if (intent == null || (intent.getExtras().get("X") == null) || (intent.getExtras().get("Y") == null) || (intent.getExtras().get("T") == null)) {
                return;
            }

            // X is read as latitude and Y as longitude, which is why the Point below is built as
            // fromLngLat(Y, X).
            double X = intent.getDoubleExtra("X", 0);
            double Y = intent.getDoubleExtra("Y", 0);
            double Z = intent.getDoubleExtra("Z", 0);
            int time_in_sec = intent.getIntExtra("T", 0);
            // T is the total time since recording began, so each broadcast overwrites traceTime.
            traceTime = time_in_sec;
            tpoint = new TempPoint();
            tpoint.setLat(X);
            tpoint.setLon(Y);
            tpoint.setHigh(Z);


            int hh = time_in_sec / 3600;
            int mm = (time_in_sec % 3600) / 60;
            int ss = time_in_sec % 60;
            String timeString = String.format("%02d", hh) + ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss);

            //数据源
            pointList.add(Point.fromLngLat(Y, X));
            // The point was added before this lookup, so it stays in pointList even when the
            // source is missing and the broadcast is dropped.
            GeoJsonSource source = mMapbox.getStyle() == null ? null : mMapbox.getStyle().getSourceAs("TRACE_SOURCE_ID");

            if (source == null) {
                return;
            }

            // pointList is static and cleared only when recording stops, so the line continues
            // across broadcasts.
            int currentPoint = pointList.size();

            double tmpDistance = 0;
            // Only the newest segment is measured. Example: when a third point arrives, only the
            // distance from point 2 to point 3 is added.
            if (pointList.size() >= 2) {
                tmpDistance = TurfMeasurement.distance(pointList.get(currentPoint - 2), pointList.get(currentPoint - 1));
            }
            // The first point and zero-length steps add nothing to the total.
            if (currentPoint >= 2 && tmpDistance > 0) {
                totalLineDistance += tmpDistance;
            }
            // The whole line is rebuilt from every point on each broadcast.
            source.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(pointList)));
            // degrees, minutes and seconds of both coordinates
            int latDegrees = (int) X;
            int lngDegrees = (int) Y;
            double latMinutes = (X - latDegrees) * 60;
            double lngMinutes = (Y - lngDegrees) * 60;
            int latWholeMinutes = (int) latMinutes;
            int lngWholeMinutes = (int) lngMinutes;
            int latSeconds = (int) ((latMinutes - latWholeMinutes) * 60);
            int lngSeconds = (int) ((lngMinutes - lngWholeMinutes) * 60);

            // Example: X 30.75 and Y 120.5 give 北30°45’0” and 东120°30’0”. Parts are truncated, not
            // rounded, and the 北 and 东 prefixes are fixed whatever the sign.
            String strLatLng = "北" + latDegrees + "°" + latWholeMinutes + "’" + latSeconds + "”";
            String strLngLat = "东" + lngDegrees + "°" + lngWholeMinutes + "’" + lngSeconds + "”";
            trace_location.setText(strLatLng + " " + strLngLat);
            // Heights of 1 m or less, including a missing Z, show as "-". Others are truncated to
            // whole metres.
            if (Z > 1) {
                trace_height.setText("当前海拔" + (int) Z + "ｍ");
            }
            else {
                trace_height.setText("-");
            }

        }
    }
    /**
     * Decides where the camera starts. isKeqiaoLocation runs on a worker thread, and the camera
     * moves on the UI thread afterwards. Inside the area, movelocation centres on the user.
     * Outside it, the camera fits a fixed box with 10 pixels of padding.
     */
    private void initCamera() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The result is final, so the UI runnable below can read it.
                final Boolean iskeqiao = GeoParseUtil.isKeqiaoLocation(getLastKnownLocationOrCenter(), activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // If the fragment detached while the check ran, the guard above has
                        // already returned.
                        if(iskeqiao) {
                            movelocation();
                        }else{
                            // The two corners are fixed in code and do not depend on the user's
                            // position.
                            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                                    .include(new LatLng(30.193694, 120.354352))
                                    .include(new LatLng(29.889558, 120.617089))
                                    .build();
                            mMapbox.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,10));
                            mMapScaleView.refreshScaleView(mMapbox);
                        }

                    }
                });
            }
        }).start();

    }

    /********************************************************** 轨迹采集end ***********************************************************/

}
