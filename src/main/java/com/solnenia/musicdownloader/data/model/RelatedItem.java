/*
 * Holds one related entry from a JSON response mapped with Gson. It carries a url, name,
 * thumbnail, uploader details, stream and info types, duration, view count, upload date and a
 * next-page URL. Each mapped field pairs @SerializedName, giving its JSON key, with @Expose, so
 * Gson still includes it when set to skip fields without that annotation. The audioSong and
 * videoSong slots have no annotations and hold only what code sets through their setters.
 */
package com.solnenia.musicdownloader.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedItem {

    /**
     * The only declared constructor takes url, name and thumbnailUrl. Every other field stays null
     * until a setter or Gson fills it.
     */
    public RelatedItem(String url, String name, String thumbnailUrl) {
        this.url = url;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
    }

    @SerializedName("streamType")
    @Expose
    private String streamType;
    @SerializedName("serviceId")
    @Expose
    private Integer serviceId;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;
    @SerializedName("uploaderUrl")
    @Expose
    private String uploaderUrl;
    @SerializedName("uploaderName")
    @Expose
    private String uploaderName;
    @SerializedName("infoType")
    @Expose
    private String infoType;
    /**
     * duration and viewCount are boxed Integers, so a missing JSON key leaves null rather than 0,
     * and unboxing that null throws.
     */
    @SerializedName("duration")
    @Expose
    private Integer duration;
    @SerializedName("viewCount")
    @Expose
    private Integer viewCount;
    @SerializedName("uploadDate")
    @Expose
    private String uploadDate;
    /**
     * Link to the next page of results, exactly as the response gives it.
     */
    @SerializedName("nextPageUrl")
    @Expose
    private String nextPageUrl;
    /**
     * These have no annotations, so with expose filtering on, Gson neither reads nor writes them.
     */
    private Song audioSong, videoSong;

    public Song getAudioSong() {
        return audioSong;
    }

    public Song getVideoSong() {
        return videoSong;
    }

    public void setAudioSong(Song audioSong) {
        this.audioSong = audioSong;
    }

    public void setVideoSong(Song videoSong) {
        this.videoSong = videoSong;
    }

    public String getStreamType() {
        return streamType;
    }

    public Integer getServiceId() {
        return serviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploaderUrl() {
        return uploaderUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public String getInfoType() {
        return infoType;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUploaderUrl(String uploaderUrl) {
        this.uploaderUrl = uploaderUrl;
    }

    public void setUploaderName(String uploaderName) {
        this.uploaderName = uploaderName;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }
}
