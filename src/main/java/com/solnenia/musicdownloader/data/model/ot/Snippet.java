/*
 * The Gson model of an item's snippet object, mapping the title and the nested thumbnails object.
 * The image address is reached as getThumbnails().getMedium().getUrl(), and any link in that chain
 * may be null.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video's title and thumbnails.
 */
public class Snippet {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnails")
    @Expose
    private Thumbnails thumbnails;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(Thumbnails thumbnails) {
        this.thumbnails = thumbnails;
    }
}
