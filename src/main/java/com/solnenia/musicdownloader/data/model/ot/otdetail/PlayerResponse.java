/*
 * A read-only Gson link from the playerResponse object to its videoDetails object. It is the step
 * between Data and the thumbnail set.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The player part of the video details.
 */
public class PlayerResponse {

    @SerializedName("videoDetails")
    @Expose
    private VideoDetails_ videoDetails;

    public VideoDetails_ getVideoDetails() {
        return videoDetails;
    }
}
