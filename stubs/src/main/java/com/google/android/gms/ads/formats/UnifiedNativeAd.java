package com.google.android.gms.ads.formats;

/**
 * Stand-in for play-services-ads' UnifiedNativeAd (not served): the stand-in loader makes none.
 */
public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
