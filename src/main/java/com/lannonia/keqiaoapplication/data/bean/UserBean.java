package com.lannonia.keqiaoapplication.data.bean;

/**
 * Wraps the server's answer {"code": ..., "data": ...}; the callbacks read data.
 */
public class UserBean {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
