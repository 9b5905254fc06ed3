package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class UserBean {
    private String code;
    private UserInfo data;

    public String getCode() {
        return code;
    }

    public UserInfo getData() {
        return data;
    }
}
