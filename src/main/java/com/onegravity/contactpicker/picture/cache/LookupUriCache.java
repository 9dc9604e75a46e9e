/*
 * Provides one lazily created, process-wide cache from contact id strings to Uris, built on
 * ExpiringCache with ten minutes and 100 as its settings. getUri reads it with Uri.EMPTY as the
 * fallback argument.
 */
package com.onegravity.contactpicker.picture.cache;

import android.net.Uri;

public class LookupUriCache extends ExpiringCache<String, Uri> {

    private static LookupUriCache instance;

    private LookupUriCache() {
        super(10 * 60 * 1000 /* 10 minutes */, 100);
    }

    public static Uri getUri(String contactId) {
        return getInstance().get(contactId, Uri.EMPTY);
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LookupUriCache getInstance() {
        if (instance == null) {
            instance = new LookupUriCache();
        }
        return instance;
    }

}
