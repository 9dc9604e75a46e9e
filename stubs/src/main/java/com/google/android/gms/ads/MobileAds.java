package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for play-services-ads' MobileAds (not served): initialising reaches no ad service.
 */
public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Ignores the app id, which the library starts its SDK with.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    /** There is nothing to set up: the listener hears at once that it is done. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
