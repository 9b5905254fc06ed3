/*
 * Stand-in for the AMap 2D SDK's AMapException: the AMap app cannot take the request.
 */
package com.amap.api.maps2d;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
