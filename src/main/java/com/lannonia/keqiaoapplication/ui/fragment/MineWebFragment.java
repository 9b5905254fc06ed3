/*
 * Shows the app's web login page in a com.tencent.smtt WebView and lets page scripts open native
 * screens. onCreateView configures the WebView and registers an AndroidtoJs object under the name
 * "phone". Its callbacks start activities, store the session id in Constants.jSESSIONID, or pass
 * share data to Tools. MyWebViewClient and the error view share the loadError flag: a load error
 * sets it, page finish picks the error view or the page, and a touch on the error view clears it
 * and reloads. The static isNeedREsume flag lets other code ask for one reload on the next
 * onResume.
 */
package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.ui.activity.NavigationActivity;
import com.lannonia.keqiaoapplication.ui.activity.SearchHomeWebViewActivity;
import com.lannonia.keqiaoapplication.ui.activity.Web2Activity;
import com.lannonia.keqiaoapplication.ui.activity.WebActivity;
import com.lannonia.keqiaoapplication.ui.activity.WebThemeActivity;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.hideviewCall;

public class MineWebFragment extends Fragment {

    WebView webView;
    View mView;
    WebSettings webSettings;

    LinearLayout mErrorView;
    /**
     * Only the errorCode overload of onReceivedError sets this, and onPageFinished reads it; only
     * a touch on mErrorView sets it back to false.
     */
    private boolean loadError;
    AndroidtoJs mAndroidtoJs;
    /**
     * Static, so any screen can set it; onResume reloads once when it is true and then clears it,
     * so later resumes do not reload again.
     */
    public static Boolean isNeedREsume = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webmine, container, false);
        webView = mView.findViewById(R.id.home_web);
        mErrorView = mView.findViewById(R.id.mErrorView);
        // Built with the host activity; what each bridge call does is decided by the setters
        // called on it below.
        mAndroidtoJs = new AndroidtoJs(getActivity());
        webSettings = webView.getSettings();
        // JavaScript must be on for the page to reach the "phone" object registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置支持图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

        // Page scripts see mAndroidtoJs as window.phone, so the setter calls that follow decide
        // what each of its calls does natively.
        webView.addJavascriptInterface(mAndroidtoJs, "phone");
        // A news call opens Web2Activity, passing the page's url and title as the url and new_name
        // extras.
        mAndroidtoJs.setNewsCall(new AndroidtoJs.newsCall() {
            @Override
            public void getNews(String url,String newName) {
                Intent intent = new Intent(getActivity(), Web2Activity.class);
                intent.putExtra("url", url);
                intent.putExtra("new_name", newName);
                getActivity().startActivity(intent);
            }
        });

        mAndroidtoJs.sethideListener(new hideviewCall() {
            @Override
            public void needhide(final int isNeedHide, final String msg) {
                // Activities are started from a Runnable on the UI thread rather than directly
                // from this callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The int code picks the screen: 0 opens NavigationActivity with msg as
                        // routeId, 1 opens WebActivity at webBaseUrl + "/kq/#/" + msg, 3 opens the
                        // search screen with no extras, and 5 opens WebActivity with msg as the
                        // full URL. Any other code does nothing. For example, code 1 with msg
                        // "detail?id=7" loads webBaseUrl + "/kq/#/detail?id=7".
                        if (isNeedHide == 0) {
                            Intent intent = new Intent(getActivity(), NavigationActivity.class);
                            intent.putExtra("routeId", msg);
                            getActivity().startActivity(intent);
                        } else if (isNeedHide == 1) {
                            String url = Constants.webBaseUrl+"/kq/#/" + msg;
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", url);
                            getActivity().startActivity(intent);
                        } else if (isNeedHide == 3) {
                            Intent intent = new Intent(getActivity(), SearchHomeWebViewActivity.class);
                            getActivity().startActivity(intent);
                        }else if (isNeedHide == 5) {
                            String url = msg;
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", url);
                            getActivity().startActivity(intent);
                        }
                    }
                });
            }

        });
        mAndroidtoJs.setshareCall(new AndroidtoJs.shareCall() {
            @Override
            public void getshareInfo(String title, String content, String url, String imgUrl) {
                // The share fields are forwarded unchanged, with true as the first argument.
                Tools.submitPrivacyGrantResult(true, title, content, url, imgUrl);
            }
        });

        mAndroidtoJs.settypeLinster(new AndroidtoJs.typeCall() {
            @Override
            public void typeitem(String type, String title) {
                // detailDate is left without a value and the title travels separately as the id
                // extra; for example, type "news" gives webBaseUrl + "/kq/#/news?detailDate=".
                String url = Constants.webBaseUrl+"/kq/#/" + type + "?detailDate=";
                Intent intent = new Intent(getActivity(), WebThemeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("id", title);
                startActivity(intent);
            }
        });

        mAndroidtoJs.sethttpCall(new AndroidtoJs.httpCall() {
            @Override
            public void gethttp(String http) {
                // The value the page sends is stored as the session id, which UploadIntentService
                // sends as the JSESSIONID cookie on track uploads.
                Constants.jSESSIONID = http;
            }
        });

        //加载网页

        webView.loadUrl(Constants.webBaseUrl + "/kq/#/pages/login/base?vison=" + Tools.getVersionName(getActivity()));

        // Each touch event delivered here clears loadError before reloading, so onPageFinished can
        // show the page again unless a new error arrives. Returning false leaves the event
        // unconsumed.
        mErrorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loadError = false;
                webView.reload();
                return false;
            }
        });

        // MyWebViewClient switches between the error view and the page and keeps navigations from
        // loading (see shouldOverrideUrlLoading).
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);
        // Both overrides only call super, so progress and titles get default handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only when the WebView has history.
                // Otherwise false lets the host activity handle Back, for example to leave the
                // screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //Android返回键：KEYCODE_BACK
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        return mView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedREsume){
            webView.reload();
            isNeedREsume = false;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy; webView must not be used after this call.
        webView.destroy();
    }

    /**
     * WebViewClient主要帮助WebView去处理一些页面控制和请求通知
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // True hides the page and shows the retry view; false restores the page and then
            // pushes app info to it.
            if (loadError) {
                mErrorView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            } else {
                mErrorView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

                // The post queues Tools.sendInfotoWeb on the WebView's message queue, so it runs
                // after this callback returns, once for each error-free finish.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        Tools.sendInfotoWeb(getActivity(), webView);
                    }
                });
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);

        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // This overload hides the page at once, and setting loadError makes the next
            // onPageFinished keep the error view shown.
            super.onReceivedError(webView, errorCode, description, failingUrl);
            webView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            loadError = true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Only calls super, so errors reported through this overload leave loadError and both
            // views unchanged.
            super.onReceivedError(webView, webResourceRequest, webResourceError);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {

            // Returning true stops this WebView from loading the navigated URL itself; other
            // screens are opened through the phone bridge instead.
            return true;
        }
    }


}
