/*
 * Thin wrapper over the one Baidu LocationClient created by the application. Listeners register on
 * the client, an option object configures it, and start and stop control it. Results come as
 * GCJ-02 coordinates, while the map engine above and the stored points use WGS-84.
 */
package com.lannonia.keqiaoapplication.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：包装百度LocationClient，定位结果为GCJ-02坐标，带城市和区县
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption mOption;

    public LocationService(LocationClient client) {
        this.client = client;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        client.setLocOption(option);
    }

    /**
     * 默认参数：高精度，GCJ-02坐标，每3秒一次，需要地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Built once on first call and cached, so every caller gets the same option object, and
        // changes made to it carry into any later setLocationOption that passes it.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");
            // The scan span is in milliseconds: 3000 means one fix every 3 seconds while the
            // client is started.
            mOption.setScanSpan(3000);
            // Asks for the address so that results carry city and county names.
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStart() {
        return client.isStarted();
    }
}
