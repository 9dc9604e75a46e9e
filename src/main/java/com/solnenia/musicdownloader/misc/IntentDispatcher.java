/*
 * Static relay between intent senders and a single IntentHandler: setHandler stores the handler,
 * and dispatch passes each context and intent through to it.
 */
package com.solnenia.musicdownloader.misc;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.solnenia.musicdownloader.interfaces.IntentHandler;

/**
 * Forwards intents to the registered handler, if any.
 */
public class IntentDispatcher {
    /**
     * A single static handler is shared process-wide, and the last non-null one set wins.
     */
    private static IntentHandler handler;

    public static void dispatch(@NonNull Context context, Intent intent) {
        if (handler != null) {
            handler.handle(context, intent);
        }
    }

    /**
     * Null is ignored, so a handler can be replaced once set but never cleared.
     */
    public static void setHandler(IntentHandler h) {
        if (h != null) {
            handler = h;
        }
    }
}
