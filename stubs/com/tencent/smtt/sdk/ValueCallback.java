/*
 * Stand-in for the Tencent X5 ValueCallback: receives a value, e.g. the files picked for a chooser.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
