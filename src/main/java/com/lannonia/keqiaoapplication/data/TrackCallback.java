/*
 * Decodes a response into a List of Track: the body is read as text, Gson parses it as a
 * TrackBean, and getData() gives the list. onError is an empty override that subclasses may
 * replace.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.Track;
import com.lannonia.keqiaoapplication.data.bean.TrackBean;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TrackCallback extends Callback<List<Track>> {

    @Override
    public List<Track> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        TrackBean objBean = new Gson().fromJson(string, TrackBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
