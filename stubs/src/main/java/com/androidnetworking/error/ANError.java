package com.androidnetworking.error;

/**
 * Stand-in for Fast Android Networking's ANError: why a request failed (no connection, an HTTP
 * error code or a body that does not parse).
 */
public class ANError extends Exception {

    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
