package com.novoda.noplayer;

import android.view.SurfaceHolder;

/**
 * Stand-in for no-player's PlayerView (not served): the surface a NoPlayer shows its video on.
 */
public interface PlayerView {
    SurfaceHolder getSurfaceHolder();
}
