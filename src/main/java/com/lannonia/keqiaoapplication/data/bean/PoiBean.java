package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class PoiBean {
    private String code;
    private List<PoiInfo> data;

    public String getCode() {
        return code;
    }

    public List<PoiInfo> getData() {
        return data;
    }
}
