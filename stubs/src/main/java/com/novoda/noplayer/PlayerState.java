package com.novoda.noplayer;

/**
 * Stand-in for no-player's PlayerState (not served): handed to the prepared listeners; they read
 * nothing from it.
 */
public class PlayerState {
}
