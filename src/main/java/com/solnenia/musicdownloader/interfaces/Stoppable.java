/*
 * Single-method contract for anything that can be told to stop.
 */
package com.solnenia.musicdownloader.interfaces;

public interface Stoppable {
    void stop();
}
