/*
 * Loads album artwork through Glide as fixed-size bitmaps, from either the media store's album-art
 * content URI or a URL, and delivers it either straight into an ImageView or to a BitmapCallback.
 * The public load methods pick the source from PrefsManager. They then hand off to one of four
 * private builders that share one request setup: no disk or memory cache, the dmm drawable as
 * placeholder and error image, center crop, ARGB_8888, and a square size from getThumbnailSize.
 * Each request also carries a listener built by RequestBuilder that hands a Palette to the
 * PaletteCallback. The remaining helpers resize bitmaps, turn drawables into bitmaps and start
 * blur tasks whose strength comes from the blur preference.
 */
package com.solnenia.musicdownloader.misc.utils;

import app.image.BitmapProcessor;
import app.image.RequestBuilder;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.interfaces.BitmapCallback;
import com.solnenia.musicdownloader.interfaces.PaletteCallback;
import com.solnenia.musicdownloader.misc.widgets.ArtworkBlurTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AlbumArtLoader {


    /**
     * Both caches are switched off, so every call decodes the album art afresh from the content
     * URI instead of reusing an earlier result. The override makes Glide decode to a square of
     * getThumbnailSize pixels, which centerCrop then fills.
     */
    private static Target loadAlbumArt(Context context, long songAlbumId, final PaletteCallback onPaletteCallback, final ImageView imageView) {
        BitmapRequestBuilder requestBuilder = Glide.with(context)
                .load(albumArtUri(songAlbumId))
                .asBitmap();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.override(getThumbnailSize(), getThumbnailSize());
        requestBuilder.placeholder(R.drawable.dmm);
        requestBuilder.error(R.drawable.dmm);
        requestBuilder.centerCrop();
        requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);

        // The palette listener is created from the same URI string as the image request and
        // attached with listener(), so Glide drives it; its onPaletteLoaded forwards whatever
        // Palette it receives, possibly null, to the caller's callback.
        RequestBuilder paletteListener = RequestBuilder
                .create(albumArtUri(songAlbumId).toString());
        paletteListener.setRequestListener(new BitmapProcessor.Listener() {
            @Override
            public void onPaletteLoaded(@Nullable Palette palette) {
                onPaletteCallback.palettework(palette);
            }
        });
        requestBuilder.listener(paletteListener);
        // into(imageView) returns the Target that Glide binds to the view, which a caller can keep
        // to clear or cancel the load.
        return requestBuilder.into(imageView);
    }

    /**
     * Same request setup as loadAlbumArt, but the result goes to a SimpleTarget instead of a view,
     * so the caller receives a Bitmap through bitmapCallback.
     */
    private static Target loadAlbumArtCallback(
            Context context, long songAlbumId,
            final PaletteCallback onPaletteCallback,
            final BitmapCallback bitmapCallback
    ) {
        BitmapRequestBuilder requestBuilder = Glide.with(context)
                .load(albumArtUri(songAlbumId))
                .asBitmap();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.override(getThumbnailSize(), getThumbnailSize());
        requestBuilder.placeholder(R.drawable.dmm);
        requestBuilder.error(R.drawable.dmm);
        requestBuilder.centerCrop();
        requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);

        RequestBuilder paletteListener = RequestBuilder
                .create(albumArtUri(songAlbumId).toString());
        paletteListener.setRequestListener(new BitmapProcessor.Listener() {
            @Override
            public void onPaletteLoaded(@Nullable Palette palette) {
                onPaletteCallback.palettework(palette);
            }
        });
        requestBuilder.listener(paletteListener);

        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable){
                // On failure Glide hands over the error drawable set above, and it is converted so
                // bitmapfailed gets a Bitmap rather than a Drawable.
                bitmapCallback.bitmapfailed(drawableToBitmap(errorDrawable));
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The decoded bitmap goes through resizeBitmap once more, so its larger side
                // matches the thumbnail size; resizeBitmap returns null for a recycled bitmap, and
                // that null is passed on.
                bitmapCallback.bitmapwork(resizeBitmap(resource, getThumbnailSize()));
            }
        };
        requestBuilder.into(target);
        // The target itself is returned, so the caller holds the same object that receives the
        // callbacks.
        return target;
    }


    /**
     * URL counterpart of loadAlbumArt, with the same caching, placeholder, crop and size settings
     * and the palette listener keyed on the URL string.
     */
    private static Target loadUrlImage(Context context, String url, final PaletteCallback onPaletteCallback, final ImageView imageView) {
        BitmapRequestBuilder requestBuilder = Glide.with(context).load(url).asBitmap();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.placeholder(R.drawable.dmm);
        requestBuilder.error(R.drawable.dmm);
        requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
        requestBuilder.centerCrop();
        requestBuilder.override(getThumbnailSize(), getThumbnailSize());
        RequestBuilder paletteListener = RequestBuilder.create(url);
        paletteListener.setRequestListener(new BitmapProcessor.Listener() {
            @Override
            public void onPaletteLoaded(@Nullable Palette palette) {
                onPaletteCallback.palettework(palette);
            }
        });
        requestBuilder.listener(paletteListener);
        return requestBuilder.into(imageView);
    }

    /**
     * URL counterpart of loadAlbumArtCallback; failure and success reach bitmapCallback in the
     * same way as there.
     */
    private static Target loadUrlImageCallback(
            Context context, String url,
            final PaletteCallback onPaletteCallback,
            final BitmapCallback bitmapCallback
    ) {
        BitmapRequestBuilder requestBuilder = Glide.with(context).load(url).asBitmap();
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.placeholder(R.drawable.dmm);
        requestBuilder.error(R.drawable.dmm);
        requestBuilder.format(DecodeFormat.PREFER_ARGB_8888);
        requestBuilder.centerCrop();
        requestBuilder.override(getThumbnailSize(), getThumbnailSize());
        RequestBuilder paletteListener = RequestBuilder.create(url);
        paletteListener.setRequestListener(new BitmapProcessor.Listener() {
            @Override
            public void onPaletteLoaded(@Nullable Palette palette) {
                onPaletteCallback.palettework(palette);
            }
        });
        requestBuilder.listener(paletteListener);
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable){
                bitmapCallback.bitmapfailed(drawableToBitmap(errorDrawable));
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bitmapCallback.bitmapwork(resizeBitmap(resource, getThumbnailSize()));
            }
        };
        requestBuilder.into(target);
        return target;
    }

    /**
     * Scales input so its larger side equals destWidth and keeps the aspect ratio. Returns null if
     * input is already recycled or the stream cannot be read.
     */
    public static Bitmap resizeBitmap(@NonNull Bitmap input, int destWidth) {
        if(input.isRecycled())
            return null;

        // Compressing to JPEG at quality 100 gives a byte stream that BitmapFactory can decode
        // with a sample size; any transparency in the input is lost here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        input.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream is = new ByteArrayInputStream(baos.toByteArray());
        BufferedInputStream bis = new BufferedInputStream(is);

        try {
            int inSampleSize = 1;
            if (destWidth > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Marking before the bounds-only pass lets reset() rewind the same stream, so the
                // full decode below starts again from the first byte.
                bis.mark(64 * 1024);
                BitmapFactory.decodeStream(bis, null, options);
                bis.reset();
                int width = options.outWidth;
                int height = options.outHeight;
                // Worked example: a 1200x900 input with destWidth 300 gives max(4, 3) = 4, so the
                // decode keeps roughly every fourth pixel. An input already smaller than destWidth
                // gives 0, which the outer max lifts to 1.
                inSampleSize = Math.max(1, Math.max(width / destWidth, height / destWidth));
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            Bitmap theBitmap = BitmapFactory.decodeStream(bis, null, options);

            // The factor is the smaller of the two ratios, so both sides end within destWidth. A
            // 300x225 decode with destWidth 300 gives min(1.0, 1.33) = 1.0 and stays 300x225,
            // while a 100x50 decode is scaled by 3 to 300x150.
            float factor = Math.min((float) destWidth / theBitmap.getWidth(), (float) destWidth / theBitmap.getHeight());
            return Bitmap.createScaledBitmap(theBitmap, (int) (theBitmap.getWidth() * factor), (int) (theBitmap.getHeight() * factor),true);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the buffered stream also closes the wrapped byte-array stream, and a failure
            // to close is ignored.
            try {
                bis.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    /**
     * Returns the drawable's own Bitmap, not a copy, when it is a BitmapDrawable holding one;
     * otherwise it draws the drawable onto a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if(bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size, such as a plain colour, report -1, so a 1x1 bitmap
        // keeps createBitmap from receiving a non-positive size.
        if(drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the passed drawable's bounds to the canvas size, and anything else
        // that draws this drawable sees that change.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Appends the album id as the last path segment of the media store album-art URI, so album id
     * 42 yields a URI ending in albumart/42.
     */
    public static Uri albumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    private static AsyncTask<Drawable, Void, Drawable> executeBlurTask(Context context, int radius, Bitmap resource, ImageView imageView, int which) {
        // The context, radius, bitmap, view and which value go to the constructor, and execute()
        // is called with an empty Drawable array; the running task is returned.
        return new ArtworkBlurTask(context, radius, resource, imageView, which).execute(new Drawable[0]);
    }

    public static void loadArtwork(Context mContext, int songId, int listPos, String artworkPath, long albumId, final PaletteCallback onPaletteCallback, final ImageView imageView) {
        // The downloaded-artwork preference decides the source. When it is set, AppUtils turns
        // artworkPath into a URL; otherwise the image is loaded from the media store by album id.
        // The returned Target is dropped.
        if (PrefsManager.peekInstance().isDownloadedArtwork())
            loadUrlImage(mContext, new AppUtils(mContext).getArtworkUrl(artworkPath), onPaletteCallback, imageView);
        else
            loadAlbumArt(mContext, albumId, onPaletteCallback, imageView);
    }

    public static void loadArtworkCallback(
            Context mContext, int songId, int listPos,
            String artworkPath, long albumId,
            final PaletteCallback onPaletteCallback,
            final BitmapCallback bitmapCallback
    ) {
        // Same choice of source as loadArtwork, but the result is delivered to bitmapCallback
        // instead of a view.
        if (PrefsManager.peekInstance().isDownloadedArtwork())
            loadUrlImageCallback(mContext, new AppUtils(mContext).getArtworkUrl(artworkPath), onPaletteCallback, bitmapCallback);
        else
            loadAlbumArtCallback(mContext, albumId, onPaletteCallback, bitmapCallback);
    }

    public static void loadUrlArtwork(Context mContext, int songId, int listPos, String artworkPath, final PaletteCallback onPaletteCallback, final ImageView imageView) {
        // Takes artworkPath as a complete URL and skips the preference check that loadArtwork
        // makes.
        loadUrlImage(mContext, artworkPath, onPaletteCallback, imageView);
    }

    public static void applyBlurEffect(Context context, Bitmap resource, ImageView localimage) {
        // Each blur preference from 0 to 4 passes the radius that getBlurRadius gives it (5 to 25)
        // and a which value one higher than the preference; any other value passes a fixed radius
        // of 25 and which 6.
        switch (PrefsManager.peekInstance().getBlurView()) {
            case "0":
                executeBlurTask(context, getBlurRadius(), resource, localimage, 1);
                break;
            case "1":
                executeBlurTask(context, getBlurRadius(), resource, localimage, 2);
                break;
            case "2":
                executeBlurTask(context, getBlurRadius(), resource, localimage, 3);
                break;
            case "3":
                executeBlurTask(context, getBlurRadius(), resource, localimage, 4);
                break;
            case "4":
                executeBlurTask(context, getBlurRadius(), resource, localimage, 5);
                break;
            default:
                executeBlurTask(context, 25, resource, localimage, 6);
                break;
        }
    }

    public static int getBlurRadius() {
        // Maps the preference strings 0 to 4 to radii 5, 10, 15, 20 and 25, and any other string
        // gives 1.
        switch (PrefsManager.peekInstance().getBlurView()) {
            case "0":
                return 5;
            case "1":
                return 10;
            case "2":
                return 15;
            case "3":
                return 20;
            case "4":
                return 25;
            default:
                return 1;
        }
    }

    /**
     * Read from preferences on every call, so changing the HD setting affects the next request:
     * 600 pixels with HD artwork on, 300 otherwise.
     */
    private static int getThumbnailSize() {
        return PrefsManager.peekInstance().isHdArtwork() ? 600 : 300;
    }
}
