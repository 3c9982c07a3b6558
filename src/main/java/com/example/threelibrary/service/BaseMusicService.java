/*
 * Android service that plays one audio URL at a time and keeps a simple state number for callers.
 * Started with an Intent carrying url and position, it passes them to play. play frees any earlier
 * MediaPlayer, prepares the new one asynchronously and starts it once it is ready. The static
 * instance is set in onCreate and cleared in onDestroy, so it is null while the service isn't
 * running.
 */
package com.example.threelibrary.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays one audio URL at a time with Android's MediaPlayer. The running service is reachable
 * through instance, which DActivity reads.
 */
public class BaseMusicService extends Service {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    public static BaseMusicService instance;

    private MediaPlayer player;
    private int state = STATE_IDLE;
    /**
     * -1 until play is first called; it is set before the player is built, so it keeps the index
     * even when the URL fails.
     */
    private int playingIndex = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("url") != null) {
            play(intent.getStringExtra("url"), intent.getIntExtra("position", 0));
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /** Plays url as item index of the current list. */
    public void play(String url, int index) {
        release();
        playingIndex = index;
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> {
                mp.start();
                state = STATE_PLAYING;
            });
            // When the track ends the state drops back to idle, but playingIndex keeps the last
            // index.
            player.setOnCompletionListener(mp -> state = STATE_IDLE);
            player.prepareAsync();
            // Reported as playing from the moment preparation starts, before any sound is heard.
            state = STATE_PLAYING;
        } catch (Exception e) {
            // Any failure from setDataSource or prepareAsync leaves the service idle with no error
            // passed on.
            state = STATE_IDLE;
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getState() {
        return state;
    }

    public int getCurrentState() {
        return state;
    }

    public int getPlayingIndex() {
        return playingIndex;
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    @Override
    public void onDestroy() {
        release();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
