/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry here serves:
 * form and multipart POSTs on okhttp3, results delivered on the main looper.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
