package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class SingleTrackBean {
    private Track data;

    public Track getData() {
        return data;
    }
}
