/*
 * Plays a short coin sound through one shared MediaPlayer, released when playback ends or when a
 * new sound starts.
 */
package com.quavovik.aiqiu.utils;

import android.media.MediaPlayer;

import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;

/**
 * 领取金币的提示音
 */
public class MediaPlayerUtils {

    private static MediaPlayerUtils sInstance;
    private MediaPlayer mMediaPlayer;

    public static synchronized MediaPlayerUtils getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerUtils();
        }
        return sInstance;
    }

    public void startPlayer() {
        // Releasing the previous player first makes a quick second call restart the sound rather
        // than hold two players.
        closeMedia();
        mMediaPlayer = MediaPlayer.create(SoftApplication.mContext, R.raw.coin_sound);
        // create returns null when the resource can't be prepared, and then nothing plays.
        if (mMediaPlayer != null) {
            // Frees the player as soon as the clip finishes.
            mMediaPlayer.setOnCompletionListener(mp -> closeMedia());
            mMediaPlayer.start();
        }
    }

    public void closeMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
