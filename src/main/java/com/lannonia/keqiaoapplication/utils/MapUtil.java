/*
 * Launches a driving route in one of three external map apps, and separately registers marker
 * bitmaps on a Mapbox style. The two pop-up methods show the same three-item chooser and send the
 * tapped position to a matching toHere method. The plain toHere variants take the start point from
 * the Mapbox location component, or a fixed coordinate when no map is passed. The web variants
 * read the start from the static MainActivity.webpoint instead. Each toHere method converts the
 * start and destination from GPS coordinates into the target app's coordinate system before
 * handing them over, either through an SDK call or through an asynchronous web translation
 * followed by an intent.
 */
package com.lannonia.keqiaoapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mylhyl.circledialog.CircleDialog;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.CoordTypeEnum;
import com.tencent.lbssearch.object.param.TranslateParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.TranslateResultObject;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.main.MainActivity;

/**
 * Holds only static helpers and keeps no state of its own. The web flow's start point lives in
 * MainActivity.webpoint, so something must set that before popSelectRouteweb's handlers can route.
 */
public class MapUtil {
    /**
     * Shows the navigation chooser for the map screen. The MapboxMap is forwarded so each handler
     * can read the device's last known location; passing null makes the handlers use a fixed start
     * coordinate instead of failing.
     */
    public static void popSelectRoute(FragmentManager fragmentManager,Context context,LatLng latLng,MapboxMap mMapbox) {
        // Each label's index in this array is the position the switch below receives, so
        // reordering the labels means reordering the cases too.
        final String[] items = new String[]{"高德地图", "百度地图","腾讯地图"};
        new CircleDialog.Builder()
                .configDialog(params -> {
                    //params 配置对话框的基础属性
                })
                .setTitle("启动导航")
                .setTitleColor(Color.BLUE)
                .setTextColor(Color.BLACK)
                .setItems(items, (parent, view, position, id) -> {
                    // Position 0 goes to the AMap route, 1 to Baidu and 2 to Tencent. Any other
                    // position matches no case, and nothing is started.
                    switch (position) {
                        case 0:
                            toHereGaode(latLng,context,mMapbox);
                            break;
                        case 1:
                            toHereBaidu(latLng,context,mMapbox);
                            break;
                        case 2:
                            toHereTencent(latLng,context,mMapbox);
                            break;
                    }
                    return false;
                })
                .setNegative("取消", null)
                .configNegative(params -> params.textColor = Color.parseColor("#C71D1A"))
                .show(fragmentManager);
    }

    /**
     * Same chooser as popSelectRoute, but its handlers take the start point from
     * MainActivity.webpoint, so no MapboxMap is needed.
     */
    public static void popSelectRouteweb(FragmentManager fragmentManager,Context context,LatLng latLng) {
        final String[] items = new String[]{"高德地图", "百度地图","腾讯地图"};
        new CircleDialog.Builder()
                .configDialog(params -> {
                    //params 配置对话框的基础属性
                })
                .setTitle("启动导航")
                .setTitleColor(Color.BLUE)
                .setTextColor(Color.BLACK)
                .setItems(items, (parent, view, position, id) -> {
                    switch (position) {
                        case 0:
                            toHereGaodeweb(latLng,context);
                            break;
                        case 1:
                            toHereBaiduweb(latLng,context);
                            break;
                        case 2:
                            toHereTencentweb(latLng,context);
                            break;
                    }
                    return false;
                })
                .setNegative("取消", null)
                .configNegative(params -> params.textColor = Color.parseColor("#C71D1A"))
                .show(fragmentManager);
    }

    /**
     * Sends the shared web start point and the destination to Tencent's translate service to
     * convert them from GPS coordinates, then opens Tencent Map's driving route planner with the
     * converted pair. The translation is a network call, so this method returns before any route
     * opens; the activity launch happens later, inside the callback.
     */
    public static void toHereTencentweb(LatLng gps, Context mContext){
        // Without a start point there is nothing to route from, so the user gets a toast and no
        // request is sent.
        if (MainActivity.webpoint==null){
            Toast.makeText(mContext, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        double locationLatitude = MainActivity.webpoint.getLat();
        double locationLongitude = MainActivity.webpoint.getLon();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        // Both points go into one request in a fixed order, start first and destination second.
        // The callback depends on this order when it reads index 0 as the start and index 1 as the
        // destination.
        TranslateParam translateParam=new TranslateParam().addLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(locationLatitude,locationLongitude)).addLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latitude,longitude)).coord_type(CoordTypeEnum.GPS);
        TencentSearch tencentSearch = new TencentSearch(mContext);
        tencentSearch.translate(translateParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object o) {

                TranslateResultObject result = (TranslateResultObject) o;
                // Only a non-null, non-empty result list is used. A null or empty list ends the
                // flow without any message to the user.
                if (result.latLngs!=null&&result.latLngs.size()>0){
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng gcj02tolocation= result.latLngs.get(0);
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng gcj02togps= result.latLngs.get(1);
                    WalkingParam walkingParam = new WalkingParam();
                    walkingParam.from(gcj02tolocation);
                    walkingParam.to(gcj02togps);

                    // The route URI is built and launched only when Tools.isInstalled() returns
                    // true; otherwise a toast says Tencent Map is not installed.
                    if (Tools.isInstalled()) {
                        //腾讯地图驾车导航方式
                        String url = "qqmap://map/routeplan?type=drive&from=&fromcoord="
                                + gcj02tolocation.latitude + "," + gcj02tolocation.longitude + "&to=&tocoord=" + gcj02togps.latitude+ "," + gcj02togps.longitude ;
                        Intent intent = new Intent();
                        // Each coordinate pair is written latitude first. For example, a start of
                        // 30.1,120.4 and a destination of 30.2,120.5 give fromcoord=30.1,120.4 and
                        // tocoord=30.2,120.5, with the from and to name fields left empty.
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, "您未安装腾讯地图", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Converts the shared web start point and the destination from GPS to Baidu's coordinate
     * system with the Baidu SDK converter, then asks the SDK to open a driving route in Baidu Map.
     * Unlike the Tencent variant, everything here runs synchronously on the calling thread.
     */
    public static void toHereBaiduweb(LatLng gps, Context context) {
        if (MainActivity.webpoint==null){
            Toast.makeText(context, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        double locationLatitude = MainActivity.webpoint.getLat();
        double locationLongitude = MainActivity.webpoint.getLon();
        com.baidu.mapapi.model.LatLng location = new com.baidu.mapapi.model.LatLng(locationLatitude, locationLongitude);
        // One converter serves both points. The GPS source type is set once and stays in effect,
        // and each coord() call replaces the input point before the next convert().
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(location);
        // The converted start must be read out here, before coord() receives the destination.
        // Calling convert() only once, after both coord() calls, would yield only the converted
        // destination.
        com.baidu.mapapi.model.LatLng location1 = converter.convert();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        com.baidu.mapapi.model.LatLng gps1 = new com.baidu.mapapi.model.LatLng(latitude, longitude);
        converter.coord(gps1);
        com.baidu.mapapi.model.LatLng gps2 = converter.convert();
        try {
            // If Baidu Map cannot handle the request, the SDK signals it with
            // BaiduMapAppNotSupportNaviException. Its message is shown as a toast rather than
            // passed up to the caller.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(new RouteParaOption().startPoint(location1).endPoint(gps2).startName("我的位置").endName("终点"), context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * AMap counterpart of toHereBaiduweb. Both points are converted from GPS with the AMap 2D SDK
     * converter, then passed in a RoutePara to open a driving route in the AMap app.
     */
    public static void toHereGaodeweb(LatLng gps, Context context) {
        if (MainActivity.webpoint==null){
            Toast.makeText(context, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        double locationLatitude = MainActivity.webpoint.getLat();
        double locationLongitude = MainActivity.webpoint.getLon();
        com.amap.api.maps2d.model.LatLng location = new com.amap.api.maps2d.model.LatLng(locationLatitude, locationLongitude);
        com.amap.api.maps2d.CoordinateConverter converter  = new com.amap.api.maps2d.CoordinateConverter();
        converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.GPS);
        converter.coord(location);
        // As in the Baidu variant, the converted start is captured before the same converter is
        // given the destination; this ordering is what keeps the start and end distinct.
        com.amap.api.maps2d.model.LatLng location1 = converter.convert();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        com.amap.api.maps2d.model.LatLng gps1 = new com.amap.api.maps2d.model.LatLng(latitude, longitude);
        converter.coord(gps1);
        com.amap.api.maps2d.model.LatLng gps2 = converter.convert();
        com.amap.api.maps2d.AMapUtils aMapUtils = new com.amap.api.maps2d.AMapUtils();
        // The start and end names are fixed labels. Only the two points come from the caller and
        // the shared start location.
        com.amap.api.maps2d.model.RoutePara para =new com.amap.api.maps2d.model.RoutePara();
        para.setStartName("起点");
        para.setEndName("目的地");
        para.setStartPoint(location1);
        para.setEndPoint(gps2);
        try {
            // An AMapException from the launch is turned into a toast using getErrorMessage(), so
            // the caller never sees the failure.
            aMapUtils.openAMapDrivingRoute(para, context);
        } catch (com.amap.api.maps2d.AMapException e) {
            Toast.makeText(context, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the same asynchronous Tencent flow as toHereTencentweb, but takes the start point from
     * the Mapbox location component, or from a fixed coordinate when map is null.
     */
    public static void toHereTencent(LatLng gps, Context mContext, MapboxMap map){
        double locationLatitude;
        double locationLongitude;
        // A null map selects the fixed start coordinate. A present map with no last known location
        // aborts with a toast, so the "no location" message only appears when a map was supplied.
        if (map!=null){
            Location location = map.getLocationComponent().getLastKnownLocation();
            if (location==null){
                Toast.makeText(mContext, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            locationLatitude = location.getLatitude();
            locationLongitude = location.getLongitude();
        }else {
            // Fixed start used only when no map is given. It goes through the same GPS-to-app
            // conversion as a real location fix.
            locationLatitude=30.080003;
            locationLongitude=120.450363;
        }
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        // Start and destination are again added in that order, so result indexes 0 and 1 map back
        // to them in onSuccess.
        TranslateParam translateParam=new TranslateParam().addLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(locationLatitude,locationLongitude)).addLocation(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latitude,longitude)).coord_type(CoordTypeEnum.GPS);
        TencentSearch tencentSearch = new TencentSearch(mContext);
        tencentSearch.translate(translateParam, new HttpResponseListener() {
            @Override
            public void onSuccess(int i, Object o) {

                TranslateResultObject result = (TranslateResultObject) o;
                if (result.latLngs!=null&&result.latLngs.size()>0){
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng gcj02tolocation= result.latLngs.get(0);
                    com.tencent.tencentmap.mapsdk.maps.model.LatLng gcj02togps= result.latLngs.get(1);
                    WalkingParam walkingParam = new WalkingParam();
                    walkingParam.from(gcj02tolocation);
                    walkingParam.to(gcj02togps);

                    // Launch depends on Tools.isInstalled() in the same way as the web variant;
                    // when it returns false, only a toast is shown.
                    if (Tools.isInstalled()) {
                        //腾讯地图驾车导航方式
                        String url = "qqmap://map/routeplan?type=drive&from=&fromcoord="
                                + gcj02tolocation.latitude + "," + gcj02tolocation.longitude + "&to=&tocoord=" + gcj02togps.latitude+ "," + gcj02togps.longitude ;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(url));
                        mContext.startActivity(intent);
                    }else {
                        Toast.makeText(mContext, "您未安装腾讯地图", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }

    /**
     * Opens a Baidu driving route starting from the Mapbox location, or from the fixed coordinate
     * when map is null. Once the start is chosen, the conversion and SDK call match
     * toHereBaiduweb.
     */
    public static void toHereBaidu(LatLng gps, Context context, MapboxMap map) {
        double locationLatitude;
        double locationLongitude;
        if (map!=null){
            // A null last known location means the location component has no fix to route from, so
            // the method stops after the toast instead of converting a missing point.
            Location location = map.getLocationComponent().getLastKnownLocation();
            if (location==null){
                Toast.makeText(context, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            locationLatitude = location.getLatitude();
            locationLongitude = location.getLongitude();
        }else {
            locationLatitude=30.080003;
            locationLongitude=120.450363;
        }
        com.baidu.mapapi.model.LatLng location = new com.baidu.mapapi.model.LatLng(locationLatitude, locationLongitude);
        CoordinateConverter converter  = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(location);
        // The start's converted value is captured before the destination is set on the shared
        // converter, for the same reason as in the web variant.
        com.baidu.mapapi.model.LatLng location1 = converter.convert();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        com.baidu.mapapi.model.LatLng gps1 = new com.baidu.mapapi.model.LatLng(latitude, longitude);
        converter.coord(gps1);
        com.baidu.mapapi.model.LatLng gps2 = converter.convert();
        try {
            // The start and end names are fixed strings; the SDK exception is reported by toast
            // exactly as in toHereBaiduweb.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(new RouteParaOption().startPoint(location1).endPoint(gps2).startName("我的位置").endName("终点"), context);
        } catch (BaiduMapAppNotSupportNaviException e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens an AMap driving route starting from the Mapbox location, or from the fixed coordinate
     * when map is null. The conversion order and RoutePara setup follow toHereGaodeweb.
     */
    public static void toHereGaode(LatLng gps, Context context, MapboxMap map) {
        double locationLatitude;
        double locationLongitude;
        if (map!=null){
            Location location = map.getLocationComponent().getLastKnownLocation();
            if (location==null){
                Toast.makeText(context, "无法获取当前位置，请检查后重试", Toast.LENGTH_SHORT).show();
                return;
            }
            locationLatitude = location.getLatitude();
            locationLongitude = location.getLongitude();
        }else {
            locationLatitude=30.080003;
            locationLongitude=120.450363;
        }
        com.amap.api.maps2d.model.LatLng location = new com.amap.api.maps2d.model.LatLng(locationLatitude, locationLongitude);
        com.amap.api.maps2d.CoordinateConverter converter  = new com.amap.api.maps2d.CoordinateConverter();
        converter.from(com.amap.api.maps2d.CoordinateConverter.CoordType.GPS);
        converter.coord(location);
        // Reading location1 before coord() is called with the destination keeps the start and end
        // points separate on the reused converter.
        com.amap.api.maps2d.model.LatLng location1 = converter.convert();
        double latitude = gps.getLatitude();
        double longitude = gps.getLongitude();
        com.amap.api.maps2d.model.LatLng gps1 = new com.amap.api.maps2d.model.LatLng(latitude, longitude);
        converter.coord(gps1);
        com.amap.api.maps2d.model.LatLng gps2 = converter.convert();
        com.amap.api.maps2d.AMapUtils aMapUtils = new com.amap.api.maps2d.AMapUtils();
        com.amap.api.maps2d.model.RoutePara para =new com.amap.api.maps2d.model.RoutePara();
        para.setStartName("起点");
        para.setEndName("目的地");
        para.setStartPoint(location1);
        para.setEndPoint(gps2);
        try {
            // Failures to open AMap surface only as a toast built from getErrorMessage(); nothing
            // is thrown to the dialog handler.
            aMapUtils.openAMapDrivingRoute(para, context);
        } catch (com.amap.api.maps2d.AMapException e) {
            Toast.makeText(context, e.getErrorMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes each image resource and adds it to the map's current style under a string ID, which
     * style layers then use to refer to the image. getStyle() is used without a null check, so
     * this must run after the style has loaded. Images belong to that style, so a newly loaded
     * style needs this call again.
     */
    public static void initIcon(Context mContext, MapboxMap mapboxMap) {
        // IDs with the yl_ prefix mostly hold the _yuyin images, and the matching unprefixed IDs
        // mostly hold the _selected images. yl_gd_marker, rk_marker and xjd_marker use plain
        // resources instead.
        Bitmap icon_yl_marker_1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cssf_yuyin);
        mapboxMap.getStyle().addImage("yl_sf_marker", icon_yl_marker_1);
        Bitmap icon_yl_marker_2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jq_yuyin);
        mapboxMap.getStyle().addImage("yl_jq_marker", icon_yl_marker_2);
        Bitmap icon_yl_marker_3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jqc_yuyin);
        mapboxMap.getStyle().addImage("yl_jqc_marker", icon_yl_marker_3);
        Bitmap icon_yl_marker_4 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.wbbdw_yuyin);
        mapboxMap.getStyle().addImage("yl_wbdw_marker", icon_yl_marker_4);
        Bitmap icon_yl_marker_5 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gl_yuyin);
        mapboxMap.getStyle().addImage("yl_bwg_marker", icon_yl_marker_5);
        Bitmap icon_yl_marker_6 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gd);
        mapboxMap.getStyle().addImage("yl_gd_marker", icon_yl_marker_6);
        Bitmap icon_yl_marker_7 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gbd_yuyin);
        mapboxMap.getStyle().addImage("yl_bd_marker", icon_yl_marker_7);
        Bitmap icon_yl_marker_8 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ms_yuyin);
        mapboxMap.getStyle().addImage("yl_ms_marker", icon_yl_marker_8);
        Bitmap icon_yl_marker_9 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xjjd_yuyin);
        mapboxMap.getStyle().addImage("yl_hotel_marker", icon_yl_marker_9);
        Bitmap icon_yl_marker_10 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.njl_yuyin);
        mapboxMap.getStyle().addImage("yl_njl_marker", icon_yl_marker_10);
        Bitmap icon_marker_1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cssf_selected);
        mapboxMap.getStyle().addImage("sf_marker", icon_marker_1);
        Bitmap icon_marker_2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jq_selected);
        mapboxMap.getStyle().addImage("jq_marker", icon_marker_2);
        Bitmap icon_marker_3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.jqc_selected);
        mapboxMap.getStyle().addImage("jqc_marker", icon_marker_3);
        Bitmap icon_marker_4 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.wbbdw_selected);
        mapboxMap.getStyle().addImage("wbdw_marker", icon_marker_4);
        Bitmap icon_marker_5 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gl_selected);
        mapboxMap.getStyle().addImage("bwg_marker", icon_marker_5);
        Bitmap icon_marker_6 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.rk);
        mapboxMap.getStyle().addImage("rk_marker", icon_marker_6);
        Bitmap icon_marker_7 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xjd);
        mapboxMap.getStyle().addImage("xjd_marker", icon_marker_7);
        Bitmap icon_marker_8 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gd_selected);
        mapboxMap.getStyle().addImage("gd_marker", icon_marker_8);
        Bitmap icon_marker_9 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.gbd_selected);
        mapboxMap.getStyle().addImage("bd_marker", icon_marker_9);
        Bitmap icon_marker_10 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ms_selected);
        mapboxMap.getStyle().addImage("ms_marker", icon_marker_10);
        Bitmap icon_marker_11 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xjjd_selected);
        mapboxMap.getStyle().addImage("hotel_marker", icon_marker_11);
        Bitmap icon_marker_12 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.njl_selected);
        mapboxMap.getStyle().addImage("njl_marker", icon_marker_12);
        // These two IDs use single resources that have no yl_ or selected counterpart registered
        // here.
        Bitmap cs_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.wc);
        mapboxMap.getStyle().addImage("cs_marker", cs_marker);
        Bitmap tcc_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_park);
        mapboxMap.getStyle().addImage("tcc_marker", tcc_marker);

        // The poi_ IDs register three related images under separate names; a layer must name the
        // exact ID to pick one.
        Bitmap poi_busy_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_busy);
        mapboxMap.getStyle().addImage("poi_busy_marker", poi_busy_marker);
        Bitmap poi_normal_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_park_normal);
        mapboxMap.getStyle().addImage("poi_normal_marker", poi_normal_marker);
        Bitmap poi_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.park_map);
        mapboxMap.getStyle().addImage("poi_marker", poi_marker);

        // The dypoi_marker suffixes are plain indexes, from no suffix up to 8. A layer must use
        // the exact string, for example dypoi_marker3 for the library1 image and dypoi_marker5 for
        // library3.
        Bitmap dypoi_marker = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_jd_kx);
        mapboxMap.getStyle().addImage("dypoi_marker", dypoi_marker);
        Bitmap dypoi_marker1 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_jd_ss);
        mapboxMap.getStyle().addImage("dypoi_marker1", dypoi_marker1);
        Bitmap dypoi_marker2 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.poi_jd_yj);
        mapboxMap.getStyle().addImage("dypoi_marker2", dypoi_marker2);

        Bitmap dypoi_marker3 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.library1);
        mapboxMap.getStyle().addImage("dypoi_marker3", dypoi_marker3);

        Bitmap dypoi_marker4 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.library2);
        mapboxMap.getStyle().addImage("dypoi_marker4", dypoi_marker4);
        Bitmap dypoi_marker5 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.library3);
        mapboxMap.getStyle().addImage("dypoi_marker5", dypoi_marker5);

        // These last three reuse the cssf resource family with suffixes different from the earlier
        // cssf_yuyin and cssf_selected images. So yl_sf_marker, sf_marker and dypoi_marker6 to
        // dypoi_marker8 are five distinct registered images.
        Bitmap dypoi_marker6 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cssf_kx);
        mapboxMap.getStyle().addImage("dypoi_marker6", dypoi_marker6);
        Bitmap dypoi_marker7 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cssf_yb);
        mapboxMap.getStyle().addImage("dypoi_marker7", dypoi_marker7);
        Bitmap dypoi_marker8 = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.cssf_yj);
        mapboxMap.getStyle().addImage("dypoi_marker8", dypoi_marker8);

    }
}
