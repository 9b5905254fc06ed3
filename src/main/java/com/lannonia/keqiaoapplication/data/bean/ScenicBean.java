package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class ScenicBean {
    private ScenicInfo data;

    public ScenicInfo getData() {
        return data;
    }
}
