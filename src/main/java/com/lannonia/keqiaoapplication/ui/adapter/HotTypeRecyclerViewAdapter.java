package com.lannonia.keqiaoapplication.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * The map tab's heat-map list; rows and on/off state work as in TypeRecyclerViewAdapter.
 */
public class HotTypeRecyclerViewAdapter extends TypeRecyclerViewAdapter {

    public HotTypeRecyclerViewAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
