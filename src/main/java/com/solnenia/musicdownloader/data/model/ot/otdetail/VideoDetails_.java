/*
 * A read-only Gson link from the videoDetails object to its thumbnail object, whose list holds the
 * image addresses.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player's view of the video: its thumbnail set.
 */
public class VideoDetails_ {

    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;

    public Thumbnail getThumbnail() {
        return thumbnail;
    }
}
