package com.androidnetworking;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Stand-in for Fast Android Networking's AndroidNetworking (not served), over the served OkHttp.
 */
public class AndroidNetworking {

    private static OkHttpClient client;

    public static void initialize(Context context) {
        client = new OkHttpClient();
    }
}
