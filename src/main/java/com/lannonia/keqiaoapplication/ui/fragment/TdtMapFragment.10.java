package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.service.IMusicConnection;
import com.lannonia.keqiaoapplication.ui.service.MusicServiceConnection;
import com.lannonia.keqiaoapplication.ui.trace.TraceService;
import com.lannonia.keqiaoapplication.utils.GeoParseUtil;
import com.lannonia.keqiaoapplication.utils.mapbox.TurfMeasurement;
import com.lannonia.keqiaoapplication.widget.MapScaleView;
import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment that shows nearby-place filters, plays guide audio through a bound music service,
 * and draws a live GPS trace from broadcasts sent by TraceService.
 */
public class TdtMapFragment extends Fragment implements View.OnClickListener, IMusicConnection {
    View rootView;
    MapScaleView mMapScaleView;
    /**
     * Static, so the trace points outlive this fragment instance; nothing here clears them.
     */
    private static List<Point> pointList = new ArrayList<>();
    LinearLayout meijing_select,meishi_select,meisu_select,tingchechang_select,cesuo_select;
    ImageView meijing_selecti,meishi_selecti,meisu_selecti,tingchechang_selecti,cesuo_selecti;
    TextView meijing_selectt,meishi_selectt,meisu_selectt,tingchechang_selectt,cesuo_selectt;
    ImageView near_switch,dy_switch;
    ImageView nail;
    TextView trace_location;
    TextView trace_height;
    private SeekBar seekBar;
    RelativeLayout play_bg;
    ImageView playimg;
    public static Boolean isPlay = false;
    public static MapboxMap mMapbox;

    public MsgTraceReceiver msgTraceReceiver;
    /**
     * Running trace length, also static, so it keeps adding across fragment instances.
     */
    public static double totalLineDistance = 0;
    public static String scenicVoice = "";
    private MusicServiceConnection mscc;

    @Override
    public void OnConnectionListener() {
        // Runs once the music service is bound, so playback progress can drive the seek bar.
        mscc.getMusicBindImpl().setSeekBar(seekBar);
    }

    private void gettc(){
        // A stored "0", or no stored value, means the category is selected, so every filter starts
        // selected.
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
        openall();
        // A missing or "0" value means the nearby switch is on, which also shows the nail marker.
        if (getActivity().getSharedPreferences("isnearswitch_open", Context.MODE_PRIVATE).getString("isnearswitch_open", "0").equals("0")) {
            nail.setVisibility(View.VISIBLE);
            near_switch.setImageResource(R.mipmap.on);
        } else {
            nail.setVisibility(View.GONE);
            near_switch.setImageResource(R.mipmap.off);
        }
        if (getActivity().getSharedPreferences("isdyswitch_open", Context.MODE_PRIVATE)
                .getString("isdyswitch_open", "0").equals("0")) {
            dy_switch.setImageResource(R.mipmap.on_dy);
        } else {
            dy_switch.setImageResource(R.mipmap.off_dy);
        }
    }
    // 继续播放
    private void restartMusic() {
        // The play flag and icon change even when the service is not bound yet; only the service
        // call is skipped.
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callRePlayer();
        }
    }

    // 暂停播放
    private void pauseMusic() {
        isPlay = false;
        playimg.setImageResource(R.mipmap.start_play);
        if (mscc != null && mscc.getMusicBindImpl() != null) {
            mscc.getMusicBindImpl().callPause();
        }
    }
    private void playnbMusic(String  scenicVocie){

        String[] musicArray = scenicVocie.split(",");
        // split always yields at least one element unless the string is only commas, so this only
        // stops that case.
        if (musicArray.length < 1) {
            return;
        }
        isPlay = true;
        playimg.setImageResource(R.mipmap.stop_play);
        play_bg.setVisibility(View.VISIBLE);

        if (mscc != null && mscc.getMusicBindImpl() != null) {
            // Only the first comma-separated entry is played.
            mscc.getMusicBindImpl().callPlayer(musicArray[0]);
        }
    }
    private void playMusic() {

        // 没有引导语
        if (scenicVoice == null || scenicVoice.equals("")) {
            return;
        }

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
            // Nulling the field after unregistering lets stopTraceService be called again without
            // unregistering twice.
            getActivity().unregisterReceiver(msgTraceReceiver);
            msgTraceReceiver = null;
        }

    }

    public void startTrace() {
        LocationManager alm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Without the GPS provider, tracing does not start; the user is sent to location settings
        // and no receiver is registered.
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(getActivity(), "请开启GPS后再试", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            return;
        }

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.trace.start");
        msgTraceReceiver = new MsgTraceReceiver();
        // The receiver is registered before the service starts, so the first fix it broadcasts is
        // not missed.
        getActivity().registerReceiver(msgTraceReceiver, filter);

        //开启轨迹服务
        Intent intent = new Intent(getActivity(), TraceService.class);
        getActivity().startService(intent);
    }
    private class MsgTraceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // X, Y and T must be present; Z is optional and defaults to 0 below.
            if (intent == null || (intent.getExtras().get("X") == null) || (intent.getExtras().get("Y") == null) || (intent.getExtras().get("T") == null)) {
                return;
            }

            double X = intent.getDoubleExtra("X", 0);
            double Y = intent.getDoubleExtra("Y", 0);
            double Z = intent.getDoubleExtra("Z", 0);
            int time_in_sec = intent.getIntExtra("T", 0);


            // Elapsed seconds to hh:mm:ss, e.g. 3725 gives 01:02:05; hours are not capped at 24.
            int hh = time_in_sec / 3600;
            int mm = (time_in_sec % 3600) / 60;
            int ss = time_in_sec % 60;
            String timeString = String.format("%02d", hh) + ":" + String.format("%02d", mm) + ":" + String.format("%02d", ss);

            //数据源
            pointList.add(Point.fromLngLat(Y, X));
            // The point is stored before the source lookup, so fixes still accumulate while the
            // trace source is absent and show up on the next drawn line.
            GeoJsonSource source = (GeoJsonSource) mMapbox.getStyle().getSourceAs("TRACE_SOURCE_ID");

            if (source == null) {
                return;
            }

            // Only the segment from the previous fix to this one is measured, so the total grows
            // one segment per broadcast.
            int currentPoint = pointList.size();

            double tmpDistance = 0;
            if (pointList.size() >= 2) {
                tmpDistance = TurfMeasurement.distance(pointList.get(currentPoint - 2), pointList.get(currentPoint - 1));
            }
            // A zero-length segment (a repeated fix) adds nothing to the total.
            if (currentPoint >= 2 && tmpDistance > 0) {
                totalLineDistance += tmpDistance;
            }
            source.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(pointList)));
            // degrees, minutes and seconds of both coordinates
            int x1 = (int) X;
            int x2 = (int) Y;
            double x3 = (X - x1) * 60;
            double x4 = (Y - x2) * 60;
            int x5 = (int) x3;
            int x6 = (int) x4;
            int x7 = (int) ((x3 - x5) * 60);
            int x8 = (int) ((x4 - x6) * 60);

            String strLatLng = "东" + x1 + "°" + x5 + "’" + x7 + "”";
            String strLngLat = "北" + x2 + "°" + x6 + "’" + x8 + "”";
            trace_location.setText(strLatLng + " " + strLngLat);
            // Altitudes of 1 m or less, including a missing Z, show a dash instead of a number.
            if (Z > 1) {
                trace_height.setText("当前海拔" + (int) Z + "ｍ");
            }
            else {
                trace_height.setText("-");
            }

        }
    }

    private class YuYinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast delivered here resets the UI to the stopped state.
            isPlay = false;
            playimg.setImageResource(R.mipmap.start_play);
        }
    }
    private void initCamera() {
        // The location check runs off the main thread; the camera is only moved back on the UI
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Boolean iskeqiao = GeoParseUtil.isKeqiaoLocation(getLastKnownLocationOrCenter(), getActivity());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(iskeqiao) {
                            movelocation();
                        }else{
                            // Outside the area, the camera fits this fixed two-corner box with 10
                            // px padding instead of following the user.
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
