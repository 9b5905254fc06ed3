/*
 * Declares a single no-argument callback, OnConnectionListener, for implementers.
 */
package com.lannonia.keqiaoapplication.ui.service;

public interface IMusicConnection {
    public void OnConnectionListener();
}
