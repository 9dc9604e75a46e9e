/*
 * Single-method contract for anything that can be told to refresh.
 */
package com.solnenia.musicdownloader.interfaces;

public interface Refreshable {
    void refresh();
}
