package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class RouteInfoBean {
    private RouteInfo data;

    public RouteInfo getData() {
        return data;
    }
}
