/*
 * A mutable bag of one track's fields, filled by setters from a cursor (MediaCursorQuery,
 * FavoritesDatabase) and read back through getters. Every field is a primitive or a String, so
 * default Java serialization covers the whole object.
 */
package com.solnenia.musicdownloader.data.model;

import java.io.Serializable;

/**
 * One audio file of the media store, or a file that stands in a list like one.
 * Serializable: a queue of songs goes to the player service in an intent.
 */
public class Song implements Serializable {

    /**
     * The media store _ID. FavoritesDatabase stores, looks up and removes its rows by this value.
     */
    private long id;
    private String title;
    private String artist;
    private long artistId;
    private String album;
    private long albumId;
    private int trackNumber;
    /**
     * The year is kept as text, unlike trackNumber.
     */
    private String year;
    /**
     * Taken from the DURATION column, which the media store gives in milliseconds.
     */
    private long duration;
    /**
     * The absolute file path from the DATA column. FavoritesDatabase.cleanup drops a saved song
     * when this is null or no file exists at the path.
     */
    private String mSongPath;
    /**
     * True by default, so a new Song counts as shown until setShowItem(false) is called.
     */
    private boolean showItem = true;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setArtistId(long artistId) {
        this.artistId = artistId;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getmSongPath() {
        return mSongPath;
    }

    public void setmSongPath(String mSongPath) {
        this.mSongPath = mSongPath;
    }

    public void setShowItem(boolean showItem) {
        this.showItem = showItem;
    }
}
