/*
 * Sets up the process-wide services once at startup: the LitePal database, the image loader with
 * its default configuration, and a Baidu LocationClient wrapped by a LocationService. The instance
 * and the client sit in static fields, so screens reach them without a context.
 */
package com.lannonia.keqiaoapplication;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.lannonia.keqiaoapplication.location.LocationService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePal;

/**
 * 应用入口：初始化数据库、图片加载和定位服务
 */
public class KqApplication extends Application {
    private static KqApplication instance;
    public static LocationClient mLocationClient;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before anything else runs, and getInstance() returns null until this
        // onCreate has run.
        instance = this;
        LitePal.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mLocationClient = new LocationClient(getApplicationContext());
        locationService = new LocationService(mLocationClient);
    }

    public static KqApplication getInstance() {
        return instance;
    }
}
