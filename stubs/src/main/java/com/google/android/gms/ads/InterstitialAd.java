package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for play-services-ads' InterstitialAd (not served): no ad service is reached, so no ad
 * ever loads, isLoaded() stays false and the app's no-ad path runs.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad service is reached: nothing loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing was loaded, so nothing shows. */
    public void show() {
    }

    /** With no ad shown, the listener is never told anything. */
    public void setAdListener(AdListener listener) {
    }

    /**
     * Drops the listener; the library keeps it to report ad events.
     */
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }
}
