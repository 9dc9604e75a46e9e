package com.solnenia.musicdownloader.interfaces;

import f.d0;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadListerner {
    @Streaming
    @GET
    Call<d0> downloadFile(@Url String fileUrl);
}
