/*
 * Parses a response body as a ScenicBean and returns its getData() as one ScenicInfo, unlike
 * InfoCallback, which reads a ScenicInfoBean into a list. onError is empty.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.ScenicBean;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ScenicInfoCallback extends Callback<ScenicInfo> {

    @Override
    public ScenicInfo parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // An empty body makes fromJson return null, so the getData() call then throws a
        // NullPointerException.
        ScenicBean objBean = new Gson().fromJson(string, ScenicBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
