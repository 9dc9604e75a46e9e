/*
 * Callback that hands a computed Palette back to the caller.
 */
package com.solnenia.musicdownloader.interfaces;

import androidx.palette.graphics.Palette;

public interface PaletteCallback {
    void palettework(Palette palette);
}
