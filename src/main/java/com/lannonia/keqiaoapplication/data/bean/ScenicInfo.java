/*
 * Holds one scenic spot's record as a mutable set of boxed fields, each read and written through a
 * plain getter and setter pair with no validation, conversion or cross-field logic. A new
 * instance, built by the implicit no-argument constructor, starts with every field null, so
 * callers must fill fields through setters before relying on reads. No setter changes any field
 * but its own, so related values such as the delete flag and delete time, or the heat and its
 * changed flag, agree only if the caller updates both. The class defines no equals, hashCode or
 * toString, so two instances compare by identity.
 */
package com.lannonia.keqiaoapplication.data.bean;

import java.util.Date;

/**
 * No method is synchronized and no field is volatile, so an instance shared between threads needs
 * locking by its callers.
 */
public class ScenicInfo {
    /**
     * Boxed Integer rather than int, so an unset id is null; unboxing it, as in int id =
     * getScenicId(), throws NullPointerException while the field is still null.
     */
    private Integer scenicId;
    private String scenicName;
    private String scenicAbbr;
    private String scenicType;
    private String scenicBeauty;
    private String scenicLevel;
    /**
     * Boolean flags have three states (null, true, false); writing if (getScenicIfDetailed())
     * throws NullPointerException when the flag was never set, while Boolean.TRUE.equals(...)
     * treats null as false.
     */
    private Boolean scenicIfDetailed;
    private Boolean scenicIfRoute;
    /**
     * Both coordinate pairs are stored independently as given: nothing here converts one pair into
     * the other or checks ranges, so a latitude of 200.0 is kept unchanged.
     */
    private Double scenicBdLat;
    private Double scenicBdLng;
    private Double scenicTdtLat;
    private Double scenicTdtLng;
    /**
     * Price is kept as text, so any string is accepted, and a caller must parse it before summing
     * or comparing amounts.
     */
    private String scenicPrice;
    private String scenicAddress;
    private String scenicTown;
    private String scenicContact;
    private String scenicTel;
    private String scenicWeb;
    private String scenicWeixin;
    private String scenicTips;
    /**
     * Counters have no increment method: adding one means get, add, set, and two threads doing
     * that on one instance without a lock can lose an update. Nothing checks overflow either, so
     * setting Integer.MAX_VALUE + 1 stores Integer.MIN_VALUE.
     */
    private Integer scenicAddedCount;
    private Integer scenicSharedCount;
    private String scenicSharedWay;
    private Integer scenicTouristNum;
    private Integer scenicCapacityNum;
    /**
     * The positive, normal and negative counts are separate from scenicScore; nothing here derives
     * the score from them, so setting scenicPositiveNum to 10 leaves getScenicScore() unchanged.
     */
    private Integer scenicPositiveNum;
    private Integer scenicNormalNum;
    private Integer scenicNegativeNum;
    private Float scenicScore;
    private Integer scenicRankingScore;
    /**
     * setScenicHeat does not touch this flag; a caller that changes the heat must set the flag
     * itself if it needs the two to agree.
     */
    private Boolean scenicHeatChanged;
    private Integer scenicHeat;
    private String scenicOpenTime;
    private String scenicSuggestTime;
    /**
     * Date is mutable and is stored by reference, so later changes to the Date passed to the
     * setter also change this bean's value.
     */
    private Date scenicRecommendUntil;
    /**
     * Float keeps only about seven significant digits, so area, length and altitude values with
     * more digits are rounded when stored.
     */
    private Float scenicArea;
    private Float scenicLength;
    private Float scenicAltitudeDiff;
    /**
     * Shape and region shape each have a name, a url and a json text; setting the url neither
     * loads nor clears the json, so the three stay as last set.
     */
    private String scenicShapeName;
    private String scenicShapeUrl;
    private String scenicRegionShapeName;
    private String scenicRegionShapeUrl;

    /**
     * The delete flag and the delete time are set separately; setScenicDelete(true) leaves
     * scenicDeleteTime as it was, possibly null.
     */
    private Boolean scenicDelete;
    private Date scenicCreateTime;
    private Date scenicUpdateTime;
    private Date scenicDeleteTime;
    private String scenicRemarks;
    private String scenicQrCode;
    private String scenicInfo;
    private String scenicPictures;
    private String scenicVoice;
    private String scenicVoiceText;
    private String scenicShapeJson;
    private String scenicRegionShapeJson;
    private String scenicRoute;

    /**
     * The region shape name accessors sit ahead of the id accessors but behave like every other
     * pair: return or overwrite the field, null included.
     */
    public String getScenicRegionShapeName() {
        return scenicRegionShapeName;
    }

    public void setScenicRegionShapeName(String scenicRegionShapeName) {
        this.scenicRegionShapeName = scenicRegionShapeName;
    }

    public Integer getScenicId() {
        return scenicId;
    }

    public void setScenicId(Integer scenicId) {
        this.scenicId = scenicId;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getScenicAbbr() {
        return scenicAbbr;
    }

    public void setScenicAbbr(String scenicAbbr) {
        this.scenicAbbr = scenicAbbr;
    }

    public String getScenicType() {
        return scenicType;
    }

    public void setScenicType(String scenicType) {
        this.scenicType = scenicType;
    }

    public String getScenicBeauty() {
        return scenicBeauty;
    }

    public void setScenicBeauty(String scenicBeauty) {
        this.scenicBeauty = scenicBeauty;
    }

    public String getScenicLevel() {
        return scenicLevel;
    }

    public void setScenicLevel(String scenicLevel) {
        this.scenicLevel = scenicLevel;
    }

    public Boolean getScenicIfDetailed() {
        return scenicIfDetailed;
    }

    public void setScenicIfDetailed(Boolean scenicIfDetailed) {
        this.scenicIfDetailed = scenicIfDetailed;
    }

    public Boolean getScenicIfRoute() {
        return scenicIfRoute;
    }

    public void setScenicIfRoute(Boolean scenicIfRoute) {
        this.scenicIfRoute = scenicIfRoute;
    }

    public Double getScenicBdLat() {
        return scenicBdLat;
    }

    public void setScenicBdLat(Double scenicBdLat) {
        this.scenicBdLat = scenicBdLat;
    }

    public Double getScenicBdLng() {
        return scenicBdLng;
    }

    public void setScenicBdLng(Double scenicBdLng) {
        this.scenicBdLng = scenicBdLng;
    }

    public Double getScenicTdtLat() {
        return scenicTdtLat;
    }

    public void setScenicTdtLat(Double scenicTdtLat) {
        this.scenicTdtLat = scenicTdtLat;
    }

    public Double getScenicTdtLng() {
        return scenicTdtLng;
    }

    public void setScenicTdtLng(Double scenicTdtLng) {
        this.scenicTdtLng = scenicTdtLng;
    }

    public String getScenicPrice() {
        return scenicPrice;
    }

    public void setScenicPrice(String scenicPrice) {
        this.scenicPrice = scenicPrice;
    }

    public String getScenicAddress() {
        return scenicAddress;
    }

    public void setScenicAddress(String scenicAddress) {
        this.scenicAddress = scenicAddress;
    }

    public String getScenicTown() {
        return scenicTown;
    }

    public void setScenicTown(String scenicTown) {
        this.scenicTown = scenicTown;
    }

    public String getScenicContact() {
        return scenicContact;
    }

    public void setScenicContact(String scenicContact) {
        this.scenicContact = scenicContact;
    }

    public String getScenicTel() {
        return scenicTel;
    }

    public void setScenicTel(String scenicTel) {
        this.scenicTel = scenicTel;
    }

    public String getScenicWeb() {
        return scenicWeb;
    }

    public void setScenicWeb(String scenicWeb) {
        this.scenicWeb = scenicWeb;
    }

    public String getScenicWeixin() {
        return scenicWeixin;
    }

    public void setScenicWeixin(String scenicWeixin) {
        this.scenicWeixin = scenicWeixin;
    }

    public String getScenicTips() {
        return scenicTips;
    }

    public void setScenicTips(String scenicTips) {
        this.scenicTips = scenicTips;
    }

    public Integer getScenicAddedCount() {
        return scenicAddedCount;
    }

    public void setScenicAddedCount(Integer scenicAddedCount) {
        this.scenicAddedCount = scenicAddedCount;
    }

    public Integer getScenicSharedCount() {
        return scenicSharedCount;
    }

    public void setScenicSharedCount(Integer scenicSharedCount) {
        this.scenicSharedCount = scenicSharedCount;
    }

    public String getScenicSharedWay() {
        return scenicSharedWay;
    }

    public void setScenicSharedWay(String scenicSharedWay) {
        this.scenicSharedWay = scenicSharedWay;
    }

    public Integer getScenicTouristNum() {
        return scenicTouristNum;
    }

    public void setScenicTouristNum(Integer scenicTouristNum) {
        this.scenicTouristNum = scenicTouristNum;
    }

    public Integer getScenicCapacityNum() {
        return scenicCapacityNum;
    }

    public void setScenicCapacityNum(Integer scenicCapacityNum) {
        this.scenicCapacityNum = scenicCapacityNum;
    }

    public Integer getScenicPositiveNum() {
        return scenicPositiveNum;
    }

    public void setScenicPositiveNum(Integer scenicPositiveNum) {
        this.scenicPositiveNum = scenicPositiveNum;
    }

    public Integer getScenicNormalNum() {
        return scenicNormalNum;
    }

    public void setScenicNormalNum(Integer scenicNormalNum) {
        this.scenicNormalNum = scenicNormalNum;
    }

    public Integer getScenicNegativeNum() {
        return scenicNegativeNum;
    }

    public void setScenicNegativeNum(Integer scenicNegativeNum) {
        this.scenicNegativeNum = scenicNegativeNum;
    }

    public Float getScenicScore() {
        return scenicScore;
    }

    public void setScenicScore(Float scenicScore) {
        this.scenicScore = scenicScore;
    }

    public Integer getScenicRankingScore() {
        return scenicRankingScore;
    }

    public void setScenicRankingScore(Integer scenicRankingScore) {
        this.scenicRankingScore = scenicRankingScore;
    }

    public Boolean getScenicHeatChanged() {
        return scenicHeatChanged;
    }

    public void setScenicHeatChanged(Boolean scenicHeatChanged) {
        this.scenicHeatChanged = scenicHeatChanged;
    }

    public Integer getScenicHeat() {
        return scenicHeat;
    }

    public void setScenicHeat(Integer scenicHeat) {
        this.scenicHeat = scenicHeat;
    }

    public String getScenicOpenTime() {
        return scenicOpenTime;
    }

    public void setScenicOpenTime(String scenicOpenTime) {
        this.scenicOpenTime = scenicOpenTime;
    }

    public String getScenicSuggestTime() {
        return scenicSuggestTime;
    }

    public void setScenicSuggestTime(String scenicSuggestTime) {
        this.scenicSuggestTime = scenicSuggestTime;
    }

    /**
     * Returns the stored Date object itself, not a copy, so calling setTime on the result changes
     * this bean's value too.
     */
    public Date getScenicRecommendUntil() {
        return scenicRecommendUntil;
    }

    public void setScenicRecommendUntil(Date scenicRecommendUntil) {
        this.scenicRecommendUntil = scenicRecommendUntil;
    }

    public Float getScenicArea() {
        return scenicArea;
    }

    public void setScenicArea(Float scenicArea) {
        this.scenicArea = scenicArea;
    }

    public Float getScenicLength() {
        return scenicLength;
    }

    public void setScenicLength(Float scenicLength) {
        this.scenicLength = scenicLength;
    }

    public Float getScenicAltitudeDiff() {
        return scenicAltitudeDiff;
    }

    public void setScenicAltitudeDiff(Float scenicAltitudeDiff) {
        this.scenicAltitudeDiff = scenicAltitudeDiff;
    }

    public String getScenicShapeName() {
        return scenicShapeName;
    }

    public void setScenicShapeName(String scenicShapeName) {
        this.scenicShapeName = scenicShapeName;
    }

    public String getScenicShapeUrl() {
        return scenicShapeUrl;
    }

    public void setScenicShapeUrl(String scenicShapeUrl) {
        this.scenicShapeUrl = scenicShapeUrl;
    }

    public String getScenicRegionShapeUrl() {
        return scenicRegionShapeUrl;
    }

    public void setScenicRegionShapeUrl(String scenicRegionShapeUrl) {
        this.scenicRegionShapeUrl = scenicRegionShapeUrl;
    }

    /**
     * Returns null, not false, when the flag was never set; Boolean.TRUE.equals(getScenicDelete())
     * is the test that does not throw on null.
     */
    public Boolean getScenicDelete() {
        return scenicDelete;
    }

    public void setScenicDelete(Boolean scenicDelete) {
        this.scenicDelete = scenicDelete;
    }

    public Date getScenicCreateTime() {
        return scenicCreateTime;
    }

    public void setScenicCreateTime(Date scenicCreateTime) {
        this.scenicCreateTime = scenicCreateTime;
    }

    public Date getScenicUpdateTime() {
        return scenicUpdateTime;
    }

    public void setScenicUpdateTime(Date scenicUpdateTime) {
        this.scenicUpdateTime = scenicUpdateTime;
    }

    public Date getScenicDeleteTime() {
        return scenicDeleteTime;
    }

    public void setScenicDeleteTime(Date scenicDeleteTime) {
        this.scenicDeleteTime = scenicDeleteTime;
    }

    public String getScenicRemarks() {
        return scenicRemarks;
    }

    public void setScenicRemarks(String scenicRemarks) {
        this.scenicRemarks = scenicRemarks;
    }

    public String getScenicQrCode() {
        return scenicQrCode;
    }

    public void setScenicQrCode(String scenicQrCode) {
        this.scenicQrCode = scenicQrCode;
    }

    /**
     * scenicInfo is a String field of the same name as the class's simple name minus the type
     * word; its getter returns the text as stored, null if unset.
     */
    public String getScenicInfo() {
        return scenicInfo;
    }

    public void setScenicInfo(String scenicInfo) {
        this.scenicInfo = scenicInfo;
    }

    public String getScenicPictures() {
        return scenicPictures;
    }

    public void setScenicPictures(String scenicPictures) {
        this.scenicPictures = scenicPictures;
    }

    public String getScenicVoice() {
        return scenicVoice;
    }

    public void setScenicVoice(String scenicVoice) {
        this.scenicVoice = scenicVoice;
    }

    public String getScenicVoiceText() {
        return scenicVoiceText;
    }

    public void setScenicVoiceText(String scenicVoiceText) {
        this.scenicVoiceText = scenicVoiceText;
    }

    public String getScenicShapeJson() {
        return scenicShapeJson;
    }

    public void setScenicShapeJson(String scenicShapeJson) {
        this.scenicShapeJson = scenicShapeJson;
    }

    public String getScenicRegionShapeJson() {
        return scenicRegionShapeJson;
    }

    public void setScenicRegionShapeJson(String scenicRegionShapeJson) {
        this.scenicRegionShapeJson = scenicRegionShapeJson;
    }

    /**
     * The route text is independent of scenicIfRoute; setting a route string does not set the
     * flag, and setting the flag does not require a route.
     */
    public String getScenicRoute() {
        return scenicRoute;
    }

    public void setScenicRoute(String scenicRoute) {
        this.scenicRoute = scenicRoute;
    }
}
