/*
 * Bundles a Drawable, a Bitmap and an int mode for one theme entry. The values come in through the
 * constructor and can be replaced with setters. The class itself never reads mode or checks which
 * image field is null.
 */
package com.solnenia.musicdownloader.data.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ThemeItem {
    private Drawable drawable;
    private Bitmap bitmap;
    private int mode;


    public ThemeItem(Drawable drawable, Bitmap bitmap, int mode) {
        this.drawable = drawable;
        this.bitmap = bitmap;
        this.mode = mode;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getMode() {
        return mode;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
