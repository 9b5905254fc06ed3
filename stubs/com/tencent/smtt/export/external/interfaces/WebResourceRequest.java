/*
 * Stand-in for the Tencent X5 WebResourceRequest: the request that failed, as the clients see it.
 */
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
