/*
 * Stand-in for the Baidu map SDK's RouteParaOption: start and end (BD-09) of a route to plan.
 */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    LatLng start;
    LatLng end;
    String startName = "";
    String endName = "";

    public RouteParaOption startPoint(LatLng p) {
        start = p;
        return this;
    }

    public RouteParaOption endPoint(LatLng p) {
        end = p;
        return this;
    }

    public RouteParaOption startName(String name) {
        startName = name;
        return this;
    }

    public RouteParaOption endName(String name) {
        endName = name;
        return this;
    }
}
