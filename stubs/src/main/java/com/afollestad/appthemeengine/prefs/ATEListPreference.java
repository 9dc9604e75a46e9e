package com.afollestad.appthemeengine.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Stand-in for app-theme-engine's ATEListPreference (not served): a platform ListPreference;
 * the app's subclass sets its layout and themes its row.
 */
public class ATEListPreference extends ListPreference {

    public ATEListPreference(Context context) {
        super(context);
    }

    public ATEListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATEListPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ATEListPreference(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
