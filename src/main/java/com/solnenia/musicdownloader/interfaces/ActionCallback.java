/*
 * Single no-argument callback that lets code trigger an action later.
 */
package com.solnenia.musicdownloader.interfaces;

public interface ActionCallback {
    void onAction();
}
