/*
 * Callback with two bitmap outcomes, each receiving a Bitmap, even on failure.
 */
package com.solnenia.musicdownloader.interfaces;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void bitmapwork(Bitmap bitmap);
    void bitmapfailed(Bitmap bitmap);
}
