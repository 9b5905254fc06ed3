/*
 * Reads a response into one Track by decoding the body as a SingleTrackBean and returning its
 * getData(). TrackCallback does the list form, and onError here is empty.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.SingleTrackBean;
import com.lannonia.keqiaoapplication.data.bean.Track;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SingleTrackCallback extends Callback<Track> {

    @Override
    public Track parseNetworkResponse(Response response, int id) throws Exception {
        // Reads the whole body into memory as one String before parsing.
        String string = response.body().string();
        SingleTrackBean objBean = new Gson().fromJson(string, SingleTrackBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
