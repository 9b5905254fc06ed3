package com.lannonia.keqiaoapplication.data.bean;

/**
 * The user that the login answer carries in its data field.
 */
public class UserInfo {
    private String username;

    public String getUsername() {
        return username;
    }
}
