package com.afollestad.appthemeengine;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;

/**
 * Stand-in for app-theme-engine's ATE (not served): named theme configs kept in SharedPreferences
 * ({@link Config}), applied to the activities and views the app passes.
 */
public final class ATE {

    private ATE() {
    }

    @NonNull
    public static Config config(@NonNull Context context, @Nullable String key) {
        return new Config(context, key);
    }

    /**
     * Sets the activity theme stored for key, or the one an {@link ATEActivityThemeCustomizer}
     * chooses; called before the activity's views are made.
     */
    public static void preCreate(@NonNull Activity activity, @Nullable String key) {
        int theme = activity instanceof ATEActivityThemeCustomizer
                ? ((ATEActivityThemeCustomizer) activity).getActivityTheme()
                : Config.activityTheme(activity, key);
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }

    /** Colours the status and navigation bars of the activity from the config under key. */
    public static void postApply(@NonNull Activity activity, @Nullable String key) {
        if (activity.getWindow() == null) {
            return;
        }
        if (Config.coloredStatusBar(activity, key)) {
            activity.getWindow().setStatusBarColor(Config.primaryColorDark(activity, key));
        }
        if (Config.coloredNavigationBar(activity, key)) {
            activity.getWindow().setNavigationBarColor(Config.navigationBarColor(activity, key));
        }
    }

    /** Tints a checkable view with the accent colour and colours text with the primary text colour. */
    public static void themeView(@NonNull View view, @Nullable String key) {
        Context context = view.getContext();
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(ColorStateList.valueOf(Config.accentColor(context, key)));
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(Config.textColorPrimary(context, key));
        }
    }
}
