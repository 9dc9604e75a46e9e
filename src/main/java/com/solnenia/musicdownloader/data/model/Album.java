/*
 * A mutable holder for one album: its id, album and artist names, track count and year, all filled
 * through setters after construction. The numbers stay 0 and the names stay null until set.
 */
package com.solnenia.musicdownloader.data.model;

/**
 * One album of the media store.
 */
public class Album {

    private long id;
    private String albumName;
    private String artistName;
    private int trackCount;
    private int year;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setTrackCount(int trackCount) {
        this.trackCount = trackCount;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
