package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Stand-in for app-theme-engine's ATEColorPreference (not served): a platform Preference that is
 * told the colour it shows; the app's subclass draws it.
 */
public class ATEColorPreference extends Preference {

    public ATEColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The app's subclass shows the colour in its own swatch. */
    public void setColor(int color, int borderColor) {
    }
}
