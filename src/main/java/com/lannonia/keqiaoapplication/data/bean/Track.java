/*
 * Holds one track record as mutable boxed fields with matching getter and setter pairs, no
 * validation and no cross-field logic. The implicit constructor leaves every field null, so
 * callers fill it through setters, and instances compare by identity since equals and hashCode are
 * not overridden.
 */
package com.lannonia.keqiaoapplication.data.bean;

import java.util.Date;

public class Track {
    private Integer trackId;
    private String trackName;
    private String trackTime;
    private String trackArea;
    /**
     * Length and area are kept as text while duration is an Integer, so a caller must parse length
     * and area before doing arithmetic with them.
     */
    private String trackLength;
    private Integer trackDuration;
    /**
     * Only the numeric user id is held, with no user object; a null id unboxed to int throws
     * NullPointerException.
     */
    private Integer trackUserId;
    /**
     * The delete flag and delete time are set separately; neither setter changes the other field.
     */
    private Boolean trackDelete;
    private Date trackCreateTime;
    private Date trackUpdateTime;
    private Date trackDeleteTime;
    private String trackRemarks;
    private String trackPoints;
    private String trackPictures;
    private String trackPreview;
    private String trackInfo;

    public Integer getTrackDuration() {
        return trackDuration;
    }

    public void setTrackDuration(Integer trackDuration) {
        this.trackDuration = trackDuration;
    }

    public Integer getTrackId() {
        return trackId;
    }

    public void setTrackId(Integer trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
    }

    public String getTrackArea() {
        return trackArea;
    }

    public void setTrackArea(String trackArea) {
        this.trackArea = trackArea;
    }

    public String getTrackLength() {
        return trackLength;
    }

    public void setTrackLength(String trackLength) {
        this.trackLength = trackLength;
    }

    public Integer getTrackUserId() {
        return trackUserId;
    }

    public void setTrackUserId(Integer trackUserId) {
        this.trackUserId = trackUserId;
    }

    public Boolean getTrackDelete() {
        return trackDelete;
    }

    public void setTrackDelete(Boolean trackDelete) {
        this.trackDelete = trackDelete;
    }

    /**
     * Returns the stored Date object itself, so changing it with setTime also changes this track's
     * creation time.
     */
    public Date getTrackCreateTime() {
        return trackCreateTime;
    }

    public void setTrackCreateTime(Date trackCreateTime) {
        this.trackCreateTime = trackCreateTime;
    }

    public Date getTrackUpdateTime() {
        return trackUpdateTime;
    }

    public void setTrackUpdateTime(Date trackUpdateTime) {
        this.trackUpdateTime = trackUpdateTime;
    }

    public Date getTrackDeleteTime() {
        return trackDeleteTime;
    }

    public void setTrackDeleteTime(Date trackDeleteTime) {
        this.trackDeleteTime = trackDeleteTime;
    }

    public String getTrackRemarks() {
        return trackRemarks;
    }

    public void setTrackRemarks(String trackRemarks) {
        this.trackRemarks = trackRemarks;
    }

    /**
     * Points, pictures and preview are opaque strings here; nothing in this class parses or checks
     * their content.
     */
    public String getTrackPoints() {
        return trackPoints;
    }

    public void setTrackPoints(String trackPoints) {
        this.trackPoints = trackPoints;
    }

    public String getTrackPictures() {
        return trackPictures;
    }

    public void setTrackPictures(String trackPictures) {
        this.trackPictures = trackPictures;
    }

    public String getTrackPreview() {
        return trackPreview;
    }

    public void setTrackPreview(String trackPreview) {
        this.trackPreview = trackPreview;
    }

    public String getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(String trackInfo) {
        this.trackInfo = trackInfo;
    }
}
