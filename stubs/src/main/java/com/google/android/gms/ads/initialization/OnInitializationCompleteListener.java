package com.google.android.gms.ads.initialization;

/**
 * Stand-in for play-services-ads' OnInitializationCompleteListener (not served): told when
 * MobileAds.initialize is done.
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
