package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Stand-in for app-theme-engine's ATEPreference (not served): a platform Preference; the app's
 * subclass sets its layout and themes its row.
 */
public class ATEPreference extends Preference {

    public ATEPreference(Context context) {
        super(context);
    }

    public ATEPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATEPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ATEPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
