/*
 * A read-only Gson model: the data array of suggestion strings, with no setter. The list is null
 * when the answer lacks the key.
 */
package com.solnenia.musicdownloader.data.model.ot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson model of the search-suggestion answer: the suggested texts.
 */
public class QuerySearchModel {

    @SerializedName("data")
    @Expose
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
