package com.lannonia.keqiaoapplication;

import com.lannonia.keqiaoapplication.utils.Constants;

import java.io.IOException;

import server.KeqiaoServer;

/**
 * Starts the server stand-in once per Robolectric sandbox and points Constants at it; the
 * properties are set before Constants first loads, and loading it here fixes them for the sandbox.
 */
public final class TestServer {
    private static String base;

    public static synchronized String start() throws IOException {
        if (base == null) {
            String url = KeqiaoServer.start();
            System.setProperty("keqiao.baseUrl", url);
            System.setProperty("keqiao.webBaseUrl", url);
            System.setProperty("keqiao.baseGeoUrl", url + "/geo/");
            base = Constants.BaseUrl;
        }
        return base;
    }
}
