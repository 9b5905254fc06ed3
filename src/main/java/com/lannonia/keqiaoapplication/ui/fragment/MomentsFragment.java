/*
 * Shows the travel-circle page in a Tencent X5 WebView with the same error-view handling as the
 * home tab, but with no JavaScript bridge and default link handling. When the page asks for a
 * file, the WebChromeClient keeps its callback and starts an image picker through the host
 * activity, so the result arrives in the activity's onActivityResult for request code 10000.
 * getPicture is how the chosen URIs get back to the page: it answers the kept callback once and
 * clears it.
 */
package com.lannonia.keqiaoapplication.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Constants;

/**
 * The travel-circle tab. The page's file chooser opens the picture picker as MainActivity's
 * request 10000, whose result comes back through getPicture.
 */
public class MomentsFragment extends Fragment {

    WebView webView;
    View mView;
    LinearLayout mErrorView;
    private boolean loadError;
    /**
     * Holds the page's pending file request between onShowFileChooser and getPicture; a new
     * chooser request replaces it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_webmine, container, false);
        webView = mView.findViewById(R.id.home_web);
        mErrorView = mView.findViewById(R.id.mErrorView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webView.loadUrl(Constants.webBaseUrl + "/kq/#/pages/circle/index");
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
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                loadError = true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // Started on the activity rather than the fragment, so the fragment's own
                // onActivityResult is not called for request 10000.
                getActivity().startActivityForResult(Intent.createChooser(intent, "选择图片"), 10000);
                // true tells the WebView the request is handled and its callback will be answered
                // later.
                return true;
            }
        });
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        });
        return mView;
    }

    /**
     * Hands the picked pictures (null when cancelled) to the page's pending file chooser.
     */
    public void getPicture(Uri[] results) {
        // The null check makes a second call, or a call with no open request, do nothing; clearing
        // after delivery stops the callback being answered twice.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
