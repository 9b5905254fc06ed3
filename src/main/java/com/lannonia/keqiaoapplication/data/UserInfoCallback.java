/*
 * Turns a response into one UserInfo: Gson decodes the body string into a UserBean and its
 * getData() is returned. onError does nothing.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.UserBean;
import com.lannonia.keqiaoapplication.data.bean.UserInfo;

import okhttp3.Call;
import okhttp3.Response;

public abstract class UserInfoCallback extends Callback<UserInfo> {

    @Override
    public UserInfo parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // A fresh Gson is built for each response, so no parser state carries over between calls.
        UserBean objBean = new Gson().fromJson(string, UserBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
