/*
 * Hosts the app's four bottom-tab pages and switches between them by showing and hiding tagged
 * fragments. During onCreate it also requests permissions, starts the shared location service and
 * asks the server whether an update exists. Location fixes from the service are converted and
 * stored in the static webpoint for other code to read. Results from other activities arrive in
 * onActivityResult. Request 1 opens a popup that describes and saves the photo held in
 * TdtMapFragment's static fields, and request 10000 hands picked image URIs to MomentsFragment.
 * onDestroy stops location updates and clears the static navigation view.
 */
package com.lannonia.keqiaoapplication.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.mapbox.mapboxsdk.Mapbox;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.lannonia.keqiaoapplication.KqApplication;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.data.bean.UserInfo;
import com.lannonia.keqiaoapplication.database.TempPoint;
import com.lannonia.keqiaoapplication.database.TracePhoto;
import com.lannonia.keqiaoapplication.location.LocationService;
import com.lannonia.keqiaoapplication.ui.activity.ImagePagerActivity;
import com.lannonia.keqiaoapplication.ui.adapter.CustomNormalItemView;
import com.lannonia.keqiaoapplication.ui.fragment.HomeWebFragment;
import com.lannonia.keqiaoapplication.ui.fragment.MineWebFragment;
import com.lannonia.keqiaoapplication.ui.fragment.MomentsFragment;
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Gps;
import com.lannonia.keqiaoapplication.utils.HttpUtil;
import com.lannonia.keqiaoapplication.utils.Tools;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{

    /**
     * Holds the tab pages in tab order. A page's position in this list is also the fragment tag
     * that commitAllowingStateLoss uses, so list order, tab order and tags must stay aligned.
     */
    private List<Fragment> mFragments;
    NavigationController navigationController;
    /**
     * Static so other classes can reach the tab bar; cleared in onDestroy.
     */
    public static PageNavigationView mPageNavigationView;
    /**
     * 定位客户端
     */
    public static LocationClient mLocationClient;
    private LocationService locationService;

    /**
     * Latest converted location fix, replaced with a new TempPoint on each accepted fix; null
     * until the first one arrives.
     */
    public static TempPoint webpoint;
    public static float poix=-110f;
    public static float poiy=-120f;
    public static float popx=-280f;
    public static float popy=-200f;

    /**
     * Photo description popup, recreated for each OK result of request 1.
     */
    public PopupWindow picInfoDlg = null;
    HttpUtil mHttpUtil=new HttpUtil();

    private DownloadBuilder builder;
    /**
     * Kept separately so picked image results can be delivered to this tab.
     */
    MomentsFragment mMomentsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Mapbox.getInstance(this, "YOUR_MAPBOX_ACCESS_TOKEN");
        setContentView(R.layout.activity_main);
        // Order matters here. The tab bar view must be found before initBottomTab builds it, and
        // mFragments must be filled before any tab selection reaches commitAllowingStateLoss.
        mPageNavigationView = findViewById(R.id.pager_bottom_tab);
        initBottomTab();
        initFragment();
        requestPermission();
        initiLocation();
        updateApp();
    }

    public void updateApp(){
        // Runs the request off the main thread. It sends the system type and the installed version
        // code along with the session cookie from Constants. When data.umDownUrl in the response
        // is non-empty, a download-only version check starts with data.umInfo as the dialog text.
        // Missing or malformed fields raise JSONException, which is only logged, so no update
        // prompt appears.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Map<String,String> params=new HashMap<>();
                params.put("systemType","android");
                params.put("versionCode",String.valueOf(Tools.getVersionCode(MainActivity.this)));

                Map<String,String> headerArgs=new HashMap<>();
                headerArgs.put("Cookie","JSESSIONID="+Constants.jSESSIONID);
                mHttpUtil.delete(Constants.getUpdate, params, headerArgs);

                mHttpUtil.setdTraceCallBack(new HttpUtil.deleteCallBack() {
                    @Override
                    public void calldelete(String info) {
                        try {
                            JSONObject jsonObject=new JSONObject(info);
                            if(jsonObject.getJSONObject("data").getString("umDownUrl")!=null && !jsonObject.getJSONObject("data").getString("umDownUrl").equals("")){
                                builder = AllenVersionChecker
                                        .getInstance()
                                        .downloadOnly(crateUIData(jsonObject.getJSONObject("data").getString("umDownUrl"),jsonObject.getJSONObject("data").getString("umInfo")));
                                builder.executeMission(MainActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Builds the update dialog data from a title in resources, the download URL and the release
     * notes text.
     */
    private UIData crateUIData(String url,String updatecontent) {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        uiData.setDownloadUrl(url);
        uiData.setContent(updatecontent);
        return uiData;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch intent rather
        // than the one that created the activity.
        setIntent(intent);
    }

    private void initiLocation(){
        // Uses the service instance held by the application. If the service is already running,
        // this method neither registers the listener nor assigns mLocationClient, so this activity
        // gets no fixes from it.
        locationService = ((KqApplication) getApplication()).locationService;
        if(!locationService.isStart()){
            locationService.registerListener(mListener);
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
            locationService.start();
            mLocationClient = KqApplication.mLocationClient;
        }

    }

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {

            // Server errors are dropped up front. Only GPS, network and offline fix types are
            // processed, and any other type returns without changing webpoint.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                double latA = 0.0;
                double lonA = 0.0;
                double altA = 0.0;

                if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {

                    if(location == null){
                        return;
                    }

                    final String strLatitudeA  = String.valueOf(location.getLatitude());
                    final String strLontitudeA = String.valueOf(location.getLongitude());
                    final String strAltitudeA = String.valueOf(location.getAltitude());

                    // A latitude or longitude whose text is 4.9E-324 is treated as a failed fix. A
                    // toast is posted to the UI thread and webpoint keeps its previous value.
                    if("4.9E-324".equals(strLatitudeA) || "4.9E-324".equals(strLontitudeA)){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }

                    // 百度坐标(GCJ-02)转换为WGS-84
                    final Gps gcj = new Gps(location.getLatitude(), location.getLongitude());
                    // The Gps object only carries the raw latitude and longitude into
                    // Tools.gcj_To_Gps84. The converted latitude and longitude, plus the raw
                    // altitude, go into webpoint.
                    final Gps gps84A = Tools.gcj_To_Gps84(gcj.getWgLat(), gcj.getWgLon());
                    latA = gps84A.getWgLat();
                    lonA = gps84A.getWgLon();
                    altA = location.getAltitude();

                    // Each accepted fix builds a new TempPoint. City and county are filled only
                    // when the fix reports them and are otherwise left unset.
                    webpoint=new TempPoint();
                    webpoint.setLon(lonA);
                    webpoint.setLat(latA);
                    webpoint.setHigh(altA);

                    if(location.getCity()!=null){
                        webpoint.setCity(location.getCity());
                    }

                    if(location.getDistrict()!=null){
                        webpoint.setCounty(location.getDistrict());
                    }

                } else if (location.getLocType() == BDLocation.TypeServerError
                        || location.getLocType() == BDLocation.TypeNetWorkException
                        || location.getLocType() == BDLocation.TypeCriteriaException) {
                    return;
                }
            }
        }
    };

    private void initBottomTab() {

        // Adds four tabs in the same order as mFragments in initFragment. Selecting a tab passes
        // its index straight to commitAllowingStateLoss, and reselecting the current tab does
        // nothing.
        navigationController = mPageNavigationView.custom()
                .addItem(newItem(R.mipmap.tab_home_normal, R.mipmap.tab_home_selected, "首页"))
                .addItem(newItem(R.mipmap.tab_map_normal, R.mipmap.tab_map_selected, "地图"))
                .addItem(newItem(R.mipmap.tab_travel_normal, R.mipmap.tab_travel_selected, "旅游圈"))
                .addItem(newItem(R.mipmap.tab_mine_normal, R.mipmap.tab_mine_selected, "我的"))
                .build();

        navigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                commitAllowingStateLoss(index);
            }

            @Override
            public void onRepeat(int index) {

            }
        });

    }

    private void initFragment() {
        mFragments = new ArrayList<>();

        // The third page is also kept in mMomentsFragment to receive image-pick results. Showing
        // index 0 first makes the first page visible at start.
        mFragments.add(new HomeWebFragment());
        mFragments.add(new TdtMapFragment());
        mMomentsFragment=new MomentsFragment();
        mFragments.add(mMomentsFragment);
        mFragments.add(new MineWebFragment());

        commitAllowingStateLoss(0);

    }

    private void commitAllowingStateLoss(int index) {
        // Uses two transactions. hideAllFragment hides every page that has a tag. This transaction
        // then shows the page tagged with the index if the manager already holds it, or adds the
        // list entry under that tag the first time. For example, picking index 1 for the first
        // time hides tag 0 and adds TdtMapFragment as tag 1; later picks only show it.
        // commitAllowingStateLoss lets the switch run after state is saved, though that change may
        // then not be restored.
        hideAllFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + index);
        if (null != fragment) {
            beginTransaction.show(fragment);
        } else {
            fragment = mFragments.get(index);
            beginTransaction.add(R.id.frameLayout, fragment, "" + index);
        }
        beginTransaction.commitAllowingStateLoss();
    }

    private void hideAllFragment() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Looks tags up by index instead of using the list entries, so only pages already added to
        // the manager are hidden.
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("" + i);
            if (null != fragment) {
                beginTransaction.hide(fragment);
            }
        }
        beginTransaction.commitAllowingStateLoss();
    }

    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        CustomNormalItemView normalItemView = new CustomNormalItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        // Colours are ARGB: grey text normally, red text when selected, and a light background.
        normalItemView.setTextDefaultColor(0xFF999999);
        normalItemView.setTextCheckedColor(0xFFCE3A37);
        normalItemView.setBackgroundColor(0xFFFAF7F7);
        return normalItemView;
    }

    /**
     * 申请权限，被永久拒绝时跳转到设置页面
     */
    private void requestPermission() {

        final Activity context=this;

        // Requests the permissions in Constants.permArray. The rationale step continues at once
        // without showing anything. On grant, the location client restarts if initiLocation has
        // already set it. When any denied permission is permanently denied, the system settings
        // page opens.
        AndPermission.with(this)
                .permission(Constants.permArray)
                .rationale((context1, permissions, executor) -> {
                    executor.execute();
                })
                .onGranted(permissions -> {
                    if (mLocationClient != null) {
                        mLocationClient.restart();
                    }
                })
                .onDenied(permissions -> {
                    if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                        AndPermission.permissionSetting(context)
                                .execute();
                    }
                })
                .start();
    }

    /**
     * Reads the saved username and password from the login preferences. Only when both are
     * non-empty does it post them to the login URL on a background thread; the user callback
     * ignores the result.
     */
    private void initlogin(){
        SharedPreferences spf = getSharedPreferences("login", MODE_PRIVATE);
        String username= spf.getString("username", "");
        String password= spf.getString("password", "");

        if(!username.equals("") && !password.equals("")){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final HttpUtil mHttpUtil=new HttpUtil();

                    Map<String,String> params=new HashMap<>();

                    params.put("username",username);
                    params.put("password",password);

                    mHttpUtil.postLogin(Constants.LoginUrl, params);

                    mHttpUtil.setUserCallBack(new HttpUtil.userCallBack() {
                        @Override
                        public void calluserback(UserInfo info) {

                        }
                    });
                }
            }).start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns with the photo whose path and location TdtMapFragment holds in static
        // fields. Request 10000 returns from picking images for MomentsFragment. Other codes are
        // ignored.
        switch (requestCode){
            case 1:
                if(resultCode==RESULT_OK) {
                    // 信息录入框
                    View pictureView = LayoutInflater.from(MainActivity.this).inflate(R.layout.add_info_view, null);
                    // 照片popwindow
                    picInfoDlg = new PopupWindow(pictureView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    // A background drawable is set along with outside-touchable, so taps outside
                    // the popup dismiss it.
                    if (!picInfoDlg.isShowing()) {
                        picInfoDlg.setFocusable(true);
                        picInfoDlg.setOutsideTouchable(true);
                        picInfoDlg.setBackgroundDrawable(new BitmapDrawable());
                        picInfoDlg.showAtLocation(pictureView, Gravity.CENTER, 0, 0);

                        ImageView mImg = pictureView.findViewById(R.id.image);
                        DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                                .cacheInMemory(true).build();
                        ImageLoader.getInstance().displayImage("file://" + TdtMapFragment.photoTempFile, mImg, options);

                        mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ArrayList<String> pictures = new ArrayList<>();
                                pictures.add("file://" + TdtMapFragment.photoTempFile);
                                imageBrower(0, pictures);
                            }
                        });

                        final EditText mEditText = pictureView.findViewById(R.id.text);

                        ((TextView) pictureView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                picInfoDlg.dismiss();
                            }
                        });

                        ((TextView) pictureView.findViewById(R.id.save)).setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                picInfoDlg.dismiss();

                                // The file name must contain a dot. For /a/b/123.jpg, name is
                                // 123.jpg and time is 123, which becomes both the photo's time and
                                // the argument passed to Tools.getFilePath for the output folder.
                                String photoTempFile = TdtMapFragment.photoTempFile;
                                String name=photoTempFile.substring(photoTempFile.lastIndexOf("/")+1);
                                String time=name.substring(0,name.lastIndexOf("."));

                                try {
                                    // Compresses to JPEG at quality 75 within 1080×1080 into that
                                    // folder. The photo stores the compressed file's path, not the
                                    // temp file's.
                                    File compressedImageFile=new Compressor(MainActivity.this)
                                            .setMaxWidth(1080)
                                            .setMaxHeight(1080)
                                            .setQuality(75)
                                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                            .setDestinationDirectoryPath(Tools.getFilePath(time,MainActivity.this))
                                            .compressToFile(new File(TdtMapFragment.photoTempFile));

                                    // The photo takes its coordinates from TdtMapFragment.tpoint
                                    // and its name from the text box. It is saved with saveThrows
                                    // and then appended to the current trace's photo list. An
                                    // IOException during compression stops before the save and the
                                    // append, and shows a failure toast.
                                    TracePhoto photo=new TracePhoto();
                                    TempPoint tpoint = TdtMapFragment.tpoint;
                                    photo.setLon(tpoint.getLon());
                                    photo.setLat(tpoint.getLat());
                                    photo.setHigh(tpoint.getHigh());
                                    photo.setName(mEditText.getText().toString());
                                    photo.setTime(time);
                                    photo.setPath(compressedImageFile.getPath());
                                    photo.saveThrows();

                                    TdtMapFragment.sTraceName.getTracePhotoList().add(photo);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                    Toast.makeText(MainActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                    }
                }
                break;
            case 10000:
                if(null!=data && resultCode==RESULT_OK){
                    Uri uri=data.getData();
                }
                // Runs for every result of request 10000, including cancelled ones, so
                // MomentsFragment receives null when nothing was picked.
                onActivityResultAboveL(requestCode,resultCode,data);
                break;
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {

        // Several picked items arrive as ClipData and fill the array in order, and a non-null data
        // string then replaces that array with a single URI. If the result is OK but the intent is
        // null, getPicture is not called at all.
        Uri[] results = null;
        if (resultCode == RESULT_OK){
            if(intent!=null){
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if(clipData!=null){
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        results[i] = uri;
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
                mMomentsFragment.getPicture(results);
            }

        }else {
            mMomentsFragment.getPicture(null);
        }
    }

    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(MainActivity.this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because locationService is set only by initiLocation and is nulled here once
        // stopped.
        if (null != locationService) {
            // 停止定位服务
            locationService.stop();
            // 注销mListener监听器
            locationService.unregisterListener(mListener);
            locationService = null;
        }
        // 释放底部导航栏，静态引用不再持有已销毁的页面
        mPageNavigationView = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // 调用父类的onBackPressed()方法(完成整个back操作)
        super.onBackPressed();
        //销毁当前Activity
        finish();
    }


}
