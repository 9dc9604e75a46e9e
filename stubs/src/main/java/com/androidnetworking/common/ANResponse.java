package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

/**
 * Stand-in for Fast Android Networking's ANResponse: the parsed result of a synchronous request,
 * or the error that stopped it.
 */
public class ANResponse<T> {

    private final T result;
    private final ANError error;

    public ANResponse(T result, ANError error) {
        this.result = result;
        this.error = error;
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
