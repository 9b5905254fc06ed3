/*
 * Stand-in for Tencent lbssearch's HttpResponseListener: the answer to a search call.
 */
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable error);
}
