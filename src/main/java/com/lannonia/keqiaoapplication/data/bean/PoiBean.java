package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class PoiBean {
    private List<PoiInfo> data;

    public List<PoiInfo> getData() {
        return data;
    }
}
