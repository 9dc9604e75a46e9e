/*
 * Retrofit service that GETs the given full URL and converts the response body into VideoDetails.
 */
package com.solnenia.musicdownloader.interfaces;

import com.solnenia.musicdownloader.data.model.ot.otdetail.VideoDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetVideoListListerner {

    @GET
    Call<VideoDetails> getVideosList(@Url String url);

}
