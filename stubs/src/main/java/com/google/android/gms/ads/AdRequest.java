package com.google.android.gms.ads;

import android.os.Bundle;

/**
 * Stand-in for play-services-ads' AdRequest (not served): no ad service ever reads it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Keeps no id; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /** Extras for one ad network (e.g. "npa" for the AdMob adapter). */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
