/*
 * Shows the app's version name, read through Tools.getVersionName, under a back button that closes
 * the screen.
 */
package com.lannonia.keqiaoapplication.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannonia.keqiaoapplication.R;
import com.lannonia.keqiaoapplication.utils.Tools;

/**
 * About screen: the app name and its version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Back just finishes the activity and returns to whichever screen opened it.
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.version)).setText("版本 " + Tools.getVersionName(this));
    }
}
