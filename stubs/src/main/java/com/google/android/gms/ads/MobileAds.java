package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for play-services-ads' MobileAds (not served): initialising reaches no ad service.
 */
public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
