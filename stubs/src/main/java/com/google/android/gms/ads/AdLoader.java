package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for play-services-ads' AdLoader (not served): no ad service is reached and no native ad
 * is ever loaded, so the listener is never called and the app's no-ad path runs.
 */
public class AdLoader {

    private AdLoader() {
    }

    public void loadAd(PublisherAdRequest request) {
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        /**
         * Drops the listener, which the real builder calls with each loaded ad.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
