/*
 * A LitePal row for one sampled WGS-84 track point with its height and its capture time as a
 * string; the class exposes setters only.
 */
package com.lannonia.keqiaoapplication.database;

import org.litepal.LitePalSupport;

/**
 * 轨迹上的一个点(WGS-84)，time为采集时间
 */
public class TracePoint extends LitePalSupport {
    private double lon;
    private double lat;
    private double high;
    private String time;

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
