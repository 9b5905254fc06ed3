package com.lannonia.keqiaoapplication.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.database.TraceName;
import com.lannonia.keqiaoapplication.main.MainActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.UploadIntentService;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.customMapbox.ScreenShotUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Map screen fragment that handles all map toolbar taps in one click handler. Much of its state is
 * static, so it is shared by every instance and outlives a single view.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener,  IMusicConnection {

    /**
     * Points of the trace being recorded. Cleared whenever recording stops.
     */
    private static List<Point> pointList = new ArrayList<>();

    /**
     * Counter compared with 6 and 5 before tracing or switching the map type is allowed.
     */
    public static int loadlayer = 0;

    /**
     * True while a trace is being recorded. Map type switching is refused while it is set.
     */
    public static boolean isTrace = false;
    /**
     * Reset to 0 once its value has been copied into the saved record.
     */
    public static Integer traceTime = 0;
    public static String photoTempFile = null;
    public static Boolean isPlay = false;
    /**
     * Record for the current trace. It is created on start and set to null only after a successful
     * save.
     */
    public static TraceName sTraceName = null;
    public static double totalLineDistance = 0.0;

    RelativeLayout play;
    ImageView photo;

    public static MapboxMap mMapbox;
    @SuppressLint("StaticFieldLeak")
    public static View infoview;

    @SuppressLint("StaticFieldLeak")
    private ImageView relocation;
    /**
     * Tracks whether the layer panel is open and decides what the layer button does.
     */
    public static boolean opentc = false;


    LinearLayout cesuo_select;
    LinearLayout tingchechang_select;

    LinearLayout meijing_select;
    ImageView meijing_selecti,meishi_selecti,tingchechang_selecti,cesuo_selecti, meisu_selecti;
    TextView meijing_selectt,meishi_selectt,tingchechang_selectt,cesuo_selectt, meisu_selectt;
    LinearLayout meishi_select, meisu_select;

    ImageView feedback;
    LinearLayout home_search;
    LinearLayout l_control;
    ImageView location;
    ImageView message;
    ImageView trace;
    RelativeLayout trace_location_r;
    ImageView zoomin;
    ImageView zoomout;


    SymbolManager symbolManager;
    List<Symbol> mjSymbols = new ArrayList<>();
    List<SymbolOptions> mjSymbolOptions = new ArrayList<>();

    List<Symbol> msSymbols = new ArrayList<>();
    List<SymbolOptions> msSymbolOptions = new ArrayList<>();

    List<Symbol> meisSymbols = new ArrayList<>();
    List<SymbolOptions> meisSymbolOptions = new ArrayList<>();


    List<Symbol> tccSymbols = new ArrayList<>();
    List<SymbolOptions> tccSymbolOptions = new ArrayList<>();


    List<Symbol> csSymbols = new ArrayList<>();
    List<SymbolOptions> csSymbolOptions = new ArrayList<>();


    ImageView nail,near_switch,dy_switch, tuceng_switch;

    public PopupWindow traceInfoDlg = null;




    /**
     * Dispatches every toolbar tap by view id. Each category toggle uses a preferences file and
     * key of the same name, where "0" means shown and "1" means hidden.
     */
    @Override
    public void onClick(View v) {
        SharedPreferences sp;
        SharedPreferences.Editor editor;
        switch (v.getId()){

            case R.id.cesuo_select:

                sp = getActivity().getSharedPreferences("cesuo_select", Context.MODE_PRIVATE);
                String flag = sp.getString("cesuo_select", "0");
                // A missing key reads as "0", which means shown. So the first tap after install
                // hides this category.
                if (flag.equals("0")) {
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("cesuo_select", "1");
                    editor.apply();
                    cesuo_selecti.setImageResource(R.mipmap.wc_nol);
                    cesuo_selectt.setTextColor(getResources().getColor(R.color.colortext));
                    // Deleting and then clearing the list lets the next show recreate the symbols
                    // from the retained options.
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
                        // shown again any number of times. create returns a new list that replaces
                        // the old one.
                        csSymbols = symbolManager.create(csSymbolOptions);
                    }

                }



                break;
            case R.id.dy_switch:

                sp=  getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE);

                String isswitchopen1 = sp.getString("isdyswitch_open", "0");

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

                if (isswitchopen.equals("0")){
                    //如果已勾选，点击不勾选
                    editor = sp.edit();
                    editor.putString("isnearswitch_open", "1");
                    editor.apply();
                    // The centre pin is only visible while the nearby switch is on.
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

                // isPlay decides whether the tap pauses playback or restarts it.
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

                // Tracing needs loadlayer to be exactly 6, while switching the map type below
                // accepts anything above 5.
                if (loadlayer != 6){
                    Toast.makeText(getActivity(), "数据正在加载中，请稍后再试  ", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isTrace) {
                    isTrace = false;
                    photo.setVisibility(View.GONE);
                    trace.setImageResource(R.mipmap.road_selected);
//                    停止轨迹记录服务
                    stopTraceService();
                    trace_location_r.setVisibility(View.GONE);

                    // Length and time are copied into the record before the static counters are
                    // zeroed below. Reordering these lines would save 0 and 0.0.
                    sTraceName.setLength(totalLineDistance);
                    sTraceName.setTime(traceTime);

                    traceTime =0;
                    totalLineDistance = 0.0;
                    pointList.clear();

                    // The layer is removed before the source because the Mapbox style does not
                    // remove a source that a layer still uses. Both IDs must match the ones added
                    // when tracing starts, so a later start can add them again.
                    mMapbox.getStyle().removeLayer("TRACE_LINE_LAYER_ID");
                    mMapbox.getStyle().removeSource("TRACE_SOURCE_ID");

                    infoview = LayoutInflater.from(getActivity()).inflate(R.layout.trace_info, null);
                    // The popup is focusable so the name field can take input. The non-null
                    // background lets it close on an outside touch or back press on older platform
                    // versions.
                    traceInfoDlg = new PopupWindow(infoview,  ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    traceInfoDlg.setTouchable(true);
                    traceInfoDlg.setBackgroundDrawable(new BitmapDrawable());
                    traceInfoDlg.showAtLocation(v, Gravity.CENTER, 0, 0);

                    Button save_trsce = (Button) infoview.findViewById(R.id.save_trsce);
                    EditText trace_name = (EditText) infoview.findViewById(R.id.trace_name);

                    save_trsce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty description leaves the dialog open and only shows a toast.
                            // The trace has already been stopped and its line removed at this
                            // point.
                            if (trace_name.getText().length() > 0){
                                traceInfoDlg.dismiss();
                                //保存
                                if (MainActivity.webpoint.getCity() != null){
                                    sTraceName.setCity(MainActivity.webpoint.getCity());
                                }else {
                                    sTraceName.setCity("未知");
                                }
                                if (MainActivity.webpoint.getCounty() != null){
                                    sTraceName.setCounty(MainActivity.webpoint.getCounty());
                                }else {
                                    sTraceName.setCounty("未知");
                                }

                                // The snapshot arrives asynchronously, so the record is filled in
                                // and saved only inside the callback. If the screenshot path comes
                                // back blank, the callback returns early: nothing is saved and
                                // sTraceName stays set.
                                mMapbox.snapshot(new MapboxMap.SnapshotReadyCallback() {
                                    @Override
                                    public void onSnapshotReady(@NonNull Bitmap bitmap) {
                                        Date date = new Date();
                                        // The name is the timestamp string from
                                        // Tools.DateToStrGang followed by "shot.png". Two saves
                                        // with the same timestamp string would get the same file
                                        // name.
                                        String shotname = Tools.DateToStrGang(date) + "shot.png";
                                        String shotdir = Tools.createFilePathCut(shotname, getContext());
                                        Log.d("kehoawan", shotdir + "");
                                        if (Tools.isBlank(shotdir)) {
                                            return;
                                        }
                                        ScreenShotUtil.savePic(bitmap, shotdir);
                                        sTraceName.setTrackPreviewFile(shotdir);
                                        sTraceName.setName(trace_name.getText().toString());
                                        String now = Tools.DateToStr(date);
                                        sTraceName.setDate(now);
                                        // "0" marks the record as not yet uploaded. The upload
                                        // service is started right after the save so it can pick
                                        // the record up.
                                        sTraceName.setIsUpload("0");
                                        sTraceName.save();

                                        Intent intentservice = new Intent(getActivity(), UploadIntentService.class);
                                        getActivity().startService(intentservice);

                                        // Clearing the record after saving means the next start
                                        // builds a fresh TraceName instead of reusing this one.
                                        sTraceName = null;
                                    }
                                });

                            }else {

                                Toast.makeText(getActivity(), "轨迹描述请勿为空", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    trace_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {

                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Losing focus hides the soft keyboard and gaining focus shows it,
                            // since the popup does not do this on its own.
                            if(!b){
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }else {
                                imm.showSoftInput(view, 0);
                            }
                        }
                    });

                } else {

                    //用户未登录提示登录
                    if (Tools.isLogin(getActivity())){
                        isTrace = true;
                        trace_location_r.setVisibility(View.VISIBLE);
                        sTraceName = new TraceName();

                        photo.setVisibility(View.VISIBLE);
                        trace.setImageResource(R.mipmap.road_normal);
//                    绘制轨迹
                        mMapbox.getStyle().addSource(new GeoJsonSource("TRACE_SOURCE_ID"));
                        mMapbox.getStyle().addLayer(new LineLayer("TRACE_LINE_LAYER_ID", "TRACE_SOURCE_ID").
                                withProperties(PropertyFactory.lineColor(ContextCompat.getColor(getActivity(), R.color.colorTrace)),
                                        PropertyFactory.lineWidth(2f)));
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
            case R.id.tuceng_switch:
                if (opentc){
                    closetuceng();
                }else {
                    opentc = true;
                    tuceng_switch.setImageResource(R.mipmap.tuceng_sel);
                    l_control.setVisibility(View.VISIBLE);
                }
                break;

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
                    if (tccSymbolOptions != null && tccSymbolOptions.size()>0){
                        tccSymbols = symbolManager.create(tccSymbolOptions);
                    }

                } else {
                    //如果未勾选，点击勾选
                    editor = sp.edit();
                    editor.putString("tingchechang_select", "0");
                    editor.apply();
                    tingchechang_selecti.setImageResource(R.mipmap.p_sel);
                    tingchechang_selectt.setTextColor(getResources().getColor(R.color.colortcc));
                    if (tccSymbols != null && tccSymbols.size()>0){
                        symbolManager.delete(tccSymbols);
                        tccSymbols.clear();
                    }
                }

                break;

            case R.id.take_photo:

                if (Build.VERSION.SDK_INT < 24) {
                    // The path is the timestamp-based name from Tools.DateToStrGang with ".jpg"
                    // appended. It is kept in the static photoTempFile so it survives until the
                    // capture returns.
                    photoTempFile = Tools.createFilePathCut(Tools.DateToStrGang(new Date()), getContext()) + ".jpg";
                    // 指定调用相机拍照后照片的储存路径

                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoTempFile)));
                    // The request is started on the activity, so the result with request code 1
                    // goes to the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent1, 1);
                }else{
                    photoTempFile = Tools.createFilePathCut(Tools.DateToStrGang(new Date()), getContext()) + ".jpg";
                    //判断是否挂载了SD卡
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoTempFile);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        getActivity().startActivityForResult(intent1, 1);
                    }else{
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, photoTempFile);
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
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

            case R.id.map_type:

                closetuceng();

                openall();

                // The panel is closed and openall runs before this check. They run even when the
                // switch is refused because data is still loading or a trace is being recorded.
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
                mMapbox.animateCamera(CameraUpdateFactory.zoomIn());

                break;
            case R.id.zoomout:

                mMapbox.animateCamera(CameraUpdateFactory.zoomOut());

                break;

            case R.id.relocation:

                initCamera();

                break;


            case R.id.feedback:

                if (Tools.isLogin(getActivity())){

                    // Feedback needs a login. Guests get the login page instead of the feedback
                    // page.
                    Tools.startWeb(getActivity(), Constants.webBaseUrl + "/kq/#pages/home/feedback");
                }else {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    intent2.putExtra("url", Constants.webBaseUrl + "/kq/#/pages/login/LogIn");
                    startActivity(intent2);
                }

                break;

            case R.id.location:

                movelocation();

                break;

        }
    }





}
