/*
 * A LitePal row describing one recorded track, with summary figures, a preview image file and an
 * upload flag. It owns its points and photos through two list fields, which LitePal treats as
 * one-to-many associations.
 */
package com.lannonia.keqiaoapplication.database;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalSupport;

/**
 * 一条轨迹：名称、日期、时长(秒)、长度(公里)、市、区县、截图文件、是否已上传，和它的点与照片
 */
public class TraceName extends LitePalSupport {
    private String name;
    private String date;
    /**
     * Duration in whole seconds.
     */
    private int time;
    /**
     * Length in kilometres.
     */
    private double length;
    private String city;
    private String county;
    private String trackPreviewFile;
    /**
     * The upload flag is kept as a string, not a boolean.
     */
    private String isUpload;
    /**
     * Both lists start empty rather than null, so callers can add to them on a new object without
     * a null check.
     */
    private List<TracePoint> tracePointList = new ArrayList<>();
    private List<TracePhoto> tracePhotoList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTrackPreviewFile() {
        return trackPreviewFile;
    }

    public void setTrackPreviewFile(String trackPreviewFile) {
        this.trackPreviewFile = trackPreviewFile;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public List<TracePoint> getTracePointList() {
        return tracePointList;
    }

    public List<TracePhoto> getTracePhotoList() {
        return tracePhotoList;
    }
}
