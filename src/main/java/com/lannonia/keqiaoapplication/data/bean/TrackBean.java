package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class TrackBean {
    private String code;
    private List<Track> data;

    public String getCode() {
        return code;
    }

    public List<Track> getData() {
        return data;
    }
}
