/*
 * A loader that makes a blocking request for "v1/search/stats/" plus the search term. It turns the
 * response's main video into a RelatedVideo placed first, followed by the response's related
 * videos. Each failure returns an empty list rather than null: an IOException, a non-2xx status, a
 * null body, a false success flag or missing data. The main video's thumbnail falls back to the
 * value passed to the constructor when the response gives no usable first thumbnail URL.
 */
package com.solnenia.musicdownloader.data.loaders;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solnenia.musicdownloader.base.ResultCachingLoader;
import com.solnenia.musicdownloader.data.model.ot.otdetail.Data;
import com.solnenia.musicdownloader.data.model.ot.otdetail.RelatedVideo;
import com.solnenia.musicdownloader.data.model.ot.otdetail.Thumbnail_;
import com.solnenia.musicdownloader.data.model.ot.otdetail.VideoDetails;
import com.solnenia.musicdownloader.data.network.RetrofitClient;
import com.solnenia.musicdownloader.interfaces.GetVideoListListerner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewVideoLoader extends ResultCachingLoader<List<RelatedVideo>> {

    private String searchTerm;
    /**
     * Used as the main video's thumbnail whenever the nested thumbnail path in the response is
     * incomplete or its URL is empty.
     */
    private String fallbackThumbnail;

    public NewVideoLoader(Context context, String searchTerm, String fallbackThumbnail) {
        super(context);
        this.searchTerm = searchTerm;
        this.fallbackThumbnail = fallbackThumbnail;
    }

    @Nullable
    @Override
    public List<RelatedVideo> loadInBackground() {
        GetVideoListListerner videoListListerner = RetrofitClient.getClientConvertor().create(GetVideoListListerner.class);
        Call<VideoDetails> call = videoListListerner.getVideosList("v1/search/stats/" + searchTerm);
        Response<VideoDetails> response;
        try {
            // execute() runs the request synchronously on the calling thread and throws
            // IOException on network errors.
            response = call.execute();
            // isSuccessful is true only for 2xx status codes.
            if (response.isSuccessful()) {
                VideoDetails body = response.body();
                if (body != null && body.getSuccess()) {
                    Data details = body.getData();
                    if (details == null)
                        return Collections.emptyList();
                    List<RelatedVideo> videoList = new ArrayList<>();
                    // The main video is built by hand from the top-level Data fields, because it
                    // is not part of the related videos list.
                    RelatedVideo video = new RelatedVideo();

                    video.setId(details.getVideoId());
                    video.setTitle(details.getTitle());
                    video.setAuthor(details.getVideoUrl());
                    String thumbnail = fallbackThumbnail;
                    // Every level of the nested path is null-checked, so a missing part at any
                    // depth keeps the fallback instead of throwing.
                    if (details.getPlayerResponse() != null &&
                            details.getPlayerResponse().getVideoDetails() != null &&
                            details.getPlayerResponse().getVideoDetails().getThumbnail() != null &&
                            details.getPlayerResponse().getVideoDetails().getThumbnail().getThumbnails() != null &&
                            details.getPlayerResponse().getVideoDetails().getThumbnail().getThumbnails().size() > 0) {
                        Thumbnail_ thumbnail_ = details.getPlayerResponse().getVideoDetails().getThumbnail().getThumbnails().get(0);
                        // TextUtils.isEmpty treats null and "" alike, so either keeps the fallback
                        // thumbnail.
                        if (!TextUtils.isEmpty(thumbnail_.getUrl()))
                            thumbnail = thumbnail_.getUrl();
                    }
                    video.setVideoThumbnail(thumbnail);
                    // The main video always sits at index 0, ahead of any related videos.
                    videoList.add(video);

                    if (details.getRelatedVideos() != null && details.getRelatedVideos().size() > 0)
                        videoList.addAll(details.getRelatedVideos());
                    return videoList;
                }
                return Collections.emptyList();
            }
            return Collections.emptyList();
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }
}
