/*
 * The Gson model of one page item. id and snippet come from JSON, while viewType has no annotation
 * and is not set anywhere in this class, so it keeps its default of 0.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of a feed or search page. View type 0 is a video row; nothing sends another.
 */
public class Item {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("snippet")
    @Expose
    private Snippet snippet;
    private int viewType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Snippet getSnippet() {
        return snippet;
    }

    public void setSnippet(Snippet snippet) {
        this.snippet = snippet;
    }

    public int getViewType() {
        return viewType;
    }
}
