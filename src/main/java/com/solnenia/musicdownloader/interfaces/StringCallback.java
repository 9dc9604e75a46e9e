/*
 * Callback accepting one String value, which is annotated as non-null.
 */
package com.solnenia.musicdownloader.interfaces;

import androidx.annotation.NonNull;

public interface StringCallback {
    void accept(@NonNull String value);
}
