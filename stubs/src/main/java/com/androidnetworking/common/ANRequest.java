package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Fast Android Networking's ANRequest (GET only): runs on the OkHttp client of
 * AndroidNetworking and parses the body with Gson or org.json.
 */
public class ANRequest {

    private final Request request;

    private ANRequest(GetRequestBuilder builder) {
        request = new Request.Builder().url(builder.url).build();
    }

    /**
     * Runs the request on the calling thread and maps the body onto the class with Gson.
     */
    public <T> ANResponse<T> executeForObject(Class<T> objectClass) {
        try {
            return new ANResponse<>(new Gson().fromJson(executeForString(), objectClass), null);
        } catch (ANError e) {
            return new ANResponse<>(null, e);
        } catch (RuntimeException e) {
            return new ANResponse<>(null, new ANError("parseError", e));
        }
    }

    public ANResponse<JSONObject> executeForJSONObject() {
        try {
            return new ANResponse<>(new JSONObject(executeForString()), null);
        } catch (ANError e) {
            return new ANResponse<>(null, e);
        } catch (Exception e) {
            return new ANResponse<>(null, new ANError("parseError", e));
        }
    }

    /**
     * Runs the request on OkHttp's threads and hands the Gson-mapped body or the error to the
     * listener on the main thread.
     */
    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError("connectionError", e);
                handler.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final T result = new Gson().fromJson(bodyOf(response), objectClass);
                    handler.post(() -> listener.onResponse(result));
                } catch (ANError e) {
                    handler.post(() -> listener.onError(e));
                } catch (RuntimeException e) {
                    final ANError error = new ANError("parseError", e);
                    handler.post(() -> listener.onError(error));
                }
            }
        });
    }

    private String executeForString() throws ANError {
        try {
            return bodyOf(AndroidNetworking.getClient().newCall(request).execute());
        } catch (IOException e) {
            throw new ANError("connectionError", e);
        }
    }

    private static String bodyOf(Response response) throws ANError {
        try (Response r = response) {
            String body = r.body() != null ? r.body().string() : "";
            if (!r.isSuccessful()) {
                // The status code and body go into the message text here, while the library's
                // ANError keeps the code and the error body in fields of their own.
                throw new ANError("HTTP " + r.code() + ": " + body, null);
            }
            return body;
        } catch (IOException e) {
            throw new ANError("connectionError", e);
        }
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /**
         * OkHttp runs requests in the order given, so the priority changes nothing here.
         */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
