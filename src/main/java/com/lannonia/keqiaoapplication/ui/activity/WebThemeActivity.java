package com.lannonia.keqiaoapplication.ui.activity;

/**
 * A theme page: the "url" extra ends in "?detailDate=", which takes the "id" extra.
 */
public class WebThemeActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return super.getUrl() + getIntent().getStringExtra("id");
    }
}
