package com.solnenia.musicdownloader;

import com.popular.music.download.myt.R;

/**
 * The theme engine's preference styleables: index 0 of each is the attribute that names the theme
 * key a preference row is themed with.
 */
public final class ThemeStyles {

    public static final int[] ATEPreferenceCategory = {R.attr.ateKey};

    public static final int[] ATECheckBoxPreference = {R.attr.ateKey};

    public static final int[] ATEColorPreference = {R.attr.ateKey};

    public static final int[] ATEPreference = {R.attr.ateKey};
}
