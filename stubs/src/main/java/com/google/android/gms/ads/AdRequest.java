package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdRequest (not served): no ad service ever reads it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
