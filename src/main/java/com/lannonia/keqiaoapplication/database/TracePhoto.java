/*
 * A LitePal row for one photo taken during a track: where it was taken (longitude, latitude,
 * height), a description, when it was taken, and the image file path. Only the time and the path
 * can be read back through this class.
 */
package com.lannonia.keqiaoapplication.database;

import org.litepal.LitePalSupport;

/**
 * 轨迹中拍的照片：拍摄位置、描述、时间和文件路径
 */
public class TracePhoto extends LitePalSupport {
    private double lon;
    private double lat;
    private double high;
    private String name;
    private String time;
    private String path;

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setHigh(double high) {
        this.high = high;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
