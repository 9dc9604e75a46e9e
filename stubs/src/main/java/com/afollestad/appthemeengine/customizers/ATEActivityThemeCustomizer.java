package com.afollestad.appthemeengine.customizers;

import androidx.annotation.StyleRes;

/**
 * Stand-in for app-theme-engine's ATEActivityThemeCustomizer (not served): an activity that
 * implements it chooses its own theme, which ATE sets in place of the stored one.
 */
public interface ATEActivityThemeCustomizer {

    @StyleRes
    int getActivityTheme();
}
