/*
 * Stand-in for the Tencent X5 WebView: a layout view holding an android.webkit.WebView, to which
 * it hands on loading, history, the JavaScript bridge and the settings; the android.webkit client
 * callbacks are forwarded to the X5 clients with this view and the X5 types.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

/**
 * Everything here runs on the system android.webkit.WebView inside this FrameLayout. The X5
 * WebView instead loads Tencent's own browser core when it is installed and falls back to the
 * system WebView only when it is not, so X5-only behaviour and extensions never occur in this
 * stub.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;
    private final WebSettings settings;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chrome = new WebChromeClient();

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView v, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(android.webkit.WebView v, final android.webkit.WebResourceRequest r,
                                        final android.webkit.WebResourceError e) {
                client.onReceivedError(WebView.this, new WebResourceRequest() {
                    public Uri getUrl() {
                        return r.getUrl();
                    }

                    public boolean isForMainFrame() {
                        return r.isForMainFrame();
                    }
                }, new WebResourceError() {
                    public int getErrorCode() {
                        return e.getErrorCode();
                    }

                    public CharSequence getDescription() {
                        return e.getDescription();
                    }
                });
                if (r.isForMainFrame()) {
                    client.onReceivedError(WebView.this, e.getErrorCode(), String.valueOf(e.getDescription()), r.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest r) {
                return client.shouldOverrideUrlLoading(WebView.this, r.getUrl().toString());
            }
        });
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                chrome.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                chrome.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView v, android.webkit.ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                return chrome.onShowFileChooser(WebView.this, callback::onReceiveValue,
                        new WebChromeClient.FileChooserParams(params));
            }
        });
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client == null ? new WebViewClient() : client;
    }

    public void setWebChromeClient(WebChromeClient chrome) {
        this.chrome = chrome == null ? new WebChromeClient() : chrome;
    }

    /** Keys go to the focused android.webkit.WebView inside, so the listener is set there too. */
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
        view.setOnKeyListener(l);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void reload() {
        view.reload();
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void destroy() {
        removeView(view);
        view.destroy();
    }
}
