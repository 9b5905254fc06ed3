/*
 * Holds one route record as 25 private fields, each with a plain getter and setter, and is what
 * RouterInfoCallback returns after Gson decodes a RouteInfoBean. The fields are boxed numbers,
 * Booleans, Dates and Strings, so any key absent from the JSON stays null. toString prints every
 * field.
 */
package com.lannonia.keqiaoapplication.data.bean;

import java.util.Date;

public class RouteInfo {

    /**
     * Compare ids with equals, since == on two boxed values above 127 compares object identity and
     * can be false for equal ids.
     */
    private Integer routeId;
    private String routeName;
    private String routeContent;
    private String routeShapeName;
    private String routeShapeUrl;
    /**
     * Float fields keep about seven significant digits: widening 0.1f to double gives
     * 0.10000000149011612, so compare or format with that in mind. Unboxing a null one throws.
     */
    private Float routeLength;
    private Float routeAltitudeDiff;
    private Float routeExpectedTime;
    /**
     * These counts are Integers that this class changes only through setters; incrementing one
     * means get, add and set, and a null value must be handled first.
     */
    private Integer routeAddedCount;
    private Integer routeSharedCount;
    private String routeSharedWay;
    /**
     * routePositiveNum, routeNormalNum and routeNegativeNum are stored apart from routeScore; no
     * code here derives the score from them, so setting a count leaves the score as it was.
     */
    private Integer routePositiveNum;
    private Integer routeNormalNum;
    private Integer routeNegativeNum;
    private Float routeScore;
    /**
     * routeHeatChanged and routeHeat are separate fields; setRouteHeat does not touch
     * routeHeatChanged, so code that relies on the flag must set it itself.
     */
    private Boolean routeHeatChanged;
    private Integer routeHeat;
    /**
     * Dates decoded by the default Gson in RouterInfoCallback must be in a text form that its date
     * adapter accepts, or parsing throws.
     */
    private Date routeRecommendUntil;
    /**
     * A Boolean that may be null; test it with Boolean.TRUE.equals rather than by unboxing.
     */
    private Boolean routeDelete;
    private Date routeCreateTime;
    private Date routeUpdateTime;
    private Date routeDeleteTime;
    private String routeRemarks;
    private String routePictures;
    /**
     * Kept as a plain String; this class does no parsing of its contents.
     */
    private String routeShapeJson;

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteContent() {
        return routeContent;
    }

    public void setRouteContent(String routeContent) {
        this.routeContent = routeContent;
    }

    public String getRouteShapeName() {
        return routeShapeName;
    }

    public void setRouteShapeName(String routeShapeName) {
        this.routeShapeName = routeShapeName;
    }

    public String getRouteShapeUrl() {
        return routeShapeUrl;
    }

    public void setRouteShapeUrl(String routeShapeUrl) {
        this.routeShapeUrl = routeShapeUrl;
    }

    public Float getRouteLength() {
        return routeLength;
    }

    public void setRouteLength(Float routeLength) {
        this.routeLength = routeLength;
    }

    public Float getRouteAltitudeDiff() {
        return routeAltitudeDiff;
    }

    public void setRouteAltitudeDiff(Float routeAltitudeDiff) {
        this.routeAltitudeDiff = routeAltitudeDiff;
    }

    public Float getRouteExpectedTime() {
        return routeExpectedTime;
    }

    public void setRouteExpectedTime(Float routeExpectedTime) {
        this.routeExpectedTime = routeExpectedTime;
    }

    public Integer getRouteAddedCount() {
        return routeAddedCount;
    }

    public void setRouteAddedCount(Integer routeAddedCount) {
        this.routeAddedCount = routeAddedCount;
    }

    public Integer getRouteSharedCount() {
        return routeSharedCount;
    }

    public void setRouteSharedCount(Integer routeSharedCount) {
        this.routeSharedCount = routeSharedCount;
    }

    public String getRouteSharedWay() {
        return routeSharedWay;
    }

    public void setRouteSharedWay(String routeSharedWay) {
        this.routeSharedWay = routeSharedWay;
    }

    public Integer getRoutePositiveNum() {
        return routePositiveNum;
    }

    public void setRoutePositiveNum(Integer routePositiveNum) {
        this.routePositiveNum = routePositiveNum;
    }

    public Integer getRouteNormalNum() {
        return routeNormalNum;
    }

    public void setRouteNormalNum(Integer routeNormalNum) {
        this.routeNormalNum = routeNormalNum;
    }

    public Integer getRouteNegativeNum() {
        return routeNegativeNum;
    }

    public void setRouteNegativeNum(Integer routeNegativeNum) {
        this.routeNegativeNum = routeNegativeNum;
    }

    public Float getRouteScore() {
        return routeScore;
    }

    public void setRouteScore(Float routeScore) {
        this.routeScore = routeScore;
    }

    public Boolean getRouteHeatChanged() {
        return routeHeatChanged;
    }

    public void setRouteHeatChanged(Boolean routeHeatChanged) {
        this.routeHeatChanged = routeHeatChanged;
    }

    public Integer getRouteHeat() {
        return routeHeat;
    }

    public void setRouteHeat(Integer routeHeat) {
        this.routeHeat = routeHeat;
    }

    public Date getRouteRecommendUntil() {
        return routeRecommendUntil;
    }

    public void setRouteRecommendUntil(Date routeRecommendUntil) {
        this.routeRecommendUntil = routeRecommendUntil;
    }

    public Boolean getRouteDelete() {
        return routeDelete;
    }

    public void setRouteDelete(Boolean routeDelete) {
        this.routeDelete = routeDelete;
    }

    /**
     * Returns the stored Date object itself, so calling setTime on the result changes this record;
     * the update and delete time getters behave the same way.
     */
    public Date getRouteCreateTime() {
        return routeCreateTime;
    }

    public void setRouteCreateTime(Date routeCreateTime) {
        this.routeCreateTime = routeCreateTime;
    }

    public Date getRouteUpdateTime() {
        return routeUpdateTime;
    }

    public void setRouteUpdateTime(Date routeUpdateTime) {
        this.routeUpdateTime = routeUpdateTime;
    }

    public Date getRouteDeleteTime() {
        return routeDeleteTime;
    }

    public void setRouteDeleteTime(Date routeDeleteTime) {
        this.routeDeleteTime = routeDeleteTime;
    }

    public String getRouteRemarks() {
        return routeRemarks;
    }

    public void setRouteRemarks(String routeRemarks) {
        this.routeRemarks = routeRemarks;
    }

    public String getRoutePictures() {
        return routePictures;
    }

    public void setRoutePictures(String routePictures) {
        this.routePictures = routePictures;
    }

    public String getRouteShapeJson() {
        return routeShapeJson;
    }

    public void setRouteShapeJson(String routeShapeJson) {
        this.routeShapeJson = routeShapeJson;
    }

    /**
     * Builds the text by concatenation over all 25 fields in declaration order. String fields are
     * wrapped in single quotes and the others are not, and null values print as null. For routeId
     * 3 and routeName A with everything else null, the output begins RouteInfo{routeId=3,
     * routeName='A', routeContent='null'.
     */
    @Override
    public String toString() {
        // A field added to the class appears here only if a line is added for it. A null String
        // field shows as 'null' in quotes, the same as the text null.
        return "RouteInfo{" +
                "routeId=" + routeId +
                ", routeName='" + routeName + '\'' +
                ", routeContent='" + routeContent + '\'' +
                ", routeShapeName='" + routeShapeName + '\'' +
                ", routeShapeUrl='" + routeShapeUrl + '\'' +
                ", routeLength=" + routeLength +
                ", routeAltitudeDiff=" + routeAltitudeDiff +
                ", routeExpectedTime=" + routeExpectedTime +
                ", routeAddedCount=" + routeAddedCount +
                ", routeSharedCount=" + routeSharedCount +
                ", routeSharedWay='" + routeSharedWay + '\'' +
                ", routePositiveNum=" + routePositiveNum +
                ", routeNormalNum=" + routeNormalNum +
                ", routeNegativeNum=" + routeNegativeNum +
                ", routeScore=" + routeScore +
                ", routeHeatChanged=" + routeHeatChanged +
                ", routeHeat=" + routeHeat +
                ", routeRecommendUntil=" + routeRecommendUntil +
                ", routeDelete=" + routeDelete +
                ", routeCreateTime=" + routeCreateTime +
                ", routeUpdateTime=" + routeUpdateTime +
                ", routeDeleteTime=" + routeDeleteTime +
                ", routeRemarks='" + routeRemarks + '\'' +
                ", routePictures='" + routePictures + '\'' +
                ", routeShapeJson='" + routeShapeJson + '\'' +
                '}';
    }
}
