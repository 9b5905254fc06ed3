/*
 * Hosts the web search page in a WebView and bridges it to native screens. onCreate reads the
 * stored search history and passes it to the page in the URL. It also registers an AndroidtoJs
 * object under the name phone, whose listeners open native activities, close the screen, show a
 * route picker or update the history. A loadError flag shared by the error view and the
 * WebViewClient decides whether the page or the error view is visible once loading ends, and a
 * touch on the error view clears it and reloads.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.Tools;
import com.lannonia.keqiaoapplication.utils.hideviewCall;

import java.util.ArrayList;
import java.util.List;

public class SearchHomeWebViewActivity extends AppCompatActivity {
    WebView webView;
    WebSettings webSettings;
    LinearLayout mErrorView;
    AndroidtoJs mAndroidtoJs;
    /**
     * Set by onReceivedError and cleared only by a touch on the error view, so after a failed load
     * every later onPageFinished keeps the error view shown until the user retries.
     */
    private boolean loadError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web_view);
        webView = findViewById(R.id.webview);
        mErrorView = findViewById(R.id.mErrorView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//设置是否可以缩放
        webSettings.setBuiltInZoomControls(true);//设置是否出现缩放工具
        webSettings.setDisplayZoomControls(false);
        // History lives in the private preferences file history_home under a key of the same name,
        // as a comma-terminated list; a missing value reads as an empty string.
        SharedPreferences sp = getSharedPreferences("history_home", MODE_PRIVATE);
        String key = sp.getString("history_home", "");
        JsonObject p = new JsonObject();
        p.addProperty("oldkey", key);
        // The page gets the history as JSON, {"oldkey":"a,b,"}, encoded as a query value after the
        // hash route.
        String pstr = p.toString();
        // LOAD_NO_CACHE makes each load, including the retry reload, fetch the page from the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Uri.encode escapes the JSON so its braces, quotes and commas travel as one query value.
        webView.loadUrl(Constants.webBaseUrl + "/kq/#/pages/home/search?oldkey=" + Uri.encode(pstr));
        mErrorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag is cleared before reload so onPageFinished shows the page again unless
                // the new load also reports an error; returning false leaves the touch to other
                // handlers.
                loadError = false;
                webView.reload();
                return false;
            }
        });
        mAndroidtoJs = new AndroidtoJs(this);
        // Page scripts reach mAndroidtoJs as the global object phone; the listeners set below are
        // how its calls reach this activity.
        webView.addJavascriptInterface(mAndroidtoJs, "phone");
        mAndroidtoJs.sethideListener(new hideviewCall() {
            @Override
            public void needhide(int type, String route) {
                // type selects the target: 0 opens NavigationActivity with route as routeId, 1
                // opens Web1Activity on the hash route appended to the base URL, 2 opens
                // ShowMapActivity with route as scenicType, 4 opens GuDaoMapActivity1 with route
                // as scenicId; any other value, including 3, does nothing.
                if (type == 0) {
                    Intent intent = new Intent(SearchHomeWebViewActivity.this, NavigationActivity.class);
                    intent.putExtra("routeId", route);
                    startActivity(intent);
                } else if (type == 1) {
                    Intent intent = new Intent(SearchHomeWebViewActivity.this, Web1Activity.class);
                    intent.putExtra("url", Constants.webBaseUrl + "/kq/#" + route);
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(SearchHomeWebViewActivity.this, ShowMapActivity.class);
                    intent.putExtra("scenicType", route);
                    startActivity(intent);
                } else if (type == 4) {
                    Intent intent = new Intent(SearchHomeWebViewActivity.this, GuDaoMapActivity1.class);
                    intent.putExtra("scenicId", route);
                    startActivity(intent);
                }
            }
        });
        mAndroidtoJs.setfinishListener(new AndroidtoJs.finishviewCall() {
            @Override
            public void finishview() {
                finish();
            }
        });
        mAndroidtoJs.setnaviCall(new AndroidtoJs.naviCall() {
            @Override
            public void getnavi(String lat, String lng) {
                // lat and lng arrive as strings and must parse as decimals, since Double.valueOf
                // throws NumberFormatException otherwise.
                MapUtil.popSelectRouteweb(
                        getSupportFragmentManager(),
                        SearchHomeWebViewActivity.this,
                        new LatLng(Double.valueOf(lat), Double.valueOf(lng)));
            }
        });
        mAndroidtoJs.setserachListener(new AndroidtoJs.searchCall() {
            @Override
            public void searchmap(int type, String key) {
                SharedPreferences preferences = getSharedPreferences("history_home", MODE_PRIVATE);
                String oldkey = preferences.getString("history_home", "");
                SharedPreferences.Editor editor = preferences.edit();
                // type -1 clears the whole history; any other type appends key to it.
                if (type == -1) {
                    //清空
                    editor.putString("history_home", "");
                    editor.apply();
                } else {
                    // Worked example: history a,b, plus key a gives a,b,a,; split drops the
                    // trailing empty piece, leaving a, b, a, and de-duplication keeps first
                    // occurrences, so a,b, is stored and a repeated term keeps its old place
                    // rather than moving to the end.
                    String newKey = oldkey + key + ",";
                    //定义ArrayList集合对象
                    List aimList = new ArrayList();
                    //根据,分割获取所有的单词
                    String[] s = newKey.split(",");
                    //将分割后的第一个单词添加到ArrayList集合中
                    if (null != s && s.length > 0) {
                        // Reached only when split yields at least one word; with empty history and
                        // empty key, newKey is a lone comma, split returns no words and the stored
                        // value is left unchanged.
                        aimList.add(s[0]);
                        //循环遍历字符串中的单词
                        for (int i = 1; i < s.length; i++) {
                            //判断aimList集合中是否已有该单词
                            //如果遍历也没有出现重复的单词
                            if (!aimList.contains(s[i])) {
                                //将单词添加到集合aimList中
                                aimList.add(s[i]);
                            }
                        }
                        //输出去重后的结果
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < aimList.size(); i++) {
                            sb.append(aimList.get(i));
                            sb.append(",");
                        }
                        // Every stored entry, the last included, ends with a comma, the same
                        // format the next launch reads back.
                        editor.putString("history_home", sb.toString());
                        editor.apply();
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load hides the WebView and shows the tappable error view; the flag
                // keeps a later onPageFinished from showing the page again.
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                if (loadError) {
                    mErrorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Queued on the view's thread so it runs after this callback returns, with the
                    // page already visible.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.sendInfotoWeb(SearchHomeWebViewActivity.this, webView);
                        }
                    });
                }
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // tel: links open the system dialer through ACTION_VIEW; any other link handed to
                // this method closes the activity instead of loading, since both branches return
                // true.
                if (s.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    return true;
                } else {
                    finish();
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {//设置keylistener
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Back steps through the page's history first; when there is none, returning false
                // lets the activity handle back and close.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();//回退
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is being torn down.
        webView.destroy();
    }
}
