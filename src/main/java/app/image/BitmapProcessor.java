/*
 * Builds a Palette from a bitmap and passes it to the one listener that was set.
 */
package app.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

/**
 * Makes the palette of a loaded bitmap and hands it to the listener. The tag names the image the
 * palette belongs to.
 */
public class BitmapProcessor {

    /**
     * Not read in this class; subclasses can fill and use it.
     */
    protected String tag;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Generation runs synchronously on the calling thread. With no listener set, the bitmap is not
     * analysed at all.
     */
    protected void process(@NonNull Bitmap bitmap) {
        if (listener != null) {
            listener.onPaletteLoaded(Palette.from(bitmap).generate());
        }
    }

    public interface Listener {
        void onPaletteLoaded(@Nullable Palette palette);
    }
}
