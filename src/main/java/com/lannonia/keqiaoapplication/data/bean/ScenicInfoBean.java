package com.lannonia.keqiaoapplication.data.bean;

import java.util.List;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class ScenicInfoBean {
    private String code;
    private List<ScenicInfo> data;

    public String getCode() {
        return code;
    }

    public List<ScenicInfo> getData() {
        return data;
    }
}
