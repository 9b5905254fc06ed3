package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerView;
import com.mapbox.mapboxsdk.plugins.markerview.MarkerViewManager;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.RasterLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.database.TempPoint;
import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.ui.adapter.TypeRecyclerViewAdapter;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.MusicServiceConnection;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.utils.SingleSymbolLayer;
import com.lannonia.keqiaoapplication.utils.customMapbox.ControlSymbol;
import com.lannonia.keqiaoapplication.utils.customMapbox.CustomSymbolLayerms;
import com.lannonia.keqiaoapplication.utils.customMapbox.InfoWindowManager;
import com.lannonia.keqiaoapplication.widget.MapScaleView;
import java.util.ArrayList;
import java.util.List;

/**
 * Most map and trace state here is static: one copy per process, shared by every instance of this
 * fragment. It keeps its value when the fragment is destroyed and recreated, so anything reset per
 * view must be cleared by hand.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {

    /**
     * Public so other classes can look up the same trace source and line layer by id. A Mapbox
     * style holds only one source or layer per id.
     */
    public static final String SOURCE_ID = "TRACE_SOURCE_ID";
    public static final String LINE_LAYER_ID = "TRACE_LINE_LAYER_ID";
    /**
     * 内置影像图层开关
     */
    public static Boolean Isstylemap = false;

    /**
     * Static, so it stays reachable after this fragment's view is gone. Check that the map is
     * still live before using it from outside the fragment.
     */
    public static MapboxMap mMapbox;
    public static LatLng mLatLng;
    public static GeoJsonSource mGeoJsonSource;
    public static LineLayer mLineLayer;
    public static LineLayer mLineLayer1;
    public static PolylineOptions mPolylineOptions;
    public static boolean opentc=false;//是否打开停车场
    public static int loadlayer=0;//是否加载内置影像图层
    public static boolean isTrace = false;//判断是否画轨迹
    /**
     * 当前轨迹的点坐标集合
     */
    private static List<Point> pointList = new ArrayList<>();
    public static Integer traceTime = 0;//轨迹的标号
    public static TempPoint tpoint;//保存在临时点
    public static String photoTempFile = null;//临时的照片文件名称
    View customView;

    public static View infoview;
    /**
     * These start as empty strings rather than null, so string calls on them do not throw before a
     * scenic spot is chosen.
     */
    public static String scenicId="";//景点的id
    public static String scenicBeauty="";//是否打开景点播放声音，0关闭，1打开
    public static String Abbrname="";//景点的名称
    public static String routeShapeJson="";//线路的坐标值

    public static double totalLineDistance=0;//历史轨迹线路总长度
    public static String scenicType="";//非景区详情页需要用到判断景点的页面

    public static String scenicIfDetailed="";//判断景点是否有详情页

    /**
     * Boxed Boolean shared with YuYinReceiver, which sets it back to false when playback ends.
     */
    public static Boolean isPlay=false;//音频播放的开关
    public static String scenicVoice="";//展示描述

    public static Boolean jinxihua=false;//是否进行绘制历史轨迹
    public static Boolean isgudao=false;//判断是否绘制运河古道
    public static Boolean isroute=false;//是否开启路线功能
    /**
     * Stays null until a history trace is picked. Check for null before reading it.
     */
    public static TraceName sTraceName =null;//历史轨迹的表格数据
    private MusicServiceConnection mscc;
    private Intent musicIntent;
    UploadIntentService mUploadIntentService;
    /**
     * 头部按钮控件
     */
    LinearLayout cesuo_select,meijing_select,meishi_select,tingchechang_select,meisu_select;
    TextView cesuo_selectt,meijing_selectt,meishi_selectt,tingchechang_selectt,meisu_selectt;
    ImageView cesuo_selecti,meijing_selecti,meishi_selecti,tingchechang_selecti,meisu_selecti;
    LinearLayout l_control ;
    ImageView location;//定位按钮
    /**
     * 语音播报的控件
     */
    RelativeLayout play,play_bg;
    ImageView playimg;
    private SeekBar seekBar;
    LinearLayout home_search;//搜索按钮
    ImageView feedback;//意见反馈页面
    ImageView message;
    ImageView nail,photo;
    MapScaleView mMapScaleView;


    private InfoWindowManager infoWindowManager;

    //图层切换
    ImageView mapType;
    //数据源
    GeoJsonSource source;
    private MapView mapView;
    //定位中心
    private LocationComponent mLocationComponent;




    /**
     *景点的名称头部列表列表的面板
     */
    private List<String> mList = new ArrayList<>();

    private List<String> hotList= new ArrayList<>();
    TypeRecyclerViewAdapter adapter;

    /**
     * 控件
     */
    View rootView;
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
    SymbolManager symbolManager;
    //图层切换
    ImageView zoomin,zoomout,dy_switch,tuceng_switch,near_switch;
    private ImageView relocation;

    SingleSymbolLayer singleSymbolLayer;
    /**
     * 景区的
     */
    Boolean ismjcheck=true;
    /**
     * Each category keeps a check flag, the symbols now on the map, and the options they were made
     * from. 美景, 美食 and 美设施 start checked.
     */
    List<Symbol> mjSymbols = new ArrayList<>();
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
     * Parking, toilets and both hot-spot groups start unchecked, so their symbols are not shown at
     * first.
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
    MarkerViewManager mMarkerViewManager;
    List<ScenicInfo> dyinfoList = new ArrayList<>();
    List<PoiInfo> dyinfoList1 = new ArrayList<>();//非定位模块


    /**
     * 展示旅游详情模块
     */
    List<MarkerView> mMarkerViews = new ArrayList<>();
    List<MarkerView> poiMarkerViews = new ArrayList<>();

    ControlSymbol mControlSymbol;

    CustomSymbolLayerms mCustomSymbolLayer;


    /**
     * An instance field, unlike most state here, so each fragment instance owns its own dialog.
     */
    public PopupWindow traceInfoDlg = null;

    List<LatLng> mLatLngs=new ArrayList<>();

    List<String> nearName =new ArrayList<>();
    List<String> scenicIdList =new ArrayList<>();
    List<String> scenicBeautyList =new ArrayList<>();
    List<String> scenicVoiceList =new ArrayList<>();
    List<String> scenicTypeList =new ArrayList<>();
    List<String> scenicIfDetailedList =new ArrayList<>();

    public MsgTraceReceiver msgTraceReceiver;
    public  YuYinReceiver mYuYinReceiver;
    /**
     * Any broadcast this receiver gets stops playback state, whatever the intent holds. It touches
     * playimg, so it must only be registered after playimg is bound, or onReceive throws a
     * NullPointerException.
     */
    private class YuYinReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting the shared flag first means the next play tap starts playback again rather
            // than treating it as still running.
            isPlay=false;
            playimg.setImageResource(R.mipmap.start_play);
        }
    }
}
