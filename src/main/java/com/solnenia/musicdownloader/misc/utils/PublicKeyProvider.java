/*
 * Joins the two key parts given by the caller into one string for the billing setup, and hands
 * back the fixed marker instead when the joined result is empty.
 */
package com.solnenia.musicdownloader.misc.utils;

/**
 * Gives the billing library the app's public key from its parts. No key is made here: the parts
 * are joined as they are, and when they are empty a marker that is no key stands in, so the
 * billing object can be built while no purchase signature ever verifies.
 */
public class PublicKeyProvider {

    static final String NO_KEY = "no-key";

    public static String getKey(String first, String second) {
        String key = first + second;
        return key.isEmpty() ? NO_KEY : key;
    }
}
