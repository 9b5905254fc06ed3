/*
 * Exposes a set of methods to JavaScript in a WebView page, each marked with @JavascriptInterface,
 * and hands each call to a native listener. A page call runs the matching method here, which
 * passes its arguments unchanged to the one listener stored for that action. Each listener is
 * stored in a field through its setter, and the method reads that field with no null check. So the
 * setter must run before the page can make the call. The one exception is startLoginActivity,
 * which also sets a static flag on MineWebFragment first.
 */
package com.lannonia.keqiaoapplication.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lannonia.keqiaoapplication.ui.fragment.MineWebFragment;

public class AndroidtoJs {
    /**
     * Set only by the constructor; none of the bridge methods shown read it.
     */
    Context context;


    public void setmessageCall(messageCall messageCall) {
        mMessageCall = messageCall;
    }
    /**
     * Each listener field holds one listener at a time, so calling a setter again replaces the
     * earlier listener.
     */
    messageCall mMessageCall;
    public interface messageCall{
        public void getmessage(String message);
    }

    public void setNewsCall(newsCall newsCall) {
        mNewsCall = newsCall;
    }
    newsCall mNewsCall;
    public interface newsCall{
        public void getNews(String message,String title);
    }

    public void settrackCall(trackCall trackCall) {
        mTrackCall = trackCall;
    }
    trackCall mTrackCall;
    public interface trackCall{
        public void getTrackInfo(String message);
    }

    public void setweCall(weCall weCall) {
        mWeCall = weCall;
    }
    weCall mWeCall;
    public interface weCall{
        /**
         * Carries no arguments, so the page can only signal that the action happened.
         */
        public void getweInfo();
    }


    public void setshareCall(shareCall shareCall) {
        mShareCall = shareCall;
    }
    private shareCall mShareCall;
    public interface shareCall{
        public void getshareInfo(String title,String desc,String link,String imgurl);
    }

    public void sethttpCall(httpCall httpCall) {
        mHttpCall = httpCall;
    }
    private httpCall mHttpCall;
    public interface httpCall{
        public void gethttp(String message);
    }

    public void setpyqCall(pyqCall pyqCall) {
        mPyqCall = pyqCall;
    }
    private pyqCall mPyqCall;
    public interface pyqCall{
        public void getpyq();
    }

    public void setnaviCall(naviCall naviCall) {
        mNaviCall = naviCall;
    }
    private naviCall mNaviCall;
    public interface naviCall{
        public void getnavi(String lng,String lat);
    }

    public void setuserCall(userCall userCall) {
        mUserCall = userCall;
    }
    public interface userCall{
        /**
         * The argument order matches startLoginActivity's parameters one to one.
         */
        public void getuser(int encode,String openid,String headerpic,String nickname,String sex);
    }
    private userCall mUserCall;
    private typeCall mTypeCall;
    public interface typeCall{
        public void typeitem(String name,String type);
    }
    public void settypeLinster(typeCall listener) {
        this.mTypeCall = listener;
    }

    /**
     * One listener serves both startDetailActivity and tabbarIsHide, so its implementer must tell
     * the two apart by the int and string it receives.
     */
    private hideviewCall sHideviewCall;
    public void sethideListener(hideviewCall listener) {
        this.sHideviewCall = listener;
    }

    public interface finishviewCall{
        public void finishview();
    }
    private finishviewCall sFinishviewCall;
    public void setfinishListener(finishviewCall listener) {
        this.sFinishviewCall = listener;
    }
    public interface searchCall{
        void searchmap(int type, String keyword);
    }
    private searchCall mSearchCall;
    public void setserachListener(searchCall listener) {
        this.mSearchCall = listener;
    }
    /**
     * The context is kept for the life of the bridge object and is not read by any method here.
     */
    public AndroidtoJs(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void startDetailActivity(String sceinc_id,int type){
        sHideviewCall.needhide(type, sceinc_id);
    }

    @JavascriptInterface
    public void startNaviActivity(String lng,String lat){
        mNaviCall.getnavi(lng,lat);
    }

    @JavascriptInterface
    public void startMapSearchActivity(int pagerType, String searchText) {
        mSearchCall.searchmap(pagerType, searchText);
    }

    @JavascriptInterface
    public void tabbarIsHide(int ishide){
        // Passes the literal "ok" where startDetailActivity passes an id, so both calls reach the
        // listener with the same callback shape.
        sHideviewCall.needhide(ishide,"ok");
    }

    @JavascriptInterface
    public void JsCallBack(){
        sFinishviewCall.finishview();
    }

    @JavascriptInterface
    public void startNewsActivity(String newlink,String title){
        mNewsCall.getNews(newlink,title);
    }

    @JavascriptInterface
    public void startThemeActivity(String theme,String themetype){
        mTypeCall.typeitem(theme,themetype);
    }

    /**
     * The static flag is set before the listener runs, so it is already true by the time the
     * listener acts on the login data.
     */
    @JavascriptInterface
    public void startLoginActivity(int encode,String openid,String headerpic,String nickname,String sex){
        MineWebFragment.isNeedREsume = true;
        mUserCall.getuser(encode,openid,headerpic,nickname,sex);
    }

    @JavascriptInterface
    public void starthttpActivity(String link){
        mHttpCall.gethttp(link);
    }

    @JavascriptInterface
    public void recordMessage(String message){
        mMessageCall.getmessage(message);
    }


    @JavascriptInterface
    public void startPyqActivite(){
        mPyqCall.getpyq();
    }

    @JavascriptInterface
    public void startShare(String shareTitle,String shareExplain ,String shareUrl,String shareIconUrl){
        // The page's share arguments arrive in the order title, description, link, icon URL, and
        // are passed on in that same order.
        mShareCall.getshareInfo(shareTitle,shareExplain,shareUrl,shareIconUrl);
    }

    @JavascriptInterface
    public void startWechatLogin(){
        mWeCall.getweInfo();
    }

    @JavascriptInterface
    public void startTrack(String sceinc_id){
        mTrackCall.getTrackInfo(sceinc_id);
    }
}
