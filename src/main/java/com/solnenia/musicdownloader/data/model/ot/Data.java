/*
 * The Gson target for one page. items and nextPageToken map from JSON keys of the same names, and
 * @Expose marks both for serializers that require it. Both fields stay null when their key is
 * absent.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The items of one feed or search page and the token of the page after it (empty on the last).
 */
public class Data {

    @SerializedName("items")
    @Expose
    private List<Item> items;
    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }
}
