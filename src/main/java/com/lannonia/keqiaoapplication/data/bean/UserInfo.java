package com.lannonia.keqiaoapplication.data.bean;

/**
 * The user that the login answer carries in its data field.
 */
public class UserInfo {
    private Integer userId;
    private String username;

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
