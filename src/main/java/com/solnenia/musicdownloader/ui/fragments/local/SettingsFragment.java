/*
 * Loads the preference list into a PreferenceFragment and gives the two colour rows the current
 * theme colours, read through the appthemeengine Config under the activity's ATE key. The hosting
 * activity has to be a SettingsActivity, because the cast and the colour chooser both rely on it.
 */
package com.solnenia.musicdownloader.ui.fragments.local;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.popular.music.download.myt.R;
import com.solnenia.musicdownloader.misc.widgets.prefclasses.PrefColor;
import com.solnenia.musicdownloader.ui.activities.SettingsActivity;

/**
 * The settings list (xml/preferences) over the default preferences the app reads. The accent and
 * primary colour rows show the theme's colour and open a colour chooser, whose pick the hosting
 * SettingsActivity stores.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are loaded first, so findPreference can find the colour rows.
        addPreferencesFromResource(R.xml.preferences);
        SettingsActivity activity = (SettingsActivity) getActivity();
        // The key selects which theme configuration the colours are read from.
        String key = activity.getATEKey();
        bindColor(activity, "accent_color", R.string.accent_color,
                Config.accentColor(activity, key));
        bindColor(activity, "primary_color", R.string.primary_color,
                Config.primaryColor(activity, key));
    }

    private void bindColor(SettingsActivity activity, String prefKey, @StringRes int title,
                           @ColorInt int color) {
        PrefColor preference = (PrefColor) findPreference(prefKey);
        preference.setColor(color, Color.DKGRAY);
        preference.setOnPreferenceClickListener(p -> {
            // The colour is captured when the row is bound, so the chooser preselects the colour
            // the theme had when this screen was created. Returning true marks the click as
            // handled.
            new ColorChooserDialog.Builder(activity, title).preselect(color).show(activity);
            return true;
        });
    }
}
