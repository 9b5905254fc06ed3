/*
 * Single-method callback receiving an integer type and a text message.
 */
package com.lannonia.keqiaoapplication.utils;

/**
 * 网页通过AndroidtoJs要求打开页面或隐藏底栏时的回调
 */
public interface hideviewCall {
    public void needhide(int type, String msg);
}
