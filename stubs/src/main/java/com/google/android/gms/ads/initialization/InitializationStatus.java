package com.google.android.gms.ads.initialization;

/**
 * Stand-in for play-services-ads' InitializationStatus (not served): the state handed to an
 * OnInitializationCompleteListener; no ad adapter ever stands in it.
 */
public interface InitializationStatus {
}
