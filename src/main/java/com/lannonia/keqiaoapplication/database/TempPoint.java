/*
 * A LitePal row holding one current position as WGS-84 longitude, latitude and height, with the
 * names of the city and county it falls in. LitePal stores the private fields by name, so renaming
 * a field changes its stored column.
 */
package com.lannonia.keqiaoapplication.database;

import org.litepal.LitePalSupport;

/**
 * 临时点：当前位置(WGS-84)和所在的市、区县
 */
public class TempPoint extends LitePalSupport {
    private double lon;
    private double lat;
    private double high;
    private String city;
    private String county;

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getHigh() {
        return high;
    }

    public void setHigh(double high) {
        this.high = high;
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
}
