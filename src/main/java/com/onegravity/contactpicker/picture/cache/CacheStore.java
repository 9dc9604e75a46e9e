/*
 * Declares an empty generic interface over key type K and value type V, with no methods.
 */
package com.onegravity.contactpicker.picture.cache;

public interface CacheStore<K,V> {
}
