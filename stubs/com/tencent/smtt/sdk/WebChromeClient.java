/*
 * Stand-in for the Tencent X5 WebChromeClient: progress, title and file chooser callbacks,
 * forwarded by WebView from android.webkit.WebChromeClient.
 */
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Return true and later call back filePathCallback (null when cancelled) to pick files. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {
        private final android.webkit.WebChromeClient.FileChooserParams p;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams p) {
            this.p = p;
        }

        public Intent createIntent() {
            return p.createIntent();
        }

        public String[] getAcceptTypes() {
            return p.getAcceptTypes();
        }

        public int getMode() {
            return p.getMode();
        }
    }
}
