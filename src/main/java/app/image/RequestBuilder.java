/*
 * Glide request listener that passes callbacks on to an optional inner listener and, once a
 * resource is ready, pulls a Bitmap out of it and hands it to the inherited BitmapProcessor.
 * create fills in the inherited tag, and setRequestListener registers the processing callback
 * through the superclass.
 */
package app.image;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class RequestBuilder<ModelType, TranscodeType> extends BitmapProcessor implements RequestListener<ModelType, TranscodeType> {

    protected RequestListener<ModelType, TranscodeType> listener;

    protected RequestBuilder() {
    }

    public static RequestBuilder create(String tag) {
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.tag = tag;
        return requestBuilder;
    }

    public RequestBuilder<ModelType, TranscodeType> setRequestListener(BitmapProcessor.Listener requestListener) {
        super.setListener(requestListener);
        return this;
    }

    @Override
    public boolean onException(Exception e, ModelType model, Target<TranscodeType> target, boolean isFirstResource) {
        // With no inner listener this returns false, so Glide carries on with its default error
        // handling.
        return listener != null && listener.onException(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, ModelType model, Target<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // The inner listener is called first and its answer is what gets returned, but the bitmap
        // is still processed afterwards whatever it decided.
        boolean handled = listener != null && listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        // The bitmap is taken from the resource itself, then from a Glide bitmap drawable, and
        // only as a last resort from a target that implements BitmapProvider. Any other resource
        // type skips processing.
        Bitmap bitmap = null;
        if (resource instanceof Bitmap) {
            bitmap = (Bitmap) resource;
        } else if (resource instanceof GlideBitmapDrawable) {
            bitmap = ((GlideBitmapDrawable) resource).getBitmap();
        } else if (target instanceof BitmapProvider) {
            bitmap = ((BitmapProvider) target).getBitmap();
        }

        if (bitmap != null) {
            process(bitmap);
        }

        return handled;
    }

    /**
     * Lets a target supply its own bitmap when the loaded resource is neither a Bitmap nor a
     * GlideBitmapDrawable. A null return means nothing is processed.
     */
    public interface BitmapProvider {
        @Nullable Bitmap getBitmap();
    }

}
