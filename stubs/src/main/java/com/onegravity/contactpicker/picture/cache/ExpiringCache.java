package com.onegravity.contactpicker.picture.cache;

import android.util.LruCache;

/**
 * Stand-in for the contact-picker library's ExpiringCache (not served): a bounded cache whose
 * store subclasses may size themselves.
 */
public class ExpiringCache<K, V> {

    private final LruStore store;

    public ExpiringCache(long expiryMillis, int maxEntries) {
        store = createCache(maxEntries);
    }

    protected LruStore createCache(int cacheSize) {
        return new LruStore(cacheSize);
    }

    public V get(K key, V defaultValue) {
        V value = store.get(key);
        return value != null ? value : defaultValue;
    }

    protected class LruStore extends LruCache<K, V> {
        public LruStore(int maxSize) {
            super(maxSize);
        }
    }
}
