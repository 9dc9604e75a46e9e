package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdListener (not served): told of an ad's events; the stand-in
 * ads load and show none.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
