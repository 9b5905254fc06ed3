/*
 * Keeps the IMusicInterface from MusicPlayService's binder while bound and calls the registered
 * IMusicConnection once binding succeeds.
 */
package com.lannonia.keqiaoapplication.ui.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定MusicPlayService，绑定成功后通知IMusicConnection
 */
public class MusicServiceConnection implements ServiceConnection {
    private IMusicInterface musicBindImpl;
    private IMusicConnection musicConnection;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast works because the service returns its own in-process Binder; getMusicBindImpl
        // is null before this and after disconnection.
        musicBindImpl = (IMusicInterface) service;
        if (musicConnection != null) {
            musicConnection.OnConnectionListener();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        musicBindImpl = null;
    }

    public IMusicInterface getMusicBindImpl() {
        return musicBindImpl;
    }

    public void setMusicConnection(IMusicConnection musicConnection) {
        this.musicConnection = musicConnection;
    }
}
