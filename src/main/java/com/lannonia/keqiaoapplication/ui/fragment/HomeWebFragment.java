/*
 * Builds the home tab: a Tencent X5 WebView loaded with the home page URL plus the app version
 * name, and an AndroidtoJs bridge named "phone" through which the page opens other screens, shares
 * and passes its session id. Links are never followed inside this WebView, so the page reaches
 * other content only through bridge calls that start WebActivity, its subclasses,
 * NavigationActivity or SearchHomeWebViewActivity. The loadError flag works as in WebActivity:
 * onReceivedError sets it, onPageFinished shows one of the two views, and a tap on the error view
 * clears it and reloads.
 */
package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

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

/**
 * The home tab: the home web page with the "phone" bridge, as in MineWebFragment.
 */
public class HomeWebFragment extends Fragment {

    WebView webView;
    View mView;
    LinearLayout mErrorView;
    private boolean loadError;
    AndroidtoJs mAndroidtoJs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webmine, container, false);
        webView = mView.findViewById(R.id.home_web);
        mErrorView = mView.findViewById(R.id.mErrorView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        mAndroidtoJs = new AndroidtoJs(getActivity());
        webView.addJavascriptInterface(mAndroidtoJs, "phone");
        // A news item opens Web2Activity, which loads url and shows newName as its title.
        mAndroidtoJs.setNewsCall((url, newName) -> {
            Intent intent = new Intent(getActivity(), Web2Activity.class);
            intent.putExtra("url", url);
            intent.putExtra("new_name", newName);
            startActivity(intent);
        });
        // The code picks the target screen, and the intent is started on the UI thread. 0 opens
        // NavigationActivity with msg as routeId, 1 opens WebActivity at msg under webBaseUrl's
        // "/kq/#/" path, 3 opens the search screen, 5 opens WebActivity with msg as a full URL,
        // and any other code starts nothing.
        mAndroidtoJs.sethideListener((isNeedHide, msg) -> getActivity().runOnUiThread(() -> {
            Intent intent = null;
            if (isNeedHide == 0) {
                intent = new Intent(getActivity(), NavigationActivity.class);
                intent.putExtra("routeId", msg);
            } else if (isNeedHide == 1) {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", Constants.webBaseUrl + "/kq/#/" + msg);
            } else if (isNeedHide == 3) {
                intent = new Intent(getActivity(), SearchHomeWebViewActivity.class);
            } else if (isNeedHide == 5) {
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", msg);
            }
            if (intent != null) {
                startActivity(intent);
            }
        }));
        mAndroidtoJs.setshareCall((title, content, url, imgUrl) -> Tools.submitPrivacyGrantResult(true, title, content, url, imgUrl));
        // WebThemeActivity appends the "id" extra to this URL, so type "t" and title "42" give
        // webBaseUrl + "/kq/#/t?detailDate=42".
        mAndroidtoJs.settypeLinster((type, title) -> {
            Intent intent = new Intent(getActivity(), WebThemeActivity.class);
            intent.putExtra("url", Constants.webBaseUrl + "/kq/#/" + type + "?detailDate=");
            intent.putExtra("id", title);
            startActivity(intent);
        });
        mAndroidtoJs.sethttpCall(http -> Constants.jSESSIONID = http);

        // The version name goes into the "vison" query parameter of the page URL.
        webView.loadUrl(Constants.webBaseUrl + "/kq/#/pages/home/index?vison=" + Tools.getVersionName(getActivity()));
        mErrorView.setOnClickListener(v -> {
            loadError = false;
            webView.reload();
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mErrorView.setVisibility(loadError ? View.VISIBLE : View.GONE);
                webView.setVisibility(loadError ? View.GONE : View.VISIBLE);
                if (!loadError) {
                    webView.post(() -> Tools.sendInfotoWeb(getActivity(), webView));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                loadError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // Returning true for every URL keeps each link the page follows from loading here,
                // so navigation happens only through the bridge callbacks above.
                return true;
            }
        });
        // Back steps through the WebView history while it can; otherwise the key is left to the
        // activity.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
