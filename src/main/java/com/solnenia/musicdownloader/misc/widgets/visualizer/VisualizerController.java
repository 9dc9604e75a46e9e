/*
 * Contract for a visualizer: set visibility, start, and feed it byte data.
 */
package com.solnenia.musicdownloader.misc.widgets.visualizer;

public interface VisualizerController {
    void setVisibility(int visibility);
    void start();


    void update(byte[] data);
}
