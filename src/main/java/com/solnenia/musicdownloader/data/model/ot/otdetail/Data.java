/*
 * The Gson model of the details data object. The keys videoId, title, videoUrl, playerResponse and
 * relatedVideos map into fields that have no setters, so only deserialization fills them. The
 * thumbnail chain runs getPlayerResponse().getVideoDetails().getThumbnail().getThumbnails(), and
 * each step is null when the JSON leaves it out.
 */
package com.solnenia.musicdownloader.data.model.ot.otdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A video's details: id, title, address, player thumbnails and the related videos.
 */
public class Data {

    @SerializedName("videoId")
    @Expose
    private String videoId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("videoUrl")
    @Expose
    private String videoUrl;
    @SerializedName("playerResponse")
    @Expose
    private PlayerResponse playerResponse;
    @SerializedName("relatedVideos")
    @Expose
    private List<RelatedVideo> relatedVideos;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public PlayerResponse getPlayerResponse() {
        return playerResponse;
    }

    public List<RelatedVideo> getRelatedVideos() {
        return relatedVideos;
    }
}
