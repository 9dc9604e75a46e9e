package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdSize (not served): the banner size the app names.
 */
public final class AdSize {

    /** Full width, height by screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
