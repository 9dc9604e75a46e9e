/*
 * Blurs a bitmap by shrinking it by the radius and scaling it back up with filtering, on the
 * AsyncTask background thread, then sets the result on the given view on the main thread.
 */
package com.solnenia.musicdownloader.misc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Blurs artwork off the main thread and shows it in the image view: the picture is shrunk by the
 * radius and stretched back, which smooths it over about that many pixels. which names the
 * blur setting the radius came from.
 */
public class ArtworkBlurTask extends AsyncTask<Drawable, Void, Drawable> {

    private final Context context;
    private final int radius;
    private final Bitmap resource;
    private final ImageView imageView;

    public ArtworkBlurTask(Context context, int radius, Bitmap resource, ImageView imageView, int which) {
        this.context = context;
        // Kept at least 1 so the divisions below never divide by zero.
        this.radius = Math.max(1, radius);
        this.resource = resource;
        this.imageView = imageView;
    }

    @Override
    protected Drawable doInBackground(Drawable... drawables) {
        // Both sides are also kept at least 1: a 600x400 bitmap with radius 20 shrinks to 30x20
        // and comes back as 600x400, while radius 1000 shrinks it to 1x1.
        int width = Math.max(1, resource.getWidth() / radius);
        int height = Math.max(1, resource.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(resource, width, height, true);
        return new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(small, resource.getWidth(), resource.getHeight(), true));
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }
}
