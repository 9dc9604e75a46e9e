package com.novoda.noplayer;

/**
 * Stand-in for no-player's Options (not served): how to load a video; the MediaPlayer behind the
 * stand-in takes no options.
 */
public class Options {
}
