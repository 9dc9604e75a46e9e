package com.google.ads.consent;

/**
 * Stand-in for the consent library's AdProvider (not served): an ad company a consent form names;
 * with no consent service reached, none is known.
 */
public final class AdProvider {

    private AdProvider() {
    }
}
