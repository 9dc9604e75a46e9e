/*
 * Maps a JSON response with Gson through @SerializedName and @Expose on each field. The fields are
 * the original and resolved URLs, an id and name, two RelatedItem lists, a next-page URL, errors,
 * content filters, a sort filter and a service id. This is a separate class from the ot-package
 * TrendingList that TrendingSearchLoader returns.
 */
package com.solnenia.musicdownloader.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrendingList {

    @SerializedName("originalUrl")
    @Expose
    private String originalUrl;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * relatedItems and itemsList come from separate JSON keys. Each stays null when its key is
     * absent, so check both before iterating.
     */
    @SerializedName("relatedItems")
    @Expose
    private List<RelatedItem> relatedItems = null;
    @SerializedName("itemsList")
    @Expose
    private List<RelatedItem> itemsList = null;
    /**
     * Next-page URL as sent in the response, or null when the key is absent.
     */
    @SerializedName("nextPageUrl")
    @Expose
    private String nextPageUrl;
    /**
     * Kept as raw Object lists, so Gson fills them with its default types for untyped JSON, such
     * as maps, strings and doubles.
     */
    @SerializedName("errors")
    @Expose
    private List<Object> errors = null;
    @SerializedName("contentFilters")
    @Expose
    private List<Object> contentFilters = null;
    @SerializedName("sortFilter")
    @Expose
    private String sortFilter;
    /**
     * A boxed Integer, so a missing serviceId stays null.
     */
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RelatedItem> getRelatedItems() {
        return relatedItems;
    }

    public List<RelatedItem> getItemsList() {
        return itemsList;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<Object> getErrors() {
        return errors;
    }

    public List<Object> getContentFilters() {
        return contentFilters;
    }

    public String getSortFilter() {
        return sortFilter;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelatedItems(List<RelatedItem> relatedItems) {
        this.relatedItems = relatedItems;
    }

    public void setItemsList(List<RelatedItem> itemsList) {
        this.itemsList = itemsList;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public void setErrors(List<Object> errors) {
        this.errors = errors;
    }

    public void setContentFilters(List<Object> contentFilters) {
        this.contentFilters = contentFilters;
    }

    public void setSortFilter(String sortFilter) {
        this.sortFilter = sortFilter;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }
}
