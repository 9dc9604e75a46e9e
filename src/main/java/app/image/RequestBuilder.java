package app.image;

import app.loader.request.LoadListener;
import app.loader.request.target.LoadTarget;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public class RequestBuilder<ModelType, TranscodeType> extends BitmapProcessor implements LoadListener<ModelType, TranscodeType> {

    protected LoadListener<ModelType, TranscodeType> listener;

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
    public boolean onLoadFailed(Exception e, ModelType model, LoadTarget<TranscodeType> target, boolean isFirstResource) {
        // Returns false when no listener is set.
        return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, ModelType model, LoadTarget<TranscodeType> target, boolean isFromMemoryCache, boolean isFirstResource) {

        // The listener runs first, and its result is returned unchanged; it never stops the bitmap
        // processing.
        boolean b = listener != null && listener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);

        Bitmap bitmap = null;
        // The bitmap is looked for in the resource, then in the wrapped resource type, then in the
        // target. If none is found, processing is skipped.
        if (resource instanceof Bitmap) {
            bitmap = (Bitmap) resource;
        } else if (resource instanceof com.bumptech.glide.load.resource.bitmap.j) {
            bitmap = ((com.bumptech.glide.load.resource.bitmap.j) resource).b();
        } else if (target instanceof BitmapProvider) {
            bitmap = ((BitmapProvider) target).getBitmap();
        }

        if (bitmap != null) {
            process(bitmap);
        }

        return b;
    }

    /**
     * Lets a target supply the bitmap when the resource is neither type checked above.
     */
    public interface BitmapProvider {
        @Nullable Bitmap getBitmap();
    }

}
