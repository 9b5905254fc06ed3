package com.lannonia.keqiaoapplication.ui.activity;

/**
 * A search result's web page, from the "url" extra.
 */
public class Web1Activity extends WebActivity {
}
