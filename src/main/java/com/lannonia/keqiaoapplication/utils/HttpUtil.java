/*
 * Sends form POST requests through OkHttpUtils and passes the results to listeners registered
 * through the setters at the bottom. Each request method builds the request, runs it
 * asynchronously, and lets a typed callback turn the response into beans. It then hands a non-null
 * result to one listener field; a null result is dropped with no notice. The listener is read only
 * when the response arrives, so it must be set by then, not necessarily before the request is
 * sent. Each result type has one listener slot per instance, and the request id is ignored. As a
 * result, two overlapping requests of the same kind both report to the same listener with nothing
 * to tell them apart.
 */
package com.lannonia.keqiaoapplication.utils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.lannonia.keqiaoapplication.data.InfoCallback;
import com.lannonia.keqiaoapplication.data.PoiInfoCallback;
import com.lannonia.keqiaoapplication.data.RouterInfoCallback;
import com.lannonia.keqiaoapplication.data.ScenicInfoCallback;
import com.lannonia.keqiaoapplication.data.SingleTrackCallback;
import com.lannonia.keqiaoapplication.data.TrackCallback;
import com.lannonia.keqiaoapplication.data.UserInfoCallback;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.data.bean.Track;
import com.lannonia.keqiaoapplication.data.bean.UserInfo;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Shared by getSceInfo, getScenicInfo and getRouterInfo1, so one implementer has to handle the
     * scenic list, the single scenic item and the route result.
     */
    httpCallBack httpCallBack;
    userCallBack mUserCallBack;
    poiCallBack mPoiCallBack;
    nearbyCallBack mNearbyCallBack;
    traceCallBack mTraceCallBack;
    deleteCallBack mdtraceCallBack;
    public interface deleteCallBack{
        public void calldelete(String message);
    }
    public interface httpCallBack{
        public void callback(List<ScenicInfo> scenicInfo);
        public void callSceinfoback(ScenicInfo scenicInfo);
        public void callRouteback(RouteInfo routeInfo);
    }
    public interface userCallBack{
        public void calluserback(UserInfo userInfo);
    }
    public interface poiCallBack{
        public void callpoiback(List<PoiInfo> poiInfo);
    }
    public interface nearbyCallBack{
        public void callnearbyback(List<ScenicInfo> scenicInfo);
    }
    public interface traceCallBack{
        /**
         * getTrack reports here with one track; getAllTrack reports to calltracebcak with the full
         * list.
         */
        public void callsingletracebcak(Track track);
        public void calltracebcak(List<Track> track);
    }
    /**
     * The map entries are sent as form parameters, and the parsed list goes to
     * httpCallBack.callback.
     */
    public void getSceInfo(String url, Map<String,String> map){
        OkHttpUtils.post()//
                .url(url)//
                .params(map)
                .build()//
                .execute(new InfoCallback() {
                    @Override
                    public void onResponse(List<ScenicInfo> response, int id) {
                        if (response != null){
                            httpCallBack.callback(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * Unlike the typed requests, this one parses the raw JSON itself and sends both form
     * parameters and headers.
     */
    public void delete(String deleteurl,Map<String,String> params,Map<String,String> headers){
        OkHttpUtils.post().url(deleteurl).params(params).headers(headers).build().execute(new StringCallback() {
            // A failed request produces no callback, so the delete listener hears only about
            // successes.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.getMessage();
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The listener is called only when "code" equals the string "SUCCESS". For
                        // example, {"code":"SUCCESS"} triggers it, while {"code":"FAIL"} or a
                        // non-string code does not. A body with no "code" key makes get throw
                        // JSONException, which is caught below.
                        if (jsonObject.get("code").equals("SUCCESS")){
                            // The listener receives the unparsed response text, not a bean.
                            mdtraceCallBack.calldelete(response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    return;
                }
            }
        });

    }
    /**
     * Sends the same kind of request and gets the same list type as getSceInfo, but reports to the
     * nearby listener. This keeps nearby results apart from those handled by httpCallBack.
     */
    public void getSceInfo1(String url,Map<String,String>map){
        OkHttpUtils.post()//
                .url(url)//
                .params(map)
                .build()//
                .execute(new InfoCallback() {

                    @Override
                    public void onResponse(List<ScenicInfo> response, int id) {
                        if (response != null){
                            mNearbyCallBack.callnearbyback(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * Posts the map as form parameters and hands the parsed POI list to the POI listener.
     */
    public void getPoiInfo(String url, Map<String,String> map){
        OkHttpUtils.post()//
                .url(url)//
                .params(map)
                .build()//
                .execute(new PoiInfoCallback() {

                    @Override
                    public void onResponse(List<PoiInfo> response, int id) {
                        if (response != null){
                            mPoiCallBack.callpoiback(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * Expects a single scenic object rather than a list, and reports it through
     * httpCallBack.callSceinfoback.
     */
    public void getScenicInfo(String url, Map<String,String> map){
        OkHttpUtils.post()//
                .url(url)//
                .params(map)
                .build()//
                .execute(new ScenicInfoCallback() {

                    @Override
                    public void onResponse(ScenicInfo response, int id) {
                        if (response != null){
                            httpCallBack.callSceinfoback(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * Sends headers only, with no form parameters. The parsed list goes to calltracebcak.
     */
    public void getAllTrack(String url, Map<String,String> headers){
        OkHttpUtils.post()//
                .url(url)//
                .headers(headers)
                .build()//
                .execute(new TrackCallback() {
                    @Override
                    public void onResponse(List<Track> response, int id) {
                        if (response != null){
                            mTraceCallBack.calltracebcak(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * Sends both headers and parameters, and expects a single Track back.
     */
    public void getTrack(String url, Map<String,String> map, Map<String, String> headers){
        OkHttpUtils.post()//
                .url(url)//
                .headers(headers)
                .params(map)
                .build()//
                .execute(new SingleTrackCallback() {

                    @Override
                    public void onResponse(Track response, int id) {
                        if (response != null){
                            mTraceCallBack.callsingletracebcak(response);
                        }else{
                            return;
                        }
                    }
                });

    }
    /**
     * The login parameters are posted as a form, and the parsed user goes to the user listener.
     */
    public void postLogin(String url, Map<String,String> params){
        OkHttpUtils.post().url(url).params(params).build().execute(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo response, int id) {
                if (response != null){
                    mUserCallBack.calluserback(response);
                }else{
                    return;
                }
            }
        });

    }
    /**
     * Sends exactly one form field, built from key and value, instead of a map.
     */
    public void getRouterInfo1(String url,String key,String value){
        OkHttpUtils.post().url(url).addParams(key,value).build().execute(new RouterInfoCallback() {
            @Override
            public void onResponse(RouteInfo response, int id) {
                if (response != null){
                    httpCallBack.callRouteback(response);
                }else{
                    return;
                }
            }
        });

    }
    /**
     * Each setter replaces the previous listener for its slot. A response that arrives after a
     * replacement is delivered to the new listener.
     */
    public void setCallBack(httpCallBack callBack) {
        this.httpCallBack = callBack;
    }

    public void setUserCallBack(userCallBack callBack) {
        this.mUserCallBack = callBack;
    }
    public void setPoiCallBack(poiCallBack callBack) {
        this.mPoiCallBack = callBack;
    }
    public void setNearbyCallBack(nearbyCallBack callBack) {
        this.mNearbyCallBack = callBack;
    }
    public void setTraceCallBack(traceCallBack callBack) {
        this.mTraceCallBack = callBack;
    }
    public void setdTraceCallBack(deleteCallBack callBack) {
        this.mdtraceCallBack = callBack;
    }
}
