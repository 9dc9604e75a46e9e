/*
 * The Gson model of the thumbnail object: its thumbnails array, mapped to Thumbnail_ entries that
 * each hold one url. The list is null when absent.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The player's thumbnail set.
 */
public class Thumbnail {

    @SerializedName("thumbnails")
    @Expose
    private List<Thumbnail_> thumbnails;

    public List<Thumbnail_> getThumbnails() {
        return thumbnails;
    }
}
