/*
 * Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: no Baidu Map app takes
 * the route.
 */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
