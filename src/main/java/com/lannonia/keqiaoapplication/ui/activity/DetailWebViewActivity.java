/*
 * Builds the page address for WebActivity. It packs the spot id and the scenicBeauty value from
 * the intent into a small JSON object and appends that as the detailDate query value; for example,
 * extras "12" and "a" give ...?detailDate={"scenicId":"12","scenicBeauty":"a"}.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import com.google.gson.JsonObject;
import com.lannonia.keqiaoapplication.utils.Constants;

/**
 * A spot's web detail page, from the "scenicId" and "scenicBeauty" extras.
 */
public class DetailWebViewActivity extends WebActivity {

    @Override
    protected String getUrl() {
        JsonObject obj = new JsonObject();
        obj.addProperty("scenicId", getIntent().getStringExtra("scenicId"));
        obj.addProperty("scenicBeauty", getIntent().getStringExtra("scenicBeauty"));
        return Constants.webBaseUrl + "/kq/#/pages/home/index1?detailDate=" + obj.toString();
    }
}
