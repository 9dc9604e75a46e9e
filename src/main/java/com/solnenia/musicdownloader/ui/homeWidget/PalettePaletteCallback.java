/*
 * Colors the widget from the album art's palette. The background becomes the first palette color
 * unless the widget color preference is set. Title and artist text are white in both cases. It
 * only changes the task's views and never calls applyViews itself.
 */
package com.solnenia.musicdownloader.ui.homeWidget;

import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.utils.AppUtils;
import com.solnenia.musicdownloader.misc.utils.PrefsManager;

class PalettePaletteCallback implements PaletteCallback {

    final ArtworkTask task;

    PalettePaletteCallback(ArtworkTask task) {
        this.task = task;
    }
    @Override
    public void palettework(Palette palette) {
        int[] colors = AppUtils.getPaletteColors(task.service, palette);
        // the preference keeps the widget background transparent
        if (PrefsManager.peekInstance().isWidgetColor()) {
            task.views.setInt(R.id.item_view, "setBackgroundColor",  Color.TRANSPARENT);
        } else {
            task.views.setInt(R.id.item_view, "setBackgroundColor",  colors[0]);
        }
        // Text is forced white in both branches, so it no longer follows the layout's text colors.
        task.views.setInt(R.id.title, "setTextColor", Color.WHITE);
        task.views.setInt(R.id.artist, "setTextColor", Color.WHITE);
    }
}
