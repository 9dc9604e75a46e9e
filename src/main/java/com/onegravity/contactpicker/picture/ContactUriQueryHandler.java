/*
 * Runs contact lookups on the content resolver in the background and turns the first result row
 * into a contact lookup Uri. A caller starts one with query, which records the token and the
 * callback. onQueryComplete then reads the id and lookup key from the cursor, builds the Uri and
 * closes the cursor. It hands the callback the Uri, the cookie Bundle and, for tokens 2 and 3, a
 * Uri built from the cookie's uri_content string. cancel stops delivery of any pending result.
 */
package com.onegravity.contactpicker.picture;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;

import app.search.util.CursorUtils;

/**
 * Wrapper around AsyncQueryHandler handling Uri queries.
 */
public class ContactUriQueryHandler extends AsyncQueryHandler {

    public interface QueryCallback {

        /**
         * contactUri is null when no row matched or reading failed; havePartsApplied is true only
         * for tokens 2 and 3, which also pass parsedUri.
         */
        void onUriResolved(int token, Uri contactUri, Bundle cookie, boolean havePartsApplied, Uri parsedUri);
    }

    /** The current query token */
    private int queryToken;

    /** True when the query was cancelled */
    private boolean cancelled;

    /**
     * The applications query callback, where we will deliver the data to
     */
    private QueryCallback callback;

    public ContactUriQueryHandler(Context context, String[] projection) {
        super(context.getContentResolver());
    }

    /**
     * The flag is set before the stored token is cancelled, so a result already in flight is
     * dropped by onQueryComplete; nothing in this class resets it, so once cancelled this handler
     * delivers no further results.
     */
    public final void cancel() {
        cancelled = true;
        super.cancelOperation(queryToken);
    }

    /**
     * Only one token and callback are kept, so a second call before the first completes sends both
     * results to the newest callback. The cookie must be null or a Bundle, since onQueryComplete
     * casts it.
     */
    public void query(final int token, final Object cookie, final Uri uri, final String[] projection,
            final String selection, final String[] selectionArgs, final String orderBy,
            QueryCallback callback) {
        queryToken = token;
        this.callback = callback;

        super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cancelled) {
            return;
        }

        // A cookie of any other type throws ClassCastException here, outside the try block.
        final Bundle data = (cookie == null) ? new Bundle() : (Bundle) cookie;

        // Create contact Uri
        Uri uri = null;
        Uri prependedUri = null;
        boolean parsedUriUsed = false;
        try {
            // Every case expects column 0 to hold the contact id and column 1 the lookup key, so
            // the caller's projection must list them in that order; only the first row is read.
            // Any other token leaves uri null and parsedUriUsed false.
            switch (token) {
                case 0:
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        uri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    }
                    break;
                case 1:
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        uri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    }
                    break;
                case 3:
                    parsedUriUsed = true;
                    // An empty scheme is used, with the cookie's uri_content string as the
                    // scheme-specific part.
                    prependedUri = Uri.fromParts("", data.getString("uri_content"), null);
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        uri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    }
                    break;
                case 2:
                    parsedUriUsed = true;
                    prependedUri = Uri.fromParts("mailto", data.getString("uri_content"), null);
                    if (cursor != null && cursor.moveToFirst()) {
                        long id = cursor.getLong(0);
                        String lookupKey = cursor.getString(1);
                        uri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
                    }
                    break;
            }
        } catch (Exception e) {
            // A failure leaves uri null but still reaches the callback below, so callers see it
            // the same way as no match.
            Log.w(getClass().getSimpleName(), "Failed to get data: " + e.getMessage());
        } finally {
            // Runs on every path, including after an exception.
            CursorUtils.close(cursor);
        }

        // call back with the query results
        if (!cancelled) {
            // Invoked even when uri is null; query must have stored a callback first, since a null
            // callback here throws.
            callback.onUriResolved(token, uri, data, parsedUriUsed, prependedUri);
        }
    }

}
