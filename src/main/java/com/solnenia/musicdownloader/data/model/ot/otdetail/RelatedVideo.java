/*
 * A row model shared by Gson and the details list. id, title, author and videoThumbnail come from
 * JSON. nextPageToken, viewType and playing carry no annotations and are filled through setters by
 * the code that builds or updates the rows.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video row of the details screen: the video itself or one related to it. View type 0 is a
 * video row, any other an ad row; playing marks the row whose preview plays.
 */
public class RelatedVideo {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("videoThumbnail")
    @Expose
    private String videoThumbnail;
    private String nextPageToken;
    /**
     * Defaults to 0, so a row parsed from JSON is a video row until setViewType gives it another
     * value.
     */
    private int viewType;
    /**
     * Defaults to false; setPlaying moves the mark when the preview switches to another row.
     */
    private boolean playing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }

    public void setVideoThumbnail(String videoThumbnail) {
        this.videoThumbnail = videoThumbnail;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
