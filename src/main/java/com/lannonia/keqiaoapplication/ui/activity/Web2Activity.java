package com.lannonia.keqiaoapplication.ui.activity;

import android.os.Bundle;

/**
 * A news page: the "url" extra, titled with the "new_name" extra.
 */
public class Web2Activity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("new_name"));
    }
}
