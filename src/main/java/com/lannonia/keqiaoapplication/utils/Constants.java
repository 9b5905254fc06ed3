/*
 * Holds app-wide static settings: map style addresses, the runtime permission list, server
 * endpoints and a few mutable session strings. Four base addresses are read from JVM system
 * properties when the class initializes, and each falls back to a built-in default when its
 * property is absent. Every endpoint below is built once, at class initialization, by appending a
 * path to one of those bases. Assigning a new value to BaseUrl or BaseGeoUrl later therefore
 * leaves the derived URLs unchanged.
 */
package com.lannonia.keqiaoapplication.utils;

import android.Manifest;

public class Constants {
    /*地图定义*/
    public static final String styleimgmap = "http://tianditu.zj.gov.cn/vtiles/styles/tdt/img.json";
    public static final String stylemap = "http://zhejiang.tianditu.gov.cn/vtiles/styles/tdt/streets_zw.json";
    /**
     * Android location, storage and camera permissions, grouped so they can be requested together
     * in one array.
     */
    public static final String []permArray = {Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
    public static String TempUuid ="xxxxxxxx";
    /**
     * A property value, when set, replaces the default completely. With keqiao.geoUrl unset, the
     * built-in address is used.
     */
    public static String GeoUrl = System.getProperty("keqiao.geoUrl", "http://geodata.example:9527/keqiao/jq.json");
    public static String BaseGeoUrl = System.getProperty("keqiao.baseGeoUrl", "http://geodata.example:9527/keqiao/geojson/");
    /**
     * Public, non-final and starting empty. Any code can overwrite them, and every reader sees the
     * latest value.
     */
    public static String jSESSIONID ="";
    public static String WECHATID ="";
    /**
     * Built from BaseGeoUrl once, when the class loads. Because the file names contain non-ASCII
     * characters, the server must accept those path segments as given.
     */
    public static String cssfUrl = BaseGeoUrl+"城市书房new.json";
    public static String jpmsUrl = BaseGeoUrl+"精品民宿.json";
    public static String jqUrl = BaseGeoUrl+"景区.json";
    public static String jqcUrl = BaseGeoUrl+"景区村.json";
    public static String njlUrl = BaseGeoUrl+"农家乐.json";
    public static String tsgUrl = BaseGeoUrl+"图书馆.json";
    public static String wbdwUrl = BaseGeoUrl+"文保单位.json";
    public static String xjjdUrl = BaseGeoUrl+"星级酒店.json";

    public static String webBaseUrl = System.getProperty("keqiao.webBaseUrl", "https://app.example");
    /**
     * Each endpoint below depends on this value. For example, with keqiao.baseUrl unset, LoginUrl
     * becomes the default base followed by "/login".
     */
    public static String BaseUrl = System.getProperty("keqiao.baseUrl", "https://app.example/api");

    /**
     * Static initializers run in source order, so BaseUrl must be declared above every line that
     * appends to it; otherwise these would read null.
     */
    public static String SectypeUrl = BaseUrl+"/scenic/getAllScenic";
    public static String typeCon = "scenicBeauty";
    public static String RouterDetailUrl = BaseUrl+"/route/getRouteById";
    public static String RouteSecinfo = BaseUrl+"/route/getScenicByRouteId";
    public static String poiSecinfo = BaseUrl+"/map/getMapPoi";
    public static String SecnicDetail = BaseUrl+"/scenic/getScenicById";

    public static String idCon = "routeId";
    public static String RecommendUrl = BaseUrl+"/recommend/getAllRecommend";
    public static String LoginUrl = BaseUrl+"/login";
    public static String LoginoutUrl = BaseUrl+"/logout";
    public static String moveMap = BaseUrl+"/map/getNearbyScenic";
    public static String routeMap = BaseUrl+"/map/getPoiByScenicId";
    public static String nearBy = BaseUrl+"/scenic/getAroundByScenicId";
    public static String nearByroute = BaseUrl+"/route/getAroundByRouteId";

    /**
     * The track endpoints are the ones HttpUtil's getAllTrack, getTrack and delete are suited to,
     * since those methods take header maps.
     */
    public static String AddRoute = BaseUrl+"/track/addTrack";
    public static String AllRoute = BaseUrl+"/track/getTrack";
    public static String DeleteRoute = BaseUrl+"/track/deleteTrack";
    public static String getSingleRoute = BaseUrl+"/track/getSingleTrack";
    public static String getUpdate = BaseUrl+"/about/getUpdateMessage";
    public static String AddTravel = BaseUrl+"/travel/addTravel";
    public static String AddPyq = BaseUrl+"/circle/addCircle";
    public static String getJson = BaseUrl+"/about/getAboutContent";
    public static String addComment = BaseUrl+"/comment/addComment";
    public static String addshareSth = BaseUrl+"/about/shareSth";

}
