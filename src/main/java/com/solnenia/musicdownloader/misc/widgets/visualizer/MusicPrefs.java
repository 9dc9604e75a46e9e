/*
 * Static lookups with either a fixed default or a caller-supplied default; nothing is written.
 */
package com.solnenia.musicdownloader.misc.widgets.visualizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from the "music" shared preferences file, opened in private mode.
 */
public class MusicPrefs {
    /**
     * Returns 0 when the key is missing.
     */
    public static int getInt(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    /**
     * Returns the given value when the key is missing. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return prefs.getInt(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("music", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, value);
    }
}
