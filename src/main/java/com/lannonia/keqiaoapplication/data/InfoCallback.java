/*
 * Turns an HTTP response into a List of ScenicInfo for okhttp-utils: parseNetworkResponse reads
 * the body, Gson decodes it as a ScenicInfoBean, and that bean's getData() is returned. onError is
 * empty, which leaves onResponse for subclasses to write.
 */
package com.lannonia.keqiaoapplication.data;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfo;
import com.lannonia.keqiaoapplication.data.bean.ScenicInfoBean;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @describe: 自定义接口回调
 */
public abstract class InfoCallback extends Callback<List<ScenicInfo>> {

    @Override
    public List<ScenicInfo> parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        ScenicInfoBean objBean = new Gson().fromJson(string, ScenicInfoBean.class);
        return objBean.getData();
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }
}
