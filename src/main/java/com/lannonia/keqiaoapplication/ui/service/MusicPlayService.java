/*
 * Plays one audio source at a time, from a path or URL, through a single MediaPlayer controlled by
 * the IMusicInterface binder that onBind returns. callPlayer starts an asynchronous prepare, and
 * the prepared and pausing flags let callPause and callRePlayer act correctly both before and
 * after preparation ends. A self-reposting Runnable on the main looper updates the bound SeekBar
 * every 500 ms while playing; completion stops it, resets the bar and sends "action.yuyin.start"
 * to this app only.
 */
package com.lannonia.keqiaoapplication.ui.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 语音导览播放服务：播放网络地址或本地路径的音频，驱动进度条，播放结束时发送"action.yuyin.start"广播
 */
public class MusicPlayService extends Service {
    private MediaPlayer mediaPlayer;
    private SeekBar seekBar;
    /**
     * While false, callPause only sets pausing, and callRePlayer and seeking do nothing; it also
     * stays false after a failed setDataSource.
     */
    private boolean prepared = false;
    // 准备中被暂停：准备完成后不自动播放
    private boolean pausing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (seekBar != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
            // Reposts itself every time, paused or not, so the loop runs until removeCallbacks and
            // only skips the update while not playing.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (pausing) {
                    return;
                }
                mp.start();
                // Removing before posting keeps a single progress loop even if one was already
                // running.
                handler.removeCallbacks(progress);
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                // 播放结束，通知页面重置播放按钮
                sendBroadcast(new Intent("action.yuyin.start").setPackage(getPackageName()));
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MusicBinder();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(progress);
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    private class MusicBinder extends Binder implements IMusicInterface {
        @Override
        public void callPlayer(String filePath) {
            try {
                prepared = false;
                pausing = false;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath);
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void callPause() {
            // A pause before preparation ends sets the flag so onPrepared will not start; once
            // prepared, the flag is cleared. Example: callPlayer, callPause, then onPrepared gives
            // no playback until callRePlayer.
            pausing = !prepared;
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void callRePlayer() {
            pausing = false;
            // If preparation is still running this only clears pausing, and onPrepared starts
            // playback when it finishes.
            if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                handler.removeCallbacks(progress);
                handler.post(progress);
            }
        }

        @Override
        public void setSeekBar(SeekBar bar) {
            seekBar = bar;
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    // Only user drags seek; updates from the progress loop report fromUser false
                    // and do not feed back into seekTo. Bar values are milliseconds, matching
                    // getDuration.
                    if (fromUser && mediaPlayer != null && prepared) {
                        mediaPlayer.seekTo(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }
}
