/*
 * One static call at startup, made before any request goes through AndroidNetworking.
 */
package app.net;

import android.content.Context;

import com.androidnetworking.AndroidNetworking;

/**
 * The app's networking start: readies the networking library once with the application context.
 */
public class Http {

    public static void init(Context context) {
        // The application context is taken, so a passed Activity is not what the library keeps.
        AndroidNetworking.initialize(context.getApplicationContext());
    }
}
