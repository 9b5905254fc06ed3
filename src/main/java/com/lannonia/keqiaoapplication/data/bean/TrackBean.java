package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class TrackBean {
    private List<Track> data;

    public List<Track> getData() {
        return data;
    }
}
