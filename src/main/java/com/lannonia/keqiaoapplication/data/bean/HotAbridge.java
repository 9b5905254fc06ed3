/*
 * Holds two Strings, scenicPictures and scenicName, as public fields that also have a getter and
 * setter each, so callers can read or write them either way.
 */
package com.lannonia.keqiaoapplication.data.bean;

public class HotAbridge {
    public String scenicPictures;

    public String getScenicPictures() {
        return scenicPictures;
    }
    public void setScenicPictures(String scenicPictures) {
        this.scenicPictures = scenicPictures;
    }

    public String scenicName;
    public String getScenicName() {
        return scenicName;
    }
    public void setScenicName(String scenicName){
        this.scenicName = scenicName;
    }

}
