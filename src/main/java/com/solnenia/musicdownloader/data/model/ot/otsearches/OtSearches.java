/*
 * Has the same shape as TrendingList without the search flag, and reuses the feed's Data class. A
 * search page therefore carries items and nextPageToken exactly as a feed page does, and the
 * setters let code fill it by hand.
 */
package com.solnenia.musicdownloader.data.model.ot.otsearches;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solnenia.musicdownloader.data.model.ot.Data;

/**
 * A search page built by hand from the search answer: success flag and the page's items.
 */
public class OtSearches {

    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private Data data;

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
}
