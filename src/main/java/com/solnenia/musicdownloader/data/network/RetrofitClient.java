/*
 * Builds one Retrofit instance lazily on the first call and returns that same instance afterwards.
 * synchronized makes the null check and the build a single step, so concurrent first callers, such
 * as background download tasks, still share one client.
 */
package com.solnenia.musicdownloader.data.network;

import com.solnenia.musicdownloader.misc.utils.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the backend: relative paths resolve against AppConstants.BACKEND_URL and
 * bodies are mapped with Gson.
 */
public class RetrofitClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClientConvertor() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.BACKEND_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
