/*
 * Loads the page returned by getUrl into a Tencent X5 WebView and exposes an AndroidtoJs object to
 * it as "phone", whose callbacks store the session id, close the screen, share, or open route
 * selection. The loadError flag links the WebViewClient and the error view: onReceivedError sets
 * it, onPageFinished reads it to pick which of the two views is visible, and a tap on the error
 * view clears it and reloads. Subclasses change only the URL through getUrl or add to onCreate.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.AndroidtoJs;
import com.lannonia.keqiaoapplication.utils.Constants;
import com.lannonia.keqiaoapplication.utils.MapUtil;
import com.lannonia.keqiaoapplication.utils.Tools;

/**
 * Shows the web page given by the "url" extra in an X5 WebView, with the "phone" bridge for
 * login session, share, navigation and closing.
 */
public class WebActivity extends AppCompatActivity {
    WebView webView;
    WebSettings webSettings;
    LinearLayout mErrorView;
    AndroidtoJs mAndroidtoJs;
    /**
     * Cleared only by a tap on the error view, so after a failed load later onPageFinished calls
     * keep the error view shown until the user retries.
     */
    private boolean loadError;

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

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
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        mAndroidtoJs = new AndroidtoJs(this);
        webView.addJavascriptInterface(mAndroidtoJs, "phone");
        mAndroidtoJs.sethttpCall(http -> Constants.jSESSIONID = http);
        // The user data passed by the page is not used; receiving it only closes this screen.
        mAndroidtoJs.setuserCall((encode, openid, headerpic, nickname, sex) -> finish());
        mAndroidtoJs.setfinishListener(this::finish);
        mAndroidtoJs.setshareCall((title, content, url, imgUrl) -> Tools.submitPrivacyGrantResult(true, title, content, url, imgUrl));
        // lat and lng arrive as strings and go through Double.valueOf, so a non-numeric value
        // throws NumberFormatException inside this callback.
        mAndroidtoJs.setnaviCall((lat, lng) -> MapUtil.popSelectRouteweb(getSupportFragmentManager(), this,
                new LatLng(Double.valueOf(lat), Double.valueOf(lng))));

        webView.loadUrl(getUrl());
        mErrorView.setOnClickListener(v -> {
            loadError = false;
            webView.reload();
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
                mErrorView.setVisibility(loadError ? View.VISIBLE : View.GONE);
                webView.setVisibility(loadError ? View.GONE : View.VISIBLE);
                if (!loadError) {
                    // Posted so Tools.sendInfotoWeb runs on the UI thread after this callback
                    // returns, and only after a load without error.
                    webView.post(() -> Tools.sendInfotoWeb(WebActivity.this, webView));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // tel: links go to the system as an ACTION_VIEW intent, and returning true keeps
                // the WebView from loading them; any other URL returns false and loads in place.
                if (s.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    return true;
                }
                return false;
            }
        });
        // Back steps through the page history first; once canGoBack is false the key is not
        // consumed and the activity handles back itself.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
