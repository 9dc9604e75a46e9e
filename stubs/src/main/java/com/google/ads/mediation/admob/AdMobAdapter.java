package com.google.ads.mediation.admob;

/**
 * Stand-in for play-services-ads' AdMob mediation adapter (not served): the class an ad request's
 * extras (such as "npa") are addressed to; no ad service reads them.
 */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
