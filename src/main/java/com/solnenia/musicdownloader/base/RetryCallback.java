/*
 * A Retrofit callback that sends a clone of the call again when the response is not HTTP 201 with
 * related videos present, until retryCount reaches maxRetries. At that point it hands the last
 * response to onSuccess anyway. Transport failures go straight to onFailed without retrying. The
 * body is cast to VideoDetails, so T must be VideoDetails.
 */
package com.solnenia.musicdownloader.base;

import com.solnenia.musicdownloader.data.model.ot.otdetail.VideoDetails;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetryCallback<T> implements Callback<T> {

    private int maxRetries = 6;
    /**
     * With maxRetries 6, each bad response pre-increments the count to 2, 3, 4, 5 and retries. On
     * the fifth bad response the count reaches 6, which equals maxRetries, and onSuccess is
     * called, so there are five requests in total.
     */
    private int retryCount = 1;

    public RetryCallback(Call<T> call, int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public abstract void onFailed(Call<T> call, Throwable t);

    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(call, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int responseCode = response.code();
        VideoDetails videoDetails = (VideoDetails) response.body();
        if ((responseCode != HttpURLConnection.HTTP_CREATED || videoDetails == null || videoDetails.getData() == null || videoDetails.getData().getRelatedVideos() == null) &&
                ++retryCount != maxRetries) {
            retry(call);
            return;
        }
        onSuccess(call, response);
    }

    private void retry(Call<T> call) {
        if (retryCount < maxRetries) {
            // A Retrofit Call can run only once, so a clone is enqueued, and passing this shares
            // retryCount across attempts.
            call.clone().enqueue(this);
        }
    }
}
