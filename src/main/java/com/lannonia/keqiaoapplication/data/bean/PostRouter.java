/*
 * Holds a String srouteId and an Integer routeId, set only by the constructor; there are no
 * accessors.
 */
package com.lannonia.keqiaoapplication.data.bean;

public class PostRouter {
    private String srouteId;
    private Integer routeId;

    public PostRouter(String srouteId, Integer routeId) {
        this.srouteId = srouteId;
        this.routeId = routeId;
    }
}
