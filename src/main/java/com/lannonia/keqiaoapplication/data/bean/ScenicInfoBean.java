package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class ScenicInfoBean {
    private List<ScenicInfo> data;

    public List<ScenicInfo> getData() {
        return data;
    }
}
