/*
 * Takes the album art result and shows it on the widget. Success and failure run the same two
 * steps: set the bitmap it was given as the artwork, then send the views to the task's widget ids.
 */
package com.solnenia.musicdownloader.ui.homeWidget;

import android.graphics.Bitmap;

import com.popular.music.download.myt.R;

class BitmapCallback implements com.solnenia.musicdownloader.interfaces.BitmapCallback {

    final ArtworkTask task;

    BitmapCallback(ArtworkTask task) {
        this.task = task;
    }
    @Override
    public void bitmapfailed(Bitmap bitmap) {
        task.views.setImageViewBitmap(R.id.artwork, bitmap);
        // This is the step that sends the views built in updateViews to the home screen.
        task.widget.applyViews(task.service, task.appWidgetIds, task.views);
    }

    @Override
    public void bitmapwork(Bitmap bitmap) {
        task.views.setImageViewBitmap(R.id.artwork, bitmap);
        task.widget.applyViews(task.service, task.appWidgetIds, task.views);
    }
}
