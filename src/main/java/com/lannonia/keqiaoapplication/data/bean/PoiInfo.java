/*
 * Carries one PoiInfo record as private fields, each with a getter and setter, and is the element
 * type that PoiInfoCallback builds from a PoiBean. Every field is a boxed type or an object, so a
 * key missing from the JSON leaves it null when Gson fills it. Setters store whatever they are
 * given without checks.
 */
package com.lannonia.keqiaoapplication.data.bean;

import java.util.Date;

public class PoiInfo {
    /**
     * Compare ids with equals rather than ==: boxed Integers outside -128..127 are separate
     * objects, so two records with id 1000 can fail ==.
     */
    private Integer poiId;
    private String poiName;
    private String poiAbbr;
    private String poiAddress;
    private String poiType;
    /**
     * poiTdtLng and poiTdtLat are boxed Doubles that may be null; unboxing a null one, as in a
     * double assignment, throws a NullPointerException.
     */
    private Double poiTdtLng;
    private Double poiTdtLat;
    /**
     * poiAllNum, poiUsedNum and poiUnusedNum are set independently and nothing here ties the total
     * to the other two, so values of 10, 4 and 5 are kept as given.
     */
    private Integer poiAllNum;
    private Integer poiUsedNum;
    private Integer poiUnusedNum;
    private Integer poiScenicId;
    /**
     * A Boolean that may be null as well as true or false; Boolean.TRUE.equals(getPoiDelete())
     * tests it without risking an unboxing failure.
     */
    private Boolean poiDelete;
    /**
     * With the plain Gson used by PoiInfoCallback, these Date fields can only be filled from text
     * its default date adapter can read; other formats make parsing throw.
     */
    private Date poiCreateTime;
    private Date poiUpdateTime;
    private Date poiDeleteTime;
    private String poiRemarks;
    private String poiPictures;
    private String poiTown;
    private String poiInfo;
    private String poiVoice;
    private String poiVoiceText;

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getPoiTown() {
        return poiTown;
    }

    public void setPoiTown(String poiTown) {
        this.poiTown = poiTown;
    }

    public String getPoiInfo() {
        return poiInfo;
    }

    public void setPoiInfo(String poiInfo) {
        this.poiInfo = poiInfo;
    }

    public String getPoiVoice() {
        return poiVoice;
    }

    public void setPoiVoice(String poiVoice) {
        this.poiVoice = poiVoice;
    }

    public String getPoiVoiceText() {
        return poiVoiceText;
    }

    public void setPoiVoiceText(String poiVoiceText) {
        this.poiVoiceText = poiVoiceText;
    }

    public Integer getPoiId() {
        return poiId;
    }

    public void setPoiId(Integer poiId) {
        this.poiId = poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiAbbr() {
        return poiAbbr;
    }

    public void setPoiAbbr(String poiAbbr) {
        this.poiAbbr = poiAbbr;
    }

    public String getPoiType() {
        return poiType;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public Double getPoiTdtLng() {
        return poiTdtLng;
    }

    public void setPoiTdtLng(Double poiTdtLng) {
        this.poiTdtLng = poiTdtLng;
    }

    public Double getPoiTdtLat() {
        return poiTdtLat;
    }

    public void setPoiTdtLat(Double poiTdtLat) {
        this.poiTdtLat = poiTdtLat;
    }

    public Integer getPoiAllNum() {
        return poiAllNum;
    }

    public void setPoiAllNum(Integer poiAllNum) {
        this.poiAllNum = poiAllNum;
    }

    public Integer getPoiUsedNum() {
        return poiUsedNum;
    }

    public void setPoiUsedNum(Integer poiUsedNum) {
        this.poiUsedNum = poiUsedNum;
    }

    public Integer getPoiUnusedNum() {
        return poiUnusedNum;
    }

    public void setPoiUnusedNum(Integer poiUnusedNum) {
        this.poiUnusedNum = poiUnusedNum;
    }

    public Integer getPoiScenicId() {
        return poiScenicId;
    }

    public void setPoiScenicId(Integer poiScenicId) {
        this.poiScenicId = poiScenicId;
    }

    public Boolean getPoiDelete() {
        return poiDelete;
    }

    public void setPoiDelete(Boolean poiDelete) {
        this.poiDelete = poiDelete;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result changes this record too;
     * the same holds for the other two date getters.
     */
    public Date getPoiCreateTime() {
        return poiCreateTime;
    }

    public void setPoiCreateTime(Date poiCreateTime) {
        this.poiCreateTime = poiCreateTime;
    }

    public Date getPoiUpdateTime() {
        return poiUpdateTime;
    }

    public void setPoiUpdateTime(Date poiUpdateTime) {
        this.poiUpdateTime = poiUpdateTime;
    }

    public Date getPoiDeleteTime() {
        return poiDeleteTime;
    }

    public void setPoiDeleteTime(Date poiDeleteTime) {
        this.poiDeleteTime = poiDeleteTime;
    }

    public String getPoiRemarks() {
        return poiRemarks;
    }

    public void setPoiRemarks(String poiRemarks) {
        this.poiRemarks = poiRemarks;
    }

    public String getPoiPictures() {
        return poiPictures;
    }

    public void setPoiPictures(String poiPictures) {
        this.poiPictures = poiPictures;
    }
}
