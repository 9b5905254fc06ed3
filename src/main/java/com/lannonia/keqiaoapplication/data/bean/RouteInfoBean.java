package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class RouteInfoBean {
    private String code;
    private RouteInfo data;

    public String getCode() {
        return code;
    }

    public RouteInfo getData() {
        return data;
    }
}
