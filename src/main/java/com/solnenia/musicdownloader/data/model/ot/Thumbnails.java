/*
 * The Gson model of the thumbnails object. Only the medium key is mapped; any other sizes in the
 * JSON are dropped.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The thumbnail sizes of a video; the app shows the medium one.
 */
public class Thumbnails {

    @SerializedName("medium")
    @Expose
    private Medium medium;

    public Medium getMedium() {
        return medium;
    }

    public void setMedium(Medium medium) {
        this.medium = medium;
    }
}
