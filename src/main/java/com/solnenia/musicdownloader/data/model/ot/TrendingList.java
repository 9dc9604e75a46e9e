/*
 * The top-level page answer. success, data and search map from JSON keys of the same names, and
 * the setters let code build the same shape by hand from a search page. Callers read
 * getData().getItems() for the rows and getData().getNextPageToken() for the next request.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the trending feed (also built by hand from a search page): success flag and
 * the items with the next page's token.
 */
public class TrendingList {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("search")
    @Expose
    private boolean search;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setSearch(boolean search) {
        this.search = search;
    }
}
