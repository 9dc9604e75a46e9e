/*
 * Lets a player push title, artist, duration and volume into controls, and receive seek events as
 * a position with its maximum.
 */
package com.solnenia.musicdownloader.interfaces;

public interface PlayerControls {
    void setTitle(String title);
    void setArtist(String artist);
    void setDuration(int duration);
    void setVolume(int volume);
    void setSeekAction(SeekListener seekAction);
    interface SeekListener {
        void onSeek(int position, int max);
    }
}
