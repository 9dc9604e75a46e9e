package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for play-services-ads' PublisherAdRequest (not served): an ad request that no ad
 * service answers.
 */
public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
