/*
 * Contract for drawing bars onto a Canvas, with setters for bar count, colours, speed, style,
 * fading and enabled state, plus reset and byte-data update.
 */
package com.solnenia.musicdownloader.misc.widgets.visualizer;

import android.graphics.Canvas;

public interface VisualizerRenderer {
    int getBarCount();

    void reset();

    void setBarCount(int count);

    void setColor(int color);

    void setColors(int firstColor, int secondColor, int thirdColor);

    void setEnabled(boolean enabled);

    void setFading(boolean fading);

    void setSpeed(int speed);

    void setStyle(int style);

    void draw(Canvas canvas);

    void update(byte[] data);
}
