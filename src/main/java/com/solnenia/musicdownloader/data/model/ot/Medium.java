/*
 * The Gson model of one thumbnail object, holding its url string. The url is null when the key is
 * missing.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The medium thumbnail's address.
 */
public class Medium {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
