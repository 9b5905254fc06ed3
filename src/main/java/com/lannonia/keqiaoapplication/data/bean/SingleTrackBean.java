package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class SingleTrackBean {
    private String code;
    private Track data;

    public String getCode() {
        return code;
    }

    public Track getData() {
        return data;
    }
}
