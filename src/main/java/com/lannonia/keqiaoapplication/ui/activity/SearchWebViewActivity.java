/*
 * Shows a web search page in a Tencent X5 WebView and turns the page's choices into map state. The
 * saved search history is sent to the page as JSON in the URL. The page calls back through an
 * AndroidtoJs object registered as "phone", either to close the screen or to report a chosen
 * result. A result is split into fields and copied into static fields of TdtMapFragment, its name
 * is added to the comma-separated "history" preference, and the activity usually finishes so the
 * map side can read those statics. The loadError flag is shared by the WebViewClient callbacks and
 * the error view's touch listener, and it decides which of the two views is visible.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.lannonia.keqiaoapplication.ui.fragment.TdtMapFragment;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchWebViewActivity extends AppCompatActivity {

    WebView webView;
    WebSettings webSettings;
    AndroidtoJs mAndroidtoJs;
    LinearLayout mErrorView;
    /**
     * Set to true by onReceivedError and cleared only by touching the error view before a reload.
     * onPageFinished also fires after a failed load, so this flag is what keeps the error view
     * showing.
     */
    private boolean loadError;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web_view);
        //WebView加载web资源
        webView = findViewById(R.id.webview);
        mErrorView = findViewById(R.id.mErrorView);
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        // Wide viewport together with overview mode fits the page width to the screen. Zoom is
        // allowed through gestures while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // History is stored as names that each end in a comma, such as "a,b,". When nothing is
        // stored, the default "" gives the JSON {"oldkey":""}.
        SharedPreferences sharedPreferences = getSharedPreferences("history", Context.MODE_PRIVATE);
        String oldkey = sharedPreferences.getString("history", "");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("oldkey", oldkey);

        //不用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // The query carries Gson JSON rather than a bare list, encoded as a query value. For
        // example, history "a,b," gives oldkey={"oldkey":"a,b,"} once decoded.
        webView.loadUrl(Constants.webBaseUrl + "/kq/#/pages/home/search2?oldkey=" + Uri.encode(jsonObject.toString()));

        // Every touch event on the error view, not only a completed tap, clears the flag and
        // reloads. Returning false lets the event continue to the view's normal handling.
        mErrorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                loadError = false;
                webView.reload();
                return false;
            }
        });


        mAndroidtoJs = new AndroidtoJs(SearchWebViewActivity.this);
        webView.addJavascriptInterface(mAndroidtoJs, "phone");//把对象注解Js "phone" 对象
        //注意：这个参数名须与前端调用时使用的名称一致
        mAndroidtoJs.setfinishListener(new AndroidtoJs.finishviewCall() {
            @Override
            public void finishview() {
                finish();
            }
        });
        // The type chooses both the separator and the field layout of data. Each branch indexes
        // fixed positions, so data with too few fields throws ArrayIndexOutOfBoundsException
        // before anything is saved.
        mAndroidtoJs.setserachListener(new AndroidtoJs.searchCall() {
            @Override
            public void searchmap(int type, String data) {
                // History is read again at callback time, so names saved by earlier selections in
                // this session are included, unlike the oldkey sent in the URL at creation.
                SharedPreferences sharedPreferences = getSharedPreferences("history", Context.MODE_PRIVATE);
                String oldkey = sharedPreferences.getString("history", "");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Reset for every type, so only case 0 leaves it true.
                TdtMapFragment.jinxihua = false;
                switch (type) {
                    // The semicolon-separated layout is
                    // id;name;longitude;latitude;voice;routeShape. For example,
                    // "S1;N;120.58;30.00;null;null" gives scenicId "S1", Abbrname "N", latitude
                    // 30.00, longitude 120.58, scenicVoice "null" and routeShapeJson "".
                    case 0:
                        TdtMapFragment.isgudao = false;
                        TdtMapFragment.jinxihua = true;
                        String[] splitsss = data.split(";");
                        TdtMapFragment.scenicId = splitsss[0];
                        TdtMapFragment.Abbrname = splitsss[1];
                        // The new name is appended, then the whole string is split on commas.
                        // String.split drops trailing empty strings, so "a,b," plus "c," becomes
                        // [a, b, c].
                        String oldkeysss = oldkey + splitsss[1] + ",";
                        //逗号分割
                        String[] splitsssss = oldkeysss.split(",");
                        // split never returns null, but the array can be empty. If both the
                        // history and the name are empty, "," splits to length 0, and the
                        // preference is then left unchanged.
                        if (splitsssss != null && splitsssss.length > 0) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(splitsssss[0]);
                            for (int i = 1; i < splitsssss.length; i++) {
                                // An entry is added only if the list does not hold it yet.
                                // For example, "a,b,a," is saved as "a,b,".
                                if (!stringList.contains(splitsssss[i])) {
                                    stringList.add(splitsssss[i]);
                                }
                            }
                            //动态生成字符串
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < stringList.size(); i++) {
                                builder.append(stringList.get(i)).append(",");
                            }

                            //保存
                            editor.putString("history", builder.toString());
                            // apply writes to disk in the background, but the in-memory
                            // preferences update at once, so the next getString already sees the
                            // new history.
                            editor.apply();
                        }

                        // Mapbox's LatLng takes latitude first, so field 3 is read as latitude and
                        // field 2 as longitude.
                        TdtMapFragment.mLatLng = new LatLng(Double.valueOf(splitsss[3])
                                , Double.valueOf(splitsss[2]));
                        // The page sends the literal text "null" for a missing route shape, and
                        // that is stored as an empty string.
                        if (splitsss[5].equals("null")) {
                            TdtMapFragment.routeShapeJson = "";
                        } else {
                            TdtMapFragment.routeShapeJson = splitsss[5];
                        }
                        if (splitsss[4].equals("null")) {
                            TdtMapFragment.scenicVoice = splitsss[4];
                        } else {
                            TdtMapFragment.scenicVoice = splitsss[4];
                        }
                        finish();
                        break;
                    // The same fields as case 0 but separated by commas, and only five of them,
                    // with no route shape. routeShapeJson therefore keeps whatever a previous
                    // selection left in the static field.
                    case 1:
                        String[] splitss = data.split(",");
                        TdtMapFragment.scenicId = splitss[0];
                        TdtMapFragment.Abbrname = splitss[1];
                        String oldkeyss = oldkey + splitss[1] + ",";
                        //逗号分割
                        String[] splitssss = oldkeyss.split(",");
                        if (splitssss != null && splitssss.length > 0) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(splitssss[0]);
                            for (int i = 1; i < splitssss.length; i++) {
                                if (!stringList.contains(splitssss[i])) {
                                    stringList.add(splitssss[i]);
                                }
                            }
                            //动态生成字符串
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < stringList.size(); i++) {
                                builder.append(stringList.get(i)).append(",");
                            }

                            //保存
                            editor.putString("history", builder.toString());
                            editor.apply();
                        }

                        TdtMapFragment.mLatLng = new LatLng(Double.valueOf(splitss[3])
                                , Double.valueOf(splitss[2]));
                        if (splitss[4].equals("null")) {
                            TdtMapFragment.scenicVoice = splitss[4];
                        } else {
                            TdtMapFragment.scenicVoice = splitss[4];
                        }
                        TdtMapFragment.isgudao = false;
                        finish();
                        break;
                    // The layout and handling are the same as case 0, except isgudao is set to
                    // true and jinxihua stays false from the reset above.
                    case 2:
                        String[] split1 = data.split(";");
                        TdtMapFragment.scenicId = split1[0];
                        TdtMapFragment.Abbrname = split1[1];
                        String oldkey2 = oldkey + split1[1] + ",";
                        //逗号分割
                        String[] split2 = oldkey2.split(",");
                        if (split2 != null && split2.length > 0) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(split2[0]);
                            for (int i = 1; i < split2.length; i++) {
                                if (!stringList.contains(split2[i])) {
                                    stringList.add(split2[i]);
                                }
                            }
                            //动态生成字符串
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < stringList.size(); i++) {
                                builder.append(stringList.get(i)).append(",");
                            }

                            //保存
                            editor.putString("history", builder.toString());
                            editor.apply();
                        }

                        TdtMapFragment.mLatLng = new LatLng(Double.valueOf(split1[3])
                                , Double.valueOf(split1[2]));
                        if (split1[5].equals("null")) {
                            TdtMapFragment.routeShapeJson = "";
                        } else {
                            TdtMapFragment.routeShapeJson = split1[5];
                        }
                        if (split1[4].equals("null")) {
                            TdtMapFragment.scenicVoice = split1[4];
                        } else {
                            TdtMapFragment.scenicVoice = split1[4];
                        }
                        TdtMapFragment.isgudao = true;
                        finish();
                        break;
                    // A three-field layout of id;name;routeShape. There are no coordinates or
                    // voice, so mLatLng and scenicVoice keep their previous values, and isroute is
                    // raised to mark a route selection.
                    case 3:
                        String[] split3 = data.split(";");
                        TdtMapFragment.scenicId = split3[0];
                        TdtMapFragment.Abbrname = split3[1];
                        String oldkey3 = oldkey + split3[1] + ",";
                        //逗号分割
                        String[] split4 = oldkey3.split(",");
                        if (split4 != null && split4.length > 0) {
                            List<String> stringList = new ArrayList<>();
                            stringList.add(split4[0]);
                            for (int i = 1; i < split4.length; i++) {
                                if (!stringList.contains(split4[i])) {
                                    stringList.add(split4[i]);
                                }
                            }
                            //动态生成字符串
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < stringList.size(); i++) {
                                builder.append(stringList.get(i)).append(",");
                            }

                            //保存
                            editor.putString("history", builder.toString());
                            editor.apply();
                        }

                        if (split3[2].equals("null")) {
                            TdtMapFragment.routeShapeJson = "";
                        } else {
                            TdtMapFragment.routeShapeJson = split3[2];
                        }
                        TdtMapFragment.isgudao = false;
                        TdtMapFragment.isroute = true;
                        finish();
                        break;
                    // Clears the whole history but does not finish, so the search page stays open.
                    case -1:
                        TdtMapFragment.isgudao = false;
                        editor.putString("history", "");
                        editor.apply();
                        break;
                    // Any other type closes the screen without changing the map statics beyond the
                    // jinxihua reset.
                    default:
                        finish();
                        break;

                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadError) {
                    mErrorView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    mErrorView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    // Posting defers the hand-off to Tools.sendInfotoWeb until after the current
                    // callback returns, with the activity and WebView as arguments.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            Tools.sendInfotoWeb(SearchWebViewActivity.this, webView);
                        }
                    });
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Any navigation that reaches this callback closes the activity instead of loading.
            // Returning true tells the WebView not to load the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                finish();
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Back is handled: it steps back through the page history
                // when possible. Otherwise false is returned, so the activity's own back handling
                // runs and closes it.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });



    }

    /**
     * Destroying the WebView releases its resources, so nothing may use webView after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
