/*
 * Declares playback controls: play a file path, pause, replay, and attach a SeekBar.
 */
package com.lannonia.keqiaoapplication.ui.service;

import android.widget.SeekBar;

public interface IMusicInterface {
    public void  callPlayer(String filePath);
    public void callPause();
    public void callRePlayer();

    public void setSeekBar(SeekBar seekBar);
}
