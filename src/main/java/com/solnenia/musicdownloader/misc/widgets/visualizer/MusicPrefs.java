package com.solnenia.musicdownloader.misc.widgets.visualizer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads values from the "music" shared preferences file, opened in mode 0 (private).
 */
public class MusicPrefs {
    /**
     * Returns 0 when the key is absent.
     */
    public static int getInt3(Context con, String key) {
        SharedPreferences prefs = con.getSharedPreferences("music", 0);
        return prefs.getInt(key, 0);
    }

    /**
     * Returns the given value when the key is absent.
     */
    public static int getInt2(Context con, String key, int value) {
        SharedPreferences prefs = con.getSharedPreferences("music", 0);
        return prefs.getInt(key, value);
    }

    public static boolean getBoolean2(Context con, String key, boolean value) {
        SharedPreferences prefs = con.getSharedPreferences("music", 0);
        return prefs.getBoolean(key, value);
    }
}
