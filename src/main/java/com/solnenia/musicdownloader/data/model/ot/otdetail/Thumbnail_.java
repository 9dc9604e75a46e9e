/*
 * A read-only Gson model of one entry in the thumbnails array, holding its url string.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One player thumbnail.
 */
public class Thumbnail_ {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
