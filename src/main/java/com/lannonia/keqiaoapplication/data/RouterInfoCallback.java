/*
 * Yields a single RouteInfo from a response: the body text is parsed as a RouteInfoBean and its
 * getData() is returned, while onError does nothing.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.RouteInfo;
import com.lannonia.keqiaoapplication.data.bean.RouteInfoBean;

import okhttp3.Call;
import okhttp3.Response;

public abstract class RouterInfoCallback extends Callback<RouteInfo> {

    @Override
    public RouteInfo parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // This plain Gson reads RouteInfo's Date fields with its default adapter, so a date it
        // cannot read throws here.
        RouteInfoBean objBean = new Gson().fromJson(string, RouteInfoBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
