/*
 * Provides one lazily created, process-wide cache from Uris to Bitmaps whose capacity is counted
 * in bytes rather than entries. getInstance reads the device's per-app memory class before
 * constructing. createCache then sizes the store to one sixteenth of that memory and ignores the
 * requested cacheSize.
 */
package com.onegravity.contactpicker.picture.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class UriBitmapCache extends ExpiringCache<Uri, Bitmap> {

    private static UriBitmapCache instance;

    private static int memoryClassMb;

    private UriBitmapCache() {
        super(5 * 60 * 1000 /* 5 minutes */, 50);
    }

    public static synchronized UriBitmapCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Assigned before the instance is built, so createCache finds it already filled in.
            memoryClassMb = activityManager.getMemoryClass();
            instance = new UriBitmapCache();
        }
        return instance;
    }

    @Override
    protected LruStore createCache(int cacheSize) {
        // Example: a memory class of 64 MB gives 64 * 1048576 / 16 = 4194304 bytes, about 4 MB of
        // bitmaps.
        return new BitmapSizer(memoryClassMb * (1024 * 1024) / 16);
    }

    private class BitmapSizer extends LruStore {

        public BitmapSizer(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Uri key, Bitmap value) {
            // Counts each entry by its pixel byte count, so the limit above is in bytes.
            return value.getByteCount();
        }

    }

}
