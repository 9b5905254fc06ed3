/*
 * Stand-in for the AMap 2D SDK's RoutePara: start and end (GCJ-02) of a route to plan.
 */
package com.amap.api.maps2d.model;

public class RoutePara {
    private LatLng startPoint;
    private LatLng endPoint;
    private String startName = "";
    private String endName = "";

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }
}
