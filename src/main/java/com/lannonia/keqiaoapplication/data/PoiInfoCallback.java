/*
 * Decodes a response into a List of PoiInfo by reading the body, parsing it as a PoiBean with a
 * new Gson and returning getData(). onError is an empty override.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.PoiBean;
import com.lannonia.keqiaoapplication.data.bean.PoiInfo;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PoiInfoCallback extends Callback<List<PoiInfo>> {

    @Override
    public List<PoiInfo> parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the body, so it can be read only once per response.
        String string = response.body().string();
        PoiBean objBean = new Gson().fromJson(string, PoiBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
