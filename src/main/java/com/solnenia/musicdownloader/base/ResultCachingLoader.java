package com.solnenia.musicdownloader.base;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A custom Loader that properly handles the logic for delivering results. See the Loader
 * documentation for details on writing your own Loaders.
 */
public abstract class ResultCachingLoader<T> extends AsyncTaskLoader<T> {
    /**
     * The last delivered result. It is kept so it can be redelivered on restart, and released when
     * it is replaced or the loader is reset.
     */
    protected T result;

    public ResultCachingLoader(Context ctx) {
        super(ctx);
    }

    /**
     * A no-op by default. Subclasses override it to free a result that will no longer be
     * delivered.
     */
    protected void releaseResult(T object) { }

    // Called when there is new data to deliver to the client. The
    // super class will take care of delivering it.
    @Override
    public void deliverResult(T object) {
        if (isReset() && object != null) {
            releaseResult(object);
        }
        // The previous result is released only after the new one has been handed on, so the client
        // never holds a released object.
        T oldResult = result;
        result = object;

        if (isStarted()) {
            super.deliverResult(object);
        }

        if (oldResult != null) {
            releaseResult(oldResult);
        }
    }

    @Override
    public void onCanceled(T object) {
        super.onCanceled(object);
        releaseResult(object);
    }

    // Handles a request to completely reset the Loader.
    @Override
    protected void onReset() {
        super.onReset();

        // Ensure the loader is stopped
        onStopLoading();

        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    // Handles a request to start the Loader.
    @Override
    protected void onStartLoading() {
        // A cached result is redelivered at once. A new load starts only if the content changed or
        // nothing is cached yet.
        if (result != null) {
            deliverResult(result);
        }

        if (takeContentChanged() || result == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.

            forceLoad();
        }
    }

    // Handles a request to stop the Loader.
    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }
}
