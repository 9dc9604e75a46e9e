package com.afollestad.appthemeengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for app-theme-engine's Config (not served): one theme config per key, kept in the
 * SharedPreferences file "[[ate]]_" + key; the builder methods write into an editor that
 * {@link #commit()} saves.
 */
public final class Config {

    private final Context context;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    Config(@NonNull Context context, @Nullable String key) {
        this.context = context;
        this.prefs = prefs(context, key);
        this.editor = prefs.edit();
    }

    private static SharedPreferences prefs(@NonNull Context context, @Nullable String key) {
        return context.getSharedPreferences("[[ate]]_" + key, Context.MODE_PRIVATE);
    }

    private Config putColor(String name, @ColorInt int color) {
        editor.putInt(name, color);
        return this;
    }

    private Config putColorRes(String name, @ColorRes int colorRes) {
        return putColor(name, ContextCompat.getColor(context, colorRes));
    }

    /** True once this config has been committed; the version is not tracked. */
    public boolean isConfigured(int version) {
        return prefs.getBoolean("configured", false);
    }

    public Config activityTheme(@StyleRes int theme) {
        editor.putInt("activity_theme", theme);
        return this;
    }

    public Config primaryColor(@ColorInt int color) {
        return putColor("primary_color", color);
    }

    public Config primaryColorRes(@ColorRes int colorRes) {
        return putColorRes("primary_color", colorRes);
    }

    public Config primaryColorDarkRes(@ColorRes int colorRes) {
        return putColorRes("primary_color_dark", colorRes);
    }

    public Config accentColor(@ColorInt int color) {
        return putColor("accent_color", color);
    }

    public Config accentColorRes(@ColorRes int colorRes) {
        return putColorRes("accent_color", colorRes);
    }

    public Config navigationViewSelectedIconRes(@ColorRes int colorRes) {
        return putColorRes("navigation_view_selected_icon", colorRes);
    }

    public Config navigationViewSelectedTextRes(@ColorRes int colorRes) {
        return putColorRes("navigation_view_selected_text", colorRes);
    }

    public Config navigationBarColorRes(@ColorRes int colorRes) {
        return putColorRes("navigation_bar_color", colorRes);
    }

    public Config textColorPrimaryRes(@ColorRes int colorRes) {
        return putColorRes("text_color_primary", colorRes);
    }

    public Config textColorSecondaryRes(@ColorRes int colorRes) {
        return putColorRes("text_color_secondary", colorRes);
    }

    public Config textColorPrimary(@ColorInt int color) {
        return putColor("text_color_primary", color);
    }

    public Config textColorSecondary(@ColorInt int color) {
        return putColor("text_color_secondary", color);
    }

    public Config textSizeSpForMode(int sp, @NonNull String mode) {
        editor.putInt("text_size_" + mode, sp);
        return this;
    }

    public Config coloredNavigationBar(boolean colored) {
        editor.putBoolean("colored_nav_bar", colored);
        return this;
    }

    public Config coloredStatusBar(boolean colored) {
        editor.putBoolean("colored_status_bar", colored);
        return this;
    }

    public void commit() {
        editor.putBoolean("configured", true).commit();
    }

    @StyleRes
    public static int activityTheme(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("activity_theme", 0);
    }

    @ColorInt
    public static int primaryColor(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("primary_color", Color.parseColor("#455A64"));
    }

    @ColorInt
    public static int primaryColorDark(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("primary_color_dark", Color.BLACK);
    }

    @ColorInt
    public static int accentColor(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("accent_color", Color.parseColor("#263238"));
    }

    @ColorInt
    public static int navigationBarColor(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("navigation_bar_color", Color.BLACK);
    }

    @ColorInt
    public static int textColorPrimary(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getInt("text_color_primary", Color.BLACK);
    }

    public static boolean coloredStatusBar(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getBoolean("colored_status_bar", true);
    }

    public static boolean coloredNavigationBar(@NonNull Context context, @Nullable String key) {
        return prefs(context, key).getBoolean("colored_nav_bar", false);
    }
}
