/*
 * An immutable artist record. All four values are fixed in the constructor, and the id and name
 * are read through getters.
 */
package com.solnenia.musicdownloader.data.model;

/**
 * One artist of the media store, with its album and track counts.
 */
public class Artist {

    private final long id;
    private final String name;
    private final int albumCount;
    private final int trackCount;

    public Artist(long id, String name, int albumCount, int trackCount) {
        this.id = id;
        this.name = name;
        this.albumCount = albumCount;
        this.trackCount = trackCount;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
