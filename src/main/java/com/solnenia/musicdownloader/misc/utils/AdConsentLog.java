/*
 * An uninstantiable class whose only member is its private constructor.
 */
package com.solnenia.musicdownloader.misc.utils;

/**
 * Names the log of AdManager's consent steps: its class name is their log tag.
 */
final class AdConsentLog {

    private AdConsentLog() {
    }
}
