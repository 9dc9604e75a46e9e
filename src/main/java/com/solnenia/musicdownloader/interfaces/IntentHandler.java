/*
 * Handler that IntentDispatcher forwards each intent to, along with a non-null Context.
 */
package com.solnenia.musicdownloader.interfaces;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface IntentHandler {
    public void handle(@NonNull Context context, Intent intent);
}
