package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class ScenicBean {
    private String code;
    private ScenicInfo data;

    public String getCode() {
        return code;
    }

    public ScenicInfo getData() {
        return data;
    }
}
