/*
 * Immutable latitude/longitude pair returned by the coordinate conversion in Tools, with latitude
 * held first as the constructor takes it.
 */
package com.lannonia.keqiaoapplication.utils;

/**
 * 一个经纬度坐标(纬度在前)
 */
public class Gps {
    private double wgLat;
    private double wgLon;

    public Gps(double wgLat, double wgLon) {
        this.wgLat = wgLat;
        this.wgLon = wgLon;
    }

    public double getWgLat() {
        return wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }
}
