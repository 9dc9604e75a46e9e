/*
 * Lazily creates one holder and, inside it, one MediaPlayer, so every caller of getMediaPlayer
 * gets the same player object.
 */
package com.solnenia.musicdownloader.services;

import android.media.MediaPlayer;

/**
 * Holds the app's one MediaPlayer: MusicXService plays through it, and the widget and the sleep
 * timer read and fade it.
 */
public class MediaPlayerSingleton {

    private static MediaPlayerSingleton instance;
    private MediaPlayer mediaPlayer;

    public static MediaPlayerSingleton getInstance() {
        if (instance == null) {
            instance = new MediaPlayerSingleton();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        // Made on first request only; the holder never replaces or releases it.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
