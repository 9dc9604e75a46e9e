/*
 * Describes one section of a home list: a view type, a header title and the songs, albums and
 * artists it shows. Equality and hash code depend only on the header name. Two sections with the
 * same title are therefore equal even when their view type or lists differ.
 */
package com.solnenia.musicdownloader.data.model;

import java.util.List;
import java.util.Objects;

public class Home {
    private int viewType;
    private String headerName;
    private List<Song> allMusic;
    private List<Artist> allArtists;
    private List<Album> allAlbums;

    /**
     * Watch the parameter order: albums come before artists, the reverse of the field order.
     */
    public Home(int viewType, String headerName, List<Song> allMusic, List<Album> allAlbums, List<Artist> allArtists) {
        this.viewType = viewType;
        this.headerName = headerName;
        this.allMusic = allMusic;
        this.allArtists = allArtists;
        this.allAlbums = allAlbums;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a Home.
        if (o == null || Home.class != o.getClass()) return false;

        Home home = (Home) o;

        return getHeaderName().equals(home.getHeaderName());
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent inside
        // hash-based collections.
        return Objects.hash(getHeaderName());
    }

    public int getViewType() {
        return viewType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public List<Song> getAllMusic() {
        return allMusic;
    }

    public List<Artist> getAllArtists() {
        return allArtists;
    }

    public List<Album> getAllAlbums() {
        return allAlbums;
    }

    public void setAllAlbums(List<Album> allAlbums) {
        this.allAlbums = allAlbums;
    }

    public void setAllArtists(List<Artist> allArtists) {
        this.allArtists = allArtists;
    }

    public void setAllMusic(List<Song> allMusic) {
        this.allMusic = allMusic;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


}
